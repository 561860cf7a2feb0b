/*
 * Decrypts strings that carry their own key: decrypt splits off the key, turns the hex remainder
 * into bytes with hexToBytes and runs RC4 over them, with initKeyState building the permutation
 * that rc4Crypt draws its keystream from. stripHtml is a separate text helper.
 */
package app.data;

public abstract class CryptoUtils {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    // The first 8 characters are the key, the rest is the hex-encoded ciphertext
    public static String decrypt(String str) {
        if (str == null) {
            return "";
        }
        // Eight or fewer non-blank characters leave no ciphertext, so the input comes back
        // unchanged; any failure while decoding yields an empty string instead.
        if (str.trim().length() <= 8) {
            return str;
        }
        String key = str.substring(0, 8);
        try {
            return new String(rc4Crypt(hexToBytes(str.substring(8)), key.getBytes("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads two characters per output byte, so the input must hold an even number of hex digits;
     * "0aff" gives {0x0a, (byte) 0xff}.
     */
    public static byte[] hexToBytes(String str) {
        byte[] bytes = str.getBytes();
        int len = bytes.length;
        byte[] result = new byte[len / 2];
        for (int n = 0; n < len; n += 2) {
            result[n / 2] = (byte) Integer.parseInt(new String(bytes, n, 2), 16);
        }
        return result;
    }

    private static byte[] initKeyState(byte[] key) {
        byte[] keyState = new byte[256];
        for (int n = 0; n < 256; n++) {
            keyState[n] = (byte) n;
        }
        if (key == null || key.length == 0) {
            return null;
        }
        int kn = 0;
        int tn = 0;
        for (int n = 0; n < 256; n++) {
            tn = ((key[kn] & 255) + (keyState[n] & 255) + tn) & 255;
            byte ekn = keyState[n];
            keyState[n] = keyState[tn];
            keyState[tn] = ekn;
            kn++;
            kn %= key.length;
        }
        return keyState;
    }

    public static byte[] rc4Crypt(byte[] data, byte[] key) {
        byte[] resultBytes = new byte[data.length];
        byte[] keyState = initKeyState(key);
        int t = 0;
        int stepx = 0;
        // Each call works on a new state from initKeyState, so running the result through again
        // with the same key restores the original data.
        for (int n = 0; n < data.length; n++) {
            t = (t + 1) & 255;
            stepx = (keyState[t] + stepx) & 255;
            byte ekn = keyState[t];
            keyState[t] = keyState[stepx];
            keyState[stepx] = ekn;
            resultBytes[n] = (byte) (data[n] ^ keyState[((keyState[t] & 255) + (keyState[stepx] & 255)) & 255]);
        }
        return resultBytes;
    }

    public static String stripHtml(String strContent) {
        // Removes every tag except those that start with br followed by at least one more
        // character, so "<p>Hi<br/></p>" becomes "Hi<br/>".
        String reg = "<(?!\\/?br\\/?.+?>)[^<>]*>";
        return strContent.replaceAll(reg, "").trim();
    }
}
