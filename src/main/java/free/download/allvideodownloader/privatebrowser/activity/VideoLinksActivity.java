/*
 * Lists the downloadable links stored for one page URL and downloads the one the user picks.
 * onCreate copies the entry for the d_url extra from MainActivity.detectedLinksByPage into the
 * adapter. For the "natural" link type it passes the URL to Utils.checkVideoLink; other types go
 * straight to updateErrorVisibility. VideoLinksResultListener serves both item taps (0) and that
 * check (1). LoadImageAndSize fills the header's duration, title and thumbnail from any thread.
 * startDownload runs once permission is granted: it submits the selected link to Pump with its
 * stored headers, or opens the downloaded list when that URL has already finished.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.gun0912.tedpermission.PermissionListener;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.adapter.AdapterVideoLink;
import free.download.allvideodownloader.privatebrowser.custom.NativeBannerAdG;
import free.download.allvideodownloader.privatebrowser.huxq17.download.Pump;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadInfo;
import free.download.allvideodownloader.privatebrowser.huxq17.download.core.DownloadListener;
import free.download.allvideodownloader.privatebrowser.model.NVideoModel;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;

import org.json.JSONObject;

import app.listener.VideoLinksResultListener;

public class VideoLinksActivity extends AppCompatActivity
{
    public final static int defaultIndex = 0;

    public List<NVideoModel.LinksList> links;
    public RecyclerView recyclerView;
    public AdapterVideoLink linksAdapter;
    public ImageView thumbView;
    public TextView durationText, titleText;
    public RelativeLayout errorLayout;
    public CardView loadingCard;

    public String videoTitle = "";
    public String videoUrl = "";
    public String fileName;
    public String linkType = "";

    /**
     * Index into links of the link to download, -1 until something assigns it. startDownload reads
     * it and expects it to point at an existing entry.
     */
    public int selectedIndex = -1;
    /**
     * Set only once a non-empty duration has been shown, after which LoadImageAndSize ignores
     * further calls. Calls with an empty duration leave it false, so a later call can still fill
     * the header.
     */
    public boolean isThumbLoaded = false;
    /**
     * Makes the jump to another screen happen once per download. startDownload resets it, and the
     * first progress callback or the already-finished branch sets it.
     */
    public boolean isStarted = false;

    public PermissionListener permissionListener;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_links_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        links = new ArrayList<>();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.appRecyclerview);
        loadingCard = findViewById(R.id.cardLoaindView);
        thumbView = findViewById(R.id.imgMainVideoThumb);
        durationText = findViewById(R.id.txtVidLength);
        titleText = findViewById(R.id.txtMainTitle);
        loadingCard.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.GONE);

        errorLayout = findViewById(R.id.relative_error);
        TextView textView = findViewById(R.id.txtHeadetText);
        String message = "Due to some technical error, we can't download this video. Please go back and again download it";
        textView.setText(message);

        NativeBannerAdG.LoadSmallGAd(
                VideoLinksActivity.this,
                getWindow().getDecorView(),
                getString(R.string.admob_bottom_native_small),
                getString(R.string.admob_bottom_native_backfill_small),
                getString(R.string.admob_bottom_banner_small)
        );

        recyclerView.setHasFixedSize(true);
        linksAdapter = new AdapterVideoLink(VideoLinksActivity.this, links);
        // Despite its name this is a LinearLayoutManager, vertical by default, that tolerates
        // index errors during layout.
        WrapContentGridLayoutManager linearLayoutManager = new WrapContentGridLayoutManager(VideoLinksActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(linksAdapter);

        Bundle extra = getIntent().getExtras();
        if(extra != null)
        {
            videoTitle = extra.getString("d_title");
            videoUrl = extra.getString("d_url");
            linkType = extra.getString("type_");

            getSupportActionBar().setTitle("Download");
            titleText.setText(videoTitle);

            if(links == null)
                links = new ArrayList<>();

            // The map is keyed by the page URL. A missing key returns null and leaves the list
            // empty, which updateErrorVisibility then shows as the error panel.
            CopyOnWriteArrayList<NVideoModel.LinksList> data = MainActivity.detectedLinksByPage.get(videoUrl);
            if(data != null)
            {
                links.addAll(data);
                linksAdapter.notifyDataSetChanged();
            }
        }
        else
            onBackPressed();

        // The same listener class serves item taps here with 0 and the link check below with 1.
        linksAdapter.setOnItemClickListener(new VideoLinksResultListener(VideoLinksActivity.this, 0));

        permissionListener = new PermissionListener()
        {
            @Override
            public void onPermissionGranted()
            {
                // Moves to the UI thread before starting and skips the download if the activity is
                // already finishing.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(! isFinishing())
                            startDownload();
                    }
                });
            }
            // A denial does nothing: no download and no message.
            @Override
            public void onPermissionDenied(List<String> deniedPermissions)
            {

            }
        };

        // Only the "natural" type, in any letter case, is checked through Utils. Every other type
        // shows the copied links or the error panel right away.
        if(linkType.equalsIgnoreCase("natural"))
            Utils.checkVideoLink(VideoLinksActivity.this, videoUrl, videoTitle, "auto_detect", new VideoLinksResultListener(VideoLinksActivity.this, 1));
        else
            updateErrorVisibility();

        Vidapp.getInstance().PreLoadInterAd(VideoLinksActivity.this);
    }

    // Swallows IndexOutOfBoundsException thrown by RecyclerView during layout
    public static class WrapContentGridLayoutManager extends LinearLayoutManager
    {
        public WrapContentGridLayoutManager(Context context)
        {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
        {
            try
            {
                // Catching here abandons only the current layout pass, with the trace logged; a
                // later layout pass runs normally.
                super.onLayoutChildren(recycler, state);
            }
            catch (IndexOutOfBoundsException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * May be called from any thread; the work runs on the UI thread. isFinishing is checked both
     * before and after the hop because the activity can start finishing in between.
     */
    public void LoadImageAndSize(String duration, String url, String title, Bitmap bitmap)
    {
        if(isFinishing())
            return;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(isFinishing())
                    return;

                if(isThumbLoaded)
                    return;

                try
                {
                    if(! duration.isEmpty())
                    {
                        durationText.setText(duration);
                        durationText.setVisibility(View.VISIBLE);
                        isThumbLoaded = true;
                    }

                    // An existing title from the d_title extra wins; the passed title fills only
                    // an empty header.
                    if(titleText.getText().toString().isEmpty())
                        titleText.setText(title);

                    if(! isFinishing())
                    {
                        // A ready bitmap is preferred over the URL. Both loads target 400 by 400
                        // in RGB_565, which uses two bytes per pixel instead of four.
                        if(bitmap != null)
                        {
                            Glide.with(VideoLinksActivity.this)
                                    .asBitmap()
                                    .load(bitmap)
                                    .placeholder(R.drawable.def_placeholder)
                                    .apply(
                                            new RequestOptions()
                                                    .dontAnimate()
                                                    .fitCenter()
                                                    .override(400, 400)
                                                    .format(DecodeFormat.PREFER_RGB_565)
                                    ).into(thumbView);
                        }
                        else
                        {
                            Glide.with(VideoLinksActivity.this)
                                    .asBitmap()
                                    .load(url)
                                    .placeholder(R.drawable.def_placeholder)
                                    .apply(
                                            new RequestOptions()
                                                    .dontAnimate()
                                                    .fitCenter()
                                                    .override(400, 400)
                                                    .format(DecodeFormat.PREFER_RGB_565)
                                    ).into(thumbView);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void updateErrorVisibility()
    {
        // Returns early when the activity is finishing or the loading card field is not yet set.
        if(isFinishing() || loadingCard == null)
            return;

        // The loading card always hides, and the error panel shows only for an empty list. For
        // example, 0 links gives VISIBLE and 3 links gives GONE.
        loadingCard.setVisibility(View.GONE);

        if(links != null)
            errorLayout.setVisibility(links.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs selectedIndex below links.size() and a non-empty URL that Utils.IsValidUrl accepts;
     * otherwise it does nothing and shows no message.
     */
    public final void startDownload()
    {
        if(selectedIndex < links.size())
        {
            if(links.get(selectedIndex).getN_link_url() != null && ! links.get(selectedIndex).getN_link_url().isEmpty() && Utils.IsValidUrl(links.get(selectedIndex).getN_link_url()))
            {
                isStarted = false;
                // A null, empty or dash-placeholder name becomes Video-<millis>.<extension>. For
                // example, a clock of 12345 ms and extension mp4 give Video-12345.mp4. The name
                // stays in the field, so a later call reuses it.
                if(fileName == null || fileName.isEmpty() || fileName.equalsIgnoreCase("- - - - - - - - - -"))
                    fileName = "Video-"+System.currentTimeMillis()+"."+links.get(selectedIndex).getN_link_extension();

                // Only a download that is missing or unfinished is submitted; a finished one goes
                // to DownloadedVideoActivity instead of downloading again.
                DownloadInfo info = Pump.hasDownloadSucceedByUrl(links.get(selectedIndex).getN_link_url());
                if(info == null || ! info.isFinished())
                {
                    // Copy the link's stored headers onto the download request
                    Request.Builder hBuilder = new Request.Builder();
                    String dHeaders = links.get(selectedIndex).getnHeaders();
                    // nHeaders holds a JSON object mapping header names to values. Empty values
                    // are skipped, and removeHeader before addHeader keeps one value per name. For
                    // example, {"A":"x","B":""} adds only A: x. A parse error is logged, and the
                    // download still starts with the headers added so far.
                    if(! dHeaders.isEmpty())
                    {
                        try
                        {
                            JSONObject headers = new JSONObject(dHeaders);
                            Iterator<String> iter = headers.keys();
                            while (iter.hasNext())
                            {
                                String key = iter.next();
                                String value = headers.optString(key);
                                if(! value.isEmpty())
                                {
                                    hBuilder.removeHeader(key);
                                    hBuilder.addHeader(key, value);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    try
                    {
                        // The file is written under the app's external cache directory and runs on
                        // the download executor held by Vidapp.
                        Pump.newRequest(links.get(selectedIndex).getN_link_url(), new File(getExternalCacheDir(), fileName).getPath())
                                .setRequestBuilder(hBuilder)
                                .setDownloadTaskExecutor(Vidapp.getInstance().downloadExecutor)
                                .listener(new DownloadListener(VideoLinksActivity.this)
                                {
                                    @Override
                                    public void onProgress(int percent)
                                    {
                                        super.onProgress(percent);
                                        // Only the first progress callback of this download opens
                                        // the progress screen.
                                        if(! isStarted)
                                        {
                                            isStarted = true;
                                            Intent intent = new Intent(VideoLinksActivity.this, ProgressDownloadActivity.class);
                                            // CLEAR_TOP closes any activities above an existing
                                            // progress screen in the task instead of stacking
                                            // another one on top.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            VideoLinksActivity.this.startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(DownloadInfo info) {
                                        super.onSuccess(info);
                                    }

                                    @Override
                                    public void onFailed(DownloadInfo failInfo) {
                                        super.onFailed(failInfo);
                                    }
                                }).threadNum(2).setRetry(2, 1000).submit();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // isStarted was reset a few lines above, so this branch always opens the
                    // downloaded list.
                    if(! isStarted)
                    {
                        isStarted = true;
                        Intent intent = new Intent(VideoLinksActivity.this, DownloadedVideoActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Runs on every destroy, including ones caused by configuration changes.
        Utils.cancelRetroCall();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // Back, and the home arrow that routes here, always report RESULT_OK with an empty intent
        // to the caller.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
