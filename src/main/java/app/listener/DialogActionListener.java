/*
 * Answers dialog button taps for three cases picked by type: a link menu in MainActivity, opening
 * a URL in another app, and copying a finished download's path. owner and value are kept as Object
 * and cast per branch, so the type given to the first constructor must be 0 or 1 to match the
 * activity and URL string it stores.
 */
package app.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int type;

    public final Object owner, value;

    @Override public final void onClick(DialogInterface dialog, int index) {
        switch (this.type) {
            case 0:
                MainActivity activity = (MainActivity) this.owner;
                String str = (String) this.value;
                // Button index 0 opens the URL in a new tab and index 1 copies it under the label
                // URL; any other index is ignored.
                if (index == 0) {
                    activity.addTab(str);
                    return;
                } else if (index != 1) {
                    return;
                } else {
                    ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("URL", str));
                    return;
                }
            case 1:
                Activity activity2 = (MainActivity) this.owner;
                String str2 = (String) this.value;
                // ACTION_VIEW lets the system choose an app for the URI. With none available,
                // startActivity throws ActivityNotFoundException, which is shown as an alert
                // instead of crashing.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(str2));
                try {
                    activity2.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    new AlertDialog.Builder(activity2).setTitle("Open").setMessage("Can't open files of this type. Try downloading instead.").setPositiveButton("OK", DialogDismissListener.mainFirst).show();
                    return;
                }
            // Reached through the second constructor, which stores type 2.
            default:
                FragmentProgress.DownloadViewHolder viewHolder = (FragmentProgress.DownloadViewHolder) this.owner;
                Dialog dialog2 = (Dialog) this.value;
                int i3 = FragmentProgress.DownloadViewHolder.initialState;
                // The dialog is dismissed before the copy, so it closes even if the copy throws.
                dialog2.dismiss();
                // Any exception, such as getActivity() returning null once the fragment is
                // detached, is printed and swallowed, so the tap never crashes.
                try {
                    ((ClipboardManager) viewHolder.fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("path", viewHolder.download.getFilePath()));
                    Utils.showToastMsg("Path Copied", viewHolder.fragment.getActivity(), false);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }

    public DialogActionListener(MainActivity activity, String str, int i)  {
        this.type = i;
        this.owner = activity;
        this.value = str;
    }

    public DialogActionListener(FragmentProgress.DownloadViewHolder holder, Dialog dialog) {
        this.type = 2;
        this.owner = holder;
        this.value = dialog;
    }
}
