/*
 * When the download dialog's button is tapped, stores the chosen file name and URL on
 * MainActivity, then either asks for storage permission or starts the download.
 */
package app.listener;

import android.content.DialogInterface;
import android.os.Build;

import com.gun0912.tedpermission.normal.TedPermission;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;

public final class StoragePermissionDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public final String fileName, fileUrl;

    @Override public final void onClick(DialogInterface dialog, int index) {
        MainActivity mainActivity = this.activity;
        String str = this.fileName;
        String str2 = this.fileUrl;
        // Stored before either branch, so both values are already on the activity when
        // startDownload or permissionlistener runs.
        mainActivity.downloadFileName = str;
        mainActivity.pendingUrl = str2;
        // On API level 29 and below, read and write storage permissions are requested first; above
        // that the download starts without asking. The button index is not checked, so every
        // button wired to this listener does the same thing.
        if (Build.VERSION.SDK_INT <= 29) {
            TedPermission.create()
                    .setPermissionListener(mainActivity.permissionlistener)
                    .setRationaleTitle("Storage Permission")
                    .setRationaleMessage("Please allow storage permission to save your file")
                    .setDeniedTitle("Permission denied")
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setGotoSettingButtonText("Settings")
                    .setPermissions("android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE")
                    .check();
        } else {
            mainActivity.startDownload();
        }
    }

    public StoragePermissionDialogListener(MainActivity activity, String str, String str2) {
        this.activity = activity;
        this.fileName = str;
        this.fileUrl = str2;
    }
}
