/*
 * Shared static screen dimensions in pixels, both zero until they are first set.
 */
package free.download.allvideodownloader.privatebrowser.utils;

public class Constant {
    // screen size in pixels, kept current by MainActivity on configuration changes
    public static int screenWidth;
    public static int screenHeight;
}
