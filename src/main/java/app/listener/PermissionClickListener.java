/*
 * Button handler for the status screen. Kinds 0 and 1 record which app's statuses to show and ask
 * the activity to request storage permission. Apptype is assigned first, so it already holds the
 * choice when requestStoragePermission runs. Any other kind checks storage permission directly on
 * Android 10 and lower, and on newer versions it shows an ad with an ActionDispatcher for the
 * activity.
 */
package app.listener;

import android.os.Build;
import android.view.View;

import com.gun0912.tedpermission.normal.TedPermission;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.activity.WhatsStatusActivity;
import free.download.allvideodownloader.privatebrowser.activity.StatusPermissionListener;

import app.dispatch.ActionDispatcher;

import java.util.Objects;

// 定义一個名為PermissionClickListener的公共类，实现View.OnClickListener接口
public final class PermissionClickListener implements View.OnClickListener {

    /**
     * 0 selects the "wa" app type, 1 selects "wabusiness", and any other value runs the permission
     * check or ad path.
     */
    public final int kind;

    // 定义一个常量activity，类型为WhatsStatusActivity
    public final WhatsStatusActivity activity;

    public PermissionClickListener(WhatsStatusActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    // 定义onClick()方法，接收一个View参数
    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 0:
                // 将activity的appType设为"wa"
                activity.Apptype = "wa";
                // 调用requestStoragePermission()方法
                activity.requestStoragePermission();
                return;
            case 1:
                // 将activity的appType设为"wabusiness"
                activity.Apptype = "wabusiness";
                // 调用requestStoragePermission()方法
                activity.requestStoragePermission();
                return;
            default:
                WhatsStatusActivity whatsStatusActivity = activity;

                // 使用Objects.requireNonNull()方法，判断WhatsStatusActivity实例是否为null，如果为null，则抛出NullPointerException异常
                Objects.requireNonNull(whatsStatusActivity);

                // API level 29 is Android 10. At or below it, the READ and WRITE external storage
                // permissions are requested through TedPermission, whose rationale and denied
                // dialogs show the given texts and a Settings button, and StatusPermissionListener
                // receives the result.
                if (Build.VERSION.SDK_INT <= 29) {
                    // 如果Android系统版本小于等于10，则调用TedPermission.create()方法，传入WhatsStatusActivity实例和相关权限信息，然后调用check()方法
                    TedPermission.create()
                            .setPermissionListener(new StatusPermissionListener(whatsStatusActivity))
                            .setRationaleTitle("Storage Permission")
                            .setRationaleMessage(
                                    "Please allow storage permission to view your saved Status"
                            )
                            .setDeniedTitle("Permission denied")
                            .setDeniedMessage(
                                    "If you reject permission,you can not use this feature\n\nPlease turn on permissions at [Setting] > [Permission]"
                            )
                            .setGotoSettingButtonText("Settings")
                            .setPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                            .check();
                } else {
                    // 如果Android系统版本大于10，则调用Vidapp.getInstance().DisplayAd()方法，传入WhatsStatusActivity实例、false和ActionDispatcher实例
                    Vidapp.getInstance().DisplayAd(
                            whatsStatusActivity, false, new ActionDispatcher(whatsStatusActivity)
                    );
                }
        }
    }
}
