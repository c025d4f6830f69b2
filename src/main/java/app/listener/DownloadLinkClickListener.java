/*
 * Handles the two buttons of DownloadFromLinkActivity: mode 0 pastes the clipboard's first item
 * into the link field, and any other mode checks the typed link. The checks run in order (empty,
 * invalid URL, unsupported link, network), and the first one that fails decides the toast or
 * dialog. A link that passes all of them starts Utils.checkVideoLink with a
 * LinkCheckResultListener for the activity.
 */
package app.listener;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.activity.DownloadFromLinkActivity;
import free.download.allvideodownloader.privatebrowser.activity.LinkCheckResultListener;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

public final class DownloadLinkClickListener implements View.OnClickListener {
    public final int mode;

    public final DownloadFromLinkActivity activity;

    @Override public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DownloadFromLinkActivity activity = this.activity;
                ClipboardManager clipboard = activity.clipboard;
                // A null manager or an empty clipboard is ignored without any message.
                if (clipboard != null && clipboard.hasPrimaryClip()) {
                    if (activity.clipboard.getPrimaryClip() != null) {
                        // coerceToText turns a non-text first item, such as a URI, into text so it
                        // can still be pasted.
                        String char_seq = activity.clipboard.getPrimaryClip().getItemAt(0).coerceToText(activity).toString();
                        activity.linkEdit.setText(char_seq.toString());
                        activity.linkEdit.requestFocus();
                        return;
                    }
                    return;
                }
                return;
            default:
                DownloadFromLinkActivity activity2 = this.activity;
                if (activity2.linkEdit.getText() != null) {
                    activity2.link = activity2.linkEdit.getText().toString().trim();
                    Utils.hideKeyboard(activity2);
                    // Holds the toast text for the branches that fall through to the single
                    // showToastMsg below; the dialog and network branches return before reaching
                    // it.
                    String str = "";
                    if (activity2.link.isEmpty()) {
                        str = "Please paste link to download";
                    } else if (!Utils.IsValidUrl(activity2.link)) {
                        str = "Please Enter valid URL";
                    } else if (Utils.IsNonVideoURL(activity2.link) || Utils.hasNonValidUrl(activity2.link)) {
                        Dialog dialog = new Dialog(activity2);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_yt_not_supported);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                        TextView txtSubMit = (TextView) dialog.findViewById(R.id.txtSubMit);
                        RelativeLayout realtiveFeedBack = (RelativeLayout) dialog.findViewById(R.id.realtiveFeedBack);
                        txtSubMit.setOnClickListener(new DialogDismissClickListener(dialog, 0));
                        // The feedback row uses ActionClickListener type 0, which dismisses this
                        // dialog and opens the feedback screen with the link stored above.
                        realtiveFeedBack.setOnClickListener(new ActionClickListener(activity2, dialog));
                        dialog.show();
                        return;
                    } else if (Utils.isNetworkAvailable(activity2)) {
                        // Shows the checking layout and hides the error layout before the check
                        // starts; the LinkCheckResultListener receives the outcome.
                        activity2.checkLayout.setVisibility(View.VISIBLE);
                        activity2.errorLayout.setVisibility(View.GONE);
                        Utils.checkVideoLink(activity2, activity2.link, "", "from_paste", new LinkCheckResultListener(activity2));
                        return;
                    } else {
                        str = "No Internet";
                    }
                    Utils.showToastMsg(str, activity2, true);
                    return;
                }
                return;
        }
    }

    public DownloadLinkClickListener(DownloadFromLinkActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
