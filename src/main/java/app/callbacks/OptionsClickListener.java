/*
 * Opens one of two dialogs for a download row, chosen by the mode given at construction. Mode 0
 * builds a custom options dialog, and any other mode builds a Delete Video confirmation. The
 * options dialog wires each of its five rows to a DialogActionListener with a different mode,
 * passing the same holder and dialog so the chosen action can dismiss it first. The confirmation's
 * Yes button hands the holder to DialogClickListener, while No uses the shared
 * DialogDismissListener.fragmentDismiss.
 */
package app.callbacks;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.listener.DialogClickListener;
import app.listener.DialogDismissClickListener;
import app.listener.DialogDismissListener;
import app.listener.DialogShowListener;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;

public final class OptionsClickListener implements android.view.View.OnClickListener {
    /**
     * 0 opens the options dialog; any other value opens the delete confirmation.
     */
    public final int mode;
    public final FragmentProgress.DownloadViewHolder holder;
    public OptionsClickListener(FragmentProgress.DownloadViewHolder downloadViewHolder, int i) {
        this.mode = i;
        this.holder = downloadViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0:
                // Options dialog for a finished download
                FragmentProgress.DownloadViewHolder downloadViewHolder = holder;
                // A Dialog needs a live activity, so when the fragment is detached or its activity
                // is finishing the tap does nothing.
                if (!((downloadViewHolder.fragment.getActivity() == null) || downloadViewHolder.fragment.getActivity().isFinishing())) {
                    Dialog dialog = new Dialog(downloadViewHolder.fragment.getActivity());
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.dialog_for_downloaded_options);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    // Taps outside do not close it; the user must pick an action row or the close
                    // icon.
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textView = (TextView) dialog.findViewById(R.id.txtTitle);
                    ImageView imageView = (ImageView) dialog.findViewById(R.id.imgClose);
                    LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.linera1);
                    LinearLayout linearLayout2 = (LinearLayout) dialog.findViewById(R.id.linera2);
                    LinearLayout linearLayout3 = (LinearLayout) dialog.findViewById(R.id.linera3);
                    LinearLayout linearLayout4 = (LinearLayout) dialog.findViewById(R.id.linera4);
                    LinearLayout linearLayout5 = (LinearLayout) dialog.findViewById(R.id.linera5);
                    textView.setText(downloadViewHolder.download.getName());
                    // Row ids and action modes are not in the same order: linera1 gives 0
                    // (play/pause), linera2 gives 4 (share), linera3 gives 2 (rename), linera4
                    // gives 1 (close button), linera5 gives 3 (location).
                    linearLayout.setOnClickListener(new DialogActionListener(downloadViewHolder, dialog, 0));
                    linearLayout4.setOnClickListener(new DialogActionListener(downloadViewHolder, dialog, 1));
                    linearLayout3.setOnClickListener(new DialogActionListener(downloadViewHolder, dialog, 2));
                    linearLayout5.setOnClickListener(new DialogActionListener(downloadViewHolder, dialog, 3));
                    linearLayout2.setOnClickListener(new DialogActionListener(downloadViewHolder, dialog, 4));
                    imageView.setOnClickListener(new DialogDismissClickListener(dialog, 2));
                    dialog.show();
                }
                return;
            default:
                // Delete confirmation
                FragmentProgress.DownloadViewHolder downloadViewHolder2 = holder;
                // Same live-activity guard as the options branch; without it the AlertDialog would
                // have no usable context.
                if (!((downloadViewHolder2.fragment.getActivity() == null) || downloadViewHolder2.fragment.getActivity().isFinishing())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(downloadViewHolder2.fragment.getActivity());
                    builder.setTitle("Delete Video");
                    builder.setMessage("Are you sure you want to delete it?");
                    // Yes passes the holder, so the listener can find the download to delete; No
                    // only needs the shared dismiss listener.
                    builder.setPositiveButton("Yes", new DialogClickListener(downloadViewHolder2));
                    builder.setNegativeButton("No", DialogDismissListener.fragmentDismiss);
                    AlertDialog create = builder.create();
                    // The show listener is attached before show() so it runs on this display; it
                    // gets mode 3, while the location alert in DialogActionListener uses mode 4.
                    create.setOnShowListener(new DialogShowListener(create, 3));
                    create.show();
                }
        }

    }
}
