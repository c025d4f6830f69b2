/*
 * Builds a two-tab pager of saved statuses. onCreate lists the folder once through StatusFiles and
 * sorts each file into images or videos by its name. Each list goes to a WaWabFragment through
 * that fragment's arguments. The tab buttons and page swipes both go through showTab, so the
 * highlight and the page stay in step. It also loads a small native ad and asks Vidapp to preload
 * interstitials.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.NativeBannerAdG;
import free.download.allvideodownloader.privatebrowser.fragment.WaWabFragment;
import free.download.allvideodownloader.privatebrowser.model.WaWabModel;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.listener.RecencyComparator;
import app.listener.StatusTabClickListener;

/**
 * The statuses the user saved, from the folder the image viewer and the player save into:
 * images and videos on two tabs, newest first. A tap opens one.
 */
public class MyStatuesActivity extends AppCompatActivity {
    /**
     * The tab on show, 0 images and 1 videos.
     */
    public static int selectedTab = 0;
    public ViewPager viewPager;
    public TextView imageTabText, videoTabText;
    public RelativeLayout imageTab, videoTab, errorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_statues);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Saved Status");

        viewPager = findViewById(R.id.viewPagerSub);
        imageTabText = findViewById(R.id.txtTba1Text);
        videoTabText = findViewById(R.id.txtTba2Text);
        imageTab = findViewById(R.id.realtiveTab1);
        videoTab = findViewById(R.id.realtiveTab2);
        errorLayout = findViewById(R.id.relative_error);

        ArrayList<WaWabModel> images = new ArrayList<>();
        ArrayList<WaWabModel> videos = new ArrayList<>();
        // The folder is read once here, so files added later appear only when the activity is
        // created again.
        for (File file : StatusFiles.list()) {
            WaWabModel model = new WaWabModel(file.getName(), Uri.fromFile(file).toString());
            // Video is tested first. A file that is neither video nor image appears on no tab but
            // still counts in StatusFiles.state.
            if (Utils.isVideoFile(file.getName())) {
                videos.add(model);
            } else if (Utils.isImageFile(file.getName())) {
                images.add(model);
            }
        }
        // The error panel shows only when the listing found no files at all, not when just one tab
        // is empty.
        errorLayout.setVisibility(StatusFiles.state == 0 ? View.VISIBLE : View.GONE);

        // Images at 0 and videos at 1, the positions the tab listeners and showTab use.
        StatusForWaWabActivity.ViewPagerAdapter adapter = new StatusForWaWabActivity.ViewPagerAdapter(getSupportFragmentManager(), 0);
        adapter.fragments.add(newTab(images, "image"));
        adapter.titles.add("Images");
        adapter.fragments.add(newTab(videos, "video"));
        adapter.titles.add("Videos");
        viewPager.setAdapter(adapter);

        imageTab.setOnClickListener(new StatusTabClickListener(this, 0));
        videoTab.setOnClickListener(new StatusTabClickListener(this, 1));
        // Swipes also call showTab. Its setCurrentItem targets the page already shown, which fires
        // no second onPageSelected, so there is no loop.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // selectedTab is static, so every creation resets it to 0 here.
        showTab(0);

        NativeBannerAdG.LoadSmallGAd(MyStatuesActivity.this, getWindow().getDecorView(),
                getString(R.string.admob_bottom_native_small),
                getString(R.string.admob_bottom_native_backfill_small),
                getString(R.string.admob_bottom_banner_small));
        Vidapp.getInstance().PreLoadInterAd(MyStatuesActivity.this);
    }

    /**
     * Packs the list and type under files_list and type_, the keys the fragment reads its data
     * from.
     */
    public final WaWabFragment newTab(ArrayList<WaWabModel> files, String type) {
        WaWabFragment fragment = new WaWabFragment();
        Bundle args = new Bundle();
        args.putSerializable("files_list", files);
        args.putString("type_", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Highlights tab 0 (images) or 1 (videos) and moves the pager to it.
     */
    public void showTab(int position) {
        selectedTab = position;
        // Position 0 gives images white text and the selected background; any other value,
        // including 1, selects videos.
        imageTabText.setTextColor(getResources().getColor(position == 0 ? R.color.app_white : R.color.subTextColor));
        videoTabText.setTextColor(getResources().getColor(position == 0 ? R.color.subTextColor : R.color.app_white));
        // A resource id of 0 clears the background.
        imageTab.setBackgroundResource(position == 0 ? R.drawable.drawable_tab_select : 0);
        videoTab.setBackgroundResource(position == 0 ? 0 : R.drawable.drawable_tab_select);
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The files of Download/DownloaderApp/SavedStatus, newest first. state is how many the last
     * listing found.
     */
    public static class StatusFiles {
        public static int state;

        public static List<File> list() {
            // listFiles returns null when the folder is missing or cannot be read, and that case
            // becomes an empty list.
            File[] files = new File(Environment.getExternalStorageDirectory(), "Download/DownloaderApp/SavedStatus").listFiles();
            List<File> list = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
            Collections.sort(list, RecencyComparator.FILE_ORDER);
            // state is written as a side effect, so it is only valid after list() has run.
            state = list.size();
            return list;
        }
    }
}
