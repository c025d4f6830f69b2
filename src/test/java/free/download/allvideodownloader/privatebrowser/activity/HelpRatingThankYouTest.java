/*
 * Covers two simple screens. The help screen moves its ViewPager forward one page per OK press.
 * Its last page relabels the button "Got It", and pressing it once more closes the screen. The
 * thank-you screen closes itself after a delay, which the test brackets between two idle points.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import free.download.allvideodownloader.privatebrowser.R;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class HelpRatingThankYouTest {
    /**
     * The application context is used to build each start intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void helpPagesThroughItsFourPagesAndThenCloses() {
        HelpScreenActivity help = (HelpScreenActivity) Host.start(new Intent(app, HelpScreenActivity.class));
        Button ok = help.findViewById(R.id.txtOK);
        ViewPager pager = help.findViewById(R.id.viewPager);
        // The first page's fragment view exists once the activity has started, so its title can be
        // read directly.
        assertEquals("Open a site", ((TextView) help.firstScrn.getView().findViewById(R.id.txtHelpTitle)).getText().toString());
        // Each press moves the pager one page forward: three presses take it from 0 through 1 and
        // 2 to 3, the last of four pages.
        for (int page = 1; page <= 3; page++) {
            ok.performClick();
            // Lets the page change settle before getCurrentItem is read.
            Host.idle(300);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals("Got It", ok.getText().toString());
        assertEquals("Watch offline", ((TextView) help.fourthScrn.getView().findViewById(R.id.txtHelpTitle)).getText().toString());
        // On the last page the same button finishes the screen instead of paging.
        ok.performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void thankYouClosesAfterItsDelay() {
        Activity thanks = Host.start(new Intent(app, ThankYouActivity.class));
        Host.idle(1000);
        // Still open after 1000 ms but finishing after 1600 ms in total, so the close delay lies
        // between those two times.
        assertFalse(thanks.isFinishing());
        Host.idle(600);
        assertTrue(thanks.isFinishing());
    }
}
