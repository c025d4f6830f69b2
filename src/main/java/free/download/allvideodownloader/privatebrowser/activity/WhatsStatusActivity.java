/*
 * Lets the user open saved statuses for WhatsApp or WhatsApp Business through a folder grant from
 * the system's storage access picker. Button clicks go through PermissionClickListener.
 * requestStoragePermission either asks for storage permission (API 29 and below) or goes straight
 * to openStatusSaver. openStatusSaver reuses a tree URI stored in the default SharedPreferences
 * when it still contains the expected status folder; otherwise pickStatusFolder launches the
 * folder picker aimed at that folder. onActivityResult checks the picked tree, keeps read access
 * and stores the URI under the matching key, then opens StatusForWaWabActivity with the same
 * request code.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.NativeBannerAdG;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.List;

import app.listener.PermissionClickListener;

public class WhatsStatusActivity extends AppCompatActivity {
    /**
     * Holds the granted tree URIs under app_wa_path and app_wa_business_path; an empty or
     * non-matching value makes openStatusSaver ask for the folder again.
     */
    public SharedPreferences preference;

    /**
     * Created in onCreate; its grant callback continues into openStatusSaver, so it must exist
     * before requestStoragePermission runs.
     */
    public PermissionListener permissionListener;
    public Button btnWa;
    public Button btnWab;


    public Button btnSavedd;
    public static final int permissionRequestCode = 0;
    /**
     * Chooses which app's folder openStatusSaver handles, "wa" or "wabusiness", compared ignoring
     * case; any other value makes openStatusSaver do nothing.
     */
    public String Apptype = "wa";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_status_saver);
        Toolbar toolbar = findViewById(R.id.toolbar);
        btnWa = findViewById(R.id.btnWa);
        btnWab = findViewById(R.id.btnWaB);
        btnSavedd = findViewById(R.id.btnSaved);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Status Saver");
        preference = PreferenceManager.getDefaultSharedPreferences(this);
        permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                openStatusSaver();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
            }
        };


        // Each button gets its own index, 0, 1 or 2, passed to the listener together with this
        // activity.
        btnWa.setOnClickListener(new PermissionClickListener(this, 0));

        btnWab.setOnClickListener(new PermissionClickListener(this, 1));

        btnSavedd.setOnClickListener(new PermissionClickListener(this, 2));


        NativeBannerAdG.LoadSmallGAd(WhatsStatusActivity.this, getWindow().getDecorView(),
                getString(R.string.admob_bottom_native_small),
                getString(R.string.admob_bottom_native_backfill_small),
                getString(R.string.admob_bottom_banner_small));
        Vidapp.getInstance().PreLoadInterAd(WhatsStatusActivity.this);
    }

    /**
     * Opens the system document-tree picker aimed at the status folder of packageName, and the
     * choice comes back to onActivityResult under requestCode; if the app is not installed it only
     * shows a toast.
     */
    public final void pickStatusFolder(String packageName, int requestCode) {
        if (Utils.isAppInstalled(packageName)) {
            StorageManager storageManager = (StorageManager) getSystemService("storage");
            String statusPath = Utils.fetchWaOrWaBPath(packageName);
            Intent intent;
            String str;
            // From API 29 the primary volume builds the picker intent and its INITIAL_URI extra is
            // rewritten: replacing /root/ with /document/ gives a document URI, and %3A, an
            // encoded colon, joins it to the folder path.
            if (Build.VERSION.SDK_INT >= 29) {
                StorageVolume volume = storageManager.getPrimaryStorageVolume();
                intent = volume.createOpenDocumentTreeIntent();
                str = intent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString().replace("/root/", "/document/");
                statusPath = str + "%3A" + statusPath;
            } else {
                intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                str = "content://com.android.externalstorage.documents/document/primary%3A";
                statusPath = str + statusPath;
            }
            intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(statusPath));
            // Flags 2, 1, 128 and 64 are the Intent grant flags for write, read, prefix and
            // persistable URI permission.
            intent.addFlags(2);
            intent.addFlags(1);
            intent.addFlags(128);
            intent.addFlags(64);
            // If no activity can handle the intent, the exception is only logged and nothing
            // changes on screen.
            try {
                startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Utils.showToastMsg("App is not Installed", this, false);
    }

    public final void requestStoragePermission() {
        // Runtime read/write storage permission is requested only up to API 29, and
        // onPermissionGranted then calls openStatusSaver; later versions skip the request.
        if (Build.VERSION.SDK_INT <= 29) {
            TedPermission.create()
                    .setPermissionListener(permissionListener)
                    .setRationaleTitle("Storage Permission")
                    .setRationaleMessage("Please allow storage permission to view your status")
                    .setDeniedTitle("Permission denied")
                    .setDeniedMessage("If you reject permission,you can not use this feature\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setGotoSettingButtonText("Settings")
                    .setPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .check();
        } else {
            openStatusSaver();
        }
    }

    public final void openStatusSaver() {
        if (Apptype.equalsIgnoreCase("wa")) {
            String saved_wa_url = this.preference.getString("app_wa_path", "");
            // A stored URI is reused only if it still contains the current status path; a URI
            // saved for another folder fails the contains check and the picker is shown again.
            if (!saved_wa_url.isEmpty() && saved_wa_url.contains(Utils.fetchWAPath())) {
                openStatusList(641);
            } else {
                pickStatusFolder("com.whatsapp", 641);
            }
        } else if (Apptype.equalsIgnoreCase("wabusiness")) {
            String saved_wa_url2 = this.preference.getString("app_wa_business_path", "");
            if (!saved_wa_url2.isEmpty() && saved_wa_url2.contains(Utils.fetchWABusinessPath())) {
                openStatusList(971);
            } else {
                pickStatusFolder("com.whatsapp.w4b", 971);
            }
        }
    }

    /**
     * Passes the request code, 641 or 971 here, to the list screen as the request_code extra.
     */
    public final void openStatusList(int requestCode) {
        Intent intent = new Intent(this, StatusForWaWabActivity.class);
        intent.putExtra("request_code", requestCode);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SharedPreferences.Editor editor;
        String str;
        String statusFolder;
        String pathKey;
        super.onActivityResult(requestCode, resultCode, data);
        // 641 is the WhatsApp folder request, 971 the WhatsApp Business one
        if (requestCode == 641 || requestCode == 971) {
            // -1 is RESULT_OK; any other result, such as the user backing out, clears the stored
            // path below.
            if (resultCode == -1) {
                if (data != null && data.getData() != null) {
                    Uri treeUri = data.getData();
                    if (requestCode == 641) {
                        statusFolder = Utils.fetchWAPath();
                    } else {
                        statusFolder = Utils.fetchWABusinessPath();
                    }
                    // A tree outside the expected status folder is rejected by calling
                    // openStatusSaver again, which reopens the picker unless a valid path is
                    // already stored.
                    if (!treeUri.toString().contains(statusFolder)) {
                        openStatusSaver();
                        return;
                    }
                    grantUriPermission(getPackageName(), treeUri, 1);
                    // Flag 1 is read access; taking it as persistable keeps the grant across
                    // restarts so the stored URI stays usable on later visits.
                    getContentResolver().takePersistableUriPermission(treeUri, 1);
                    SharedPreferences.Editor putString = preference.edit();
                    if (requestCode == 641) {
                        pathKey = "app_wa_path";
                    } else {
                        pathKey = "app_wa_business_path";
                    }
                    // apply() saves asynchronously, and the list opens at once with the same
                    // request code.
                    putString.putString(pathKey, treeUri.toString()).apply();
                    openStatusList(requestCode);
                }
            } else {
                // Clearing the key to an empty string makes the next openStatusSaver call prompt
                // for the folder again.
                if (requestCode == 641) {
                    editor = preference.edit();
                    str = "app_wa_path";
                } else {
                    editor = preference.edit();
                    str = "app_wa_business_path";
                }
                editor.putString(str, "").apply();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
