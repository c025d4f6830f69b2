/*
 * Runnable that completes one video-link row when its details could not be read. It writes to the
 * holder's view, so it must run on the main thread. The adapter supplies the context for both the
 * string lookup and the activity call.
 */
package free.download.allvideodownloader.privatebrowser.adapter;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.VideoLinksActivity;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterVideoLink.VideoLinkViewHolder;

/**
 * Used when metadata could not be read. It marks the size unknown and still calls
 * LoadImageAndSize, with an empty duration and a null thumbnail.
 */
public class VideoLinkErrorTask implements Runnable {
    public final AdapterVideoLink adapter;
    public final String thumbUrl;
    public final VideoLinkViewHolder holder;
    public final String title;

    public VideoLinkErrorTask(AdapterVideoLink adapter, VideoLinkViewHolder holder, String thumbUrl, String title) {
        this.adapter = adapter;
        this.holder = holder;
        this.thumbUrl = thumbUrl;
        this.title = title;
    }

    public void run() {
        // This has the same finishing guard as VideoLinkMetadataTask, and the context must be a
        // VideoLinksActivity.
        if (!((AppCompatActivity) adapter.context).isFinishing()) {
            // Only the size text is set here; the quality text is not touched.
            this.holder.txtSize.setText(adapter.context.getString(R.string.size_unknown));
            ((VideoLinksActivity) adapter.context).LoadImageAndSize("", this.thumbUrl, this.title, null);
        }
    }
}
