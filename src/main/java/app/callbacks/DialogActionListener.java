/*
 * Handles taps on the rows of a per-download options dialog, choosing the action by the integer
 * mode fixed at construction. Each mode first dismisses the dialog it was built with, then acts on
 * the row's DownloadViewHolder. Modes 0 and 1 forward to the row's own play/pause and close
 * buttons. Mode 2 opens a rename dialog, 3 an alert showing the file path, and 4 a share chooser.
 * Any other mode hides the keyboard, then dismisses. The rename dialog reuses this class with mode
 * 5 for its close icon, so that icon takes the default branch.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.listener.DialogActionClickListener;
import app.listener.DialogClickListener;
import app.listener.DialogShowListener;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;

/**
 * One instance per tappable view, so a listener always acts on the download and dialog it was
 * created for.
 */
public final class DialogActionListener implements android.view.View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 4 have their own cases, and every other value, such as 5
     * from the rename dialog, falls to default.
     */
    public final int mode;
    public final FragmentProgress.DownloadViewHolder holder;
    /**
     * The dialog the tap came from; every branch dismisses it.
     */
    public final Dialog dialog;
    public DialogActionListener(FragmentProgress.DownloadViewHolder downloadViewHolder, Dialog dialog, int i) {
        this.mode = i;
        this.holder = downloadViewHolder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Uri uriForFile;
        switch (mode){
            case 0:
                FragmentProgress.DownloadViewHolder downloadViewHolder = holder;
                Dialog dialog = this.dialog;
                dialog.dismiss();
                // callOnClick runs whatever listener the row's play/pause button has, so this
                // branch behaves exactly like tapping that button once the dialog is gone.
                downloadViewHolder.playPauseButton.callOnClick();
                return;
            case 1:
                FragmentProgress.DownloadViewHolder downloadViewHolder2 = holder;
                Dialog dialog2 = this.dialog;
                dialog2.dismiss();
                // Same pattern as mode 0, but triggering the row's close button listener.
                downloadViewHolder2.closeButton.callOnClick();
                return;
            case 2:
                // Rename dialog
                FragmentProgress.DownloadViewHolder downloadViewHolder3 = holder;
                Dialog dialog3 = this.dialog;
                // The options dialog is closed before the rename dialog is built, so only one of
                // them is on screen.
                dialog3.dismiss();
                // Any exception while building or showing the rename dialog is printed and
                // dropped, leaving no dialog open after the tap.
                try {
                    Dialog dialog4 = new Dialog(downloadViewHolder3.fragment.getActivity());
                    dialog4.requestWindowFeature(1);
                    dialog4.setContentView(R.layout.dialog_for_rename_filename);
                    dialog4.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog4.setCanceledOnTouchOutside(false);
                    EditText editText = (EditText) dialog4.findViewById(R.id.edtTitle);
                    TextView textView = (TextView) dialog4.findViewById(R.id.txtSubMit);
                    ImageView imageView = (ImageView) dialog4.findViewById(R.id.imgClose);
                    // The text is the name up to the last '.', so "clip.v1.mp4" becomes "clip.v1";
                    // a name without '.' is shown whole.
                    String name = downloadViewHolder3.download.getName();
                    editText.setText(name.lastIndexOf(46) < 0 ? name : name.substring(0, name.lastIndexOf(46)));
                    // The cursor goes to the end, then select-on-focus plus selectAll mark the
                    // whole base name so typing replaces it.
                    editText.setSelection(editText.getText().length());
                    editText.setSelectAllOnFocus(true);
                    editText.selectAll();
                    View currentFocus = dialog4.getCurrentFocus();
                    // The keyboard is requested only when the dialog has a focused view and the
                    // activity is alive; otherwise the user opens it by tapping the field.
                    if (!(currentFocus == null || downloadViewHolder3.fragment.getActivity() == null || downloadViewHolder3.fragment.getActivity().isFinishing())) {
                        ((InputMethodManager) downloadViewHolder3.fragment.getActivity().getSystemService("input_method")).showSoftInput(currentFocus, 1);
                    }
                    // Mode 5 reaches the default branch, which hides the keyboard and dismisses
                    // the rename dialog without renaming.
                    imageView.setOnClickListener(new DialogActionListener(downloadViewHolder3, dialog4, 5));
                    // Submitting goes to DialogActionClickListener, which is given the EditText to
                    // read the new name from and the dialog to close.
                    textView.setOnClickListener(new DialogActionClickListener(downloadViewHolder3, editText, dialog4));
                    dialog4.show();
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            case 3:
                // Shows the download location with a copy option
                FragmentProgress.DownloadViewHolder downloadViewHolder4 = holder;
                Dialog dialog5 = this.dialog;
                dialog5.dismiss();
                // The alert needs a live activity as its context; if the activity is gone or
                // finishing, the tap only closes the options dialog.
                if (!(downloadViewHolder4.fragment.getActivity() == null || downloadViewHolder4.fragment.getActivity().isFinishing())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(downloadViewHolder4.fragment.getActivity());
                    builder.setTitle("Download Location");
                    // Concatenating with "" turns a null path into the text "null" instead of
                    // failing.
                    builder.setMessage(downloadViewHolder4.download.getFilePath() + "");
                    builder.setPositiveButton("OK", new DialogClickListener(dialog5));
                    // COPY is handled by the same-named class in app.listener, given the holder
                    // and the already dismissed options dialog.
                    builder.setNegativeButton("COPY", new app.listener.DialogActionListener(downloadViewHolder4, dialog5));
                    AlertDialog create = builder.create();
                    // The show listener is attached before show() so it fires for this first
                    // display.
                    create.setOnShowListener(new DialogShowListener(create, 4));
                    create.show();
                    return;
                }
                return;
            case 4:
                // Share the downloaded file
                FragmentProgress.DownloadViewHolder downloadViewHolder5 = holder;
                Dialog dialog6 = this.dialog;
                dialog6.dismiss();
                if (!(downloadViewHolder5.fragment.getActivity() == null || downloadViewHolder5.fragment.getActivity().isFinishing())) {
                    DownloadInfo downloadInfo = downloadViewHolder5.download;
                    // Sharing needs a path; a missing download or path makes the tap just close
                    // the dialog.
                    if (downloadInfo != null && downloadInfo.getFilePath() != null) {
                        Intent intent = new Intent("android.intent.action.SEND");
                        File file = new File(downloadViewHolder5.download.getFilePath());
                        if (Build.VERSION.SDK_INT >= 24) {
                            uriForFile = FileProvider.getUriForFile(downloadViewHolder5.fragment.getActivity(), "free.download.allvideodownloader.privatebrowser.provider", file);
                        } else {
                            uriForFile = Uri.fromFile(file);
                        }
                        String str = "*/*";
                        if (downloadViewHolder5.download.getName().endsWith(".mp4")) {
                            str = "video/mp4";
                        }
                        intent.setType(str);
                        intent.putExtra("android.intent.extra.STREAM", uriForFile);
                        // The text extra is the file name, a blank line, then the download URL.
                        intent.putExtra("android.intent.extra.TEXT", downloadViewHolder5.download.getName() + "\n\n" + downloadViewHolder5.download.getUrl());
                        intent.addFlags(1);
                        // ClipData repeats the stream Uri, labelled with the app name, so URI
                        // permission flags on the intent cover it for the receiving app.
                        intent.setClipData(ClipData.newUri(downloadViewHolder5.fragment.getActivity().getContentResolver(), downloadViewHolder5.fragment.getActivity().getString(R.string.app_name), uriForFile));
                        try {
                            // If launching the chooser fails, the exception is printed and the tap
                            // has no further effect.
                            downloadViewHolder5.fragment.getActivity().startActivity(Intent.createChooser(intent, "Share"));
                        } catch (Exception exception2) {
                            exception2.printStackTrace();
                        }
                    }
                }
                return;
            default:
                FragmentProgress.DownloadViewHolder downloadViewHolder6 = holder;
                Dialog dialog7 = this.dialog;
                // The keyboard is hidden before dismissal, while the rename field may still hold
                // focus; the cast requires the fragment's activity to be an AppCompatActivity.
                Utils.hideKeyboard((AppCompatActivity) downloadViewHolder6.fragment.getActivity());
                dialog7.dismiss();
        }
    }
}
