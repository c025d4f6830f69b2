/*
 * Checks the feedback screen's two outcomes. A send with no message is refused and the screen
 * stays open. A chosen reason plus a message is posted to the test backend, thanked and closed.
 * The posted fields are read back from the log file the backend writes, including the page_url
 * extra given at start.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import free.download.allvideodownloader.privatebrowser.R;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class AppFeedbackActivityTest {
    @Test
    public void emptyMessageIsRefusedAndAReasonWithAMessageIsSentAndThanked() throws Exception {
        // The backend must be running before the screen starts, because the send posts to it.
        Host.backend();
        Activity feedback = Host.start(new Intent(RuntimeEnvironment.getApplication(), AppFeedbackActivity.class).putExtra("page_url", "settings"));
        // Nothing has been typed yet, so this click exercises the empty-message refusal.
        feedback.findViewById(R.id.btnVerify).performClick();
        assertEquals("Please write feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // The second reason is expected to post as "Download is slow", as the assertion below
        // shows.
        feedback.findViewById(R.id.radio2).performClick();
        ((EditText) feedback.findViewById(R.id.edtTitle)).setText("Big files stall");
        feedback.findViewById(R.id.btnVerify).performClick();
        // The send is asynchronous, so this polls up to 50 × 100 ms = 5 s and stops early once the
        // screen finishes.
        for (int i = 0; i < 50 && !feedback.isFinishing(); i++) {
            Host.idle(100);
        }
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // The path is relative to the working directory; Files.readString needs Java 11 or later.
        String posted = Files.readString(Paths.get("target/backend/savefeedback.log"));
        assertTrue(posted.contains("feedback_type=Download is slow, feedback_msg=Big files stall"));
        assertTrue(posted.contains("page_url=settings"));
    }
}
