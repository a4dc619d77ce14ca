/*
 * Holds the player's settings and balance as static state, saved to two RMS stores. The "h3g"
 * store keeps slotValues as DataOutputStream longs in record 1. The settings store, named by
 * string 6, keeps a byte layout: the balance as 8 little-endian bytes, then sound, speed and
 * auto-blinds flags, then avatar, playerCount and a name-length byte, with the name from byte 14.
 * Every change to the balance is saved straight away.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class PlayerData {

    static String playerName;
    static long balance;
    static boolean soundOn;
    static boolean fastMode;
    static boolean autoBlinds;

    static byte avatar;
    static byte playerCount;

    public static int slot = 0;

    /**
     * Only one entry exists, so slot must be 0.
     */
    public static long[] slotValues = new long[1];

    static final void resetSlot() {
        slotValues[slot] = 0;
    }

    static final void loadFromStore() {
        RecordStore rs = null;
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;

        try {
            // When the store cannot be opened, the slot is reset to 0.
            rs = RecordStore.openRecordStore("h3g", true);
        } catch (Exception e) {
            resetSlot();
            return;
        }

        try {
            if (rs.getNumRecords() == 0) {
                // An empty store leaves slotValues unchanged.
                return;
            }

            // Record 1 is the one saveToStore adds first.
            byte[] data = rs.getRecord(1);
            bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);
            for (int i = 0; i < 1; i++) {
                slotValues[i] = dis.readLong();
            }
        } catch (Exception e) {
            System.out.println("Load Error: " + e);
        } finally {
            try {
                rs.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
    }

    static final void saveToStore() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("h3g", true);
        } catch (Exception e) {
            return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            for (int i = 0; i < 1; i++) {
                dos.writeLong(slotValues[i]);
            }
        } catch (IOException e) {
            return;
        }

        byte[] data = baos.toByteArray();
        try {
            if (rs.getNumRecords() > 0) {
                // Record 1 is overwritten in place once it exists.
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
        } catch (RecordStoreException e) {
        } finally {
            try {
                rs.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
    }

//Load app settings data
    static final void loadSettings() {
        try {
            byte[] data = BinaryCodec.loadRecord(Strings.get(6));
            balance = BinaryCodec.readLong(data, 0);
            soundOn = data[8] != 0;
            fastMode = data[9] != 0;
            autoBlinds = data[10] != 0;
            avatar = data[11];
            playerCount = data[12];

            int nameLength = data[13];
            playerName = BinaryCodec.readString(data, 14, nameLength);
        } catch (Exception e) {
            balance = 1500;
            soundOn = true;
            fastMode = false;
            autoBlinds = true;
            avatar = 0;
            playerCount = 6;
        }
        // An empty or missing name falls back to string 7.
        if (playerName == null || playerName.length() == 0) {
            playerName = Strings.get(7);
        }
    }

    static final void saveSettings() {
        // Caps the balance before saving.
        if (balance > 99999000000000L) {
            balance = 99999000000000L;
        }

        try {
            // 14 fixed bytes leave room for names of up to 86 chars; a longer name throws here,
            // the exception is swallowed and nothing is written.
            byte[] data = new byte[100];
            int cnt = 0;

            cnt += BinaryCodec.writeLong(data, cnt, balance);
            data[cnt++] = (byte) (soundOn ? 1 : 0);
            data[cnt++] = (byte) (fastMode ? 1 : 0);
            data[cnt++] = (byte) (autoBlinds ? 1 : 0);
            data[cnt++] = avatar;
            data[cnt++] = playerCount;

            // Only the low byte of the length is stored, matching what loadSettings reads at index
            // 13.
            data[cnt++] = (byte) playerName.length();
            cnt += BinaryCodec.writeString(data, cnt, playerName);

            BinaryCodec.saveRecord(Strings.get(6), data, cnt);
        } catch (Exception e) {
        }
    }

    static final void save() {
        saveSettings();
        saveToStore();
    }

    static final long getBalance() {
        return balance;
    }

// Setup Balance
    static final void setBalance(long value) {
        balance = value;
        save();
    }

// Spend balance if they have enough, returns spent amount or -1 if not
    static final long spend(long amount) {
        // An amount equal to the balance may be spent; on failure the balance is unchanged.
        if (balance >= amount) {
            balance -= amount;
            save();
            return amount;
        }
        return -1;
    }

// Earn/Loss  balance
    static final void earn(long amount) {
        // A negative amount records a loss, and the balance is not floored here.
        balance += amount;
        save();
    }

// Refill balance to 1500 if it dropped below and tell the player
    static final void showBankrupt() {
        // Makes the dialog modal and not dismissable while it opens; modal is cleared once show
        // returns.
        MessageDialog.instance.large = true;
        MessageDialog.instance.compact = false;
        if (PlayerData.getBalance() < 1500) {
            // Tops up a balance below 1500 to exactly 1500 and saves it.
            PlayerData.setBalance(1500);
            if (Device.language != 1) {
                MessageDialog.instance.ask(Strings.get(8) + 1500, Strings.get(9), null, -1);
            } else {
                // In language 1, the '$' in the message is replaced with a space and placed after
                // the amount instead.
                MessageDialog.instance.ask(Strings.get(8).replace('$', ' ') + 1500 + "$", Strings.get(9), null, -1);
            }
        } else {
            MessageDialog.instance.ask(Strings.get(10), Strings.get(9), null, -1);
        }
        MessageDialog.instance.large = false;
    }
}
