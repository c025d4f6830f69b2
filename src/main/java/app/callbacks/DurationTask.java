/*
 * Reads a downloaded file's playing time and hands the formatted text back to its adapter row. A
 * Runnable built with the adapter, the DownloadInfo and the row's ViewHolder opens the file with
 * MediaMetadataRetriever. It turns the duration into text with Utils.convertMillieToHMmSs and
 * posts a LengthTextTask to the activity's UI thread to show it.
 */
package app.callbacks;

import android.media.MediaMetadataRetriever;

import androidx.recyclerview.widget.RecyclerView;

import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.fragment.LengthTextTask;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

public final class DurationTask implements Runnable {
    public final FragmentProgress.AdapterProgressList adapterList;
    public final DownloadInfo info;
    public final RecyclerView.ViewHolder holder;

    public DurationTask(FragmentProgress.AdapterProgressList adapterProgressList, DownloadInfo downloadInfo, RecyclerView.ViewHolder viewHolder) {
        this.adapterList = adapterProgressList;
        this.info = downloadInfo;
        this.holder = viewHolder;
    }

    @Override
    public final void run() {
        FragmentProgress.AdapterProgressList adapterProgressList = this.adapterList;
        DownloadInfo downloadInfo = this.info;
        RecyclerView.ViewHolder viewHolder = this.holder;
        try {
            // The activity is checked before the file read, so nothing is done for a closed
            // screen.
            if (adapterProgressList.fragment.getActivity() != null && !adapterProgressList.fragment.getActivity().isFinishing()) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                String convertMillieToHMmSs;
                // setDataSource, parseLong and the other calls can throw. Any exception is logged
                // and swallowed, so the row simply gets no duration update; the retriever is
                // released either way.
                try {
                    mediaMetadataRetriever.setDataSource(downloadInfo.getFilePath());
                    // 9 = METADATA_KEY_DURATION (milliseconds)
                    String extractMetadata = mediaMetadataRetriever.extractMetadata(9);
                    // Missing or empty metadata yields an empty string, so the row still gets an
                    // update, just blank; a value of "125000" is parsed to 125000 ms for the
                    // formatter.
                    convertMillieToHMmSs = !(extractMetadata == null || extractMetadata.isEmpty()) ? Utils.convertMillieToHMmSs(Long.parseLong(extractMetadata)) : "";
                } finally {
                    mediaMetadataRetriever.release();
                }
                // Checked again because the activity may have finished during the read, and
                // runOnUiThread needs a live activity.
                if (adapterProgressList.fragment.getActivity() != null && !adapterProgressList.fragment.getActivity().isFinishing()) {
                    adapterProgressList.fragment.getActivity().runOnUiThread(new LengthTextTask(adapterProgressList, viewHolder, convertMillieToHMmSs));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
