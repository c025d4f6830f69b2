/*
 * Holds one bookmark row in memory so list screens can show, rename and delete it, with the id
 * tying it back to its database row.
 */
package free.download.allvideodownloader.privatebrowser.model;

/**
 * A bookmark row as read from AppLocalDB. Title and URL change in place after a rename.
 */
public class DataBookMark {
    /**
     * Row id that AppLocalDB's delete and update calls take; it is fixed for the object's life.
     */
    private final int _id;
    private String title;
    private String url;
    private final long visitedTime;
    /**
     * PNG bytes of the page icon as stored, or null when the row has no image.
     */
    private final byte[] imageBytes;

    public DataBookMark(int _id, String title, String url, long visitedTime, byte[] imageBytes) {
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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }
}
