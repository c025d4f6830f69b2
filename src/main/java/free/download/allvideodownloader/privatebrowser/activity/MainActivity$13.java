package free.download.allvideodownloader.privatebrowser.activity;

import com.gun0912.tedpermission.PermissionListener;

import app.dispatch.ActionDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;

import java.util.List;

/**
 * Storage permission of the Downloads tab: a grant opens the downloads after the ad; a denial
 * does nothing.
 */
public class MainActivity$13 implements PermissionListener {
    public final MainActivity this$0;

    public MainActivity$13(MainActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onPermissionGranted() {
        Vidapp.getInstance().DisplayAd(this$0, false, new ActionDispatcher(this));
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
    }
}
