/*
 * Shows the app's downloads in a list, either the unfinished ones or the finished ones, depending
 * on the "type_" argument; the value "progess" picks unfinished. loadDownloadList pulls every
 * entry from Pump, filters it by mode, sorts it and hands the same list and holder map to a new
 * adapter. Live progress reaches the rows through progressListener, which rebinds a holder only
 * while holderInfoMap says that holder still shows the item. A row click pauses or resumes a
 * download, or opens a finished file in an image viewer, a chooser or the video player.
 * selectedDownload must be set before playVideo runs, and on API 29 and below playback waits for
 * storage permission.
 */
package free.download.allvideodownloader.privatebrowser.fragment;

import app.callbacks.DurationTask;
import app.callbacks.OptionsClickListener;
import app.callbacks.RemoveItemTask;
import app.callbacks.StorageInfoTask;
import app.listener.DialogActionClickListener;
import app.listener.RecencyComparator;
import app.task.CallbackTask;
import app.task.SwitchTask;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.activity.DownloadedVideoActivity;
import free.download.allvideodownloader.privatebrowser.activity.ImageViewerActivity;
import free.download.allvideodownloader.privatebrowser.activity.ProgressDownloadActivity;
import free.download.allvideodownloader.privatebrowser.activity.VideoPlayerActivity;
import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadListener;
import free.download.allvideodownloader.privatebrowser.listener.MoveListener;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the list state, the storage bar and the click handling; the adapter and the view holder
 * are inner classes that read this fragment's type and shared fields.
 */
public  class FragmentProgress extends Fragment {

     /**
      * Replaced by a new instance on every loadDownloadList call, so any older reference points at
      * an adapter the recycler no longer uses.
      */
     public AdapterProgressList adapter;

     /**
      * Storage totals in bytes. Below API 26 they are filled inline in onViewCreated; otherwise
      * they are left to StorageInfoTask on its own thread. updateStorageText reads them.
      */
     public long totalBytes;
     public long availableBytes;
     /**
      * Assigned in onViewCreated, so the TedPermission requests depend on the view having been
      * created. A grant calls playVideo, which reads selectedDownload; a denial does nothing.
      */
     public PermissionListener permissionListener;
    /**
     * Maps each holder to the item it was last bound to. Holders are reused, so an entry is
     * overwritten rather than added, and the map holds at most one entry per holder ever created.
     * The adapter receives this same instance.
     */
    public final HashMap<DownloadViewHolder, DownloadInfo> holderInfoMap = new HashMap<>();
    /**
     * The same list object becomes the adapter's items, so removeDownloadAt and loadDownloadList
     * change the adapter's data directly instead of working on a copy.
     */
    public List<DownloadInfo> downloads = new ArrayList<>();
    /**
     * Keyed by download id; playVideo uses a non-empty value here in place of the recorded file
     * path.
     */
    public HashMap<String,String> filePathOverrides =new HashMap<>();
     /**
      * Each callback finds the row through the item's extra data, which onBindViewHolder sets to
      * the holder. Example: holder H shows item A and is then rebound to item B; A's extra data
      * still points at H, but the map now gives B, so A's progress is not drawn over B.
      */
     public DownloadListener progressListener = new DownloadListener(this) {
            @Override
            public void onProgress(int progress) {
                DownloadInfo info = getDownloadInfo();
                Object data = info.getExtraData();
                if (data instanceof DownloadViewHolder) {
                    DownloadViewHolder holder = (DownloadViewHolder) data;
                    DownloadInfo currentInfo = holderInfoMap.get(holder);
                    if (currentInfo != null && currentInfo.getId().equals(info.getId())) {
                        holder.bindData(info);
                    }
                }
            }
        };

     /**
      * Set by a row click before playVideo, the permission flow or showVideoPlayDialog read it;
      * each of those dereferences it without a null check.
      */
     public DownloadInfo selectedDownload = null;

     public ProgressBar progressBar;

     public TextView sizeText;


    /**
     * Compared case-insensitively against "progess" throughout: a match means the
     * unfinished-downloads mode, and any other value means the finished mode.
     */
    public String type = "";
    public static final int defaultCode = 0 ;
     public RelativeLayout errorLayout;


    public FragmentProgress() {
        // Required empty public constructor
    }

     public TextView headerText;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_progressview, container, false);
    }
    public RecyclerView recycler;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The mode is read before any views are configured, because the header text, the list
        // filter and every holder built later depend on it.
        if (getArguments() != null) {
            type = getArguments().getString("type_");
            type.equals("progess");
        }

        recycler = view.findViewById(R.id.recyclerView);
        errorLayout = view.findViewById(R.id.relative_error);
        progressBar = view.findViewById(R.id.progress_bar);
        sizeText = view.findViewById(R.id.txtSize);
        headerText = view.findViewById(R.id.txtHeadetText);
        // The header belongs to the empty-state layout, so its wording follows the mode.
        if (this.type.equalsIgnoreCase("progess")) {
            this.headerText.setText("No Pending Downloads");
        } else {
            this.headerText.setText("No Downloaded Videos");
        }
        // The listener is enabled before the list is built, so progress for rows bound during the
        // first layout can already reach them.
        this.progressListener.enable();
        // Exceptions thrown during layout are swallowed by this manager; see
        // WrapContentLinearLayoutManager.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this.getActivity());

        this.recycler.setLayoutManager(linearLayoutManager);
        this.recycler.setHasFixedSize(true);
        // Built before loadDownloadList, so a click on any row can already pass a ready listener
        // to TedPermission.
        this.permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                playVideo();
            }

            @Override
            public void onPermissionDenied(List<String> list) {
            }
        };
        loadDownloadList();
        // On API 26 and above the storage query runs on a new thread. Below 26 both byte counts
        // are block size times block count in long arithmetic; for example, 4096-byte blocks with
        // 1,000,000 available blocks give 4,096,000,000 available bytes. Any exception only skips
        // the storage display.
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                // Run in background thread
                new Thread(new StorageInfoTask(this, 0)).start();
            } else {
                StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                availableBytes = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
                totalBytes = stat.getBlockSizeLong() * stat.getBlockCountLong();
                // The text is written only while the activity is alive, because the formatter and
                // the views need it.
                if (this.getActivity() != null && !this.getActivity().isFinishing()) {
                    updateStorageText();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list from scratch: it clears, refills from Pump by mode, sorts, installs a
     * fresh adapter and then toggles the empty view and the host activity's ad.
     */
    public final void loadDownloadList() {
        // Clearing instead of reassigning keeps the list instance that adapters and
        // removeDownloadAt share.
        this.downloads.clear();

        for (DownloadInfo downloadInfo : Pump.getAllDownloadList()) {
            // Pending mode keeps only entries where isFinished is false; the other mode keeps only
            // those where it is true, so each download appears in exactly one mode.
            if (type.equalsIgnoreCase("progess")) {
                if (!downloadInfo.isFinished()) {
                    // Still downloading
                    this.downloads.add(downloadInfo);
                }
            } else {
                if (downloadInfo.isFinished()) {
                    // Completed download
                    this.downloads.add(downloadInfo);
                }
            }
        }

        List<DownloadInfo> downloadList = this.downloads;
        if (downloadList != null && downloadList.size() > 0) {
            // Sorting is skipped for an empty list; otherwise RecencyComparator.DOWNLOAD_ORDER
            // sets the row order.
            Collections.sort(this.downloads, RecencyComparator.DOWNLOAD_ORDER);
        }

        // A new adapter is set on each reload, so the recycler drops its old holders' bindings and
        // binds every row again.
        this.adapter = new AdapterProgressList(holderInfoMap, this.downloads);
        this.recycler.setAdapter(this.adapter);

        // Rows present: hide the empty layout and call showAd on whichever of the two known host
        // activities this is. Empty: show the empty layout and call hideAd. Any other host gets
        // only the visibility change.
        if (this.downloads.size() > 0) {
            if (this.getActivity() instanceof DownloadedVideoActivity) {
                DownloadedVideoActivity act = (DownloadedVideoActivity) this.getActivity();
                act.showAd();
            } else if (this.getActivity() instanceof ProgressDownloadActivity) {
                ProgressDownloadActivity act = (ProgressDownloadActivity) this.getActivity();
                act.showAd();
            }
            this.errorLayout.setVisibility(View.GONE);
        } else {
            this.errorLayout.setVisibility(View.VISIBLE);
            if (this.getActivity() instanceof DownloadedVideoActivity) {
                DownloadedVideoActivity act = (DownloadedVideoActivity) this.getActivity();
                act.hideAd();
            } else if (this.getActivity() instanceof ProgressDownloadActivity) {
                ProgressDownloadActivity act = (ProgressDownloadActivity) this.getActivity();
                act.hideAd();
            }
        }
    }

    /**
     * Binds the shared items list to DownloadViewHolder rows; all rows use one view type.
     */
    public class AdapterProgressList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<DownloadInfo> items;
        public HashMap<DownloadViewHolder, DownloadInfo> holderMap;
        // Enclosing fragment, used by helper tasks
        public final FragmentProgress fragment = FragmentProgress.this;

        public AdapterProgressList(HashMap<DownloadViewHolder, DownloadInfo> holderMap, List<DownloadInfo> data) {
            this.items = data;
            this.holderMap = holderMap;
        }

        public int getItemCount() {
            return this.items.size();
        }

        public int getItemViewType(int i) {
            return 0;
        }

        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parentAdapter, int viewType) {
            // Every holder gets the adapter, which the holder constructor takes without storing.
            return new DownloadViewHolder(LayoutInflater.from(parentAdapter.getContext()).inflate(R.layout.row_progressy_list, parentAdapter, false), this);
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DownloadInfo downloadInfo = items.get(position);

            // Set extra data
            downloadInfo.setExtraData(holder);
            // The extra data lets the progress listener find this holder, and the map entry lets
            // it check which item the holder shows now. A holder that showed another item drops
            // that item's thumbnail and length.
            if (holderMap.put((DownloadViewHolder) holder, downloadInfo) != downloadInfo) {
                ((DownloadViewHolder) holder).thumbnail.setImageDrawable(null);
                ((DownloadViewHolder) holder).lengthText.setText("");
            }

            // Only the finished mode shows a duration; the pending mode hides the label on each
            // bind.
            if (!type.equalsIgnoreCase("progess")) {
                // The duration is fetched on a background thread only while the label is empty, so
                // rebinding a holder that already shows this item's length starts no new thread.
                if (((DownloadViewHolder) holder).lengthText.getText().toString().isEmpty()) {
                    new Thread(new DurationTask(this, downloadInfo,holder)).start();
                }
            } else {
                ((DownloadViewHolder) holder).lengthText.setVisibility(View.GONE);
            }

            ((DownloadViewHolder) holder).bindData(downloadInfo);
        }
    }

    /**
     * A LinearLayoutManager that catches any exception from onLayoutChildren. When the data and
     * the adapter disagree during a layout pass, that pass stops where the exception happened
     * instead of crashing the app.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
            }
        }
    }

    /**
     * One list row. Whether it shows the options button or the close and play/pause buttons is
     * fixed by the fragment's mode when the holder is constructed.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
         /**
          * Both are set only by bindData and read by onClick; they stay null until the first bind
          * that has a non-null status.
          */
         public DownloadInfo download;
         public DownloadInfo.Status status;

        public static final int initialState = 0;
        /**
         * 1 means the download icon is shown (stopped, paused or failed); 2 means the pause icon
         * is shown (pausing, waiting or running).
         */
        public int state = initialState;

        public ImageView thumbnail;
        public ImageView optionsButton;
        public ProgressBar downloadProgress;
        public TextView titleText;
        public ImageView closeButton;
        public ImageView playPauseButton;
        public TextView speedText;
        public TextView statusText;
        public TextView lengthText;
        // Enclosing fragment, used by helper tasks
        public final FragmentProgress fragment = FragmentProgress.this;
        public DownloadViewHolder(View view, AdapterProgressList adapter) {
            super(view);

            thumbnail = view.findViewById(R.id.imgThumb);
            optionsButton = view.findViewById(R.id.imgOptions);
            downloadProgress = view.findViewById(R.id.progress);
            titleText = view.findViewById(R.id.txtTitle);
            closeButton = view.findViewById(R.id.imgClose);
            playPauseButton = view.findViewById(R.id.imgPlayPause);
            // The finished mode allows two title lines and an options menu. The pending mode uses
            // a single line with close and play/pause buttons.
            if (!FragmentProgress.this.type.equalsIgnoreCase("progess")) {
                this.titleText.setMaxLines(2);
                this.titleText.setLines(2);
                this.optionsButton.setVisibility(View.VISIBLE);
                this.closeButton.setVisibility(View.GONE);
                this.playPauseButton.setVisibility(View.GONE);
            } else {
                this.titleText.setMaxLines(1);
                this.titleText.setLines(1);
                this.titleText.setSingleLine(true);
                this.optionsButton.setVisibility(View.GONE);
                this.closeButton.setVisibility(View.VISIBLE);
                this.playPauseButton.setVisibility(View.VISIBLE);
            }
            this.speedText = view.findViewById(R.id.tv_speed);
            this.statusText = view.findViewById(R.id.tv_download);
            this.lengthText = view.findViewById(R.id.txtVidLength);
            // The holder handles clicks on both the play/pause button and the whole row; onClick
            // tells them apart by view id.
            this.playPauseButton.setOnClickListener(this);
            view.setOnClickListener(this);
            // The same listener class serves both buttons, told apart by the second argument: 0
            // for options and 1 for close.
            optionsButton.setOnClickListener(new OptionsClickListener(this,0));
            closeButton.setOnClickListener(new OptionsClickListener(this,1));
        }

        /**
         * Called by onBindViewHolder and by progressListener on every progress tick. It stops
         * before touching any views when the info or its status is null, and stops before the
         * thumbnail and the texts when the activity is gone or finishing.
         */
        public void bindData(DownloadInfo downloadInfo) {
            if (downloadInfo == null) {
                return;
            }
            DownloadInfo info = downloadInfo;

            if (info.getStatus() == null) {
                return;
            }

            this.download = downloadInfo;

            // Tracks whether this item's removal has already been scheduled
            final boolean[] isDialogShown = {false};

            this.status = info.getStatus();
            this.titleText.setText(downloadInfo.getName());

            // Progress runs from 0 to 100; exactly 100 hides the bar.
            int progress = downloadInfo.getProgress();
            this.downloadProgress.setProgress(progress);

            if (progress == 100) {
                this.downloadProgress.setVisibility(View.GONE);
            } else {
                this.downloadProgress.setVisibility(View.VISIBLE);
            }

            // The thumbnail, colours, dimensions and strings below all need a live activity.
            if (getActivity() == null) {
                return;
            } else if (getActivity().isFinishing()) {
                return;
            }

            // The thumbnail is requested only while the view has no drawable, so a rebind of the
            // same item does not reload it. Finished items load the local file and fall back to
            // the URL; other items load the URL and fall back to the file path.
            if (this.thumbnail.getDrawable() == null) {
                if (!FragmentProgress.this.type.equalsIgnoreCase("progess") && this.download.isFinished()) {
                    ((RequestBuilder) Glide.with(FragmentProgress.this.getActivity()).load(downloadInfo.getFilePath()).placeholder(R.drawable.def_placeholder)).error(Glide.with(FragmentProgress.this.getActivity()).load(downloadInfo.getUrl())).apply(new RequestOptions().dontAnimate().fitCenter().override(200, 200).format(DecodeFormat.PREFER_RGB_565)).into(this.thumbnail);
                } else {
                    ((RequestBuilder) Glide.with(FragmentProgress.this.getActivity()).load(downloadInfo.getUrl()).placeholder(R.drawable.def_placeholder)).error(Glide.with(FragmentProgress.this.getActivity()).load(downloadInfo.getFilePath())).apply(new RequestOptions().dontAnimate().fitCenter().override(200, 200).format(DecodeFormat.PREFER_RGB_565)).into(this.thumbnail);
                }
            }

            String speed = "";

            // Handle different download statuses
            if (this.status == DownloadInfo.Status.STOPPED || this.status == DownloadInfo.Status.PAUSED || this.status == DownloadInfo.Status.FAILED) {
                // State 1 marks a download that a click on the button resumes.
                this.playPauseButton.setImageResource(R.drawable.icon_download);
                this.state = 1;
            } else if (this.status == DownloadInfo.Status.PAUSING || this.status == DownloadInfo.Status.WAIT) {
                this.playPauseButton.setImageResource(R.drawable.icon_pause);
                this.state = 2;
            } else if (this.status == DownloadInfo.Status.RUNNING) {
                // Repeated RUNNING ticks find state already 2 and skip resetting the icon; only
                // the speed is refreshed.
                if (this.state != 2) {
                    this.state = 2;
                    this.playPauseButton.setImageResource(R.drawable.icon_pause);
                }
                speed = downloadInfo.getSpeed();
            } else if (this.status == DownloadInfo.Status.FINISHED) {
                // A finished item is passed to Utils.MoveToDownloads with its current adapter
                // position and a listener that shares this call's flag array.
                Utils.MoveToDownloads(getActivity(), downloadInfo.getName(), null, false, getAdapterPosition(), true, new DownloadMoveListener(this, downloadInfo, isDialogShown));
            }

            // Update UI based on download status
            if (progress == 100) {
                this.downloadProgress.setVisibility(View.GONE);
                this.speedText.setVisibility(View.GONE);
                long totalSize = downloadInfo.getContentLength();
                this.statusText.setText(Formatter.formatFileSize(getActivity(), totalSize));
                this.statusText.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_text_color));
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension returning
                // pixels, so the dimension resource's size is applied unchanged.
                this.statusText.setTextSize(0, getResources().getDimension(R.dimen._10sdp));
            } else {
                this.downloadProgress.setVisibility(View.VISIBLE);
                this.statusText.setTextColor(ContextCompat.getColor(getActivity(), R.color.background));
                this.statusText.setTextSize(0, getResources().getDimension(R.dimen._8sdp));
                this.speedText.setVisibility(View.VISIBLE);
                // Only the RUNNING branch fills speed, so every other unfinished status, including
                // WAIT, reads "paused".
                if (speed.isEmpty()) {
                    this.speedText.setText("paused");
                } else {
                    this.speedText.setText(speed);
                }
                long completedSize = downloadInfo.getCompletedSize();
                long totalSize = downloadInfo.getContentLength();
                // Shows completed size against total size through the download_speed_str format,
                // with both values already formatted as file sizes.
                this.statusText.setText(getString(R.string.download_speed_str, Formatter.formatFileSize(getActivity(), completedSize), Formatter.formatFileSize(getActivity(), totalSize)));
            }

            // In pending mode a finished item leaves the list. getAdapterPosition can return -1
            // for a detached holder, and removeDownloadAt ignores that position.
            if (type.equalsIgnoreCase("progess") && download.isFinished()) {
                if (!isDialogShown[0]) {
                    removeDownloadAt(FragmentProgress.this, this.getAdapterPosition());
                    isDialogShown[0] = true;
                }
            }
        }

        /**
         * In pending mode only the play/pause button acts, switching on the status from the last
         * bind. In the finished mode any click opens the file, chosen by its type.
         */
        @Override
        public void onClick(View v) {
            if (FragmentProgress.this.type.equalsIgnoreCase("progess")) {
                if (v.getId() != R.id.imgPlayPause) {
                    return;
                }
                switch (this.status) {
                    case RUNNING:
                        Pump.pause(this.download.getId());
                        return;
                    case STOPPED:
                    case PAUSED:
                    case FAILED:
                        Pump.resume(this.download.getId());
                        return;
                    case FINISHED:
                        selectedDownload = this.download;
                        // Above API 29 the video plays at once; otherwise TedPermission asks first
                        // and permissionListener plays it only on grant.
                        if (Build.VERSION.SDK_INT > 29) {
                            playVideo();
                            return;
                        } else if (getActivity() != null && !getActivity().isFinishing()) {
                            TedPermission.create().setPermissionListener(FragmentProgress.this.permissionListener).setRationaleTitle("Storage Permission").setRationaleMessage("Please allow storage permission to play your video").setDeniedTitle("Permission denied").setDeniedMessage("If you reject permission,you can not use this feature\n\nPlease turn on permissions at [Setting] > [Permission]").setGotoSettingButtonText("Settings").setPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}).check();
                            return;
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            }
            // Recorded before opening so that playVideo and the permission callback can find the
            // file.
            selectedDownload = this.download;
            if (Utils.isImageFile(selectedDownload.getFilePath())) {
                openImageViewer(selectedDownload.getFilePath());
            } else if (Utils.isVideoFile(selectedDownload.getFilePath())) {
                checkStoragePermissionAndPlay();
            } else {
                viewFile(selectedDownload.getFilePath());
            }
        }
    }

    /**
     * Static and handed the fragment explicitly. It removes the item from the shared list at once
     * and posts RemoveItemTask with the same position to the recycler, so that task runs later on
     * the main thread instead of inside the current bind. It then sets the empty view and the ad
     * call from the count that remains.
     */
    public static void removeDownloadAt(FragmentProgress fragment, int position) {
        if(fragment.getActivity()==null){
            return;
        }else if(fragment.getActivity().isFinishing()){
            return;
        }

            // Positions outside the list (-1 for a detached holder) are neither removed nor posted.
            if (fragment.downloads != null && position >= 0 && position < fragment.downloads.size()) {
                try {
                    fragment.downloads.remove(position); // Actually remove the item
                }catch(Exception e){
                    e.printStackTrace();
                }
                fragment.recycler.post(new RemoveItemTask(fragment,position));

            }
            if (fragment.downloads != null && fragment.downloads.size() > 0) {
                fragment.errorLayout.setVisibility(View.GONE);
                if (fragment.getActivity() instanceof DownloadedVideoActivity) {
                    DownloadedVideoActivity act = (DownloadedVideoActivity) fragment.getActivity();
                    act.showAd();
                } else if (fragment.getActivity() instanceof ProgressDownloadActivity) {
                    ProgressDownloadActivity act = (ProgressDownloadActivity) fragment.getActivity();
                    act.showAd();
                }
            } else {
                fragment.errorLayout.setVisibility(View.VISIBLE);
                if (fragment.getActivity() instanceof DownloadedVideoActivity) {
                    DownloadedVideoActivity act = (DownloadedVideoActivity) fragment.getActivity();
                    act.hideAd();
                } else if (fragment.getActivity() instanceof ProgressDownloadActivity) {
                    ProgressDownloadActivity act = (ProgressDownloadActivity) fragment.getActivity();
                    act.hideAd();
                }
            }

    }

    /**
     * Used space is total minus available, and the bar gets used*100/total. Example: total
     * 64,000,000,000 and available 16,000,000,000 give used 48,000,000,000 and 75 percent; the
     * product 4.8e12 fits in a long. A zero total or zero used space leaves the bar as it was,
     * which also avoids dividing by zero.
     */
    public final void updateStorageText() {
        if(getActivity()==null){
            return;
        }else if(getActivity().isFinishing()){
            return;
       }else {
            try {
                long usedBytes = this.totalBytes - this.availableBytes;
                if (this.totalBytes != 0 && usedBytes != 0) {
                    progressBar.setProgress((int) ((usedBytes * 100) / this.totalBytes));
                }
                // The short file-size format keeps the label compact; both values come from the
                // same totals used for the bar.
                sizeText.setText(String.format("%s %s / %s %s",
                        Formatter.formatShortFileSize(getActivity(), usedBytes), "Used", Formatter.formatShortFileSize(getActivity(), this.availableBytes), "Available"
                ));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes a FileProvider content URI as a string, using the app's provider authority, so the
     * viewer receives a content URI instead of the raw path.
     */
    public final void openImageViewer(String filePath) {
        try {
            Intent imageViewerIntent = new Intent(getActivity(), ImageViewerActivity.class);
            imageViewerIntent.putExtra("file_uri", FileProvider.getUriForFile(getActivity(), "free.download.allvideodownloader.privatebrowser.provider", new File(filePath)).toString());
            imageViewerIntent.putExtra("file_name", "");
            imageViewerIntent.putExtra("type_", "download");
            startActivity(imageViewerIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a non-image, non-video finished file through a system chooser.
     */
    public final void viewFile(String filePath) {
        try {
            if (getActivity() == null) {
                return;
            }
            if (getActivity().isFinishing()) {
                return;
            }else {
                Uri file = Uri.parse(filePath);

                // The MIME type comes from the raw path parsed as a URI, before it is swapped for
                // a provider or file URI.
                String mimeType = Utils.getMimeType(file);

                // The images content URI is only a placeholder; setDataAndType below replaces both
                // data and type.
                Intent view = new Intent("android.intent.action.VIEW", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                view.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 24) {
                    // setFlags replaces all flags, so on API 24 and above the intent carries only
                    // FLAG_GRANT_READ_URI_PERMISSION (value 1), which lets the chosen app read the
                    // content URI. Older versions keep FLAG_ACTIVITY_NEW_TASK and a file URI.
                    view.setFlags(1);
                    file = FileProvider.getUriForFile(getActivity(), "free.download.allvideodownloader.privatebrowser.provider", new File(filePath));
                } else {
                    file = Uri.fromFile(new File(filePath));
                }

                view.setDataAndType(file, mimeType);

                // Start the chooser dialog to select an app for viewing
                startActivity(Intent.createChooser(view, "View File"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the player intent from selectedDownload, or from its override path, and hands it to
     * Vidapp's DisplayAd together with a CallbackTask holding the intent, instead of starting the
     * activity here.
     */
    public final void playVideo() {
        String filePath = selectedDownload.getFilePath();

        if (filePathOverrides != null) {
            String updatedPath = filePathOverrides.get(selectedDownload.getId());
            if (updatedPath != null && !updatedPath.isEmpty()) {
                filePath = updatedPath;
            }
        }


        // The player receives the path as a plain string extra, with the "download" type and an
        // empty name.
        Intent intent1 = new Intent(getActivity(), VideoPlayerActivity.class);
        intent1.putExtra("filePath", filePath);
        intent1.putExtra("type_", "download");
        intent1.putExtra("fileName", "");
        Vidapp.getInstance().DisplayAd(((AppCompatActivity) getActivity()), false, new CallbackTask(this,intent1));
    }

    /**
     * On API 29 and below playback runs only from permissionListener's grant callback, because
     * this branch returns after starting the request; newer versions play directly.
     */
    public final void checkStoragePermissionAndPlay() {
        if (Build.VERSION.SDK_INT <= 29) {
            if (getActivity() == null) {
                return;
            } else if (getActivity().isFinishing()) {
                return;
            } else {
                // Both read and write external storage are requested; a denial falls through to
                // the listener's empty handler.
                TedPermission.create().setPermissionListener(this.permissionListener).setRationaleTitle("Storage Permission").setRationaleMessage("Please allow storage permission to play your video").setDeniedTitle("Permission denied").setDeniedMessage("If you reject permission,you can not play video in app\n\nPlease turn on permissions at [Setting] > [Permission]").setGotoSettingButtonText("Settings").setPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}).check();
                return;
            }
        }
        playVideo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Utils.showRateUsDialog(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.type != null && this.type.equalsIgnoreCase("progess")) {
            Vidapp app = Vidapp.appInstance;

        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }



    public void onDestroy() {
        if (this.type != null && this.type.equalsIgnoreCase("progess")) {
            Vidapp app = Vidapp.appInstance;
        }
        super.onDestroy();
    }

    public void onDetach() {
        super.onDetach();
        if (this.type != null && this.type.equalsIgnoreCase("progess")) {
            Vidapp app = Vidapp.appInstance;
        }
    }

    public void onPause() {
        super.onPause();
        if (this.type != null && this.type.equalsIgnoreCase("progess")) {
            Vidapp app = Vidapp.appInstance;
        }
    }

    public void onResume() {
        super.onResume();
        if (this.type != null && this.type.equalsIgnoreCase("progess")) {
            Vidapp app = Vidapp.appInstance;
        }
    }

    /**
     * Works only in pending mode, with a live activity. The labels follow the file type, and the
     * thumbnail falls back to selectedDownload's URL, so selectedDownload must be set first.
     */
    public void showVideoPlayDialog(String videoFilePath) {
        try {
            if (!this.type.equalsIgnoreCase("progess")) {
                return;
            }
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            final BottomSheetDialog SheetDialog = new BottomSheetDialog(getActivity(), R.style.SheetDialog);
            SheetDialog.setContentView(R.layout.bottom_for_video_play);
            ImageView imgThumb = SheetDialog.findViewById(R.id.imgThumb);
            TextView toolbatext = SheetDialog.findViewById(R.id.txtTitle);
            TextView txtHead = SheetDialog.findViewById(R.id.txtPlay);
            TextView textView = SheetDialog.findViewById(R.id.txt2);
            // Images and other files get "VIEW"; only video files get "PLAY".
            if (Utils.isImageFile(videoFilePath)) {
                textView.setText("Downloaded Image");
                txtHead.setText("VIEW");
            } else {
                if (Utils.isVideoFile(videoFilePath)) {
                    textView.setText("Downloaded Video");
                    txtHead.setText("PLAY");
                } else {
                    textView.setText("Downloaded File");
                    txtHead.setText("VIEW");
                }
            }
            // The thumbnail and the title are null-checked, but txtHead and textView are used
            // without a check above, so the layout must provide those ids.
            if (imgThumb != null) {
                ((RequestBuilder) Glide.with(FragmentProgress.this).load(videoFilePath).placeholder(R.drawable.def_placeholder)).error(Glide.with(FragmentProgress.this).load(this.selectedDownload.getUrl())).apply(new RequestOptions().dontAnimate().fitCenter().override(200, 200).format(DecodeFormat.PREFER_RGB_565)).into(imgThumb);
            }
            if (toolbatext != null) {
                toolbatext.setText(this.selectedDownload.getName());
            }
            txtHead.setOnClickListener(new DialogActionClickListener(this,SheetDialog,videoFilePath));
            SheetDialog.setCancelable(true);
            SheetDialog.setCanceledOnTouchOutside(true);
            SheetDialog.show();
            // After 3500 ms a SwitchTask receives the dialog, posted on a Handler bound to the
            // calling thread's looper.
            new Handler().postDelayed(new SwitchTask(this,SheetDialog), 3500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
