/*
 * Shows one image from the intent extras, loaded with Glide from a URI string, with a share action
 * and, only for items whose type is "status", a save action. onCreate sets whether save is shown
 * from the type and from whether a same-named file already exists in the saved-status folder on
 * external storage. A successful save hides it again. Back, from the system or the back icon, goes
 * through the app-wide interstitial ad flow instead of finishing directly. A bottom native ad is
 * loaded and an interstitial preloaded on creation.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.NativeBannerAdG;
import free.download.allvideodownloader.privatebrowser.listener.MoveListener;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import app.dispatch.ActionDispatcher;

import java.io.File;

public class ImageViewerActivity extends AppCompatActivity implements View.OnClickListener {


    public ImageView backButton;
    public static final int DEFAULT_VALUE = 0;
    public RelativeLayout shareLayout;
    public RelativeLayout saveLayout;
    public ImageView mainImage;
    public ImageView shareButton;
    public ImageView saveButton;

    /**
     * Kept as a string and parsed with Uri.parse on each share or save; Glide receives it
     * unparsed.
     */
    public String fileUri;
    public String fileName;

    public String type;



    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_img_viewer);
        backButton = (ImageView) findViewById(R.id.imgBack);
        mainImage = (ImageView) findViewById(R.id.imgMainImage);
        shareLayout = (RelativeLayout) findViewById(R.id.realtiveShare);
        saveLayout = (RelativeLayout) findViewById(R.id.realtiveShave);
        shareButton = (ImageView) findViewById(R.id.imgShare);
        saveButton = (ImageView) findViewById(R.id.imgSave);
        backButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Reads the extras "file_uri", "file_name" and "type_" from the launching intent; the
        // "status" comparisons below ignore case.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            this.fileUri = b.getString("file_uri");
            this.fileName = b.getString("file_name");
            this.type = b.getString("type_");
        }
        // This first visibility choice can be overridden just below by the saved-file check.
        if (this.type.equalsIgnoreCase("status")){
            saveLayout.setVisibility(View.VISIBLE);
        } else {
            saveLayout.setVisibility(View.GONE);
        }
        StringBuilder sbb = new StringBuilder();
        sbb.append(Environment.getExternalStorageDirectory().toString());
        sbb.append(File.separator);
        sbb.append("Download");
        sbb.append(File.separator);
        sbb.append("DownloaderApp");
        // Builds external storage root + "/Download/DownloaderApp/SavedStatus/" + fileName, so a
        // status counts as saved whenever a file of that name exists there, whatever its content.
        String filepath = sbb.append("/").append("SavedStatus").append("/").append(fileName).toString();
        File statusFile = new File(filepath);
        // Hide the save option once this status has already been saved
        if (statusFile.exists() && statusFile.isFile()){
            saveLayout.setVisibility(View.GONE);
        } else {
            // Reached only when no saved copy exists; for any other type saveLayout stays GONE
            // from the earlier branch.
            if (this.type.equalsIgnoreCase("status")){
                saveLayout.setVisibility(View.VISIBLE);
            }
        }

        NativeBannerAdG.LoadSmallGAd(ImageViewerActivity.this,getWindow().getDecorView(),getString(R.string.admob_bottom_native_small),getString(R.string.admob_bottom_native_backfill_small),getString(R.string.admob_bottom_banner_small));
        Glide.with(this).load(fileUri).into(mainImage);
        // Starts loading the interstitial that onBackPressed later asks Vidapp to display.
        Vidapp.getInstance().PreLoadInterAd(this);

    }


    @Override
    public void onBackPressed() {
        // Back first tries to show an interstitial ad. ActionDispatcher finishes once the ad closes
        // or fails.
        Vidapp.getInstance().DisplayAd(this, false, new ActionDispatcher(this));
    }


    @Override
    public void onClick(View v) {

        // Each action is wired to both its layout and its icon, so each branch checks two ids.
        if (v.getId() == R.id.realtiveShare || v.getId() == R.id.imgShare ){

            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(fileUri));
                intent.putExtra(Intent.EXTRA_TEXT, fileName);
                // The read grant applies to the URI also placed in ClipData, so the app picked in
                // the chooser can open it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setClipData(ClipData.newUri(getContentResolver(), getString(R.string.app_name), Uri.parse(fileUri)));
                startActivity(Intent.createChooser(intent, "Share Status"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.realtiveShave || v.getId() == R.id.imgSave ){

            // The outcome arrives in onMoved, where this callback treats position 1 as success and
            // any other value as failure.
            Utils.MoveToDownloads(this, fileName, Uri.parse(fileUri), true, -1, false, new MoveListener() {
                @Override
                public void onMoved(int position, int parentPosition, String dest) {

                    // Skips the toast and view change when the result arrives after the activity
                    // has started finishing.
                    if (isFinishing()) {
                        return;
                    }

                    if (position == 1){
                        // Hiding save after success matches the onCreate check, which would now
                        // find the saved file.
                        saveLayout.setVisibility(View.GONE);
                        Utils.showToastMsg("Status Saved",ImageViewerActivity.this, false);

                    } else {
                        Utils.showToastMsg("Failed to Save status",ImageViewerActivity.this, false);
                    }

                }
            });

        } else if (v.getId() == R.id.imgBack ){
            // The back icon goes through onBackPressed so it also passes through the ad flow.
            onBackPressed();

        }

    }
}
