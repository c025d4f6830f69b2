/*
 * Builds an encoded URL string. A key is derived from the Base64 token through chained MD5 hex
 * digests plus four random characters. The URL is prefixed with ten zeros and a 16-character
 * digest, then RC4-transformed and encoded with UrlSafeBase64. The random characters go in front
 * of the output, so the same input gives a different result on each call. Null input or any
 * exception gives an empty string.
 */
package free.download.allvideodownloader.privatebrowser.custom;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class UrlCipher {

    /**
     * RC4: the key mixes a 256-entry permutation, and a keystream is then XORed over the input, so
     * applying it twice with the same key gives the input back. The expression (x + 256) % 256
     * turns a signed byte into 0..255; for example, byte -1 becomes 255. Null input or a null key
     * returns null.
     */
    public static byte[] rc4Transform(byte[] input, String key) {
        if (input == null || key == null) {
            return null;
        }
        byte[] output = new byte[input.length];
        byte[] keyBytes = key.getBytes();
        byte[] state = new byte[256];
        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        int keyMix = 0;
        int streamJ = 0;
        for (int i = 0; i < 256; i++) {
            keyMix = ((((state[i] + 256) % 256) + keyMix) + keyBytes[i % keyBytes.length]) % 256;
            byte b = state[i];
            state[i] = state[keyMix];
            state[keyMix] = b;
        }
        int streamI = 0;
        for (int pos = 0; pos < input.length; pos++) {
            streamI = (streamI + 1) % 256;
            streamJ = (((state[streamI] + 256) % 256) + streamJ) % 256;
            byte swapTemp = state[streamI];
            state[streamI] = state[streamJ];
            state[streamJ] = swapTemp;
            output[pos] = (byte) (((state[((((state[streamI] + 256) % 256) + ((state[streamJ] + 256) % 256)) % 256)] + 256) % 256) ^ input[pos]);
        }
        return output;
    }

    public static String encryptUrl(String url, String token) {
        if (url == null || token == null) {
            return "";
        }
        try {
            // The token is Base64-decoded, and the digest is taken of the decoded bytes read as a
            // String.
            byte[] tokenBytes = Base64.decode(token.getBytes("UTF-8"), Base64.NO_WRAP);
            String tokenMd5 = md5Hex(new String(tokenBytes));

            // The 32-character hex digest is split into its two 16-character halves.
            String subStr1 = safeSubstring(tokenMd5, 0, 16);
            String subStr2 = safeSubstring(tokenMd5, 16, 16);

            String md5Sub1 = md5Hex(subStr1);
            String md5Sub2 = md5Hex(subStr2);

            char[] hexChars = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                // nextInt(35) already gives 0..34, which covers every index of the 35-entry table.
                sb.append(hexChars[Math.abs(random.nextInt(35))]);
            }
            // The RC4 key is md5Sub1 followed by the digest of md5Sub1 joined with the four random
            // characters: 64 hex characters in all.
            String rc4Key = md5Sub1 + md5Hex(md5Sub1 + sb);

            // The payload is ten '0' characters, then the first 16 hex characters of md5(url +
            // md5Sub2), then the URL itself, encoded as GBK.
            String payload = "0000000000" + safeSubstring(md5Hex(url + md5Sub2), 0, 16) + url;
            byte[] payloadBytes = payload.getBytes("GBK");

            byte[] encryptedBytes = rc4Transform(payloadBytes, rc4Key);

            String encodedPayload = UrlSafeBase64.encode(encryptedBytes);

            // The four random characters are returned unencoded in front of the encoded bytes, so
            // the result is always 4 characters longer than encodedPayload.
            return sb + encodedPayload;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Clamps a start and length to the string. For example, ("abcdef", 2, 10) gives "cdef", and a
     * start past the end gives "". A negative start counts from 0 and ignores the given length in
     * favour of start + 16, so -4 gives the first 12 characters.
     */
    public static String safeSubstring(String str, int start, int length) {
        int safeStart = start;
        int safeLength = length;

        if (safeStart < 0) {
            safeStart = 0;
            // a negative start always measures from a 16 character window
            safeLength = start + 16;
            if (safeLength <= 0) return "";
        } else if (safeStart > str.length()) {
            return "";
        }

        if (str.length() - safeStart < safeLength) {
            safeLength = str.length() - safeStart;
        }

        return str.substring(safeStart, safeStart + safeLength);
    }

    /**
     * Lower-case hex MD5 of the input's default-charset bytes, always 32 characters because
     * one-digit bytes are padded, e.g. 0x0a becomes 0a.
     */
    public static String md5Hex(String input) {
        StringBuilder hexString = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(input.getBytes());
            for (byte b : hash) {
                String hex = Integer.toHexString(b & 255);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                hexString.append(hex);
            }
        } catch (NoSuchAlgorithmException e) {
        }
        return hexString.toString();
    }
}
