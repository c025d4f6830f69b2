/*
 * Fills a FragmentProgress's availableBytes and totalBytes from StorageStatsManager, then
 * refreshes its storage text. Mode 0 does the lookup and posts a new instance with mode 1 to the
 * UI thread. Mode 1 only calls updateStorageText, so the fields are written before the text is
 * redrawn. Mode 0 stops early when the activity is gone or finishing, or a system service is
 * missing.
 */
package app.callbacks;

import android.app.usage.StorageStatsManager;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import free.download.allvideodownloader.privatebrowser.fragment.FragmentProgress;

import java.util.UUID;

public final class StorageInfoTask implements Runnable {
    public final int mode;
    public final FragmentProgress fragment;
    public StorageInfoTask(FragmentProgress fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        StorageStatsManager storageStatsManager;
        StorageManager storageManager;
        switch (mode){
            case 0:
                // Reads free/total bytes of the first readable volume, then refreshes the UI
                FragmentProgress fragmentProgress = fragment;
                if (!((fragmentProgress.getActivity() == null) || fragmentProgress.getActivity().isFinishing())) {
                    // Both services are looked up by string name; StorageStatsManager exists only
                    // from API 26, and if either is null the task ends with no UI update.
                    storageStatsManager = (StorageStatsManager) fragmentProgress.getActivity().getSystemService("storagestats");
                    storageManager = (StorageManager) fragmentProgress.getActivity().getSystemService("storage");
                    if (storageManager != null && storageStatsManager != null) {
                        // Volumes are tried in the order the manager lists them; the loop stops at
                        // the first one whose free and total bytes both read, so later volumes are
                        // ignored.
                        for (StorageVolume storageVolume : storageManager.getStorageVolumes()) {
                            String uuid = storageVolume.getUuid();
                            UUID uuid2;
                            if (uuid == null) {
                                uuid2 = StorageManager.UUID_DEFAULT;
                            } else {
                                // A volume with no uuid falls back to StorageManager.UUID_DEFAULT.
                                // Otherwise the uuid string is the volume's UUID; a string in
                                // another form names no volume that the stats serve.
                                try {
                                    uuid2 = UUID.fromString(uuid);
                                } catch (IllegalArgumentException exception) {
                                    continue;
                                }
                            }
                            // If getFreeBytes succeeds but getTotalBytes throws, availableBytes
                            // keeps the new value while the loop moves on to the next volume,
                            // which may overwrite it.
                            try {
                                fragmentProgress.availableBytes = storageStatsManager.getFreeBytes(uuid2);
                                fragmentProgress.totalBytes = storageStatsManager.getTotalBytes(uuid2);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                continue;
                            }
                            break;
                        }
                        // The refresh is posted even when no volume could be read, in which case
                        // both fields keep their earlier values.
                        if (!((fragmentProgress.getActivity() == null) || fragmentProgress.getActivity().isFinishing())) {
                            fragmentProgress.getActivity().runOnUiThread(new StorageInfoTask(fragmentProgress, 1));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Reached through runOnUiThread from mode 0, so the view update runs on the UI
                // thread and reads the fields set there.
                fragment.updateStorageText();
        }

    }
}
