/*
 * Drives the bookmark list screen against the app's local database. Each test clears the bookmark
 * table, inserts one bookmark, opens the list and works the row's popup menu. It then checks both
 * the database and the views. The static helpers find a row's view, pick a popup entry by index
 * and read the first bookmark from a cursor. As the tests use them, entry 0 opens the edit dialog
 * and entry 1 deletes. RecyclerView rows exist only after layout, so each helper idles after
 * acting.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.store.AppLocalDB;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    /**
     * The tests write through this and assert on it as well as on the screen, so both must see the
     * same table.
     */
    private final AppLocalDB db = AppLocalDB.getInstance(RuntimeEnvironment.getApplication());

    private Activity open() {
        Activity list = Host.start(new Intent(RuntimeEnvironment.getApplication(), BookMarkListActivity.class));
        // Lets the list load and lay out; before that, findViewHolderForAdapterPosition returns
        // null and row() would fail.
        Host.idle(200);
        return list;
    }

    static View row(Activity list, int position) {
        // Package-visible and static so other tests in this package can reuse it. Throws if the
        // position is not laid out.
        return ((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    // picks an entry of the row's menu, as a tap on it does
    static void menu(Activity list, int position, int item) {
        // Taps the row's settings icon to show its popup, then fires the listener directly with
        // the item at the given index, as a tap would.
        row(list, position).findViewById(R.id.imgSettings).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
        // Gives the chosen action time to apply before callers read the database or views.
        Host.idle(100);
    }

    static String title(Cursor c) {
        // Callers pass a cursor with at least one row; only the first row is read.
        c.moveToFirst();
        return c.getString(c.getColumnIndex("title")) + " " + c.getString(c.getColumnIndex("url"));
    }

    private Dialog rename(Activity list, String title, String url) {
        // Entry 0 of the first row's menu opens the edit dialog that shows the title and url
        // fields.
        menu(list, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtTitle)).setText(title);
        ((EditText) dialog.findViewById(R.id.edtUrl)).setText(url);
        // Submits both fields at once; the dialog is returned so a caller could still inspect it.
        dialog.findViewById(R.id.txtSubMit).performClick();
        Host.idle(100);
        return dialog;
    }

    @Test
    public void listOpenRenameDeleteAndEmpty() {
        // Emptying the table first makes the inserted bookmark the only row, at position 0.
        db.DeleteBookmarkTable();
        db.CheckAndInsertBookmark("Page", "https://page.example/a", null, false);
        Activity list = open();
        assertEquals("Page", ((TextView) row(list, 0).findViewById(R.id.txtTitle)).getText().toString());

        // Renaming changes both title and url; the database and the row's view are checked
        // separately.
        rename(list, "Renamed", "https://page.example/b");
        assertEquals("Renamed https://page.example/b", title(db.ShowBookmarkList()));
        assertEquals("Renamed", ((TextView) row(list, 0).findViewById(R.id.txtTitle)).getText().toString());

        // Tapping a row finishes the list with RESULT_OK and hands the current url back in the
        // open_url extra.
        row(list, 0).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("https://page.example/b", shadowOf(list).getResultIntent().getStringExtra("open_url"));

        // The previous instance is finishing, so a fresh list is opened for the delete.
        list = open();
        menu(list, 0, 1);
        assertEquals(0, db.ShowBookmarkList().getCount());
        // With the last bookmark gone, the list shows its empty-state view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.relative_error).getVisibility());
    }

    @Test
    public void renameToAnInvalidUrlKeepsTheBookmark() {
        db.DeleteBookmarkTable();
        db.CheckAndInsertBookmark("Page", "https://page.example/a", null, false);
        // An unparsable url is rejected with a toast, and neither the title nor the url is saved.
        rename(open(), "Renamed", "not a url");
        assertEquals("Not Valid URL", ShadowToast.getTextOfLatestToast());
        assertEquals("Page https://page.example/a", title(db.ShowBookmarkList()));
    }
}
