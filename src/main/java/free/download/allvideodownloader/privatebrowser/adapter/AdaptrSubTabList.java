/*
 * Lists open browser tabs in a side panel, one row per DataTabList with its title, favicon and a
 * close icon. The row whose position equals the static MainActivity.currentTabIndex gets the blue
 * background and all other rows get white, so after that index changes the affected rows must be
 * rebound to move the highlight. Taps on a row and on its close icon are both handed to a
 * TabClickListener that receives this adapter, the holder and an action code: 0 for the row and 1
 * for close.
 */
package free.download.allvideodownloader.privatebrowser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.model.DataTabList;

import java.util.List;

import app.videolinks.TabClickListener;

public class AdaptrSubTabList extends RecyclerView.Adapter<AdaptrSubTabList.SubTabViewHolder> {
    public final Context context;
    public OnItemClickListener itemClickListener;
    /**
     * Stored directly from the constructor; getItemCount and every bind read it, so changes appear
     * only after the adapter is notified.
     */
    public List<DataTabList> tabs;

    public AdaptrSubTabList(Context context, List<DataTabList> list) {

        this.context = context;
        this.tabs = list;

    }

    @NonNull

    public SubTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_side_tabs, parent, false);

        SubTabViewHolder viewHolder = new SubTabViewHolder(v);
        return viewHolder;
    }

    public void onBindViewHolder(@NonNull final SubTabViewHolder holder, final int position) {
        DataTabList data = this.tabs.get(position);
        holder.txtRecents.setText(data.getTabTitle());
        // The background is set in both branches because holders are recycled. Setting it only for
        // the current tab would leave a stale highlight on a reused row.
        if(position == MainActivity.currentTabIndex){
            holder.relativeRecent.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_bg));

        }else{
            holder.relativeRecent.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // A null favicon, or a tab whose title is about:blank in any letter case, shows the empty
        // drawable. For that resource, dontTransform skips Glide's scaling transformation.
        if (data.getTabFavicon() == null || data.getTabTitle().equalsIgnoreCase("about:blank")) {
            Glide.with(context).load(Integer.valueOf( R.drawable.empty)).dontAnimate().dontTransform()
                    .into(holder.imgFavicon);
        } else {
            Glide.with(context).load(data.getTabFavicon()).dontAnimate()
                    .into(holder.imgFavicon);

        }
        holder.itemView.setOnClickListener(new TabClickListener(this, holder,0));
        holder.imgClose.setOnClickListener(new TabClickListener(this, holder,1));
    }


    /**
     * Ids are plain positions, so closing a tab changes the ids of every tab after it.
     */
    public long getItemId(int position) {
        return (long) position;
    }


    public int getItemCount() {
        return this.tabs.size();
    }


    public static class SubTabViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imgFavicon;
        public final ImageView imgClose;
        public final TextView txtRecents;
        public final RelativeLayout relativeRecent;

        public SubTabViewHolder(@NonNull View itemView) {
            super(itemView);
            this.txtRecents = (TextView) itemView.findViewById(R.id.tvRecent);
            this.imgClose = itemView.findViewById(R.id.imgClose);
            this.imgFavicon = itemView.findViewById(R.id.imgFavicon);
            this.relativeRecent = itemView.findViewById(R.id.relativeRecent);

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }





    public interface OnItemClickListener {
        /**
         * Receives a tab position, an action code and an extra string; this adapter only stores
         * the listener and does not call it itself.
         */
        void closeTab(int position, int action, String extra);
    }
}
