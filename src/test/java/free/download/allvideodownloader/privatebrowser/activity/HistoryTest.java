/*
 * Checks the browsing-history screen against a history table seeded with two visits. The table is
 * emptied and refilled before each test, and then the list activity is started. One test reads the
 * row order, deletes a single entry through a row's menu and clears everything through the delete
 * icon's dialog. The other test declines the clear dialog and then opens a row, which ends the
 * screen with the row's address as its result.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.store.AppLocalDB;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * The tests check this database directly, beside the rows the activity shows.
     */
    private final AppLocalDB db = AppLocalDB.getInstance(RuntimeEnvironment.getApplication());
    private Activity list;

    @Before
    public void visitTwoPages() throws Exception {
        // Emptying the table first means each test starts with exactly the two rows inserted
        // below, whatever earlier tests left in it.
        db.DeleteHistoryTable();
        db.CheckAndInsertHistory("Old", "https://old.example/", null);
        // The pause keeps the two inserts apart in time, so "New" is strictly the later visit; the
        // newest-first assertions depend on that.
        Thread.sleep(5);
        db.CheckAndInsertHistory("New", "https://new.example/", null);
        list = Host.start(new Intent(RuntimeEnvironment.getApplication(), HistoryListActivity.class));
        Host.idle(200);
    }

    /**
     * Taps the delete icon and returns the confirmation it raised, cast to the androidx dialog so
     * its buttons can be pressed.
     */
    private AlertDialog askToClear() {
        list.findViewById(R.id.imgDelete).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newestFirstOpenDeleteOneAndClearAll() {
        assertEquals("New", ((TextView) BookmarksTest.row(list, 0).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Old", ((TextView) BookmarksTest.row(list, 1).findViewById(R.id.txtTitle)).getText().toString());

        // Afterwards only "Old" is expected to remain, so this menu action on row 0, the newest
        // entry, removes that one visit.
        BookmarksTest.menu(list, 0, 3);
        assertEquals("Old https://old.example/", BookmarksTest.title(db.ShowHistoryList()));

        // Confirming empties the whole table, and the screen then switches to its empty-state
        // view, relative_error.
        askToClear().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertEquals(0, db.ShowHistoryList().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.relative_error).getVisibility());
    }

    @Test
    public void openReturnsThePageAndNoKeepsTheHistory() {
        // Declining must leave both rows in place.
        askToClear().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(100);
        assertEquals(2, db.ShowHistoryList().getCount());

        // Row 1 is "Old" because rows run newest first; tapping it finishes the screen with
        // RESULT_OK and the page address under "open_url".
        BookmarksTest.row(list, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("https://old.example/", shadowOf(list).getResultIntent().getStringExtra("open_url"));
    }
}
