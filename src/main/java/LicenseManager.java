/*
 * Keeps a license in the "license" record store and checks or renews it. The state is one record:
 * a status byte, then coin, last and expire as longs, read in the constructor and rewritten by
 * saveState. Status '1' is a coin license that checkStatus draws down by one per call. Status '2'
 * is a period license, valid while the clock lies between last and expire. activate posts to the
 * server's /login path, parses the <key> element of the reply and adds coins or time before
 * saving.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// ライセンス管理
public final class LicenseManager {
    private String msg = null;  // メッセージ
    private byte status = '0';  // ステータス
    private long coin = 0;      // 残コイン数
    private long expire = 0;    // 有効期限
    private long last = 0;      // 最終通信日時
    private long serverTime = 0;// サーバ時間

    public LicenseManager() {
        RecordStore store = null;

        try {
            // false means a missing store is not created; the open then throws, the catch swallows
            // it, and the defaults stay, including status '0', which checkStatus rejects.
            store = RecordStore.openRecordStore("license", false);
            if (store != null) {
                byte[] data;
                RecordEnumeration enm = store.enumerateRecords(null, null, false);
                // Only the first enumerated record is read; saveState keeps the store at a single
                // record.
                data = enm.nextRecord();
                ByteArrayInputStream b = new ByteArrayInputStream(data);
                DataInputStream d = new DataInputStream(b);
                status = d.readByte();
                coin = d.readLong();
                last = d.readLong();
                expire = d.readLong();
            }
        } catch (Exception ex) {
        }
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (RecordStoreException ex) {
        }
    }

    public final String getMessage() { return msg; }

    // ライセンスチェック
    public final int checkStatus() {
        long d = System.currentTimeMillis();

        msg = null;
        // Returns 5 when no valid license is held; otherwise it returns saveState's 200, or 6 if
        // saving failed.
        switch (status) {
            case '1':
                if (coin > 0) {
                    // Each passing check spends one coin, and the new count is saved before
                    // returning: coin 3 becomes 2 and 200 comes back.
                    --coin;
                } else {
                    return 5;
                }
                break;
            case '2':
                // Fails when the clock is earlier than the last saved time, as well as when it is
                // at or past expire.
                if (d < last || d >= expire) return 5;
                break;
            default:
                return 5;
        }
        return saveState();
    }

    // ログイン
    public final int login(final String url) {
        int ret = 0;
        StringBuffer sb = new StringBuffer();
        StringBuffer sb2 = new StringBuffer();
        // Anything after '?' starts the form body, and the part before it becomes the base that
        // "/login" is appended to.
        int pos = url.indexOf('?');
        String servlet = null;

        if (pos > -1) {
            sb.append(url.substring(pos + 1));
            sb.append('&');
            servlet = url.substring(0, pos);
        } else {
            servlet = url;
        }

        sb.append("clientversion=4&clienttype=licensed");
        sb.append("&getpriceadvice=true");
        // The reply body lands in sb2 but is not examined here; only the status code is returned.
        ret = post(servlet + "/login", sb.toString().getBytes(), sb2);
        return ret;
    }

    // 認証
    public final int activate(String url) {
        int ret = 0;
        StringBuffer sb = new StringBuffer();
        StringBuffer sb2 = new StringBuffer();
        String servlet = null;
        int pos = url.indexOf('?');

        if (pos > -1) {
            sb.append(url.substring(pos + 1));
            sb.append('&');
            servlet = url.substring(0, pos);
        } else {
            servlet = url;
        }
        sb.append("clientversion=4&clienttype=licensed");
        ret = post(servlet + "/login", sb.toString().getBytes(), sb2);
        // post returns 400 only for an I/O failure, so only that case is retried, and only once.
        if (ret == 400) { // 通信失敗時は一度だけリトライ
            ret = post(servlet + "/login", sb.toString().getBytes(), sb2);
        }
        if (ret == 200) {
            // Fields are read at fixed character positions inside the <key> text: 34 to 43 choose
            // the license type, 45 to 54 hold coins, and 13 to 32 hold the time amount.
            String s = extractBetween(sb2.toString(), "<key>", "</key>");
            if (s != null) {
                long utLicense = 0;
                long utMinutes = 0;
                long now = 0;
                long coins = 0;
                utLicense = Long.parseLong(s.substring(34, 44));
                now = System.currentTimeMillis();
                // A zero type field means a coin license, whose coins are added to any that are
                // left.
                if (utLicense == 0) { // コイン制ライセンス
                    // coin
                    status = '1';
                    coins = Long.parseLong(s.substring(45, 55));
                    coin += coins;
                } else { // ライセンスperiod
                    // minute
                    utMinutes = Long.parseLong(s.substring(13, 33));
                    // If the amount exceeds the server time from the last reply, the server time
                    // is subtracted: 1000 with a server time of 400 gives 600. Otherwise the
                    // amount is used as it is. It is then added directly to millisecond
                    // timestamps.
                    utMinutes = utMinutes > serverTime ? utMinutes - serverTime : utMinutes;
                    // A period that has lapsed, or whose last time is ahead of the clock, restarts
                    // from now; a running period is extended from its current end.
                    if (now < last || now > expire) { // 有効期限外の場合
                        expire = now + utMinutes;
                    } else {
                        expire += utMinutes;
                    }
                    last = now;
                    status = '2';
                    // Switching to a period license drops any coins left.
                    coin = 0;
                }
                ret = saveState();
            } else {
                // 590 means a 200 reply without a non-empty <key> element.
                ret = 590;
            }
        }
        return ret;
    }

    // ライセンス情報を保存
    private synchronized int saveState() {
        RecordStore store = null;
        int ret = 200;
        RecordEnumeration enm = null;

        msg = null;
        try {
            // true creates the store on the first save.
            store = RecordStore.openRecordStore("license", true);
            enm = store.enumerateRecords(null, null, false);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            long n = System.currentTimeMillis();
            if (status == '2') { // 認証(period)の場合は通信日を更新
                // For a period license, last moves forward to now but never moves back.
                last = last <= n ? n : last;
            }
            d.writeByte(status);
            d.writeLong(coin);
            d.writeLong(last);
            d.writeLong(expire);
            // The first save adds the record, and later saves overwrite the first enumerated one,
            // so the store holds one record of 25 bytes (1 + 3 × 8).
            if (store.getNumRecords() == 0) {
                store.addRecord(b.toByteArray(), 0, b.size());
            } else {
                store.setRecord(enm.nextRecordId(), b.toByteArray(), 0, b.size());
            }
        } catch (Exception ex) {
            // Any failure while saving returns 6, with the exception text available through
            // getMessage.
            ret = 6;
            msg = ex.getMessage();
        }
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (RecordStoreException ex) {
        }
        return ret;
    }

    // http POST を実行
    private int post(final String url, final byte[] body, final StringBuffer out) {
        int res = 0;
        HttpConnection con = null;
        OutputStream os = null;
        InputStream is = null;
        // The device locale is sent as Content-Language, with en-GB used when none is reported.
        String lang = System.getProperty("microedition.locale");

        if (lang == null || lang.length() == 0) {
            lang = "en-GB";
        }
        msg = null;
        try {
            // The third argument asks for timeout exceptions, which the catch below turns into
            // 400.
            con = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
            con.setRequestMethod(HttpConnection.POST);
            con.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.0");
            con.setRequestProperty("Content-Language", lang);
            con.setRequestProperty("Accept", "*/*");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Connection", "close");
            os = con.openOutputStream();
                os.write(body);
                os.flush();
                res = con.getResponseCode();
                serverTime = con.getDate();
                is = con.openInputStream();
                int i, n, ch;
                // With a Content-Length, exactly that many bytes are read; otherwise reading goes
                // on to the end of the stream. Each byte becomes one char, so multibyte text is
                // not decoded.
                if ((n = (int)con.getLength()) > 0) { // Content-Lengthヘッダあり
                    for (i = 0; i < n; ++i) {
                        out.append((char)is.read());
                    }
                } else {
                    while ((ch = is.read()) != -1) {
                        out.append((char)ch);
                    }
                }
                if (out.toString() != null) {
                    msg = extractBetween(out.toString(), "<message>", "</message>");
                }
                if (res == 200) {
                    // A 200 is replaced by the X-H3G-PROD-RESPONSE-CODE header parsed as an int,
                    // and stays 200 if the header is absent or not a number.
                    res = con.getHeaderFieldInt("X-H3G-PROD-RESPONSE-CODE", res); // 200の場合は追加レスポンスコードを取得する
                }
        } catch (IOException ex) {
            // Every I/O failure, including a timeout, is reported as 400.
            res = 400;
        } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                    if (con != null) {
                        con.close(); // 通信状態が正常の場合でもコネクションを閉じる
                    }
                } catch (IOException ex) {
                }
        }
        return res;
    }

    // レスポンスから値を取得
    private String extractBetween(String content, final String keyStart, final String keyEnd) {
        String retval = null;
        int idx1 = content.indexOf(keyStart);
        int idx2 = content.indexOf(keyEnd);

        // Uses the first occurrence of each tag and needs at least one character between them, so
        // "<key></key>" gives null.
        if (idx1 > -1 && idx2 > (idx1 + keyStart.length())) {
            retval = content.substring(idx1 + keyStart.length(), idx2);
        }
        return retval;
    }
}
