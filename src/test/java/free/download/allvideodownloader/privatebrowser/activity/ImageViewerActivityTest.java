/*
 * Follows a finished download into the image viewer, and checks that the screenshot editor saves
 * to storage. The first test downloads poster.png through the video-links and progress screens and
 * waits until Pump reports success. It then opens the downloaded list, taps the first entry and
 * takes the viewer that tap started. Sharing from the viewer must hand out a content Uri from the
 * app's provider whose bytes equal the served file, and Back must finish the viewer. The second
 * test puts a small bitmap where the editor reads its screenshot, taps save and expects the editor
 * to finish with exactly one file in the app's download folder.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;
import free.download.allvideodownloader.privatebrowser.screenshot.editimage.EditImageActivity;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import host.Host;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    @Test
    public void aDownloadedImageOpensFromTheDownloadedListSharesItsContentUriAndBackCloses() throws Exception {
        String url = Host.backend().url() + "poster.png";
        ProgressDownloadActivityTest.download(url);
        // until polls up to 100 times with 100 ms of idling between checks, then fails if Pump
        // still has no succeeded record for this url.
        ProgressDownloadActivityTest.until(() -> Pump.hasDownloadSucceedByUrl(url) != null);
        DownloadedVideoActivity finished = (DownloadedVideoActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), DownloadedVideoActivity.class));
        Host.idle(1000);
        ((RecyclerView) finished.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Takes the activity that the list-row click started, which must be the image viewer.
        ImageViewerActivity viewer = (ImageViewerActivity) Host.follow(2000);
        viewer.shareLayout.performClick();
        // The started activity is the chooser; the actual share intent is carried inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing through the app's provider authority means the receiver gets a content Uri
        // instead of a file path.
        assertEquals("free.download.allvideodownloader.privatebrowser.provider", stream.getAuthority());
        // Reading through the content resolver proves the Uri resolves; the bytes must match the
        // served file exactly.
        try (InputStream in = viewer.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/poster.png")), in.readAllBytes());
        }
        viewer.backButton.performClick();
        Host.idle(300);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void screenshotEditorSavesTheBrowsersScreenshot() {
        // The editor works on the bitmap stored in Utils, which is where the browser's screenshot
        // action leaves it; an 8 by 8 image is enough here.
        Utils.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        EditImageActivity editor = (EditImageActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class));
        editor.findViewById(R.id.imgSave).performClick();
        Host.idle(1000);
        assertTrue(editor.isFinishing());
        // Exactly one entry is expected, so the folder must hold nothing else; if the folder was
        // never created, list() returns null and the test fails.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "Download/DownloaderApp").list().length);
    }
}
