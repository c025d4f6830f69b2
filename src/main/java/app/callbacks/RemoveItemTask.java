/*
 * Runnable that applies a row removal at a given position, in one of two ways fixed by which
 * constructor built it. With a FragmentProgress target it only notifies the adapter that the item
 * at that position was removed. With a DownloadMoveListener target it calls
 * FragmentProgress.removeDownloadAt on the holder's fragment.
 */
package app.callbacks;

import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.fragment.DownloadMoveListener;

public final class RemoveItemTask implements Runnable {
    public final int mode;
    /**
     * Typed Object and cast in run according to mode; only the constructors set both fields, so
     * mode always matches the target's real type.
     */
    public final Object target;
    public final int position;
    public RemoveItemTask(FragmentProgress fragmentProgress, int position) {
        this.mode = 0;
        this.target = fragmentProgress;
        this.position = position;
    }

    public RemoveItemTask(DownloadMoveListener moveListener, int position) {
        this.mode = 1;
        this.target = moveListener;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:
                FragmentProgress fragmentProgress = (FragmentProgress)target;
                fragmentProgress.adapter.notifyItemRemoved(position);
                break;
            default:
                DownloadMoveListener moveListener = (DownloadMoveListener)target;
                FragmentProgress.removeDownloadAt(moveListener.holder.fragment, position);

        }
    }
}
