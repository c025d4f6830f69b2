/*
 * Runs the confirm button of three different dialogs, chosen by which constructor built the
 * listener. Mode 0 confirms leaving the main screen and shows an exit ad. Mode 1 opens a finished
 * download according to its file type. Mode 2 renames a downloaded file to the name typed in the
 * dialog. The target and value fields are untyped and are cast back in onClick according to mode,
 * so each mode works only with the objects its own constructor stored.
 */
package app.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.activity.MainActivity;
import free.download.allvideodownloader.privatebrowser.activity.ExitAdListener;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.util.Objects;

public final class DialogActionClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Object target;
    public final int mode;
    public final Object value;

    /**
     * Mode 0: the one-element array is shared with the code that built the dialog; setting its
     * slot records that this button was pressed.
     */
    public DialogActionClickListener(MainActivity mainActivity, boolean[] zArr, Dialog dialog2) {
        this.mode = 0;
        this.target = mainActivity;
        this.value = zArr;
        this.dialog = dialog2;
    }

    public DialogActionClickListener(FragmentProgress.DownloadViewHolder downloadViewHolder, EditText editText, Dialog dialog2) {
        this.mode = 2;
        this.target = downloadViewHolder;
        this.value = editText;
        this.dialog = dialog2;
    }

    public DialogActionClickListener(FragmentProgress fragmentProgress, Dialog dialog2, String str) {
        this.mode = 1;
        this.target = fragmentProgress;
        this.dialog = dialog2;
        this.value = str;
    }

    public final void onClick(View view) {
        int i = this.mode;
        if (i == 0) {
            MainActivity mainActivity = (MainActivity) this.target;
            boolean[] zArr = (boolean[]) this.value;
            Dialog dialog2 = this.dialog;
            Objects.requireNonNull(mainActivity);
            zArr[0] = true;
            // cancel() rather than dismiss(), so any cancel listener on the dialog also runs, and
            // it runs after the flag is already set.
            dialog2.cancel();
            Vidapp.getInstance().ExitDisplayAd(mainActivity, new ExitAdListener(mainActivity));
        } else if (i == 1) {
            FragmentProgress fragmentProgress = (FragmentProgress) this.target;
            Dialog dialog3 = this.dialog;
            String str = (String) this.value;
            Objects.requireNonNull(fragmentProgress);
            dialog3.dismiss();
            // The dialog closes before the file opens. Images go to the in-app viewer. Videos go
            // through the storage permission check, which is not given the path. Any other type
            // goes to viewFile.
            if (Utils.isImageFile(str)) {
                fragmentProgress.openImageViewer(str);
            } else if (Utils.isVideoFile(str)) {
                fragmentProgress.checkStoragePermissionAndPlay();
            } else {
                fragmentProgress.viewFile(str);
            }
        } else if (i == 2) {
            FragmentProgress.DownloadViewHolder downloadViewHolder = (FragmentProgress.DownloadViewHolder) this.target;
            EditText editText = (EditText) this.value;
            Dialog dialog4 = this.dialog;
            Objects.requireNonNull(downloadViewHolder);
            // Mode 2: a blank name, or one that VerifyTitle reduces to empty, shows a toast and
            // returns with the dialog still open so the user can correct it.
            String trim = editText.getText().toString().trim();
            if (trim.isEmpty()) {
                Utils.showToastMsg("File Name is Empty", downloadViewHolder.fragment.getActivity(), true);
                return;
            }
            String VerifyTitle = Utils.VerifyTitle(trim);
            if (VerifyTitle.isEmpty()) {
                Utils.showToastMsg("File Name has invalid character", downloadViewHolder.fragment.getActivity(), true);
                return;
            } else if (downloadViewHolder.download.getFilePath() != null) {
                File file = new File(downloadViewHolder.download.getFilePath());
                // The extension is everything after the last dot of the stored path, e.g.
                // "/x/Download/clip.mp4" gives "mp4", and it is kept on the new name.
                String substring = downloadViewHolder.download.getFilePath().substring(downloadViewHolder.download.getFilePath().lastIndexOf(".") + 1);
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    String path = parentFile.getPath();
                    if (parentFile.exists()) {
                        File file2 = new File(parentFile, file.getName());
                        String name = file.getName();
                        int lastIndexOf = name.lastIndexOf(".");
                        if (lastIndexOf > 0) {
                            name.substring(0, lastIndexOf);
                        }
                        // With the name "My Clip" the target becomes "My Clip.mp4" in the same
                        // folder as the source.
                        File file3 = new File(parentFile, VerifyTitle + "." + substring);
                        // A missing source file leaves the dialog open
                        if (!file2.exists()) {
                            return;
                        }
                        // A name already taken in the folder is not renamed over. Only a successful
                        // renameTo updates the path. It changes in three places: the list entry at
                        // the adapter position, the holder's download, and the override map keyed
                        // by download id.
                        if (!file3.exists() && file2.renameTo(file3)) {
                            downloadViewHolder.fragment.downloads.get(downloadViewHolder.getAdapterPosition()).updateFilePath(path + "/" + VerifyTitle + "." + substring);
                            downloadViewHolder.download.updateFilePath(path + "/" + VerifyTitle + "." + substring);
                            downloadViewHolder.fragment.filePathOverrides.put(downloadViewHolder.download.getId(), path + "/" + VerifyTitle + "." + substring);
                            // The list is reloaded after all three updates so the rows show the
                            // new name.
                            downloadViewHolder.fragment.loadDownloadList();
                        }
                    }
                }
            }
            // Also reached when the path is null, the parent folder is missing, the name is taken
            // or the rename fails. In each case the dialog closes.
            dialog4.dismiss();
        }
    }
}
