/*
 * Acts on the outcome of moving a finished download. On success it puts the new path on the
 * DownloadInfo and into the fragment's filePathOverrides, has the media scanner index the file,
 * and opens the play dialog through FragmentProgress. On the "progess" tab it then posts a
 * RemoveItemTask to the recycler. The holder supplies the fragment, and the boolean cell shared
 * with the bind keeps repeated callbacks from posting the removal more than once.
 */
package free.download.allvideodownloader.privatebrowser.fragment;

import android.media.MediaScannerConnection;

import app.callbacks.RemoveItemTask;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.listener.MoveListener;

import java.io.File;

/**
 * Hears where a finished download was moved. Only a result of 1 is acted on: the new path is
 * recorded and scanned, the play sheet is offered, and the pending list drops the row.
 */
public class DownloadMoveListener implements MoveListener {
    /**
     * Used only to reach the owning FragmentProgress.
     */
    public final FragmentProgress.DownloadViewHolder holder;
    public final DownloadInfo downloadInfo;
    /**
     * Shared with the bind that made this listener, so the row is removed only once.
     */
    public final boolean[] isDialogShown;

    public DownloadMoveListener(FragmentProgress.DownloadViewHolder holder, DownloadInfo downloadInfo, boolean[] isDialogShown) {
        this.holder = holder;
        this.downloadInfo = downloadInfo;
        this.isDialogShown = isDialogShown;
    }

    /**
     * Any result other than 1 is ignored. newFilePath must be non-null, because isEmpty is called
     * on it before any other check.
     */
    @Override
    public void onMoved(int result, int position, String newFilePath) {
        FragmentProgress fragment = holder.fragment;
        if (result == 1) {
            // The override is kept only when the returned path is non-empty and
            // differs from the stored one. playVideo reads it back by download id.
            if (!newFilePath.isEmpty() && downloadInfo.getFilePath() != null && !downloadInfo.getFilePath().equals(newFilePath)) {
                // updateFilePath also saves the whole download list, not only this record.
                downloadInfo.updateFilePath(newFilePath);
                fragment.filePathOverrides.put(downloadInfo.getId(), newFilePath);
            }

            fragment.selectedDownload = downloadInfo;

            try {
                if (!newFilePath.isEmpty()) {
                    File videoFile = new File(newFilePath);
                    // The scan runs only when a file really exists at the new path. scanFile is
                    // asynchronous and gets a null callback, so nothing here waits for it.
                    if (videoFile.exists()) {
                        // Use MediaScannerConnection to scan the file
                        MediaScannerConnection.scanFile(
                                Vidapp.getInstance(),
                                new String[]{videoFile.toString()},
                                new String[]{videoFile.getName()},
                                null
                        );
                    }
                }
            } catch (Exception e) {
                // A failing scan is only logged, so the dialog and the row removal still go ahead.
                e.printStackTrace();
            }

            fragment.showVideoPlayDialog(newFilePath);

            // The string "progess" is compared as written, ignoring case, and on other tabs the
            // row stays. The flag is set before posting so that a second callback cannot queue
            // another removal. Posting runs the removal later from the view's message queue,
            // outside this callback.
            if (fragment.type.equalsIgnoreCase("progess") && !isDialogShown[0]) {
                isDialogShown[0] = true;
                fragment.recycler.post(new RemoveItemTask(this, position));
            }
        }
    }
}
