package free.download.allvideodownloader.privatebrowser.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLocalDBTest {

    @Test
    public void historyKeepsOneRowPerPage() {
        AppLocalDB db = AppLocalDB.getInstance(RuntimeEnvironment.getApplication());
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        db.CheckAndInsertHistory("A", "https://a.example/", icon);
        db.CheckAndInsertHistory("B", "https://b.example/", null);
        db.CheckAndInsertHistory("A2", "https://a.example/", icon);
        Cursor c = db.ShowHistoryList();
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("A2", c.getString(c.getColumnIndex("title")));
        assertNotNull(c.getBlob(c.getColumnIndex("image")));
        db.DeleteSpecificHistory(c.getInt(c.getColumnIndex("_id")));
        assertEquals(1, db.ShowHistoryList().getCount());
        db.DeleteHistoryTable();
        assertEquals(0, db.ShowHistoryList().getCount());
    }

    @Test
    public void bookmarkAddUpdateRenameDelete() {
        AppLocalDB db = AppLocalDB.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(1, db.CheckAndInsertBookmark("Page", "https://p.example/", null, false));
        assertEquals(2, db.CheckAndInsertBookmark("Page", "https://p.example/", null, false));
        Cursor c = db.ShowBookmarkList();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        int id = c.getInt(c.getColumnIndex("_id"));
        db.UpdateSpecificBookmark(id, "Renamed", "https://q.example/");
        c = db.ShowBookmarkList();
        c.moveToFirst();
        assertEquals("Renamed", c.getString(c.getColumnIndex("title")));
        assertEquals("https://q.example/", c.getString(c.getColumnIndex("url")));
        db.DeleteSpecificBoomark(id);
        assertEquals(0, db.ShowBookmarkList().getCount());
    }
}
