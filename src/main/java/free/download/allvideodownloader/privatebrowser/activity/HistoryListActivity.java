/*
 * Shows browsing history read from AppLocalDB, holding it in visitedlist and displaying it through
 * AdapterHistroyList in a RecyclerView. Item actions arrive as integer codes. Codes 0 and 21
 * return the URL to the caller as "open_url" or "new_open_url" and finish. Code 23 copies the URL,
 * 22 shares it, and 24 deletes the entry from the database and from the list. Whenever the list is
 * non-empty, the error layout is hidden and the bottom small ad is requested once; when the list
 * is empty, the error layout is shown and the ad holder hidden. The delete icon opens a clear-all
 * confirmation dialog.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.DialogClickListener;
import app.listener.DialogDismissListener;
import app.listener.DialogShowListener;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterHistroyList;
import free.download.allvideodownloader.privatebrowser.custom.NativeBannerAdG;
import free.download.allvideodownloader.privatebrowser.model.DataHistory;
import free.download.allvideodownloader.privatebrowser.store.AppLocalDB;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HistoryListActivity extends AppCompatActivity implements View.OnClickListener {
    public AdapterHistroyList adapter;
    public static final int DEFAULT_VALUE = 0;
    public RecyclerView recyclerView;
    public AppLocalDB localDb;
    public RelativeLayout errorLayout;
    /**
     * Final and passed to the adapter by reference, so loadHistory refills this same instance and
     * the adapter sees the change.
     */
    public final List<DataHistory> visitedlist = new ArrayList<>();
    public ImageView deleteButton;
    public TextView header;
    public boolean adShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        deleteButton = (ImageView) findViewById(R.id.imgDelete);
        header = (TextView) findViewById(R.id.txtHeader);

        errorLayout = (RelativeLayout) findViewById(R.id.relative_error);



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        header.setText("History");
        TextView msg = findViewById(R.id.txtHeadetText);
        msg.setText("No Browsing History Found");






        localDb = AppLocalDB.getInstance(HistoryListActivity.this);
        WrapContentLinearLayoutManager wLayoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(wLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new AdapterHistroyList(HistoryListActivity.this, visitedlist);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterHistroyList.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int action) {
                // -1, the RecyclerView NO_POSITION value, is ignored before indexing into the
                // list.
                if (position == -1) {
                    return;
                }
                DataHistory data = visitedlist.get(position);
                Intent intent;

                switch (action) {
                    // Returns the URL with RESULT_OK under "open_url"; code 21 differs only by
                    // using the "new_open_url" key.
                    case 0:
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("open_url", data.getUrl());
                        setResult(RESULT_OK, returnIntent);
                        finish();

                        break;

                    case 21:
                        Intent returnIntent2 = new Intent();
                        returnIntent2.putExtra("new_open_url", data.getUrl());
                        setResult(RESULT_OK, returnIntent2);
                        finish();

                        break;

                    case 23:
                        // Clipboard failures are caught and logged, and the toast appears only on
                        // success.
                        try{
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("link", data.getUrl());
                            clipboard.setPrimaryClip(clipData);
                            Utils.showToastMsg("Link Copied",HistoryListActivity.this,false);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case 22:

                        // A plain-text send intent wrapped in a chooser; a failure to start it is
                        // caught and logged.
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        intent.putExtra(Intent.EXTRA_TEXT,data.getUrl());
                        intent.setType("text/plain");


                        try {
                            startActivity(Intent.createChooser(intent, "Share URL"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case 24:
                        // The database row is deleted first. The list entry is removed only if the
                        // position is still in range, which keeps the list and the adapter's
                        // animation consistent.
                        localDb.DeleteSpecificHistory(data.get_id());
                        if (position < visitedlist.size()) {
                            visitedlist.remove(position);
                            adapter.notifyItemRemoved(position);


                            // Recomputes the empty state after each delete; removing the last item
                            // shows the error layout and hides the ad holder.
                            if (visitedlist.size() > 0) {
                                errorLayout.setVisibility(View.GONE);
                                showAd();
                            } else {
                                errorLayout.setVisibility(View.VISIBLE);
                                View layout = findViewById(R.id.ad_holder);
                                if(layout != null){
                                    layout.setVisibility(View.GONE);
                                }
                            }
                        }

                        break;
                }

            }
        });
        loadHistory();

        deleteButton.setOnClickListener(this);

        // Called on every creation of this screen, after the history has been loaded.
        Vidapp.getInstance().PreLoadInterAd(HistoryListActivity.this);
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
     * Clears the list, rebuilds it from the cursor, updates the empty state and closes the cursor.
     * Because the list is cleared first, the outer else branch always finds it empty and always
     * shows the error layout.
     */
    public final void loadHistory(){
        Cursor cursor_db = localDb.ShowHistoryList();
        visitedlist.clear();
        if (cursor_db.getCount() > 0) {
            cursor_db.moveToFirst();
            while (!cursor_db.isAfterLast()) {
                // Each row maps the columns _id, title, url, visitedtime and image, in that order,
                // into a DataHistory.
                DataHistory data = new DataHistory(cursor_db.getInt(cursor_db.getColumnIndex("_id")),cursor_db.getString(cursor_db.getColumnIndex("title")), cursor_db.getString(cursor_db.getColumnIndex("url")), cursor_db.getLong(cursor_db.getColumnIndex("visitedtime")), cursor_db.getBlob(cursor_db.getColumnIndex("image")));
                visitedlist.add(data);
                cursor_db.moveToNext();
            }

            if(visitedlist.size() > 0){
                errorLayout.setVisibility(View.GONE);
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
                showAd();
            }else{
                errorLayout.setVisibility(View.VISIBLE);
                View layout = findViewById(R.id.ad_holder);
                if(layout != null){
                    layout.setVisibility(View.GONE);
                }
            }
        }else{
            if(visitedlist.size() > 0){
                errorLayout.setVisibility(View.GONE);
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
                showAd();
            }else{
                errorLayout.setVisibility(View.VISIBLE);
                View layout = findViewById(R.id.ad_holder);
                if(layout != null){
                    layout.setVisibility(View.GONE);
                }
            }
        }
        // The cursor is closed on both branches once all rows are read.
        cursor_db.close();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgDelete) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HistoryListActivity.this);
            alertDialogBuilder.setTitle("Clear history");

            // "Yes" is handled by a DialogClickListener bound to this activity; "No" uses the
            // shared DialogDismissListener.historyDismiss.
            alertDialogBuilder
                    .setMessage("Would you like to clear all browse history?")
                    .setPositiveButton("Yes", new DialogClickListener(HistoryListActivity.this))
                    .setNegativeButton("No", DialogDismissListener.historyDismiss);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setOnShowListener(new DialogShowListener(alertDialog,1));
            alertDialog.show();
        }

    }


    /**
     * Swallows IndexOutOfBoundsException during layout, so if the adapter's data and the list
     * diverge, that layout pass is dropped instead of crashing the activity.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ignored) {
            }
        }
    }

    /**
     * The adShown latch ensures the bottom small ad is requested at most once per instance,
     * however many deletes or reloads call this.
     */
    public final void showAd() {

        if (!adShown) {
            adShown = true;
            NativeBannerAdG.LoadSmallGAd(
                    HistoryListActivity.this,
                    getWindow().getDecorView(),
                    getString(R.string.admob_bottom_native_small),
                    getString(R.string.admob_bottom_native_backfill_small),
                    getString(R.string.admob_bottom_banner_small)

            );
        }

    }

}
