/*
 * Routes clicks from three unrelated screens through one View.OnClickListener, choosing the
 * behaviour by a type code that the called constructor fixes. The owner and holder fields are kept
 * as Object and cast back in onClick, so each branch only works with the pair its matching
 * constructor stores. Type 0 closes a dialog and opens the feedback screen with the activity's
 * current link. Type 1 names and starts a video download for the tapped row, and any other type
 * passes the tap to the status adapter's item listener.
 */
package app.listener;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gun0912.tedpermission.normal.TedPermission;

import free.download.allvideodownloader.privatebrowser.activity.AppFeedbackActivity;
import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity;
import free.download.allvideodownloader.privatebrowser.activity.VideoLinksActivity;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterVideoLink;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterWaWaBStatus;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch and is set only by the constructors below (0, 1 or 2); any value
     * other than 0 or 1 takes the default branch.
     */
    public final int type;

    /**
     * Owner is the activity or adapter, and holder is the dialog or row view holder that belongs
     * to it; their concrete types depend on type.
     */
    public final Object owner, holder;

    @Override public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DownloadFromLinkActivity activity = (DownloadFromLinkActivity) this.owner;
                Dialog dialog = (Dialog) this.holder;
                int i = DownloadFromLinkActivity.DEFAULT_CODE;
                // The dialog is closed before the new screen starts, so it is already gone when
                // the user comes back from feedback.
                dialog.dismiss();
                Intent intent = new Intent(activity, AppFeedbackActivity.class);
                // Passes the link that DownloadLinkClickListener trimmed and stored on the
                // activity before it opened this dialog.
                intent.putExtra("page_url", activity.link);
                activity.startActivity(intent);
                return;
            case 1:
                AdapterVideoLink adapterVideoLink = (AdapterVideoLink) this.owner;
                RecyclerView.ViewHolder viewHolder = (AdapterVideoLink.VideoLinkViewHolder) this.holder;
                // With no item listener on the adapter, the click does nothing.
                AdapterVideoLink.OnItemClickListener onItemClickListener = adapterVideoLink.itemClickListener;
                if (onItemClickListener != null) {
                    int p = viewHolder.getAdapterPosition();
                    // This row's sizeCache entry becomes the file name unless the title branch
                    // below replaces it.
                    String str = adapterVideoLink.sizeCache.get(viewHolder.getAdapterPosition());
                    // The listener is cast to VideoLinksResultListener to reach its activity, so
                    // any other listener type throws ClassCastException here.
                    VideoLinksActivity videoLinksActivity = ((VideoLinksResultListener) onItemClickListener).activity;
                    // Position -1 means the row has no adapter position any more, so no download
                    // starts.
                    if (view == null || p == -1) {
                        return;
                    }
                    // Stored before the name is built, so the activity knows which entry of links
                    // is being downloaded.
                    videoLinksActivity.selectedIndex = p;
                    // A non-empty title gives the name: at most 60 characters, the 1-based position and the extension
                    if (!videoLinksActivity.titleText.getText().toString().isEmpty()
                            && !(videoLinksActivity.fileName = Utils.VerifyTitle(videoLinksActivity.titleText.getText().toString())).isEmpty()) {
                        String str4 = videoLinksActivity.fileName;
                        // For example, an 80-character verified title at p = 2 with extension mp4
                        // gives its first 60 characters followed by _3.mp4.
                        str = str4.substring(0, Math.min(str4.length(), 60)) + "_" + (p + 1) + "."
                                + videoLinksActivity.links.get(p).getN_link_extension();
                    }
                    // Also runs when the title branch was skipped, so fileName then holds the
                    // cached sizeCache string.
                    videoLinksActivity.fileName = str;
                    // On API level 29 and below, storage read and write permissions are requested
                    // first and the result goes to the activity's permissionListener; newer levels
                    // call startDownload directly.
                    if (Build.VERSION.SDK_INT <= 29) {
                        TedPermission.create()
                                .setPermissionListener(videoLinksActivity.permissionListener)
                                .setRationaleTitle("Storage Permission")
                                .setRationaleMessage("Please allow storage permission to save your video")
                                .setDeniedTitle("Permission denied")
                                .setDeniedMessage("If you reject permission,you can not use this feature\n\nPlease turn on permissions at [Setting] > [Permission]")
                                .setGotoSettingButtonText("Settings")
                                .setPermissions("android.permission.READ_EXTERNAL_STORAGE",
                                        "android.permission.WRITE_EXTERNAL_STORAGE")
                                .check();
                        return;
                    } else {
                        videoLinksActivity.startDownload();
                        return;
                    }
                } else {
                    return;
                }
            default:
                // Any type other than 0 or 1 lands here. The position is read at click time, so
                // moves since binding are reflected, and -1 is passed on unchanged.
                AdapterWaWaBStatus adapterWaWaBStatus = (AdapterWaWaBStatus) this.owner;
                RecyclerView.ViewHolder viewHolder2 = (AdapterWaWaBStatus.WaWaStatusViewHolder) this.holder;
                AdapterWaWaBStatus.OnItemClickListener onItemClickListener2 = adapterWaWaBStatus.itemClickListener;
                if (onItemClickListener2 != null) {
                    onItemClickListener2.onItemClick(view, viewHolder2.getAdapterPosition());
                    return;
                }
                return;
        }
    }

    /**
     * Pairs the activity with the unsupported-link dialog that DownloadLinkClickListener builds,
     * so the feedback row can close it.
     */
    public ActionClickListener(DownloadFromLinkActivity activity, Dialog dialog) {
        this.type = 0;
        this.owner = activity;
        this.holder = dialog;
    }

    public ActionClickListener(AdapterVideoLink adapterVideoLink, AdapterVideoLink.VideoLinkViewHolder viewHolder) {
        this.type = 1;
        this.owner = adapterVideoLink;
        this.holder = viewHolder;
    }

    public ActionClickListener(AdapterWaWaBStatus status, AdapterWaWaBStatus.WaWaStatusViewHolder viewHolder) {
        this.type = 2;
        this.owner = status;
        this.holder = viewHolder;
    }
}
