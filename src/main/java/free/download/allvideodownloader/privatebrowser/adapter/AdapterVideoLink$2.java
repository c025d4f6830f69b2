package free.download.allvideodownloader.privatebrowser.adapter;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.VideoLinksActivity;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterVideoLink.VideoLinkViewHolder;

/**
 * Used when metadata could not be read. It marks the size unknown and still calls
 * LoadImageAndSize, with an empty URL and a null thumbnail.
 */
public class AdapterVideoLink$2 implements Runnable {
    public final AdapterVideoLink adapter;
    public final String title;
    public final VideoLinkViewHolder holder;
    public final String fileName;

    public AdapterVideoLink$2(AdapterVideoLink adapter, VideoLinkViewHolder holder, String title, String fileName) {
        this.adapter = adapter;
        this.holder = holder;
        this.title = title;
        this.fileName = fileName;
    }

    public void run() {
        // This has the same finishing guard as AdapterVideoLink$1, and the context must be a
        // VideoLinksActivity.
        if (!((AppCompatActivity) adapter.context).isFinishing()) {
            this.holder.txtSize.setText(adapter.context.getString(R.string.size_unknown));
            ((VideoLinksActivity) adapter.context).LoadImageAndSize("", this.title, this.fileName, null);
        }
    }
}
