/*
 * Sorts newest first. Mode 0 orders File objects by last-modified time, and any other mode orders
 * DownloadInfo entries by creation time. The two shared instances cover both modes. The raw
 * Comparator casts its arguments, so a list of the wrong element type throws ClassCastException.
 */
package app.listener;

import free.download.allvideodownloader.privatebrowser.activity.MyStatuesActivity;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;

import java.io.File;
import java.util.Comparator;

public final class RecencyComparator implements Comparator {
    public static final RecencyComparator DOWNLOAD_ORDER = new RecencyComparator(1);
    public static final RecencyComparator FILE_ORDER = new RecencyComparator(0);
    public final int mode;

    public RecencyComparator(int i) {
        this.mode = i;
    }

    /**
     * The arguments are swapped into Long.compare: for times 1000 and 2000, compare(a, b) returns
     * 1, which places the 2000 item first. A File that does not exist reports 0 and sorts last.
     */
    public final int compare(Object obj, Object obj2) {
        long j;
        long j2;
        switch (this.mode) {
            case 0:
                File file = (File) obj;
                File file2 = (File) obj2;
                int i = MyStatuesActivity.StatusFiles.state;
                j2 = file2.lastModified();
                j = file.lastModified();
                break;
            default:
                DownloadInfo downloadInfo = (DownloadInfo) obj2;
                DownloadInfo downloadInfo2 = (DownloadInfo) obj;
                j2 = downloadInfo.getCreateTime();
                j = downloadInfo2.getCreateTime();
                break;
        }
        // Newest first
        return Long.compare(j2, j);
    }
}
