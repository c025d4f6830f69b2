/*
 * Displays a screenshot handed over through Utils' static bitmap and lets the user save it as a
 * PNG. onCreate reads the bitmap and closes at once with a toast when none is present. The file
 * write runs off the main thread in BitmapTask. Its onPostExecute sets RESULT_OK and finishes only
 * after a successful write, so the caller that used start learns of success through its result,
 * and gets a cancelled result otherwise.
 */
package free.download.allvideodownloader.privatebrowser.screenshot.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.dispatch.ActionDispatcher;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.screenshot.editimage.view.imagezoom.graphic.FastBitmapDrawable;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the screenshot the browser stored with Utils.setBitmap. Save shows an ad first; then
 * ActionDispatcher runs BitmapTask, which writes the image and closes the screen.
 */
public class EditImageActivity extends AppCompatActivity {
    public static final int defaultValue = 0;

    public Bitmap bitmap;
    public BitmapTask bitmapTask;

    /**
     * Launches the screen for a result; the caller sees RESULT_OK only after a successful save,
     * and RESULT_CANCELED when the user backs out or no screenshot was available.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, EditImageActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        // The bitmap must be stored with Utils.setBitmap before the screen starts; it is null
        // after Utils.recycle or after the process has been restarted, because it lives in a
        // static field.
        bitmap = Utils.getBitmap();
        if (bitmap == null) {
            Utils.showToastMsg("Unable to get screenshot", this, false);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.imgMainImage)).setImageDrawable(new FastBitmapDrawable(bitmap));
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        findViewById(R.id.imgSave).setOnClickListener(v -> Vidapp.getInstance().DisplayAd(this, false, new ActionDispatcher(this)));
        Vidapp.getInstance().PreLoadInterAd(this);
    }

    /**
     * Writes the bitmap as a PNG into Download/DownloaderApp and reports the path, or null.
     */
    public class BitmapTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            // Same public folder that Utils.MoveToDownloads uses for finished downloads.
            File dir = new File(Environment.getExternalStorageDirectory(), "Download/DownloaderApp");
            // The millisecond timestamp keeps names distinct across saves, giving names of the
            // form Screenshot_<millis>.png.
            File file = new File(dir, "Screenshot_" + System.currentTimeMillis() + ".png");
            // The directory must already exist or be created here; if mkdirs fails, null is
            // returned and onPostExecute shows the failure toast.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Only the first bitmap argument is written; PNG is lossless, so the quality value
                // of 100 has no effect.
                return bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getPath() : null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String path) {
            // The write can complete after the user has left the screen; in that case no toast is
            // shown and no result is set.
            if (isFinishing()) {
                return;
            }
            if (path == null) {
                Utils.showToastMsg("Failed to save screenshot", EditImageActivity.this, false);
                // On failure the screen stays open, so the user can press save again.
                return;
            }
            Utils.showToastMsg("Screenshot Saved", EditImageActivity.this, false);
            // The result is set before finish so that it reaches the caller's onActivityResult.
            setResult(RESULT_OK);
            finish();
        }
    }
}
