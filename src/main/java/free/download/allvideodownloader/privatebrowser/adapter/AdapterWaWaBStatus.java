/*
 * Displays saved status media as thumbnails, loading each WaWabModel's file URI with Glide. A
 * video marker is shown only when the adapter's media type is not "image". The media type is fixed
 * per adapter instance, so one adapter shows one kind of media. Row taps go to an
 * ActionClickListener built with this adapter and the holder, while the OnItemClickListener field
 * is only stored by setOnItemClickListener within this class.
 */
package free.download.allvideodownloader.privatebrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.model.WaWabModel;

import java.util.ArrayList;

import app.listener.ActionClickListener;

public class AdapterWaWaBStatus extends RecyclerView.Adapter<AdapterWaWaBStatus.WaWaStatusViewHolder> {
    public final Context context;
    public final String mediaType;
    public OnItemClickListener itemClickListener;
    public ArrayList<WaWabModel> statusList;


    public AdapterWaWaBStatus(Context context, ArrayList<WaWabModel> list, String mediaType) {
        this.context = context;
        this.statusList = list;
        this.mediaType = mediaType;
    }

    @NonNull
    public WaWaStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WaWaStatusViewHolder holder = new WaWaStatusViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_wa_wab_item, parent, false));
        return holder;
    }

    public void onBindViewHolder(@NonNull WaWaStatusViewHolder holder, final int position) {
        WaWabModel itemBean = this.statusList.get(position);


        // Uses an exact, case-sensitive string comparison, so any other value, including "Image",
        // shows the video marker. Visibility is set in both branches because holders are recycled.
        if (this.mediaType.equals("image")) {
            holder.imgVideo.setVisibility(View.GONE);
        } else {
            holder.imgVideo.setVisibility(View.VISIBLE);
        }

        // Decodes at most 500 by 500 pixels in RGB_565, which uses two bytes per pixel and has no
        // alpha. It also skips the fade animation and shows the placeholder while loading.
        Glide.with(this.context)
                .load(itemBean.getFileUri())
                .placeholder(R.drawable.def_placeholder)
                .apply((RequestOptions) ((RequestOptions) (new RequestOptions())
                        .dontAnimate()
                        .fitCenter()
                        .override(500, 500))
                        .format(DecodeFormat.PREFER_RGB_565))
                .into(holder.imgMainImage);


        holder.itemView.setOnClickListener(new ActionClickListener(this, holder));

    }

    /**
     * Ids are simply positions, so an item's id shifts when earlier items are inserted or removed.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public int getItemCount() {
        return this.statusList.size();
    }


    public static class WaWaStatusViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imgMainImage;
        public final ImageView imgVideo;


        public WaWaStatusViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imgMainImage = itemView.findViewById(R.id.imgMainImage);
            this.imgVideo = itemView.findViewById(R.id.imgVideo);

        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View imgShare, int position);
    }
}
