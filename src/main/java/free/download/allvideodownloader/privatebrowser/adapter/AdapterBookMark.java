/*
 * Binds a list of DataBookMark entries to rows that show the title, the URL and a thumbnail that
 * Glide loads from the stored image bytes. Row taps and each row's Rename/Delete popup all report
 * through one OnItemClickListener as a position plus an action code: 0 for a tap, 31 for Rename,
 * 32 for Delete. The list is kept as the reference passed in, so changes made to it appear once
 * the adapter is notified.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.model.DataBookMark;

import java.util.List;

public class AdapterBookMark extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Optional; with none set, row taps and menu choices are ignored.
     */
    public OnItemClickListener itemClickListener;
    public final Context context;
    public final List<DataBookMark> bookmarks;

    public interface OnItemClickListener {
        void onItemClick(int position, int action);
    }

    public AdapterBookMark(Activity activity, List<DataBookMark> list) {
        // Uses the activity's base context, which both the Glide load and the popup menu below
        // use.
        this.context = activity.getBaseContext();
        this.bookmarks = list;
    }

    public static class BookMarkHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final ImageView thumbImage;
        public final TextView urlText;

        public final ImageView settingsImage;

        public BookMarkHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.txtTitle);
            urlText = view.findViewById(R.id.txtUrl);
            thumbImage = view.findViewById(R.id.imgThumb);
            settingsImage = view.findViewById(R.id.imgSettings);

        }
    }

    @Override
    public int getItemCount() {
        return this.bookmarks.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift when rows are inserted or removed.
        return (long) i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BookMarkHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_bookmark_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BookMarkHolder) {
            final BookMarkHolder holder2 = (BookMarkHolder) holder;
            DataBookMark dataBookMark = (DataBookMark) bookmarks.get(position);
            holder2.titleText.setText(dataBookMark.getTitle());
            holder2.urlText.setText(dataBookMark.getUrl());

            Glide.with(context)
                    .load(dataBookMark.getImageBytes()).into(holder2.thumbImage);

            // getAdapterPosition is read at click time rather than using the bound position, so
            // the callback gets the row's current place even after the list has shifted.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 0);
                    }
                }
            });
            holder2.settingsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(context, holder2.settingsImage);
                    popupMenu.getMenu().add("Rename");
                    popupMenu.getMenu().add("Delete");
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            if (AdapterBookMark.this.itemClickListener != null) {
                                // Menu items are told apart by their title text, so these strings
                                // must match the ones added above.
                                if (menuItem.getTitle().equals("Rename")) {
                                    AdapterBookMark.this.itemClickListener.onItemClick(holder.getAdapterPosition(), 31);
                                } else if (menuItem.getTitle().equals("Delete")) {
                                    AdapterBookMark.this.itemClickListener.onItemClick(holder.getAdapterPosition(), 32);
                                }
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; the click handlers read the field on each click, so a
     * listener set after binding still gets events.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener2) {
        this.itemClickListener = onItemClickListener2;
    }
}
