/*
 * Runs a four-page help walkthrough. Each page is a FragmentHelpScreen carrying its index (0–3)
 * under "int_data", hosted in a ViewPager with a row of equally weighted indicator lines. When a
 * page is selected, its indicator is highlighted, the index is stored in currentPage, and the
 * button reads "Got It" on the last page and "Next" otherwise. The button advances one page or
 * finishes on page 3, and the close icon always finishes.
 */
package free.download.allvideodownloader.privatebrowser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import free.download.allvideodownloader.privatebrowser.R;
import free.download.allvideodownloader.privatebrowser.fragment.FragmentHelpScreen;

import java.util.ArrayList;
import java.util.List;

public class HelpScreenActivity extends AppCompatActivity implements View.OnClickListener {

    public ViewPager viewPager;
    /**
     * All four fields start null, so every null check in onCreate creates its fragment.
     */
    public FragmentHelpScreen firstScrn = null, secondScrn = null, thirdScrn = null, fourthScrn = null;
    public ViewPagerAdapter viewPagerAdapter;
    public LinearLayout sliderDotspanel;
    public int dotscount;
    public ImageView[] dots;
    public Button txtOK;
    public ImageView imgClose;
    public int currentPage = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_scereen);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        sliderDotspanel = (LinearLayout) findViewById(R.id.SliderDots);
        txtOK = (Button) findViewById(R.id.txtOK);
        imgClose = (ImageView) findViewById(R.id.imgClose);

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (firstScrn == null) {
            firstScrn = new FragmentHelpScreen();
            Bundle bundle = new Bundle();
            bundle.putInt("int_data",0);
            firstScrn.setArguments(bundle);

        }
        if (secondScrn == null) {
            secondScrn = new FragmentHelpScreen();
            Bundle bundle = new Bundle();
            bundle.putInt("int_data",1);
            secondScrn.setArguments(bundle);
        }
        if (thirdScrn == null) {
            thirdScrn = new FragmentHelpScreen();
            Bundle bundle = new Bundle();
            bundle.putInt("int_data",2);
            thirdScrn.setArguments(bundle);
        }
        if (fourthScrn == null) {
            fourthScrn = new FragmentHelpScreen();
            Bundle bundle = new Bundle();
            bundle.putInt("int_data",3);
            fourthScrn.setArguments(bundle);
        }


        viewPagerAdapter.addFragment(firstScrn, "0");
        viewPagerAdapter.addFragment(secondScrn, "1");
        viewPagerAdapter.addFragment(thirdScrn, "2");
        viewPagerAdapter.addFragment(fourthScrn, "3");

        // The four addFragment calls make this 4, which sizes both the indicator array and the
        // layout loop.
        dotscount = viewPagerAdapter.getCount();
        dots = new ImageView[dotscount];

        for (int i = 0; i < dotscount; i++) {
            // The weight sum equals the count and each indicator has weight 1, so with four pages
            // each line takes a quarter of the panel width, minus 2px margins on each side.
            sliderDotspanel.setWeightSum(dotscount);
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_line));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(2, 0, 2, 0);
            params.weight = 1;
            sliderDotspanel.addView(dots[i], params);
        }
        // The first line is highlighted because the walkthrough opens on page 0.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_lines));


        // currentPage is set explicitly, because onPageSelected does not fire for this initial
        // item and the button logic relies on currentPage.
        viewPager.setCurrentItem(0);
        currentPage = 0;
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(viewPagerAdapter);
        viewPagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {


                // Every line is reset to inactive before the selected one is highlighted, so
                // exactly one line appears active.
                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_line));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_lines));

                currentPage = position;

                // Index 3 is the last page only while there are exactly four fragments; the
                // onClick check uses the same constant.
                if(position == 3){
                    txtOK.setText("Got It");
                }else{
                    txtOK.setText("Next");
                }

            }
        });


        imgClose.setOnClickListener(this);
        txtOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.imgClose) {
            finish();
        } else if (id == R.id.txtOK) {
            // For example, on page 1 a tap moves to page 2, while on page 3 the same tap closes
            // the walkthrough.
            if(currentPage == 3){
                finish();
            }else{
                this.viewPager.setCurrentItem(currentPage+1);
            }

        }

    }



    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> mFragments = new ArrayList<>();
        public final List<String> mFragmentTitles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Adds a fragment and its title together so both lists stay index-aligned.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        /**
         * Defers to the base PagerAdapter, which reports every item as unchanged, so
         * notifyDataSetChanged does not recreate existing pages.
         */
        @Override
        public int getItemPosition(Object object) {

            return super.getItemPosition(object);
        }
    }

}
