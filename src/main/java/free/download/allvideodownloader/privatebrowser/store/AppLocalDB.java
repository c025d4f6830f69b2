/*
 * Stores browsing history and bookmarks in one SQLite file through a single shared helper. Both
 * save paths go through insertOrUpdate, which first updates any row with the same URL and inserts
 * a new row only when none matched, so revisiting or re-saving a page refreshes its row instead of
 * adding another. The list queries return open cursors ordered newest first, and the caller owns
 * them and must close them. Deletes and renames work on the _id that DataHistory and DataBookMark
 * carry.
 */
package free.download.allvideodownloader.privatebrowser.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Browsing history and bookmarks. Both tables have the columns _id, title, url, visitedtime and
 * image (PNG bytes, may be null); the list screens read them by name.
 */
public class AppLocalDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "app_local.db";
    private static final String TABLE_HISTORY = "history";
    private static final String TABLE_BOOKMARK = "bookmark";

    /**
     * Shared helper, replaced whenever a different application context is passed in.
     */
    private static AppLocalDB instance;
    private final Context appContext;

    private AppLocalDB(Context appContext) {
        super(appContext, DB_NAME, null, 1);
        this.appContext = appContext;
    }

    // one helper per application
    public static synchronized AppLocalDB getInstance(Context context) {
        // Compares against the application context, so every Activity of the same process gets the
        // same helper.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new AppLocalDB(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables use one schema; AUTOINCREMENT keeps ids of deleted rows from being reused,
        // so an id held by an old list item never points at a newer row.
        for (String table : new String[]{TABLE_HISTORY, TABLE_BOOKMARK}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, visitedtime INTEGER, image BLOB)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor ShowHistoryList() {
        // Returns all columns with the newest visit first; the caller must close the cursor.
        return getReadableDatabase().query(TABLE_HISTORY, null, null, null, null, null, "visitedtime DESC");
    }

    public Cursor ShowBookmarkList() {
        // Bookmark order also uses visitedtime, which insertOrUpdate refreshes on every save, so
        // saving a bookmark again moves it to the top.
        return getReadableDatabase().query(TABLE_BOOKMARK, null, null, null, null, null, "visitedtime DESC");
    }

    public void DeleteSpecificHistory(int id) {
        // Deleting an id that no longer exists affects zero rows and is not reported.
        getWritableDatabase().delete(TABLE_HISTORY, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void DeleteSpecificBoomark(int id) {
        getWritableDatabase().delete(TABLE_BOOKMARK, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Leaves visitedtime and image untouched, so a renamed bookmark keeps its place in the list.
     */
    public void UpdateSpecificBookmark(int id, String title, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        getWritableDatabase().update(TABLE_BOOKMARK, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void DeleteHistoryTable() {
        // A null where clause deletes every row while keeping the table.
        getWritableDatabase().delete(TABLE_HISTORY, null, null);
    }

    public void DeleteBookmarkTable() {
        getWritableDatabase().delete(TABLE_BOOKMARK, null, null);
    }

    /**
     * A page already in the history moves to the top with its new title and icon.
     */
    public void CheckAndInsertHistory(String title, String url, Bitmap icon) {
        insertOrUpdate(TABLE_HISTORY, title, url, icon);
    }

    /**
     * Returns 1 when the bookmark was added, 2 when the URL was already bookmarked and its row was
     * updated, 0 when nothing was written.
     */
    public int CheckAndInsertBookmark(String title, String url, Bitmap favicon, boolean unused) {
        // Returns before the update because insertOrUpdate binds the URL as a selection argument,
        // and SQLite bind arguments may not be null.
        if (url == null) {
            return 0;
        }
        return insertOrUpdate(TABLE_BOOKMARK, title, url, favicon);
    }

    private int insertOrUpdate(String table, String title, String url, Bitmap image) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        // visitedtime is reset on every call, which is what moves a revisited or re-saved page to
        // the top of its list.
        values.put("visitedtime", System.currentTimeMillis());
        // Without an image the column is left out, so an update keeps the stored icon and an
        // insert stores null.
        if (image != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("image", out.toByteArray());
        }
        SQLiteDatabase db = getWritableDatabase();
        // Matches the exact URL string, so http and https forms, or a trailing slash, count as
        // different pages; every matching row receives the new values.
        if (db.update(table, values, "url = ?", new String[]{url}) > 0) {
            return 2;
        }
        // insert returns -1 on failure, which is mapped to 0.
        return db.insert(table, null, values) != -1 ? 1 : 0;
    }
}
