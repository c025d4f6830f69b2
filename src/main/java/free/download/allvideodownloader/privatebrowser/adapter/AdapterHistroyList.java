/*
 * Shows browsing history entries in a RecyclerView, one row per DataHistory with its title, URL
 * and a thumbnail that Glide loads from the entry's image bytes. The adapter does not handle user
 * actions itself. A row tap and each of the four popup-menu choices are passed to the one
 * OnItemClickListener set through setOnItemClickListener, as an adapter position plus a numeric
 * action id. The list given to the constructor is stored directly and read on every bind and
 * count, so changes to it appear only after the caller notifies the adapter.
 */
package free.download.allvideodownloader.privatebrowser.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.model.DataHistory;

import java.util.List;

public class AdapterHistroyList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Null until setOnItemClickListener is called; every click path checks it and does nothing
     * while it is null.
     */
    public OnItemClickListener itemClickListener;
    public final List<DataHistory> historyList;

    public AdapterHistroyList(Activity activity, List<DataHistory> list) {
        // Keeps the activity's base context rather than the activity itself, and both the Glide
        // loads and the popup menu below use this context.
        this.context = activity.getBaseContext();
        this.historyList = list;
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_history_list, parent, false);

        RecyclerView.ViewHolder viewHolder = new HistoryViewHolder(v);
        return viewHolder;
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistoryViewHolder) {
            final DataHistory currentItem = historyList.get(position);
            final HistoryViewHolder mHolder = (HistoryViewHolder) holder;
            mHolder.txtTitle.setText(currentItem.getTitle());
            mHolder.txtUrl.setText(currentItem.getUrl());
            // When the load of the stored bytes fails, the empty drawable is shown instead.
            Glide.with(this.context)
                    .load(currentItem.getImageBytes())
                    .error(R.drawable.empty)
                    .into(mHolder.imgThum);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (AdapterHistroyList.this.itemClickListener != null) {
                        // Action id 0 means a plain row tap. getAdapterPosition is read at click
                        // time, so it reflects moves since this bind, and it can be
                        // RecyclerView.NO_POSITION (-1) while the row is being removed.
                        AdapterHistroyList.this.itemClickListener.onItemClick(holder.getAdapterPosition(), 0);
                    }
                }
            });

            mHolder.imgSet.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A fresh menu is built on each tap of the settings icon and anchored to that
                    // icon.
                    PopupMenu popupMenu = new PopupMenu(AdapterHistroyList.this.context, mHolder.imgSet);
                    popupMenu.getMenu().add("Open in new tab");
                    popupMenu.getMenu().add("Share");
                    popupMenu.getMenu().add("Copy link");
                    popupMenu.getMenu().add("Delete");
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            if (AdapterHistroyList.this.itemClickListener != null) {
                                // Items are matched by their title text, so these strings must
                                // stay identical to the ones added above. The choices map to
                                // action ids 21 (open in new tab), 22 (share), 23 (copy link) and
                                // 24 (delete).
                                if (item.getTitle().equals("Open in new tab")) {
                                    AdapterHistroyList.this.itemClickListener.onItemClick(holder.getAdapterPosition(), 21);
                                } else if (item.getTitle().equals("Share")) {
                                    AdapterHistroyList.this.itemClickListener.onItemClick(holder.getAdapterPosition(), 22);
                                } else if (item.getTitle().equals("Copy link")) {
                                    AdapterHistroyList.this.itemClickListener.onItemClick(holder.getAdapterPosition(), 23);
                                } else if (item.getTitle().equals("Delete")) {
                                    AdapterHistroyList.this.itemClickListener.onItemClick(holder.getAdapterPosition(), 24);
                                }
                            }
                            // Returns true for every item, so the click counts as handled even
                            // when no listener is set.
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
        }

    }

    /**
     * Ids are simply positions, so an item's id changes when items before it are inserted or
     * removed.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public int getItemCount() {
        return this.historyList.size();
    }

    /**
     * Looks up the row's views once per inflated layout so that binds do not search the view tree
     * again.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        public final TextView txtTitle;
        public final TextView txtUrl;

        public final ImageView imgThum;
        public final ImageView imgSet;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            this.txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            this.txtUrl = (TextView) itemView.findViewById(R.id.txtUrl);

            this.imgThum = (ImageView) itemView.findViewById(R.id.imgThumb);
            this.imgSet = (ImageView) itemView.findViewById(R.id.imgSettings);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * position is the adapter position at click time. id is the action code: 0 for a row tap,
         * or 21 to 24 for the popup choices.
         */
        void onItemClick(int position, int id);
    }
}
