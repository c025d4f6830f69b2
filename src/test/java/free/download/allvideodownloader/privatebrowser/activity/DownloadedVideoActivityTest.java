/*
 * Exercises the finished-downloads screen against the test backend. Each test starts with one clip
 * downloaded and the list open. It then drives rows, the options dialog and the rating dialog
 * through Robolectric. It checks files on disk, Pump's records, started intents and the clipboard.
 * Helpers open a row's options, fake the return from the player and add a second download; the
 * list screen is replaced each time it is reopened. Every download is deleted after each test, so
 * each test starts with the clip as the only entry.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;

import host.Host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DownloadedVideoActivityTest {
    /**
     * Field initialisers run for each test instance, so Host.backend() is reached before every
     * setup, and the url points at the clip it serves.
     */
    private final String url = Host.backend().url() + "clip_180.mp4";
    /**
     * The list under test; downloadAlso replaces it with a freshly opened instance.
     */
    private DownloadedVideoActivity finished;

    /** A clip downloaded from the video-links screen, then the downloaded list opened. */
    @Before
    public void downloadAClip() {
        ProgressDownloadActivityTest.download(url);
        // Setup goes on only once Pump holds a succeeded record for the url, so the list opened
        // next already has the clip's row.
        ProgressDownloadActivityTest.until(() -> Pump.hasDownloadSucceedByUrl(url) != null);
        finished = (DownloadedVideoActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), DownloadedVideoActivity.class));
        // Lets the list load before row() reads its first child; getChildAt returns null until a
        // row is attached.
        Host.idle(1000);
    }

    @After
    public void forgetDownloads() {
        // Pump's records outlive a test. Removing every one keeps the next setup from finding
        // extra rows, where the first row might not be the clip.
        for (DownloadInfo info : Pump.getAllDownloadList()) {
            Pump.deleteById(info.getId());
        }
    }

    private View row() {
        // The first attached child is the top row on screen; with two downloads that is the newer
        // one.
        return ((RecyclerView) finished.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    private void option(int id) {
        // Opens the row's options dialog and taps one of its entries. As the tests use them,
        // linera3 renames, linera5 shows the location, linera2 shares and linera4 deletes.
        row().findViewById(R.id.imgOptions).performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Lets the chosen action post its follow-up dialog or intent before the caller looks for
        // it.
        Host.idle(300);
    }

    @Test
    public void rowPlaysTheFileAndHeaderIconOpensTheProgressScreen() {
        row().performClick();
        VideoPlayerActivity player = (VideoPlayerActivity) Host.follow(2000);
        // The player shows the stored display name clip_1.mp4, not the served file name
        // clip_180.mp4.
        assertEquals("clip_1.mp4", player.videoNameView.getText().toString());
        finished.findViewById(R.id.imgProgress).performClick();
        assertTrue(Host.follow(2000) instanceof ProgressDownloadActivity);
    }

    // plays the file and comes back from the player; the latest dialog's content
    private ViewGroup playAndComeBack() {
        // Robolectric does not run the player. So the intent the tap recorded is taken, and a
        // RESULT_OK for it is delivered to the list by hand; that return is what shows the rating
        // dialog.
        row().performClick();
        Host.idle(300);
        shadowOf(finished).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), Activity.RESULT_OK, null);
        // Returns the root of the latest dialog's content; the tests read child 1 as the RatingBar
        // and child 2 as the button. If no new dialog was shown, this is still the earlier one.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void backFromThePlayerAsksForARatingFiveStarsToTheStoreFewerToFeedbackAndNoMoreOnceRated() {
        // These are the same default preferences the screen uses, so the rated flag can be read
        // and reset here.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(finished);
        ViewGroup rate = playAndComeBack();
        ((RatingBar) rate.getChildAt(1)).setRating(5);
        // At five stars the button offers the store, and its click starts a market: intent naming
        // this package.
        assertEquals("RATE ON GOOGLE PLAY", ((TextView) rate.getChildAt(2)).getText().toString());
        rate.getChildAt(2).performClick();
        assertEquals("market://details?id=" + finished.getPackageName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // commit writes synchronously, so the flag is cleared before the next return from the
        // player, whatever the five-star path stored, and the dialog is offered again.
        prefs.edit().putBoolean("app_user_rated_app", false).commit();
        rate = playAndComeBack();
        ((RatingBar) rate.getChildAt(1)).setRating(3);
        // Below five stars the button reads RATE and opens the feedback screen. Its page_url
        // carries the star count: 3 stars gives user_rating_3.
        assertEquals("RATE", ((TextView) rate.getChildAt(2)).getText().toString());
        rate.getChildAt(2).performClick();
        assertEquals("user_rating_3", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("page_url"));
        assertTrue(prefs.getBoolean("app_user_rated_app", false));
        // Once the flag is set no new dialog appears, so getLatestDialog still returns the earlier
        // one and the same content view comes back.
        assertSame(rate, playAndComeBack());
    }

    /** Another file downloaded as well, from a page of another title, and the downloaded list opened again. */
    private String downloadAlso(String name, String title) {
        String other = Host.backend().url() + name;
        Pump.deleteById(other);   // as a test of another class may have left it
        // Downloads under another page title and waits for Pump's succeeded record. It then
        // reopens the list so it holds both rows, which replaces finished.
        ProgressDownloadActivityTest.download(other, title);
        ProgressDownloadActivityTest.until(() -> Pump.hasDownloadSucceedByUrl(other) != null);
        finished = (DownloadedVideoActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), DownloadedVideoActivity.class));
        Host.idle(1000);
        return other;
    }

    @Test
    public void renameToTheNameOfAnotherDownloadKeepsBothFiles() throws Exception {
        // clip_90.mp4 becomes a second row under the title trailer, and being newer it sits on
        // top.
        String second = downloadAlso("clip_90.mp4", "trailer");
        option(R.id.linera3);   // the newer clip comes first; it is given the older one's name
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtTitle)).setText("clip_1");
        // The submitted name is the older clip's name, so the rename must not replace that file.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtSubMit).performClick();
        Host.idle(500);
        // Each stored path must still hold exactly the bytes the backend served from
        // stubs/server/files, which shows neither file overwrote the other.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/clip_180.mp4")), Files.readAllBytes(Paths.get(Pump.hasDownloadSucceedByUrl(url).getFilePath())));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/clip_90.mp4")), Files.readAllBytes(Paths.get(Pump.hasDownloadSucceedByUrl(second).getFilePath())));
    }

    @Test
    public void aRowBoundToAnotherDownloadShowsThatOnesThumbnailAndLength() {
        // what the platform reads from the clip: two seconds
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(Pump.hasDownloadSucceedByUrl(url).getFilePath()), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The poster is newer, so it is row 0 and the clip moves to row 1. The 2000 ms registered
        // above shows as 00:02.
        downloadAlso("poster.png", "poster");
        RecyclerView list = finished.findViewById(R.id.recyclerView);
        FragmentProgress.DownloadViewHolder posterRow = (FragmentProgress.DownloadViewHolder) list.findViewHolderForAdapterPosition(0);
        FragmentProgress.DownloadViewHolder clipRow = (FragmentProgress.DownloadViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("00:02", clipRow.lengthText.getText().toString());
        // Kept so the test can prove that rebinding replaces the thumbnail instead of keeping the
        // poster's.
        Drawable posterThumbnail = posterRow.thumbnail.getDrawable();

        // scrolling brings each row's holder to the other download
        list.getAdapter().bindViewHolder(posterRow, 1);
        // Binding each holder by hand to the other position swaps their items, as recycling during
        // a scroll would.
        list.getAdapter().bindViewHolder(clipRow, 0);
        // Gives the loading started by the bind time to finish before the holders are read.
        Host.idle(500);
        assertEquals("clip_1.mp4", posterRow.titleText.getText().toString());
        assertNotSame(posterThumbnail, posterRow.thumbnail.getDrawable());
        assertEquals("00:02", posterRow.lengthText.getText().toString());
        // The holder now bound to the poster must clear the clip's length; a stale 00:02 here
        // would mean the bind kept the old row's state.
        assertEquals("", clipRow.lengthText.getText().toString());
    }

    @Test
    public void optionsRenameShowAndCopyTheLocationShareAndDelete() {
        // The options run in order on the same row, so each later step acts on the renamed file.
        option(R.id.linera3);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtTitle)).setText("holiday");
        ShadowDialog.getLatestDialog().findViewById(R.id.txtSubMit).performClick();
        Host.idle(500);
        // The new name keeps the .mp4 extension and stays under external storage in
        // Download/DownloaderApp, and Pump's record follows the move.
        File renamed = new File(Environment.getExternalStorageDirectory(), "Download/DownloaderApp/holiday.mp4");
        assertTrue(renamed.isFile());
        assertEquals(renamed.getPath(), Pump.hasDownloadSucceedByUrl(url).getFilePath());

        option(R.id.linera5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the location dialog's negative button is pressed, the full renamed path is
        // expected on the clipboard.
        Host.idle(300);
        ClipboardManager clipboard = (ClipboardManager) finished.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(renamed.getPath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        option(R.id.linera2);
        // The started intent is a chooser whose EXTRA_INTENT holds the share. The file goes out as
        // a content uri under the app's provider authority, not as a file path.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("free.download.allvideodownloader.privatebrowser.provider", stream.getAuthority());

        option(R.id.linera4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming with the positive button removes both the file and Pump's record, leaving
        // nothing for forgetDownloads to clear.
        Host.idle(300);
        assertFalse(renamed.exists());
        assertTrue(Pump.getAllDownloadList().isEmpty());
    }
}
