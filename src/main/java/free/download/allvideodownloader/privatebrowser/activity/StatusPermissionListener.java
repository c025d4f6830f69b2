/*
 * Links a runtime permission request in WhatsStatusActivity to the app's ad display. On grant it
 * calls DisplayAd on the Vidapp singleton, with false as the second argument.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import com.gun0912.tedpermission.PermissionListener;

import app.dispatch.ActionDispatcher;

import free.download.allvideodownloader.privatebrowser.Vidapp;

import java.util.List;

/**
 * Permission listener whose grant calls Vidapp's DisplayAd with the activity and an
 * ActionDispatcher built around this listener. A denial does nothing.
 */
public class StatusPermissionListener implements PermissionListener {
public final WhatsStatusActivity activity;

public StatusPermissionListener(WhatsStatusActivity activity) {
    this.activity = activity;
}

@Override
public void onPermissionGranted() {
    // The dispatcher wraps this listener, which keeps a reference back to the activity.
    Vidapp.getInstance().DisplayAd(activity, false, new ActionDispatcher(this));


}

@Override
public void onPermissionDenied(List<String> list) {
}
}
