/*
 * Shows the bookmarks stored in the local database in a RecyclerView and handles three item
 * actions coded by the adapter: 0 returns the bookmark URL to the caller as the activity result,
 * 31 opens a rename dialog, and 32 deletes the entry. The bookmarks list is the one instance
 * shared with the adapter. loadBookmarks and the item actions change it in place and then notify
 * the adapter. Each change updates the database first and then the in-memory list. An empty list
 * shows the error layout and hides the ad holder, while a non-empty one triggers showAd, which
 * loads the native ad once per activity instance. The trash icon opens a confirmation dialog for
 * clearing every bookmark.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterBookMark;
import free.download.allvideodownloader.privatebrowser.custom.NativeBannerAdG;
import free.download.allvideodownloader.privatebrowser.model.DataBookMark;
import free.download.allvideodownloader.privatebrowser.store.AppLocalDB;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import app.listener.DialogClickListener;
import app.listener.DialogDismissListener;
import app.listener.DialogShowListener;

public class BookMarkListActivity extends AppCompatActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public AdapterBookMark bookmarkAdapter;
    public AppLocalDB localDb;
    /**
     * Final and passed by reference to AdapterBookMark, so it is cleared and refilled rather than
     * replaced. A new list would leave the adapter showing stale data.
     */
    public final List<DataBookMark> bookmarks = new ArrayList<>();
    public RelativeLayout errorLayout;
    public ImageView deleteImage;
    public TextView headerText;
    /**
     * Set the first time showAd runs and never reset, so later loads or deletes don't request
     * another ad.
     */
    public boolean adShown = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_list);

        recyclerView = findViewById(R.id.recyclerView);
        deleteImage = findViewById(R.id.imgDelete);
        headerText = findViewById(R.id.txtHeader);
        errorLayout = findViewById(R.id.relative_error);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        headerText.setText("Bookmarks");

        TextView txtHeadetText = findViewById(R.id.txtHeadetText);
        txtHeadetText.setText("No Bookmarks Found");

        localDb = AppLocalDB.getInstance(BookMarkListActivity.this);

        //layout manager
        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(BookMarkListActivity.this);

        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);

        bookmarkAdapter = new AdapterBookMark(BookMarkListActivity.this, bookmarks);
        recyclerView.setAdapter(bookmarkAdapter);

        // `code` selects the action: DEFAULT_CODE (0) opens the URL, 31 renames, and 32 deletes.
        // Other values do nothing.
        bookmarkAdapter.setOnItemClickListener(new AdapterBookMark.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, int code) {
                // A position of -1 means no item and is ignored. Any other value is used directly
                // as an index into bookmarks.
                if (position != -1) {

                    final DataBookMark dataBookMark = bookmarks.get(position);

                    // Hands the URL back under the extra "open_url" with RESULT_OK and closes, so
                    // the caller decides what to load.
                    if (code == DEFAULT_CODE) {
                        Intent in = new Intent();
                        in.putExtra("open_url", dataBookMark.getUrl());
                        setResult(RESULT_OK, in);
                        finish();
                    } else if (code == 31) {
                        // The rename dialog starts prefilled with the current title and URL.
                        // Touching outside the dialog does not close it, so it closes only through
                        // the close icon or submit.
                        final Dialog dialog = new Dialog(BookMarkListActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_for_rename_bookmark);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);

                        Utils.openKeyboard(BookMarkListActivity.this,dialog.getCurrentFocus());

                        final EditText edittitle = dialog.findViewById(R.id.edtTitle);
                        final EditText edturl = dialog.findViewById(R.id.edtUrl);
                        TextView verify = dialog.findViewById(R.id.txtSubMit);
                        ImageView imgClose = dialog.findViewById(R.id.imgClose);

                        edittitle.setText(dataBookMark.getTitle());
                        edturl.setText(dataBookMark.getUrl());

                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.hideKeyboard(BookMarkListActivity.this);
                                dialog.dismiss();
                            }
                        });

                        // Requests the soft keyboard for whatever view has focus in the activity.
                        // If nothing has focus, the step is skipped.
                        View view = BookMarkListActivity.this.getCurrentFocus();

                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) BookMarkListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                        }


                        verify.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is dismissed before validation. An empty title or URL
                                // then just closes it without saving or showing a message, while
                                // an invalid URL shows a toast.
                                dialog.dismiss();
                                String title = edittitle.getText().toString().trim();
                                String url = edturl.getText().toString().trim();

                                if (!title.equalsIgnoreCase("") && !url.equalsIgnoreCase("")) {
                                    if (Utils.IsValidUrl(url)) {

                                        // The database row is updated by its id first. The
                                        // in-memory entry is changed only if the position is still
                                        // in range, and then that single row is redrawn.
                                        localDb.UpdateSpecificBookmark(dataBookMark.get_id(), title, url);

                                        if (position < bookmarks.size()) {
                                            bookmarks.get(position).setTitle(title);
                                            bookmarks.get(position).setUrl(url);
                                            bookmarkAdapter.notifyItemChanged(position);
                                        }

                                        Utils.hideKeyboard(BookMarkListActivity.this);
                                        dialog.dismiss();
                                    } else {
                                        Utils.showToastMsg("Not Valid URL", BookMarkListActivity.this, false);
                                    }
                                }
                            }
                        });


                        dialog.show();
                    } else if (code == 32) {
                        // The row is deleted by id even if the position is no longer in range. In
                        // that case the list and adapter are left untouched.
                        localDb.DeleteSpecificBoomark(dataBookMark.get_id());
                        if (position < bookmarks.size()) {
                            bookmarks.remove(position);
                            bookmarkAdapter.notifyItemRemoved(position);

                            // With entries left, showAd does nothing if an ad was already
                            // requested. Removing the last entry shows the "No Bookmarks Found"
                            // layout and hides the ad holder.
                            if (bookmarks.size() > 0) {
                                errorLayout.setVisibility(View.GONE);
                                showAd();
                            } else {
                                errorLayout.setVisibility(View.VISIBLE);
                                View mnAd = findViewById(R.id.ad_holder);
                                if (mnAd != null) {
                                    mnAd.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        });

        loadBookmarks();

        deleteImage.setOnClickListener(this);

        Vidapp.getInstance().PreLoadInterAd(this);
    }

    /**
     * Rebuilds the list from the database cursor, reading each column by name into a DataBookMark.
     * For example, three rows give three entries, hide the error layout, refresh the adapter and
     * call showAd. No rows show the error layout and hide the ad holder.
     */
    public final void loadBookmarks() {
        bookmarks.clear();

        Cursor cs = localDb.ShowBookmarkList();

        // An empty cursor skips the loop, and the cursor is closed in both cases.
        if (cs.getCount() > 0) {

            for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {

                int id = cs.getInt(cs.getColumnIndex("_id"));
                String title = cs.getString(cs.getColumnIndex("title"));
                String url = cs.getString(cs.getColumnIndex("url"));
                long visitedTime = cs.getLong(cs.getColumnIndex("visitedtime"));
                byte[] img = cs.getBlob(cs.getColumnIndex("image"));

                DataBookMark dataBookMark = new DataBookMark(id, title, url, visitedTime, img);
                bookmarks.add(dataBookMark);
            }

        }
        cs.close();

        if (bookmarks.size() > 0) {
            errorLayout.setVisibility(View.GONE);
            // The null check lets this method run even before the adapter has been created.
            if (bookmarkAdapter != null) {
                bookmarkAdapter.notifyDataSetChanged();
            }
            showAd();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            View mnAd = findViewById(R.id.ad_holder);
            if (mnAd != null) {
                mnAd.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.imgDelete) {

            // Only asks for confirmation here. The "Yes" action is given to DialogClickListener
            // with this activity, "No" uses the shared bookmarkDismiss listener, and
            // DialogShowListener is attached for when the dialog appears.
            AlertDialog.Builder builder = new AlertDialog.Builder(BookMarkListActivity.this);
            builder.setTitle("Clear bookmarks");
            builder.setMessage("Would you like to clear all bookmarks?");


            builder.setPositiveButton("Yes", new DialogClickListener(this));
            builder.setNegativeButton("No", DialogDismissListener.bookmarkDismiss);
            AlertDialog alert = builder.create();
            DialogShowListener dialogShowListener = new DialogShowListener(alert, 0);
            alert.setOnShowListener(dialogShowListener);
            alert.show();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Catches IndexOutOfBoundsException from the superclass layout pass and skips that pass rather
     * than crashing. The next layout uses the current data.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

    /**
     * Loads the small native ad into the window's decor view, using three ad unit ids from
     * resources. The adShown guard ensures this happens at most once.
     */
    public final void showAd() {
        if (!adShown) {
            adShown = true;

            NativeBannerAdG.LoadSmallGAd(this, getWindow().getDecorView(), getString(R.string.admob_bottom_native_small), getString(R.string.admob_bottom_native_backfill_small), getString(R.string.admob_bottom_banner_small));

        }
    }

    /**
     * The item-action code for opening a bookmark, compared with the code the adapter passes to
     * onItemClick.
     */
    public static final int DEFAULT_CODE = 0x0;
}
