/*
 * Runnable that holds everything one link's metadata lookup produced in final fields, set at
 * construction, so the values can be posted and applied to a row later. Running it fills the row's
 * size and quality text and forwards the remaining values to the activity.
 */
package free.download.allvideodownloader.privatebrowser.adapter;

import android.graphics.Bitmap;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.VideoLinksActivity;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterVideoLink.VideoLinkViewHolder;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel.LinksList;

/**
 * Carries the metadata fetched for one link back to its row. It writes to views, so it must run on
 * the main thread. After updating the row it passes the duration, thumbnail URL, title and frame to
 * VideoLinksActivity.LoadImageAndSize.
 */
public class VideoLinkMetadataTask implements Runnable {
    public final AdapterVideoLink adapter;
    public final Bitmap thumbnail;
    public final String title;
    public final String duration;
    public final String thumbUrl;
    public final LinksList link;
    /**
     * Width and height arrive as text and may be null, empty, "0" or the word null.
     */
    public final String width;
    public final String height;
    public final VideoLinkViewHolder holder;
    /**
     * Size in bytes. A value of 0 is shown as unknown.
     */
    public final long fileSize;

    public VideoLinkMetadataTask(AdapterVideoLink adapter, long fileSize, VideoLinkViewHolder holder, String width, String height, LinksList link,
                       String duration, String thumbUrl, String title, Bitmap thumbnail) {
        this.adapter = adapter;
        this.fileSize = fileSize;
        this.holder = holder;
        this.width = width;
        this.height = height;
        this.link = link;
        this.duration = duration;
        this.thumbUrl = thumbUrl;
        this.title = title;
        this.thumbnail = thumbnail;
    }

    public void run() {
        // Nothing happens once the activity is finishing. The adapter's context must be a
        // VideoLinksActivity, because it is cast to AppCompatActivity here and to
        // VideoLinksActivity below.
        if (!((AppCompatActivity) adapter.context).isFinishing()) {
            // fileSizeText belongs to the adapter, so each run overwrites the value left by the
            // previous row. It is formatted even when the size is 0, though it is not shown then.
            this.adapter.fileSizeText = Formatter.formatFileSize(this.adapter.context, this.fileSize);
            if (this.fileSize == 0) {
                this.holder.txtSize.setText(this.adapter.context.getString(R.string.size_unknown));
            } else {
                this.holder.txtSize.setText(this.adapter.fileSizeText);
            }

            // The link's own dimensions are used when the fetched width or height is null, empty,
            // "0" or the text "null". Otherwise the fetched strings go through
            // vid_width_height_str.
            if (this.width == null || this.height == null ||
                    this.height.isEmpty() || this.width.isEmpty() ||
                    this.width.equalsIgnoreCase("0") || this.height.equalsIgnoreCase("0") ||
                    this.width.equalsIgnoreCase("null") || this.height.equalsIgnoreCase("null")) {
                // A single bad value replaces both. For example, a lookup giving width 1280 and
                // height "null" shows the link's own width and height.
                this.holder.txtQuality.setText(this.adapter.context.getString(R.string.vid_width_height, new Object[]{this.link.getN_libk_width(), this.link.getN_link_height()}));
            } else {
                // Both fetched strings are passed as text, without parsing.
                this.holder.txtQuality.setText(this.adapter.context.getString(R.string.vid_width_height_str, new Object[]{this.width, this.height}));
            }

            ((VideoLinksActivity) this.adapter.context).LoadImageAndSize(this.duration, this.thumbUrl, this.title, this.thumbnail);
        }
    }
}
