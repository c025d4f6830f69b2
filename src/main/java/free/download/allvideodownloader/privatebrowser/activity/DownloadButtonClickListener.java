/*
 * Reacts to taps on MainActivity's download button by reading the button's tag. In the no-video
 * case it builds a transparent dialog whose content depends on the current page's host, and every
 * button in it only dismisses it. Otherwise it reads the current tab's page title and, when a
 * network is present, passes it to DisplayAd inside a CallbackTask. That task continues once the
 * ad is done or skipped.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import app.task.CallbackTask;

/**
 * The floating download button: with no video on the page (tag "2") it says so, otherwise it
 * opens the video links of the page after the ad.
 */
public class DownloadButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DownloadButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // downloadButton must always carry a tag, since its string form is compared here without
        // regard to case.
        if (activity.downloadButton.getTag().toString().equalsIgnoreCase("2")) {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_no_video_found);
            // A transparent window background lets only the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);

            TextView txtSubMit = dialog.findViewById(R.id.txtSubMit);
            RelativeLayout realtiveFeedBack = dialog.findViewById(R.id.realtiveFeedBack);
            RelativeLayout mainNoView = dialog.findViewById(R.id.mainNoView);
            RelativeLayout realtiveTwitter = dialog.findViewById(R.id.realtiveTwitter);
            TextView txtSubMitTwitter = dialog.findViewById(R.id.txtSubMitTwitter);
            ImageView imgTwitter = dialog.findViewById(R.id.imgTwitter);

            String host = Utils.getHost(activity.currentPageUrl);
            if (host.equalsIgnoreCase("twitter.com") || host.equalsIgnoreCase("mobile.twitter.com")) {
                imgTwitter.setImageResource(R.drawable.img_copysdiasd);
                // Twitter and TikTok share the realtiveTwitter panel and differ only in its image.
                realtiveTwitter.setVisibility(View.VISIBLE);
                mainNoView.setVisibility(View.GONE);
            } else if (host.contains("tiktok.com")) {
                imgTwitter.setImageResource(R.drawable.img_tiktk);
                realtiveTwitter.setVisibility(View.VISIBLE);
                mainNoView.setVisibility(View.GONE);
            } else {
                realtiveTwitter.setVisibility(View.GONE);
                mainNoView.setVisibility(View.VISIBLE);
            }


            txtSubMit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            txtSubMitTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            realtiveFeedBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else {
            // The title is taken from the currently selected tab before the network check.
            String title = activity.getCurrentTab().webView.getTitle();
            if (Utils.isNetworkAvailable(activity)) {
                // The ad is forced when everyTimeDownloadAdCount is 1; otherwise DisplayAd's
                // pacing decides. Either way CallbackTask receives the title.
                Vidapp.getInstance().DisplayAd(activity, (activity.everyTimeDownloadAdCount == 1), new CallbackTask(this, title));
            } else {
                // Offline, neither the ad nor the links open; only the toast shows.
                Utils.showToastMsg("No Internet", activity, false);
            }

        }
    }
}
