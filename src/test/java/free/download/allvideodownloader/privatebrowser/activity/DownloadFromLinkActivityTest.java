/*
 * Pastes a backend page into the download-from-link screen. An empty entry is refused with a
 * toast. A real page opens the video-links screen with the page's two video links listed.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadFromLinkActivityTest {

    @Test
    public void pastedPageOpensItsVideoLinksAndAnEmptyEntryIsRefused() {
        // The page is served by the test backend and is expected to hold two video links.
        String page = Host.backend().url() + "videos.html";
        DownloadFromLinkActivity paste = (DownloadFromLinkActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), DownloadFromLinkActivity.class));
        paste.downloadButton.performClick();
        assertEquals("Please paste link to download", ShadowToast.getTextOfLatestToast());

        paste.linkEdit.setText(page);
        paste.downloadButton.performClick();
        // The screen reached by the click must be VideoLinksActivity, or the cast fails.
        VideoLinksActivity links = (VideoLinksActivity) Host.follow(5000);
        // Links are gathered after the screen opens, so the test idles before counting list
        // children.
        Host.idle(500);
        assertEquals(page, links.videoUrl);
        assertEquals(2, links.links.size());
        assertEquals(2, links.recyclerView.getChildCount());
    }
}
