/*
 * Background WorkManager job that downloads each ad-block list in turn into the app's external
 * adblock folder, one file per list. doWork drives the loop and toggles the shared
 * Vidapp.dataUpdatePending flag around it, while downloadToFile streams each list into a .part
 * file capped near 10 MiB and renames it over the old copy. A failed list does not stop the
 * others, and every path of doWork returns success.
 */
package free.download.allvideodownloader.privatebrowser.server;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import free.download.allvideodownloader.privatebrowser.Vidapp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdBlokUpdater extends Worker {

    /**
     * The array index names the saved file, bl_host<i>.txt, so reordering entries changes which
     * list each file holds.
     */
    public static final String[] blockListUrls = {
            "https://easylist.to/easylist/easylist.txt",
            "https://easylist.to/easylist/easyprivacy.txt",
            "https://pgl.yoyo.org/adservers/serverlist.php?hostformat=hosts&showintro=1&mimetype=plaintext",
            "https://easylist.to/easylist/fanboy-social.txt",
            "https://easylist-downloads.adblockplus.org/advblock.txt",
    };

    public AdBlokUpdater(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * The copy stops once at least 10 MiB is written, and can overshoot by up to one 16 KiB
     * buffer. It goes to a .part file that replaces the previous list only once it is written;
     * on an error the previous list stays and false is returned.
     */
    public final boolean downloadToFile(String url, File file) {
        long totalSize = 10 * 1024 * 1024;
        byte[] bytes = new byte[16 * 1024];
        try {
            URL urld = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urld.openConnection();
            try {
                InputStream input = new BufferedInputStream(connection.getInputStream());
                File part = new File(file.getPath() + ".part");
                // Closing the output here flushes the buffered bytes before the rename, so the
                // renamed file is complete.
                try (OutputStream output = new BufferedOutputStream(new FileOutputStream(part))) {
                    int readBytes;
                    long download = 0;
                    while (download < totalSize && (readBytes = input.read(bytes)) != -1) {
                        output.write(bytes, 0, readBytes);
                        download += readBytes;
                    }
                }
                // If the rename fails, the .part file stays on disk and the previous list is kept.
                if (!part.renameTo(file)) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // Cleared before the loop and set afterwards, so readers see true only once every list
            // has been attempted, whether or not it succeeded.
            Vidapp.dataUpdatePending = false;
            File folder = getApplicationContext().getExternalFilesDir("adblock");
            for (int i = 0; i < blockListUrls.length; i++) {
                File saveFile = new File(folder, "bl_host" + i + ".txt");
                // The result is ignored, so a failed list keeps its earlier file, if any, and the
                // loop continues.
                downloadToFile(blockListUrls[i], saveFile);
            }
            Vidapp.dataUpdatePending = true;
        } catch (Exception e) {
            Result.retry();
        }
        return Result.success();
    }
}
