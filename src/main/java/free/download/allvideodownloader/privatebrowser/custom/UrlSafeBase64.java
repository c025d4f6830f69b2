/*
 * Encodes a byte array as one line of URL-safe Base64 with Android's Base64, where '-' and '_'
 * stand in for '+' and '/'.
 */
package free.download.allvideodownloader.privatebrowser.custom;

import android.util.Base64;

public class UrlSafeBase64 {

    /**
     * Turns the RC4 output of UrlCipher into text that can travel in a form field: URL-safe Base64
     * with no padding and no line breaks.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
