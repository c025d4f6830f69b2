/*
 * Shows the image and video status files of one of two messaging app variants in a two-page pager.
 * onCreate reads request_code from the intent extras and finishes if there are none. The code
 * picks a title, a folder path stored in default SharedPreferences and the package the header icon
 * launches, then starts LoadFilesTask. That task lists the folder off the UI thread, sorts each
 * entry into imageFiles or videoFiles by MIME type, then wraps the two lists in WaWabFragment
 * pages on a ViewPagerAdapter. Page swipes end in selectTab, which keeps the tab styling and the
 * current page in step.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.Vidapp;
import free.download.allvideodownloader.privatebrowser.custom.NativeBannerAdG;
import free.download.allvideodownloader.privatebrowser.fragment.WaWabFragment;
import free.download.allvideodownloader.privatebrowser.model.WaWabModel;
import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import app.listener.StatusClickListener;

public class StatusForWaWabActivity extends AppCompatActivity
{
    public static final int INITIAL_PAGE = 0;

    public String statusPath;
    /**
     * Stays 0 until onCreate reads the extra. 641 picks the app_wa_path folder and the first
     * launch package, and 971 picks the business folder. The launch logic treats every value other
     * than 641 as the second package.
     */
    public int requestCode = 0;
    public SharedPreferences prefs;
    public ViewPager viewPager;
    public TextView imageTabText, videoTabText;
    public RelativeLayout imageTab, videoTab, progressLayout;
    public WaWabFragment imageFragment;
    public WaWabFragment videoFragment;

    /**
     * Filled by LoadFilesTask's background work and handed to the fragments in onPostExecute,
     * which runs only after doInBackground has returned.
     */
    public final ArrayList<WaWabModel> imageFiles = new ArrayList<>();
    public final ArrayList<WaWabModel> videoFiles = new ArrayList<>();
    public ImageView appIcon;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_wa_wb);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.viewPagerSub);
        imageTabText = findViewById(R.id.txtTba1Text);
        videoTabText = findViewById(R.id.txtTba2Text);
        imageTab = findViewById(R.id.realtiveTab1);
        videoTab = findViewById(R.id.realtiveTab2);
        appIcon = findViewById(R.id.imgWaWab);
        progressLayout = findViewById(R.id.relativeProgress);
        // The progress overlay stays up until LoadFilesTask finishes: success hides it, and
        // failure finishes the activity instead.
        progressLayout.setVisibility(View.VISIBLE);
        prefs = PreferenceManager.getDefaultSharedPreferences(StatusForWaWabActivity.this);

        Bundle extra = getIntent().getExtras();
        if(extra != null)
        {
            // getInt returns 0 when the key is absent.
            requestCode = extra.getInt("request_code");

            appIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = null;
                    PackageManager pk = getPackageManager();
                    // Tries the package that matches the request code first.
                    // getLaunchIntentForPackage returns null for a package with no launcher entry,
                    // and startActivity then throws, which sends control to the catch that tries
                    // the other package.
                    if (requestCode == 641) {
                        intent = pk.getLaunchIntentForPackage("com.whatsapp");
                    } else {
                        intent = pk.getLaunchIntentForPackage("com.whatsapp.w4b");
                    }
                    try
                    {
                        startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        // Fall back to the other app variant
                        if(requestCode == 641) {
                            intent = pk.getLaunchIntentForPackage("com.whatsapp.w4b");
                        } else {
                            intent = pk.getLaunchIntentForPackage("com.whatsapp");
                        }
                        try
                        {
                            startActivity(intent);
                        }
                        catch (Exception ex)
                        {
                            // Reached only when neither package could be launched.
                            Utils.showToastMsg("Whatapp is not installed", StatusForWaWabActivity.this, false);
                        }
                    }
                }
            });

            if(requestCode == 641)
            {
                getSupportActionBar().setTitle("WA Status");
                // Each variant keeps its own folder path under a separate preference key, and both
                // default to an empty string when unset.
                statusPath = prefs.getString("app_wa_path", "");
            }
            else if(requestCode == 971)
            {
                getSupportActionBar().setTitle("WA Business Status");
                statusPath = prefs.getString("app_wa_business_path", "");
            }

            // Index 0 is the image page and 1 the video page, matching the order the fragments are
            // added in onPostExecute.
            imageTab.setOnClickListener(new StatusClickListener(StatusForWaWabActivity.this, 0));

            videoTab.setOnClickListener(new StatusClickListener(StatusForWaWabActivity.this, 1));

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int i, float v, int i1)
                {

                }

                @Override
                public void onPageSelected(int i)
                {
                    // Keeps the tab styling in step when the user swipes between pages rather than
                    // tapping a tab.
                    selectTab(i);
                }

                @Override
                public void onPageScrollStateChanged(int i)
                {

                }
            });

            // Loading starts only when extras were present; without them the activity finishes
            // before any work is queued.
            new LoadFilesTask().execute();

            Vidapp.getInstance().PreLoadInterAd(StatusForWaWabActivity.this);
        }
        else
        {
            finish();
        }
    }

    /**
     * Only positions 0 and 1 restyle the tabs, but any position is passed to setCurrentItem. When
     * called from onPageSelected the pager is already on that page, so it does not move again.
     */
    public final void selectTab(int position)
    {
        if(position == 0)
        {
            imageTabText.setTextColor(getResources().getColor(R.color.app_white));
            videoTabText.setTextColor(getResources().getColor(R.color.subTextColor));
            imageTab.setBackgroundResource(R.drawable.drawable_tab_select);
            // Resource id 0 removes the background, so only the selected tab keeps the highlight
            // drawable.
            videoTab.setBackgroundResource(0);
        }
        else if(position == 1)
        {
            imageTabText.setTextColor(getResources().getColor(R.color.subTextColor));
            videoTabText.setTextColor(getResources().getColor(R.color.app_white));
            imageTab.setBackgroundResource(0);
            videoTab.setBackgroundResource(R.drawable.drawable_tab_select);
        }

        viewPager.setCurrentItem(position, true);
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

    /**
     * doInBackground runs off the UI thread and onPostExecute back on it, so both file lists are
     * complete before any fragment is given them.
     */
    public final class LoadFilesTask extends AsyncTask<Void, Void, Boolean>
    {
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... voids)
        {
            boolean success = true;
            ArrayList<WaWabModel> fileList = Utils.NewListFiles(statusPath);
            // An empty listing returns false, which onPostExecute turns into an error toast and
            // finish().
            if(fileList.size() > 0)
            {
                // Split the status files into videos and images by MIME type
                for (WaWabModel model : fileList)
                {
                    Uri url = Uri.parse(model.getFileUri());
                    String type = Utils.getMimeType(url);

                    // Anything whose MIME type does not contain "video" lands in the image list.
                    // For example, video/mp4 goes to videoFiles and image/jpeg goes to imageFiles.
                    if(type.contains("video"))
                        videoFiles.add(new WaWabModel(model.getFileName(), model.getFileUri()));
                    else
                        imageFiles.add(new WaWabModel(model.getFileName(), model.getFileUri()));
                }

            }
            else
                success = false;

            return success;
        }

        @Override
        public void onPostExecute(Boolean success)
        {
            super.onPostExecute(success);
            if(success)
            {
                // Behavior 0 is FragmentPagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT mode.
                ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), 0);

                // An existing fragment is reused with the arguments it already has; only a null
                // field gets a new fragment and Bundle.
                if (imageFragment == null)
                {
                    imageFragment = new WaWabFragment();
                    Bundle b1 = new Bundle();
                    // Keys files_list and type_ carry the list and the page kind to the fragment.
                    b1.putSerializable("files_list", imageFiles);
                    b1.putString("type_", "image");
                    imageFragment.setArguments(b1);
                }
                if(videoFragment == null)
                {
                    videoFragment = new WaWabFragment();
                    Bundle b2 = new Bundle();
                    b2.putSerializable("files_list", videoFiles);
                    b2.putString("type_", "video");
                    videoFragment.setArguments(b2);
                }

                // The order of these adds fixes the page indexes: the image page is 0 and the
                // video page is 1, the same numbers selectTab and the tab listeners use.
                adapter.fragments.add(imageFragment);
                adapter.titles.add("Images");
                adapter.fragments.add(videoFragment);
                adapter.titles.add("Videos");
                viewPager.setAdapter(adapter);
                // Fires the image tab's listener, built with index 0, only after the adapter is
                // set, so the pager already has pages to move to.
                imageTab.callOnClick();
                progressLayout.setVisibility(View.GONE);

                // The bottom native ad loads only after a successful listing, using three ad unit
                // ids from string resources.
                NativeBannerAdG.LoadSmallGAd(
                        StatusForWaWabActivity.this,
                        getWindow().getDecorView(),
                        getString(R.string.admob_bottom_native_small),
                        getString(R.string.admob_bottom_native_backfill_small),
                        getString(R.string.admob_bottom_banner_small)
                );
            }
            else
            {
                Utils.showToastMsg("Error while fetching status. Try after sometime", StatusForWaWabActivity.this, true);
                finish();
            }
        }
    }

    /**
     * Holds parallel fragments and titles lists that the caller fills before setAdapter. getCount
     * and getItem read only fragments, so the two lists must be filled in the same order.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter
    {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager, int behavior)
        {
            super(manager, behavior);
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object)
        {
            return super.getItemPosition(object);
        }
    }
}
