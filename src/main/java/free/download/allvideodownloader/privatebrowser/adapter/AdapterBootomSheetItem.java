/*
 * Shows bottom-sheet pages in which each list entry fills one fixed grid of six tiles, each with
 * an icon and a label. Each DataBootmSheet carries an inner list whose first six DataIntterList
 * entries give the drawable and name for tiles 1 to 6. onBindViewHolder fills tiles only for
 * positions 0 and 1. It then wires all six tile rows, so a click reports the tile index (0 to 5)
 * and the page's adapter position to a single OnItemClickListener.
 */
package free.download.allvideodownloader.privatebrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.model.DataBootmSheet;

import java.util.ArrayList;

public class AdapterBootomSheetItem extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Optional; with none set, tile clicks are ignored.
     */
    public OnItemClickListener itemClickListener;
    public ArrayList<DataBootmSheet> items;

    public interface OnItemClickListener {
        /**
         * interFace is the tile index from 0 to 5 within the page, and position is the adapter
         * position of that page.
         */
        void onItemClick(int interFace, int position);
    }

    /**
     * Holds the six tiles of one page: iconN, labelN and rowN all belong to tile N, and rowN is
     * the area that takes clicks.
     */
    public static class BottomSheetItemHolder extends RecyclerView.ViewHolder {
        public ImageView icon1;
        public ImageView icon2;
        public ImageView icon3;
        public ImageView icon4;
        public ImageView icon5;
        public ImageView icon6;
        public TextView label1;
        public TextView label2;
        public TextView label3;
        public TextView label4;
        public TextView label5;
        public TextView label6;
        public RelativeLayout row1;
        public RelativeLayout row2;
        public RelativeLayout row3;
        public RelativeLayout row4;
        public RelativeLayout row5;
        public RelativeLayout row6;

        public BottomSheetItemHolder(View view) {
            super(view);
            this.icon1 = view.findViewById(R.id.icon_1);
            this.icon2 = view.findViewById(R.id.icon_2);
            this.icon3 = view.findViewById(R.id.icon_3);
            this.icon4 = view.findViewById(R.id.icon_4);
            this.icon5 = view.findViewById(R.id.icon_5);
            this.icon6 = view.findViewById(R.id.icon_6);
            this.label1 = view.findViewById(R.id.txt_1);
            this.label2 = view.findViewById(R.id.txt_2);
            this.label3 = view.findViewById(R.id.txt_3);
            this.label4 = view.findViewById(R.id.txt_4);
            this.label5 = view.findViewById(R.id.txt_5);
            this.label6 = view.findViewById(R.id.txt_6);
            this.row1 = view.findViewById(R.id.realtive1);
            this.row2 = view.findViewById(R.id.realtive2);
            this.row3 = view.findViewById(R.id.realtive3);
            this.row4 = view.findViewById(R.id.realtive4);
            this.row5 = view.findViewById(R.id.realtive5);
            this.row6 = view.findViewById(R.id.realtive6);
        }
    }

    /**
     * Keeps the list as passed; its size is the number of pages.
     */
    public AdapterBootomSheetItem(Context context, ArrayList<DataBootmSheet> arrayList) {
        this.items = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, which stays stable only as long as pages are not inserted or
        // removed.
        return (long) i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every page uses the same layout, which must contain all eighteen ids looked up in the
        // holder.
        return new BottomSheetItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_main_bottomsheet_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof BottomSheetItemHolder) {
            BottomSheetItemHolder bottomSheetItemHolder = (BottomSheetItemHolder) holder;
            // Each page's inner list must have at least six entries, because indexes 0 to 5 are
            // read and a shorter list throws IndexOutOfBoundsException; entry k sets icon k+1 and
            // label k+1.
            if (i == 0) {
                bottomSheetItemHolder.icon1.setImageResource(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(0)).getArrDataIntterList().get(0)).getInDrawableId());
                bottomSheetItemHolder.icon2.setImageResource(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(0)).getArrDataIntterList().get(1)).getInDrawableId());
                bottomSheetItemHolder.icon3.setImageResource(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(0)).getArrDataIntterList().get(2)).getInDrawableId());
                bottomSheetItemHolder.icon4.setImageResource(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(0)).getArrDataIntterList().get(3)).getInDrawableId());
                bottomSheetItemHolder.icon5.setImageResource(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(0)).getArrDataIntterList().get(4)).getInDrawableId());
                bottomSheetItemHolder.icon6.setImageResource(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(0)).getArrDataIntterList().get(5)).getInDrawableId());
                bottomSheetItemHolder.label1.setText(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(0)).getArrDataIntterList().get(0)).getStrName());
                bottomSheetItemHolder.label2.setText(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(0)).getArrDataIntterList().get(1)).getStrName());
                bottomSheetItemHolder.label3.setText(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(0)).getArrDataIntterList().get(2)).getStrName());
                bottomSheetItemHolder.label4.setText(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(0)).getArrDataIntterList().get(3)).getStrName());
                bottomSheetItemHolder.label5.setText(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(0)).getArrDataIntterList().get(4)).getStrName());
                bottomSheetItemHolder.label6.setText(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(0)).getArrDataIntterList().get(5)).getStrName());
            } else if (i == 1) {
                bottomSheetItemHolder.icon1.setImageResource(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(1)).getArrDataIntterList().get(0)).getInDrawableId());
                bottomSheetItemHolder.icon2.setImageResource(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(1)).getArrDataIntterList().get(1)).getInDrawableId());
                bottomSheetItemHolder.icon3.setImageResource(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(1)).getArrDataIntterList().get(2)).getInDrawableId());
                bottomSheetItemHolder.icon4.setImageResource(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(1)).getArrDataIntterList().get(3)).getInDrawableId());
                bottomSheetItemHolder.icon5.setImageResource(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(1)).getArrDataIntterList().get(4)).getInDrawableId());
                bottomSheetItemHolder.icon6.setImageResource(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(1)).getArrDataIntterList().get(5)).getInDrawableId());
                bottomSheetItemHolder.label1.setText(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(1)).getArrDataIntterList().get(0)).getStrName());
                bottomSheetItemHolder.label2.setText(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(1)).getArrDataIntterList().get(1)).getStrName());
                bottomSheetItemHolder.label3.setText(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(1)).getArrDataIntterList().get(2)).getStrName());
                bottomSheetItemHolder.label4.setText(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(1)).getArrDataIntterList().get(3)).getStrName());
                bottomSheetItemHolder.label5.setText(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(1)).getArrDataIntterList().get(4)).getStrName());
                bottomSheetItemHolder.label6.setText(((DataBootmSheet.DataIntterList) ((DataBootmSheet) items.get(1)).getArrDataIntterList().get(5)).getStrName());
            }
            // Click handlers are set for every bound position. Each sends a fixed tile index plus
            // the page position read at click time; for example, tapping the third tile on the
            // second page calls onItemClick(2, 1).
            bottomSheetItemHolder.row1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(0, holder.getAdapterPosition());
                    }
                }
            });
            bottomSheetItemHolder.row2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(1, holder.getAdapterPosition());
                    }
                }
            });
            // The third tile reports index 2, one less than its number in the field names.
            bottomSheetItemHolder.row3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(2, holder.getAdapterPosition());
                    }
                }
            });
            // Tiles 4 to 6 follow the same pattern, with indexes 3, 4 and 5.
            bottomSheetItemHolder.row4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(3, holder.getAdapterPosition());
                    }
                }
            });
            bottomSheetItemHolder.row5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(4, holder.getAdapterPosition());
                    }
                }
            });
            // The last tile reports index 5, the highest tile index the listener receives.
            bottomSheetItemHolder.row6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(5, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; the handlers read the field on each click, so a listener set
     * after binding still receives clicks.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}
