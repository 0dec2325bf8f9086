/*
 * Pages through a list of images in a ViewPager, each page fetching its bitmap from SERVER_URL
 * joined to the image's path. initData reads the list and start position from the intent, installs
 * the adapter and jumps to the start page. The page-change listener and showIndex keep the
 * "n/total" label in step with the visible page. The adapter reads mImages from the activity, so
 * the list must be set before the adapter is installed. Tapping any image finishes the activity.
 */
package com.talsalin.android.app.base;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.domain.ExaminationResultsBean;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.rest.CacheMode;

import java.util.List;

/**
 * Full-screen viewer of "extra_image_items" (images with server paths), opened at
 * "selected_image_position"; swipe to page, tap to close.
 */
public class PicturePreviewActivity extends BaseActivity {

    @BindView(R.id.preview_viewpager)
    ViewPager mPreviewViewpager;
    @BindView(R.id.preview_index)
    TextView mPreviewIndex;
    /**
     * Set from the intent extra in initData; the extra must be present, since getCount and
     * showIndex read its size.
     */
    private List<ExaminationResultsBean.PicturesBean.ImagesBean> mImages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_preview;
    }

    @Override
    protected void initListener() {
        mPreviewViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    @Override
    protected void initData() {
        mImages = (List<ExaminationResultsBean.PicturesBean.ImagesBean>) getIntent().getSerializableExtra("extra_image_items");
        // Defaults to the first page when the extra is absent.
        int position = getIntent().getIntExtra("selected_image_position", 0);
        mPreviewViewpager.setAdapter(new PreviewAdapter());
        // false jumps straight to the page without a scroll animation.
        mPreviewViewpager.setCurrentItem(position, false);
        // onPageSelected does not fire when the requested page is already current, as with
        // position 0, so the label is set here once.
        showIndex(position);
    }

    private void showIndex(int position) {
        // The label is one-based: position 2 of five images reads "3/5".
        mPreviewIndex.setText((position + 1) + "/" + mImages.size());
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's view itself as its key, so comparing by identity
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a fresh view, and ViewPager also builds neighbouring pages ahead of
            // time, so their requests start before they are seen.
            final ImageView imageView = new ImageView(PicturePreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            String url = AngelConstants.SERVER_URL + mImages.get(position).big;
            // The full URL is the cache key, so each image is cached separately; under this mode
            // the cache is read only when the network request fails.
            RxNoHttpUtils.rxNohttpRequest()
                    .get()
                    .url(url)
                    .setCacheKey(url)
                    .setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                    .builder(Bitmap.class, new OnIsRequestListener<Bitmap>() {
                        @Override
                        public void onNext(Bitmap response) {
                            imageView.setImageBitmap(response);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    })
                    .requestRxNoHttp();
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with addView in instantiateItem; the key object is the page's view.
            container.removeView((View) object);
        }
    }
}
