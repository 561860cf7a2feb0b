/*
 * Encodes text as standard Base64. The string's UTF-8 bytes are zero-padded to a multiple of
 * three, and each three-byte group becomes four alphabet characters. The characters produced only
 * by padding are replaced with '=', and the result is split into 76-character lines joined by
 * CRLF.
 */
package app.util;

public abstract class Base64Utils {
    //base 64 encode
    public static String encodeBase64(String input){
        byte[] data;
        int triplet;
        StringBuilder result = new StringBuilder();
        try {
            data = input.getBytes("UTF-8");
        } catch (Exception e) {
            data = input.getBytes();
        }
        String codes = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        // Counts the zero bytes needed to reach a multiple of three: 5 bytes gives 1, 6 gives 0
        // and 4 gives 2.
        int paddings = (3 - data.length % 3) % 3;

        data = padBytes(data.length + paddings, data);
        for (int i = 0; i < data.length; i += 3) {
            triplet = ((data[i] & 0xff) << 16) + ((data[i + 1] & 0xff) << 8) + (data[i + 2] & 0xff);

            result.append(codes.charAt(triplet >> 18 & 0x3f)).append(codes.charAt(triplet >> 12 & 0x3f)).append(codes.charAt(triplet >> 6 & 0x3f)).append(codes.charAt(triplet & 0x3f));
        }

        // Swaps the trailing characters that came only from zero padding for '='; trim then drops
        // the CRLF that insertLineBreaks adds after the last line.
        return insertLineBreaks(result.substring(0, result.length() - paddings) + "==".substring(0, paddings)).trim();
    }

    public static String insertLineBreaks(String input) {
        String breakToken = "\r\n";
        int lineLength = 76;
        String data = "";
        for (int i = 0; i < input.length(); i += lineLength) {
            data = data + input.substring(i, Math.min(input.length(), i + lineLength));
            data = data + breakToken;
        }

        return data;
    }

    public static byte[] padBytes(int length, byte[] source) {
        byte[] paddedArray = new byte[length];
        System.arraycopy(source, 0, paddedArray, 0, source.length);
        return paddedArray;
    }
}
