/*
 * Runs once as a Runnable and writes a preview of the bitmap. It first checks that the bitmap is
 * usable and that the cache folder exists or can be made. It then scales the bitmap to 320 pixels
 * wide and writes it as a PNG named through UrlCipher.md5Hex. The activity is used only for its
 * cache directory.
 */
package preview;

import android.graphics.Bitmap;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.custom.UrlCipher;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a small preview of a loaded page as cache/tab_preview/<md5 of url>.png; does nothing
 * when the page gave no bitmap.
 */
public final class PreviewSaveTask implements Runnable {
    public final MainActivity activity;
    public final String title;
    public final String url;
    public final Bitmap bitmap;

    public PreviewSaveTask(MainActivity activity, String title, String url, Bitmap bitmap) {
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The zero-width check also keeps the division below from dividing by zero.
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0) {
            return;
        }
        File dir = new File(activity.getCacheDir(), "tab_preview");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // Keeps the aspect ratio at width 320: a 1280x720 page gives 720*320/1280 = 180. Math.max
        // keeps very wide images, where integer division reaches 0, at least 1 pixel tall.
        int height = Math.max(1, bitmap.getHeight() * 320 / bitmap.getWidth());
        Bitmap preview = Bitmap.createScaledBitmap(bitmap, 320, height, true);
        // Try-with-resources closes the stream on success and on failure. Write errors are printed
        // and dropped, so a failed save leaves no preview and raises nothing.
        try (FileOutputStream out = new FileOutputStream(new File(dir, UrlCipher.md5Hex(url) + ".png"))) {
            preview.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
