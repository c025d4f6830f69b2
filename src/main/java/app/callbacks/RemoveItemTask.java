package app.callbacks;

import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress$DownloadViewHolder$1;

/**
 * The constructor overload fixes the mode. Mode 0 only tells the adapter a row is gone. Mode 1
 * removes the download at position through the holder's fragment. The position must still match
 * the adapter's current rows when run() executes.
 */
public final class RemoveItemTask implements Runnable {
    public final int mode;
    public final Object target;
    public final int position;
    public RemoveItemTask(FragmentProgress fragmentProgress, int position) {
        this.mode = 0;
        this.target = fragmentProgress;
        this.position = position;
    }

    public RemoveItemTask(FragmentProgress$DownloadViewHolder$1 anonymousClass1, int position) {
        this.mode = 1;
        this.target = anonymousClass1;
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
                FragmentProgress$DownloadViewHolder$1 anonymousClass1 = (FragmentProgress$DownloadViewHolder$1)target;
                FragmentProgress.removeDownloadAt(anonymousClass1.this$1.fragment, position);

        }
    }
}
