package free.download.allvideodownloader.privatebrowser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel.LinksList;

import java.util.HashMap;
import java.util.List;

import app.listener.ActionClickListener;
import app.videolinks.VideoMetadataLoader;

/**
 * Lists the download links of a video. Each row shows the quality, a size loaded off the main
 * thread, and a download button.
 */
public class AdapterVideoLink extends RecyclerView.Adapter<AdapterVideoLink.VideoLinkViewHolder> {
    public final Context context;
    public List<LinksList> links;
    public OnItemClickListener itemClickListener;

    /**
     * This is shared by all rows. It holds whichever size was formatted most recently by
     * VideoLinkMetadataTask.
     */
    public String fileSizeText = "";
    public final HashMap<Integer, String> sizeCache = new HashMap<>();

    public AdapterVideoLink(Context context, List<LinksList> list) {
        this.context = context;
        this.links = list;
    }

    @NonNull
    public VideoLinkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VideoLinkViewHolder holder = new VideoLinkViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_links, parent, false));

        return holder;

    }

    public void onBindViewHolder(@NonNull VideoLinkViewHolder holder, final int position) {
        LinksList link = this.links.get(position);

        String thumbUrl;

        // A local video uses its own URL as the thumbnail source and shows no quality. A remote
        // link uses its image, or its URL when the image is null or empty.
        if (link.isIs_local_video()) {
            thumbUrl = link.getN_link_url();
            holder.txtQuality.setText("");
        } else {
            thumbUrl = link.getN_link_image();
            if (thumbUrl == null || thumbUrl.isEmpty()) {
                thumbUrl = link.getN_link_url();
            }
            holder.txtQuality.setText(
                    context.getString(R.string.vid_width_height,
                            link.getN_libk_width(),
                            link.getN_link_height())
            );
        }

        String videoUrl = link.getN_link_url();
        // With no content disposition and no MIME type, the file name is guessed from the URL
        // alone.
        String title = URLUtil.guessFileName(videoUrl, null, null);

        // A holder bound to another link than before goes back to the "- - -" placeholder.
        if (holder.txtSize.getTag() != link) {
            holder.txtSize.setTag(link);
            holder.txtSize.setText(R.string.size_placeholder);
        }

        // A metadata thread starts only while the size text is empty or still the "- - -"
        // placeholder. Once a holder shows any other size text, later binds of that holder to the
        // same link skip the fetch.
        if (holder.txtSize.getText().toString().isEmpty()
                || holder.txtSize.getText().toString().equalsIgnoreCase("- - -")) {

            // Each qualifying bind starts its own thread. Nothing here cancels it when the holder
            // is recycled.
            new Thread(new VideoMetadataLoader(this, link, holder, thumbUrl, title, position)).start();
        }

        holder.imgDownloads.setOnClickListener(new ActionClickListener(this, holder));

    }

    public int getItemCount() {
        return this.links.size();
    }

    /**
     * The id is the position, so ids change when rows move.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public static class VideoLinkViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtQuality;
        public final TextView txtSize;
        public final Button imgDownloads;

        public VideoLinkViewHolder(@NonNull View itemView) {
            super(itemView);
            this.txtQuality = itemView.findViewById(R.id.txtQuality);
            this.txtSize = itemView.findViewById(R.id.txtSize);
            this.imgDownloads = itemView.findViewById(R.id.btnDownload);
        }
    }


    /**
     * Fills a row with the metadata VideoMetadataLoader read; runs on the main thread.
     */
    public void showVideoMetadata(long size, VideoLinkViewHolder holder, String width, String height, LinksList link,
                                  String duration, String thumbUrl, String title, Bitmap frame) {
        new VideoLinkMetadataTask(this, size, holder, width, height, link, duration, thumbUrl, title, frame).run();
    }

    /**
     * Marks a row whose metadata could not be read; runs on the main thread.
     */
    public void processErrorShow(VideoLinkViewHolder holder, String thumbUrl, String title) {
        new VideoLinkErrorTask(this, holder, thumbUrl, title).run();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
    }

}
