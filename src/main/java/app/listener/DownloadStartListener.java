/*
 * Answers a WebView download request with a confirm dialog that shows the guessed file name and
 * size and offers Download, Open or Cancel.
 */
package app.listener;

import android.app.AlertDialog;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

import java.util.Objects;

public final class DownloadStartListener implements DownloadListener {
    public final MainActivity activity;

    public DownloadStartListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onDownloadStart(String str, String str2, String str3, String str4, long j) {
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        // The file name is guessed from the URL, the Content-Disposition value and the MIME type.
        String guessFileName = URLUtil.guessFileName(str, str3, str4);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle("Download");
        // The size is the byte count divided by 1024 twice, so 3,145,728 bytes shows as "3.00 MB".
        builder.setMessage(String.format("Filename: %s\nSize: %.2f MB", new Object[]{guessFileName.trim(), Double.valueOf(((((double) j) / 1024.0d) / 1024.0d))}));
        // Download passes the name and URL to the storage permission listener; Open passes the URL
        // to DialogActionListener in mode 1.
        builder.setPositiveButton("Download", new StoragePermissionDialogListener(mainActivity, guessFileName, str));
        builder.setNeutralButton("Open", new DialogActionListener(mainActivity, str, 1));
        builder.setNegativeButton("Cancel", DialogDismissListener.mainSecond);
        AlertDialog create = builder.create();
        create.setOnShowListener(new DialogShowListener(create));
        create.show();
    }
}
