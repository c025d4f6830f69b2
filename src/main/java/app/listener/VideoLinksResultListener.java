/*
 * Receives link lookup results and pushes them into the video links activity. Type 0 only
 * refreshes the error view. Type 1 adds the model's links with repeated nonzero heights dropped.
 * Type 2 adds a ready list, then logs the activity's video URL with the string it was given.
 */
package app.listener;

import free.download.allvideodownloader.privatebrowser.activity.VideoLinksActivity;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterVideoLink;
import free.download.allvideodownloader.privatebrowser.listener.ApiResListener;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

// 定义一个实现了AdapterVideoLink和ApiResListener接口的类VideoLinksResultListener
public final class VideoLinksResultListener implements AdapterVideoLink.OnItemClickListener, ApiResListener {

    public final VideoLinksActivity activity;

    /**
     * The kind argument is not stored, so every instance behaves the same.
     */
    public VideoLinksResultListener(VideoLinksActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onResGet(int type, NVideoModel nVideoModel, ArrayList arrayList, String str) {
        VideoLinksActivity activity = this.activity;
        Objects.requireNonNull(activity);

        if (type == 0) {
            activity.updateErrorVisibility();
        } else if (type == 1) {
            List<NVideoModel.LinksList> n_video_modal_array_list = nVideoModel.getLinksLists();
            ArrayList seenHeights = new ArrayList();
            if (n_video_modal_array_list != null && n_video_modal_array_list.size() > 0) {
                // Links are inserted at index 0, so they end up reversed: heights 720, 720, 0, 0,
                // 480 become 480, 0, 0, 720, with the second 720 skipped and both zero-height
                // links kept.
                for (int i = 0; i < n_video_modal_array_list.size(); i++) {
                    // 非零高度的链接只保留每个高度的第一条
                    if (n_video_modal_array_list.get(i).getN_link_height().intValue() != 0) {
                        // seenHeights covers this call only, so heights already in activity.links
                        // from earlier results are not checked.
                        if (seenHeights.contains(n_video_modal_array_list.get(i).getN_link_height())) {
                            continue;
                        }
                        seenHeights.add(n_video_modal_array_list.get(i).getN_link_height());
                    }
                    activity.links.add(0, n_video_modal_array_list.get(i));
                }
                activity.linksAdapter.notifyDataSetChanged();

                activity.isThumbLoaded = false;
            }
            activity.updateErrorVisibility();
        } else if (type == 2 && arrayList != null && arrayList.size() > 0) {
            // Type 2 adds every entry with no height check; an empty or null list skips even
            // updateErrorVisibility.
            for (int i = 0; i < arrayList.size(); i++) {
                activity.links.add(0, (NVideoModel.LinksList) arrayList.get(i));
            }
            activity.linksAdapter.notifyDataSetChanged();

            activity.isThumbLoaded = false;
            activity.updateErrorVisibility();
            Utils.sendLogForLocalParse(activity.videoUrl, str);
        }
    }
}
