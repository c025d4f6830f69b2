/*
 * Click handler for a row of the sub-tab list that forwards the click to the adapter's item
 * listener as a closeTab call. The call carries the row's current position, an empty string, and
 * mode 0 when clickMode is 0 or mode 1 for any other value.
 */
package app.videolinks;

import android.view.View;

import free.download.allvideodownloader.privatebrowser.adapter.AdaptrSubTabList;

import app.listener.MainActivityCallback;

public final class TabClickListener implements View.OnClickListener {
    public final int clickMode;
    public final AdaptrSubTabList adapter;
    public final AdaptrSubTabList.SubTabViewHolder holder;

    public TabClickListener(final AdaptrSubTabList adaptrSubTabList, final AdaptrSubTabList.SubTabViewHolder holder, final int clickMode) {
        this.clickMode = clickMode;
        this.adapter = adaptrSubTabList;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        switch (clickMode) {
            case 0:
                AdaptrSubTabList.OnItemClickListener onItemClickListener = this.adapter.itemClickListener;

                // A null listener makes the click do nothing, and a non-null one must be a
                // MainActivityCallback or the cast throws.
                if (onItemClickListener != null)
                    ((MainActivityCallback) onItemClickListener).closeTab(this.holder.getAdapterPosition(), 0, "");
                return;
            default:
                AdaptrSubTabList.OnItemClickListener onItemClickListener1 = this.adapter.itemClickListener;

                if (onItemClickListener1 != null)
                    ((MainActivityCallback) onItemClickListener1).closeTab(this.holder.getAdapterPosition(), 1, "");
        }
    }
}
