/*
 * Converts values to and from bytes or characters for saved data, and writes or reads the single
 * record kept in a named RMS record store. Strings are stored one byte per char. Longs are stored
 * either as eight little-endian bytes or as base-95 printable characters. Because saveRecord
 * always replaces the store's contents, loadRecord reads back the record that was saved most
 * recently.
 */
import javax.microedition.rms.RecordStore;

final class BinaryCodec {

    // Write a string into byte array (char to byte)
    final static int writeString(byte[] buf, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            // The cast keeps only the low 8 bits of each char, so 'A' (65) becomes byte 65; buf
            // must have room for offset plus the string length.
            buf[offset + i] = (byte) s.charAt(i);
        }
        return s.length();
    }

    // Read a string from byte array (byte to char)
    final static String readString(byte[] buf, int offset, int len) {
        // Each byte becomes one char, the inverse of writeString.
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (buf[offset + i] & 0xFF);
        }
        return new String(chars);
    }

    // Unpack base-95 encoded number from char array: sum(char[i+offset] - 33) * radix^i
    final static long unpackLong(char[] s, int offset, int len) {
        long result = 0;
        long radix = 1;
        for (int i = 0; i < len; i++) {
            // Digits are least significant first; for the chars '#' (35) then '"' (34), the result
            // is (35-33)*1 + (34-33)*95 = 97.
            result += radix * (s[i + offset] - 33);
            radix *= 95;
        }
        return result;
    }

    // Pack a number into base-95 encoded string: chars = ((num / 95^i) % 95) + 33
    final static int packLong(char[] buf, int offset, long value, int len) {
        for (int i = 0; i < len; i++) {
            // This is the inverse of unpackLong for values from 0 to 95^len - 1; packing 97 with
            // len 2 gives '#' (97 % 95 = 2) and then '"' (97 / 95 = 1).
            buf[offset + i] = (char) ((value % 95) + 33);
            value /= 95;
        }
        return len;
    }

    // Save record to record store
    final static void saveRecord(String storeName, byte[] data, int len) throws Exception {
        RecordStore rs = null;
        // The second argument creates the store if it is missing.
        rs = RecordStore.openRecordStore(storeName, true);

        // Delete existing records if any
        if (rs.getNumRecords() > 0) {
            // RMS refuses to delete a store that is still open, so it is closed first.
            rs.closeRecordStore();
            RecordStore.deleteRecordStore(storeName);
            rs = RecordStore.openRecordStore(storeName, true);
        }

        try {
            rs.addRecord(data, 0, len);
        } finally {
            rs.closeRecordStore();
        }
    }

    // Load the last record from record store
    final static byte[] loadRecord(String storeName) throws Exception {
        RecordStore rs = null;
        // A missing store throws here, so callers fall back to their defaults.
        rs = RecordStore.openRecordStore(storeName, false); // Do not create if missing
        // Record IDs rise with each add, so the next ID minus one is the ID of the latest record.
        try {
            int recordId = rs.getNextRecordID() - 1;
            return rs.getRecord(recordId);
        } finally {
            rs.closeRecordStore();
        }
    }

    // Read 64-bit signed long from byte array
    final static long readLong(byte[] buf, int offset) {
        // The layout is little-endian; masking with 0xFFL stops negative bytes from sign-extending
        // into the higher bits.
        return (buf[offset + 7] & 0xFFL) << 56
                | (buf[offset + 6] & 0xFFL) << 48
                | (buf[offset + 5] & 0xFFL) << 40
                | (buf[offset + 4] & 0xFFL) << 32
                | (buf[offset + 3] & 0xFFL) << 24
                | (buf[offset + 2] & 0xFFL) << 16
                | (buf[offset + 1] & 0xFFL) << 8
                | (buf[offset] & 0xFFL);
    }

    // Write 64-bit signed long into byte array
    final static int writeLong(byte[] buf, int offset, long value) {
        // Casting to byte keeps only the low 8 bits, so >>> and >> give the same bytes here.
        buf[offset + 7] = (byte) (value >>> 56);
        buf[offset + 6] = (byte) (value >> 48);
        buf[offset + 5] = (byte) (value >> 40);
        buf[offset + 4] = (byte) (value >> 32);
        buf[offset + 3] = (byte) (value >> 24);
        buf[offset + 2] = (byte) (value >> 16);
        buf[offset + 1] = (byte) (value >> 8);
        buf[offset] = (byte) value;
        // Returns the count of bytes written so callers can advance their write cursor.
        return 8;
    }

    final static int copyChars(char[] dest, int destOffset, char[] src, int srcOffset, int len) {
        // Clamps len so that neither array is overrun; the clamped count is what gets returned.
        len = Math.min(len, src.length - srcOffset);
        len = Math.min(len, dest.length - destOffset);
        System.arraycopy(src, srcOffset, dest, destOffset, len);
        return len;
    }
}
