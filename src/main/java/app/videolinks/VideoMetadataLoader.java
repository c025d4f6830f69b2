/*
 * Background job that opens one video link with MediaMetadataRetriever, sending the headers stored
 * on the link as a JSON string. It reads duration, bitrate, width, height and the frame at time 0.
 * Duration and bitrate become a display string and an estimated byte size, and all values go to
 * AdapterVideoLink.showVideoMetadata on the UI thread. After that, the position is recorded in the
 * adapter's sizeCache. The adapter's context must be a VideoLinksActivity, because both result
 * paths cast to it to post back.
 */
package app.videolinks;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import androidx.appcompat.app.AppCompatActivity;

import free.download.allvideodownloader.privatebrowser.activity.VideoLinksActivity;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterVideoLink;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads a link's duration, size, resolution and first frame off the UI thread
 * and hands the result, or the failure, back to the adapter on the UI thread.
 */
public final class VideoMetadataLoader implements Runnable {
    public final AdapterVideoLink adapter;

    public final NVideoModel.LinksList linksList;
    public final AdapterVideoLink.VideoLinkViewHolder holder;
    public final String label;
    public final String linkKey;
    public final int position;

    public VideoMetadataLoader(AdapterVideoLink adapter, NVideoModel.LinksList linksList, AdapterVideoLink.VideoLinkViewHolder holder, String label, String linkKey, int position) {
        this.adapter = adapter;
        this.linksList = linksList;
        this.holder = holder;
        this.label = label;
        this.linkKey = linkKey;
        this.position = position;
    }

    @Override
    public void run() {
        String durationText;
        long size = 0;
        MediaMetadataRetriever metadataRetriever = null;
        try {
            // Stops before the retriever exists, so nothing needs releasing on this path.
            if (this.adapter.context == null || ((AppCompatActivity) this.adapter.context).isFinishing()) return;
            metadataRetriever = new MediaMetadataRetriever();
            Map<String, String> headers = new HashMap<>();
            String nHeaders = this.linksList.getnHeaders();
            // nHeaders must be non-null, and an empty string sends no headers.
            if (!nHeaders.isEmpty()) {
                try {
                    JSONObject jSONObject = new JSONObject(nHeaders);
                    Iterator keys = jSONObject.keys();
                    String value;
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        value = jSONObject.optString(key);
                        if (!value.isEmpty()) headers.put(key, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This is the step that contacts the link; a failure here jumps to the catch and shows
            // the error state.
            metadataRetriever.setDataSource(this.linksList.getN_link_url(), headers);
            String extractMetadata = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String extractMetadata2 = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            String extractMetadata3 = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String metadata3 = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            Bitmap frame = metadataRetriever.getFrameAtTime(0);
            if (extractMetadata != null && !extractMetadata.isEmpty()) {
                long parseLong = Long.parseLong(extractMetadata);
                // bitrate is in bits per second and duration in milliseconds, so this gives the size in bytes
                if (extractMetadata2 != null) size = (Long.parseLong(extractMetadata2) / 8) * parseLong / 1000;
                durationText = Utils.convertMillieToHMmSs(parseLong);
            } else durationText = "";
            metadataRetriever.release();
            // Copies into finals so the UI-thread runnable can capture them.
            final long finalSize = size;
            final String finalHeight = metadata3;
            final String finalWidth = extractMetadata3;
            final String finalDuration = durationText;
            final Bitmap finalFrame = frame;
            ((VideoLinksActivity) this.adapter.context).runOnUiThread(new Runnable() {
                public void run() {
                    VideoMetadataLoader.this.adapter.showVideoMetadata(finalSize, VideoMetadataLoader.this.holder, finalWidth, finalHeight, VideoMetadataLoader.this.linksList, finalDuration, VideoMetadataLoader.this.label, VideoMetadataLoader.this.linkKey, finalFrame);
                }
            });
            // Runs right after posting, so the cache entry can exist before the UI update has run;
            // failures never add one.
            this.adapter.sizeCache.put(this.position, this.linkKey);
        } catch (Exception e) {
            // Any failure, including a non-numeric duration or bitrate, shows the error state
            // unless the activity is finishing. The retriever is released here as well.
            if (metadataRetriever != null) {
                // Release errors are swallowed so that the error state is still shown.
                try { metadataRetriever.release(); } catch (Exception ignored) { }
            }
            // If the activity is finishing, the failure is dropped without any UI update.
            if (!((AppCompatActivity) this.adapter.context).isFinishing()) {
                ((VideoLinksActivity) this.adapter.context).runOnUiThread(new Runnable() {
                    public void run() {
                        VideoMetadataLoader.this.adapter.processErrorShow(VideoMetadataLoader.this.holder, VideoMetadataLoader.this.label, VideoMetadataLoader.this.linkKey);
                    }
                });
            }
        }
    }
}
