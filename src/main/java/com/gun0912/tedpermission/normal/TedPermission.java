package com.gun0912.tedpermission.normal;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gun0912.tedpermission.PermissionBuilder;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.TedPermissionBase;
import com.gun0912.tedpermission.util.ObjectUtils;

public class TedPermission extends TedPermissionBase {
    /**
     * Entry point: configure the returned builder, then call check().
     */
    public static TedPermission.Builder create() {
        return new TedPermission.Builder();
    }

    public static class Builder extends PermissionBuilder<TedPermission.Builder> {
        /**
         * Validates setup, then either reports a grant at once or launches the permission
         * activity.
         */
        public void check() {
            // A listener and at least one permission are both required; either missing throws
            // before anything runs.
            if (this.b == null) {
                throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
            } else if (ObjectUtils.isEmpty(this.c)) {
                throw new IllegalArgumentException("You must setPermissions() on TedPermission");
            } else if (Build.VERSION.SDK_INT < 23) {
                this.b.onPermissionGranted();
            } else {
                Intent intent = new Intent(this.a, TedPermissionActivity.class);
                intent.putExtra("permissions", this.c);
                intent.putExtra("rationale_title", this.d);
                intent.putExtra("rationale_message", this.e);
                intent.putExtra("deny_title", this.f);
                intent.putExtra("deny_message", this.g);
                intent.putExtra("package_name", this.a.getPackageName());
                intent.putExtra("setting_button", this.i);
                intent.putExtra("denied_dialog_close_text", this.j);
                intent.putExtra("rationale_confirm_text", this.k);
                intent.putExtra("setting_button_text", this.h);
                intent.putExtra("screen_orientation", this.l);
                intent.addFlags(268435456);
                intent.addFlags(262144);
                TedPermissionActivity.startActivity(this.a, intent, this.b);
                // First-request flags are written only on this branch, after the launch call.
                String[] permissions = this.c;
                Context context = TedPermissionBase.a;

                // Remember that each permission has been requested once
                for (String permission : permissions) {
                    // Each permission gets its own key, e.g. permission p gives
                    // IS_FIRST_REQUEST_p, set to false.
                    TedPermissionBase.a.getSharedPreferences("PREFS_NAME_PERMISSION", 0).edit()
                            .putBoolean("IS_FIRST_REQUEST_" + permission, false).apply();
                }

            }
        }
    }
}
