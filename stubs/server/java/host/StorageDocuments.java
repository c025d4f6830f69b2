/*
 * The host's part for the folder picker: the device's shared storage (Robolectric's external
 * storage folder) as its primary volume, and the system's external-storage documents provider
 * serving that folder to tree URIs, with document ids "primary:<path under the storage root>"
 * (Robolectric calls providers in the pre-O query form, which DocumentsProvider refuses, so this is
 * a plain ContentProvider reading the documents URIs). A test plays the user's pick by returning
 * tree(path) to the activity that opened the picker.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

public final class StorageDocuments extends ContentProvider {

    /** Mounts the primary volume and registers the provider; returns the storage root. */
    public static File install() {
        File root = Environment.getExternalStorageDirectory();
        StorageManager storage = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("emulated", root, "Internal storage",
                UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        Robolectric.buildContentProvider(StorageDocuments.class).create("com.android.externalstorage.documents");
        return root;
    }

    /** The tree URI the picker grants for a folder under the storage root. */
    public static Uri tree(String path) {
        return DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:" + path);
    }

    private static File file(String documentId) {
        // The root id before the first ':' is ignored. The system provider looks the root up and
        // throws FileNotFoundException for an unknown one.
        return new File(Environment.getExternalStorageDirectory(), documentId.substring(documentId.indexOf(':') + 1));
    }

    private static String type(File file) {
        String type = file.isDirectory() ? Document.MIME_TYPE_DIR : URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }

    private static void addRow(MatrixCursor cursor, String[] projection, String documentId) {
        File file = file(documentId);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < row.length; i++) {
            switch (projection[i]) {
                case Document.COLUMN_DOCUMENT_ID: row[i] = documentId; break;
                case Document.COLUMN_DISPLAY_NAME: row[i] = file.getName(); break;
                case Document.COLUMN_MIME_TYPE: row[i] = type(file); break;
                case Document.COLUMN_LAST_MODIFIED: row[i] = file.lastModified(); break;
                case Document.COLUMN_SIZE: row[i] = file.length(); break;
                // COLUMN_FLAGS and any other column get 0, so no document reports write or delete
                // support, unlike the system provider.
                default: row[i] = 0;
            }
        }
        cursor.addRow(row);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    // a document's row, or the rows of a folder's children (a URI ending in "children")
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{Document.COLUMN_DOCUMENT_ID,
                Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_SIZE};
        MatrixCursor cursor = new MatrixCursor(columns);
        String id = DocumentsContract.getDocumentId(uri);
        if (!"children".equals(uri.getLastPathSegment())) {
            // A missing document gives an empty cursor, where the system provider throws
            // FileNotFoundException.
            if (file(id).exists()) {
                addRow(cursor, columns, id);
            }
            return cursor;
        }
        String[] names = file(id).list();
        for (String name : names == null ? new String[0] : names) {
            addRow(cursor, columns, id.endsWith(":") ? id + name : id + "/" + name);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return type(file(DocumentsContract.getDocumentId(uri)));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored and every file opens read-only, where the system provider uses the
        // mode asked.
        return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    // the picked folders are only read
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
