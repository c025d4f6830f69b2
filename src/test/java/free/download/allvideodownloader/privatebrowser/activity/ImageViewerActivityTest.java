package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.screenshot.editimage.EditImageActivity;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import host.Host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    @Test
    public void sharesTheImageAndBackCloses() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "poster.png");
        Files.copy(Paths.get("stubs/server/files/poster.png"), image.toPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putExtra("file_uri", image.getPath()).putExtra("file_name", "").putExtra("type_", "download");
        ImageViewerActivity viewer = (ImageViewerActivity) Host.start(intent);
        viewer.shareLayout.performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(image.getPath(), stream.getPath());
        viewer.backButton.performClick();
        Host.idle(300);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void screenshotEditorSavesTheBrowsersScreenshot() {
        Utils.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        EditImageActivity editor = (EditImageActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class));
        editor.findViewById(R.id.imgSave).performClick();
        Host.idle(1000);
        assertTrue(editor.isFinishing());
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "Download/DownloaderApp").list().length);
    }
}
