/*
 * Shows a link entry field with paste and download buttons. Both buttons share one click listener
 * class that is given this activity and an action index: 0 for paste, 1 for download. The check
 * and error layouts start hidden. A large native ad is loaded into the window on creation, and the
 * clipboard service is looked up once and kept in a field. When the screen is destroyed,
 * Utils.cancelRetroCall is called, since this class holds no request of its own.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.NativeBannerAdG;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import app.listener.DownloadLinkClickListener;

public class DownloadFromLinkActivity extends AppCompatActivity {

    public TextInputEditText linkEdit;
    public Button pasteButton, downloadButton;
    public RelativeLayout checkLayout, errorLayout;
    public ClipboardManager clipboard;
    public String link = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_from_link);

        linkEdit = findViewById(R.id.edtLink);
        pasteButton = findViewById(R.id.btnPaste);

        checkLayout = findViewById(R.id.relativeCheck);
        errorLayout = findViewById(R.id.relativeError);
        downloadButton = findViewById(R.id.btnDownload);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Download");

        // Both status layouts start hidden so the screen opens with only the input and buttons
        // visible.
        checkLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        PreferenceManager.getDefaultSharedPreferences(DownloadFromLinkActivity.this);

        NativeBannerAdG.LoadBigGAd(this,
                getWindow().getDecorView(),
                getString(R.string.admob_bottom_native_small),
                getString(R.string.admob_bottom_native_backfill_small),
                getString(R.string.admob_bottom_banner_small),
                false, "link");

        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // Same listener class for both buttons. The integer chooses the action, 0 for paste and 1
        // for download.
        pasteButton.setOnClickListener(new DownloadLinkClickListener(this, 0));

        downloadButton.setOnClickListener(new DownloadLinkClickListener(this, 1));

        Vidapp.getInstance().PreLoadInterAd(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // This class keeps no Call field, so the teardown here is left to Utils.cancelRetroCall.
        Utils.cancelRetroCall();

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
     * Has the same value as the item-action constant in BookMarkListActivity.
     */
    public static final int DEFAULT_CODE = 0x0;
}
