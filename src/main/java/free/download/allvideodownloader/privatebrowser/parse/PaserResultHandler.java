/*
 * Marker type for parser result listeners, later cast to LinksCallback.
 */
package free.download.allvideodownloader.privatebrowser.parse;

public interface PaserResultHandler {
}
