/*
 * Receives, through ApiResListener, the result of checking the link entered in
 * DownloadFromLinkActivity. Each usable result caches its links in
 * MainActivity.detectedLinksByPage under activity.link. When online, it also calls DisplayAd with
 * a CallbackTask that carries the links on once the ad is done or skipped. Missing or empty links
 * show errorLayout with a toast instead.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.view.View;

import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.listener.ApiResListener;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import app.task.CallbackTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handles the lookup result for the entered link. Code 0 is failure, 1 carries a parsed video, and
 * 2 carries a ready link list plus a log.
 */
public class LinkCheckResultListener implements ApiResListener {
    /**
     * Set once in the constructor; the views, the entered link and the context for toasts and
     * network checks all come from it.
     */
    public final DownloadFromLinkActivity activity;

    @Override
    public void onResGet(int code, NVideoModel video, ArrayList<NVideoModel.LinksList> linksList, String log) {
        // On failure the error panel shows and nothing is cached.
        if (code == 0) {
            // errorLayout is only ever made visible here, never hidden again.
            this.activity.errorLayout.setVisibility(View.VISIBLE);
            Utils.showToastMsg("Failed to Download! Please use try later", this.activity, true);
        } else {

            if (code == 1) {

                if (video != null) {
                    // getLinksLists may return null; that case gets the same message as an empty
                    // list.
                    List<NVideoModel.LinksList> linkList = video.getLinksLists();

                    // Heights already kept, so a later link with the same height is skipped.
                    ArrayList<Integer> hList = new ArrayList<>();

                    // The same list instance goes to the cache and to CallbackTask, so a change
                    // made through one is seen through the other.
                    CopyOnWriteArrayList<NVideoModel.LinksList> distinctList = new CopyOnWriteArrayList<NVideoModel.LinksList>();

                    if (linkList != null && linkList.size() > 0) {

                        for (int i = 0; i < linkList.size(); i++) {

                            // Keeps only the first link of each non-zero height, while every
                            // height-0 link is kept. Example: heights 360, 720, 360, 0 keep 360,
                            // 720 and 0.
                            if (linkList.get(i).getN_link_height() != 0) {
                                if (hList.contains(linkList.get(i).getN_link_height())) {
                                    continue;
                                } else {
                                    hList.add(linkList.get(i).getN_link_height());
                                }
                            }
                            // Inserting at index 0 reverses the order. Example: kept 360, 720, 0
                            // end up as 0, 720, 360.
                            distinctList.add(0, linkList.get(i));
                        }

                        if (distinctList.size() > 0) {

                            // The links are cached under the entered link before the network
                            // check, so they are stored even when offline.
                            MainActivity.detectedLinksByPage.put(this.activity.link, distinctList);

                            if (Utils.isNetworkAvailable(this.activity)) {
                                // The links reach the next step only through the ad callback.
                                // Without a network, neither the ad nor the links are shown.
                                Vidapp.getInstance().DisplayAd(this.activity, false, new CallbackTask(this, distinctList));
                            } else {
                                // Offline, the links stay cached under the entered link but are
                                // not shown, and the check panel still hides below.
                                Utils.showToastMsg("No Internet", this.activity, true);
                            }

                        } else {
                            this.activity.errorLayout.setVisibility(View.VISIBLE);
                            Utils.showToastMsg("No Download Link Found! Please use different URL", this.activity, true);
                        }

                    } else {
                        this.activity.errorLayout.setVisibility(View.VISIBLE);
                        Utils.showToastMsg("No Download Link Found! Please use different URL", this.activity, true);
                    }

                } else {
                    this.activity.errorLayout.setVisibility(View.VISIBLE);
                    Utils.showToastMsg("No Download Link Found! Please use different URL", this.activity, true);
                }
            } else {
                // Any code other than 0, 1 or 2 shows nothing, but it still hides the check panel
                // below.
                if (code == 2) {
                    if (linksList != null && linksList.size() > 0) {

                        // The cache gets a CopyOnWriteArrayList copy, while the ad callback
                        // receives the original list.
                        CopyOnWriteArrayList<NVideoModel.LinksList> list = new CopyOnWriteArrayList<NVideoModel.LinksList>(linksList);
                        MainActivity.detectedLinksByPage.put(this.activity.link, list);

                        if (Utils.isNetworkAvailable(this.activity)) {
                            Vidapp.getInstance().DisplayAd(this.activity, false, new CallbackTask(this, linksList));
                        } else {
                            Utils.showToastMsg("No Internet", this.activity, true);
                        }

                        // The log is sent whether or not the network check passed.
                        Utils.sendLogForLocalParse(this.activity.link, log);

                    } else {
                        this.activity.errorLayout.setVisibility(View.VISIBLE);
                        Utils.showToastMsg("No Download Link Found! Please use different URL", this.activity, true);
                    }
                }
            }
        }
        // The check panel hides for every result code unless the activity is already finishing.
        if (!this.activity.isFinishing()) {
            this.activity.checkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * link, errorLayout and checkLayout of the activity must be ready before a result arrives,
     * since every path reads them.
     */
    public LinkCheckResultListener(DownloadFromLinkActivity activity) {
        this.activity = activity;
    }
}
