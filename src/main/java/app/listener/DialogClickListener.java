/*
 * Handles a dialog button press by branching on a kind code fixed by whichever constructor built
 * it. Bookmark and history activities clear their database table and reload their list. Settings
 * wipes cookies, web storage and both cache folders. A download row deletes its download and
 * removes it from the list. A plain Dialog is just dismissed. The single target field holds the
 * object, and onClick casts it back to the type that matches the kind.
 */
package app.listener;

import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import free.download.allvideodownloader.privatebrowser.activity.BookMarkListActivity;
import free.download.allvideodownloader.privatebrowser.activity.HistoryListActivity;
import free.download.allvideodownloader.privatebrowser.activity.SettingsActivity;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;
import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.Objects;

// 定义一个公共类 DialogClickListener，实现 DialogInterface.OnClickListener 接口
public final class DialogClickListener implements DialogInterface.OnClickListener {
    
    /**
     * Kind codes are 0 bookmarks, 1 history, 2 settings, 3 download row and 4 plain Dialog; only
     * the constructors set them, so kind and target type always match.
     */
    public final int kind;
    public final Object target;
    
    public DialogClickListener(Dialog target) {
        kind = 4;
        this.target = target;
    }
    
    public DialogClickListener(BookMarkListActivity target) {
        kind = 0;
        this.target = target;
    }
    
    public DialogClickListener(HistoryListActivity target) {
        kind = 1;
        this.target = target;
    }
    
    public DialogClickListener(SettingsActivity target) {
        kind = 2;
        this.target = target;
    }
    
    public DialogClickListener(FragmentProgress.DownloadViewHolder downloadViewHolder) {
        kind = 3;
        this.target = downloadViewHolder;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                BookMarkListActivity activity = (BookMarkListActivity) target;
                Objects.requireNonNull(activity);
                // Deletion comes before loadBookmarks so the reload reads the emptied table.
                dialogInterface.dismiss();
                activity.localDb.DeleteBookmarkTable();
                activity.loadBookmarks();
                return;
            case 1:
                HistoryListActivity that = (HistoryListActivity) target;
                Objects.requireNonNull(that);
                dialogInterface.dismiss();
                that.localDb.DeleteHistoryTable();
                that.loadHistory();
                return;
            case 2:
                SettingsActivity settingsActivity = (SettingsActivity) target;
                Objects.requireNonNull(settingsActivity);
                
                dialogInterface.dismiss();
                
                // Any exception from the clearing steps is only printed, so a failure skips the
                // remaining steps and the success toast.
                try {
                    // Passing null means no callback is notified when cookie removal completes.
                    CookieManager.getInstance().removeAllCookies(null);
                    WebStorage.getInstance().deleteAllData();
                    settingsActivity.clearApplicationData(settingsActivity.getCacheDir());
                    settingsActivity.clearApplicationData(settingsActivity.getExternalCacheDir());
                    Utils.showToastMsg(
                            "Cache Cleared Successfully",
                            settingsActivity, false
                    );
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                FragmentProgress.DownloadViewHolder downloadViewHolder = (FragmentProgress.DownloadViewHolder) target;
                Objects.requireNonNull(downloadViewHolder);
                dialogInterface.dismiss();
                
                // The download is deleted by id before its row is removed, and the adapter
                // position is read at click time so it matches the current list.
                Pump.deleteById(downloadViewHolder.download.getId());
                FragmentProgress.removeDownloadAt(downloadViewHolder.fragment,
                        downloadViewHolder.getAdapterPosition());
                return;
            default:
                // Kind 4 dismisses the stored Dialog, not the DialogInterface passed in.
                Dialog dialog = (Dialog) target;
                dialog.dismiss();
                return;
        }
        
        
    }
    
    
}
