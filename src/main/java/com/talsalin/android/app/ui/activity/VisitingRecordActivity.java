/*
 * Fetches one visit's image groups from the server path passed in the "imgUrl" extra and shows
 * them in a four-column grid: a header row for each group, followed by that group's thumbnails.
 * Inside the request's onNext, the response is copied into ExaminationResultsBean groups. Those
 * groups are flattened twice: into mPicturesBeen, which the preview uses, and into header and
 * thumbnail entities, which the adapter uses. The adapter, layout manager and tap listener are
 * therefore created only after a response arrives. Each thumbnail cell loads its own bitmap with a
 * separate request. Tapping a thumbnail opens the picture preview at that image's place in the
 * flat list.
 */
package com.talsalin.android.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.base.BaseHeaderAdapter;
import com.talsalin.android.app.base.PicturePreviewActivity;
import com.talsalin.android.app.domain.ExaminationResultsBean;
import com.talsalin.android.app.domain.PinnedHeaderEntity;
import com.talsalin.android.app.domain.VisitingBean;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.yanzhenjie.nohttp.rest.CacheMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：就诊记录的原始影像资料，按分组展示图片
 */
public class VisitingRecordActivity extends BaseActivity {
    @BindView(R.id.heath_pic_recyclerview)
    RecyclerView mHeathPicRecyclerview;
    @BindView(R.id.heath_pic_title)
    TextView mHeathPicTitle;
    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.item_toolbar)
    Toolbar mItemToolbar;
    /**
     * Created inside onNext and null until a response arrives, so nothing may touch it before
     * then.
     */
    private BaseHeaderAdapter<PinnedHeaderEntity<String>> mAdapter;
    private ExaminationResultsBean.PicturesBean mBean;
    /**
     * Total image count over all groups, summed in onNext.
     */
    private int mPicSum = 0;
    /**
     * Every image of every group in response order; an index into this list is the position handed
     * to the preview.
     */
    private List<ExaminationResultsBean.PicturesBean.ImagesBean> mPicturesBeen = new ArrayList<>();
    /**
     * Groups in response order; onNext appends to it.
     */
    private List<ExaminationResultsBean.PicturesBean> picturesBean = new ArrayList<>();
    /**
     * Scratch holder that is reassigned for each image copied in onNext.
     */
    private ExaminationResultsBean.PicturesBean.ImagesBean mImagesBean = new ExaminationResultsBean.PicturesBean.ImagesBean();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heath_pictures;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        setSupportActionBar(mItemToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mItemToolbar.setNavigationIcon(R.drawable.back_icon_2x);
        mItemToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mItemTitle.setText("原始影像资料");
        mHeathPicTitle.setVisibility(View.GONE);
        // This runs before the request starts, so mPicSum is still 0 at this point.
        mHeathPicTitle.setText(mPicSum + "张影像");
        StatusBarUtil.setHeightAndPadding(this, mItemToolbar);
        // The extra is a server-relative path; SERVER_URL is prefixed to form the request URL, and
        // that same full URL is the cache key.
        final String imgUrl = getIntent().getStringExtra("imgUrl");
        // REQUEST_NETWORK_FAILED_READ_CACHE tries the network first and, only if that fails,
        // answers from the copy cached under the key below.
        RxNoHttpUtils.rxNohttpRequest()
                .get()
                .url(AngelConstants.SERVER_URL + imgUrl)
                .setCacheKey(AngelConstants.SERVER_URL + imgUrl)
                .setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                .builder(VisitingBean.class, new OnIsRequestListener<VisitingBean>() {
                    @Override
                    public void onNext(VisitingBean response) {
                        // Copies each group's name and each image's thumb and big URLs into the
                        // ExaminationResultsBean types, because those are the types the flat list
                        // and the preview take.
                        for (int i = 0; i < response.pictures.size(); i++) {
                            VisitingBean.PicturesBean picturesBean = response.pictures.get(i);
                            mBean = new ExaminationResultsBean.PicturesBean();
                            mBean.name = picturesBean.name;
                            mBean.images = new ArrayList<>();
                            for (int j = 0; j < picturesBean.images.size(); j++) {
                                VisitingBean.PicturesBean.ImagesBean imagesBean = picturesBean.images.get(j);
                                mImagesBean = new ExaminationResultsBean.PicturesBean.ImagesBean();
                                mImagesBean.thumb = imagesBean.thumb;
                                mImagesBean.big = imagesBean.big;
                                mBean.images.add(mImagesBean);
                            }
                            // Qualified with the activity because the local picturesBean declared
                            // above shadows the field inside this loop.
                            VisitingRecordActivity.this.picturesBean.add(mBean);
                        }

                        /**
                         * 统计图片数量并汇总所有图片
                         */
                        if (picturesBean != null) {
                            // The local has gone out of scope here, so picturesBean means the
                            // field again. For example, groups of 3 and 2 images give mPicSum 5
                            // and five entries in mPicturesBeen.
                            for (ExaminationResultsBean.PicturesBean pic : picturesBean) {
                                mPicSum += pic.images.size();
                                mPicturesBeen.addAll(pic.images);
                            }
                        }
                        // Each group adds one type-1 header entity carrying the group name, then
                        // one type-2 entity per image carrying the thumb URL. For example, group A
                        // with two images and group B with one give five rows: A, a1, a2, B, b1.
                        List<PinnedHeaderEntity<String>> data = new ArrayList<>();
                        for (ExaminationResultsBean.PicturesBean pic : picturesBean) {
                            // 头部添加分组信息
                            data.add(new PinnedHeaderEntity<>(pic.name, 1, pic.name));
                            for (ExaminationResultsBean.PicturesBean.ImagesBean url : pic.images) {
                                data.add(new PinnedHeaderEntity<>(url.thumb, 2, pic.name));
                            }
                        }
                        mAdapter = new BaseHeaderAdapter<PinnedHeaderEntity<String>>(data) {
                            @Override
                            protected void convert(final BaseViewHolder holder, PinnedHeaderEntity<String> s) {
                                // The view types 1 and 2 here must match the layouts registered in
                                // addItemTypes below.
                                switch (holder.getItemViewType()) {
                                    case 1:
                                        holder.setText(R.id.tv_picture_title, s.getPinnedHeaderName());

                                        break;
                                    case 2:
                                        holder.getLayoutPosition();
                                        // A recycled cell takes only the bitmap of the thumb it is
                                        // bound to now.
                                        final View icon = holder.itemView.findViewById(R.id.item_pic_icon);
                                        icon.setTag(s.getData());
                                        // Every bind of a thumbnail cell starts a fresh network
                                        // request with no cache, so a cell scrolled back into view
                                        // downloads its thumb again.
                                        RxNoHttpUtils
                                                .rxNohttpRequest()
                                                .get()
                                                .url(AngelConstants.SERVER_URL + s.getData())
                                                .setCacheKey(AngelConstants.SERVER_URL + s.getData())
                                                .setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK)
                                                .builder(Bitmap.class, new OnIsRequestListener<Bitmap>() {
                                                    @Override
                                                    public void onNext(Bitmap response) {
                                                        if (s.getData().equals(icon.getTag())) {
                                                            holder.setImageBitmap(R.id.item_pic_icon, response);
                                                        }
                                                    }

                                                    // A failed load leaves the cell showing whatever
                                                    // image it already had.
                                                    @Override
                                                    public void onError(Throwable e) {

                                                    }
                                                })
                                                .requestRxNoHttp();

                                        break;
                                }
                            }

                            @Override
                            protected void addItemTypes() {
                                this.addItemType(1, R.layout.item_picture_title);
                                this.addItemType(2, R.layout.item_picture);
                            }
                        };

                        // Four columns, vertical and not reversed; the manager is set before the
                        // adapter is attached.
                        mHeathPicRecyclerview.setLayoutManager(new GridLayoutManager(VisitingRecordActivity.this, 4, GridLayoutManager.VERTICAL, false));
                        mAdapter.onAttachedToRecyclerView(mHeathPicRecyclerview);
                        mHeathPicRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                                // Header taps only show a toast with the group name and the
                                // adapter position.
                                switch (mAdapter.getItemViewType(position)) {
                                    case 1:
                                        PinnedHeaderEntity<String> data = mAdapter.getData().get(position);
                                        Toast.makeText(ApplicationLike.context, "click, tag: " + data.getPinnedHeaderName() + "position" + position, Toast.LENGTH_SHORT).show();
                                        break;
                                    case 2:
                                        // Adapter positions include header rows, so the flat-list
                                        // index is found by matching the thumb URL. For example,
                                        // in rows A, a1, a2, B, b1, tapping b1 at position 4 maps
                                        // to index 2.
                                        PinnedHeaderEntity<String> data2 = mAdapter.getData().get(position);
                                        /**
                                         * 点击判断是哪个数组的第几张网络图片
                                         */
                                        for (int i = 0; i < mPicturesBeen.size(); i++) {
                                            // The first match opens the preview, once per tap.
                                            if (data2.getData().equals(mPicturesBeen.get(i).thumb)) {
                                                imageBrower(i, mPicturesBeen);
                                                break;
                                            }
                                        }
                                        break;
                                }
                            }
                        });
                        // Set last, after the grid manager and the touch listener are in place.
                        mHeathPicRecyclerview.setAdapter(mAdapter);
                    }

                    // On failure no adapter is built, so the grid stays empty.
                    @Override
                    public void onError(Throwable throwable) {
                    }
                })
                .requestRxNoHttp();
    }

    /**
     * 打开图片查看器
     */
    private void imageBrower(int position, List<ExaminationResultsBean.PicturesBean.ImagesBean> urls) {
        // The whole flat list goes to the preview, and the position picks the image it opens on;
        // the Serializable cast relies on the list being an ArrayList.
        Intent intentPreview = new Intent(this, PicturePreviewActivity.class);
        intentPreview.putExtra("extra_image_items", (Serializable) urls);
        intentPreview.putExtra("selected_image_position", position);
        intentPreview.putExtra("extra_from_items", true);
        startActivity(intentPreview);
    }

    /**
     * 判断是否在底部
     */
    public static boolean isVisBottom(RecyclerView recyclerView) {
        // The cast succeeds for a GridLayoutManager, which extends LinearLayoutManager; any other
        // kind of manager throws ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        // For example, with 20 items, last visible position 19 and an idle scroll state, the
        // result is true; during a fling, or when no children are laid out, it is false.
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == recyclerView.SCROLL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }
}
