/*
 * Receives MainActivity's storage permission outcome from the TedPermission library. On a grant it
 * calls DisplayAd with pacing on and ActionDispatcher as the listener. ActionDispatcher continues
 * once DisplayAd reports back, with an ad shown or not.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import com.gun0912.tedpermission.PermissionListener;

import app.dispatch.ActionDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;

import java.util.List;

/**
 * Storage permission of the Downloads tab: a grant opens the downloads after the ad; a denial
 * does nothing.
 */
public class DownloadsPermissionListener implements PermissionListener {
    public final MainActivity activity;

    public DownloadsPermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        Vidapp.getInstance().DisplayAd(activity, false, new ActionDispatcher(this));
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
    }
}
