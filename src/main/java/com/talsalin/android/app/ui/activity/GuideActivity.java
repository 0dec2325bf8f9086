/*
 * Shows a three-page intro pager of full-page images and then moves on to SplashActivity. The
 * shared-preferences flag "setGuide" records that the intro was finished; when it is already true,
 * initData starts SplashActivity and finishes this activity. Otherwise the pager shows the three
 * ImageViews. The guide button acts only while the last page is selected, and a tap there saves
 * the flag and moves on.
 */
package com.talsalin.android.app.ui.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.guide_viewpager)
    ViewPager mGuideViewpager;
    @BindView(R.id.guide_button)
    Button mGuideButton;
    int[] pics = {R.drawable.page1, R.drawable.page2, R.drawable.page3};
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    /**
     * GuideAdapter reads its pages from this list, so the list order is the page order and its
     * size is the page count.
     */
    private List<ImageView> mImageViews = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        boolean setGuide = ApplicationLike.getSharedPreferences().getBoolean("setGuide", false);
        if (setGuide == true) {
            startActivity(new Intent(ApplicationLike.context, SplashActivity.class));
            finish();
        }
        // Each page is a plain ImageView built in code with the application context.
        // Activity.getDrawable(int) needs API level 21 or higher.
        mImageView1 = new ImageView(ApplicationLike.context);
        mImageView2 = new ImageView(ApplicationLike.context);
        mImageView3 = new ImageView(ApplicationLike.context);
        mImageView1.setImageDrawable(getDrawable(R.drawable.page1));
        mImageView2.setImageDrawable(getDrawable(R.drawable.page2));
        mImageView3.setImageDrawable(getDrawable(R.drawable.page3));
        mImageViews.add(mImageView1);
        mImageViews.add(mImageView2);
        mImageViews.add(mImageView3);
        mGuideViewpager.setAdapter(new GuideAdapter());
        mGuideViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is the last of the three pages. The listener is replaced on every
                // selection, so swiping back to page 1, for example, sets it to null and a tap
                // does nothing.
                if (position == 2) {
                    mGuideButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // commit writes synchronously, so the flag is stored before
                            // SplashActivity starts, and the next launch takes the early exit
                            // above.
                            ApplicationLike.getSharedPreferences().edit().putBoolean("setGuide", true).commit();
                            startActivity(new Intent(ApplicationLike.context, SplashActivity.class));
                            finish();
                        }
                    });
                } else {
                    mGuideButton.setOnClickListener(null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, as returned by instantiateItem, so
            // comparing identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FIT_XY stretches the image to fill the page and ignores its aspect ratio. The views
            // come from the list rather than being created on each call, so a view must be removed
            // before its page can be instantiated again.
            mImageViews.get(position).setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(mImageViews.get(position));
            return mImageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removing the same list entry balances the addView in instantiateItem. The view stays
            // in mImageViews for reuse.
            container.removeView(mImageViews.get(position));
        }


    }
}
