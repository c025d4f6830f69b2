/*
 * Immutable snapshot of one history row, whose id is the value AppLocalDB.DeleteSpecificHistory
 * takes to remove it.
 */
package free.download.allvideodownloader.privatebrowser.model;

/**
 * A history row as read from AppLocalDB.
 */
public class DataHistory {
    private final int _id;
    private final String title;
    private final String url;
    private final long visitedTime;
    /**
     * PNG bytes of the page icon as stored, or null when no image was saved.
     */
    private final byte[] imageBytes;

    public DataHistory(int _id, String title, String url, long visitedTime, byte[] imageBytes) {
        this._id = _id;
        this.title = title;
        this.url = url;
        this.visitedTime = visitedTime;
        this.imageBytes = imageBytes;
    }

    public int get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }
}
