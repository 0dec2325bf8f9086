/*
 * Shows the images of an examination report as a four-column grid of thumbnails grouped under
 * section headers, with the header of the current section pinned at the top. The section list
 * arrives as the "PicturesBean" extra and is read three times in the same order. It is summed into
 * mPicSum, flattened into mPicturesBeen, and turned into header and image entries for the adapter.
 * Each image cell loads its bitmap over the network when it is bound. Tapping an image opens
 * PicturePreviewActivity at that image's index in the flat list. The image-count label is shown
 * only while the list rests with its last item visible.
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

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.base.BaseHeaderAdapter;
import com.talsalin.android.app.base.PicturePreviewActivity;
import com.talsalin.android.app.domain.ExaminationResultsBean;
import com.talsalin.android.app.domain.PicsBean;
import com.talsalin.android.app.domain.PinnedHeaderEntity;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.yanzhenjie.nohttp.rest.CacheMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HeathPicturesActivity extends BaseActivity {

    @BindView(R.id.heath_pic_recyclerview)
    RecyclerView mHeathPicRecyclerview;
    @BindView(R.id.heath_pic_title)
    TextView mHeathPicTitle;
    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.item_toolbar)
    Toolbar mItemToolbar;
    /**
     * Total number of images over all sections, added up once in initData; sections of 3 and 5
     * images give 8, shown as "8张影像".
     */
    private int mPicSum = 0;
    private BaseHeaderAdapter<PinnedHeaderEntity<String>> mAdapter;
    /**
     * All images of all sections in section order. An index into this list is what the preview
     * screen receives, so its order must match the order of the image entries in the grid.
     */
    private List<ExaminationResultsBean.PicturesBean.ImagesBean> mPicturesBeen = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heath_pictures;
    }

    @Override
    protected void initListener() {

    }

    /**
     * The "PicturesBean" extra must be present, because the loops below iterate it directly. The
     * layout must also have its views bound before this runs, since every bound field is used
     * here.
     */
    @Override
    protected void initData() {
        //接收体检报告传来的数据
        List<ExaminationResultsBean.PicturesBean> picturesBean = (List<ExaminationResultsBean.PicturesBean>) getIntent().getSerializableExtra("PicturesBean");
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
        StatusBarUtil.setHeightAndPadding(this, mItemToolbar);

        for (ExaminationResultsBean.PicturesBean pic : picturesBean) {
            mPicSum += pic.images.size();
            mPicturesBeen.addAll(pic.images);
        }
        // The label starts hidden and only the scroll listener below makes it visible.
        mHeathPicTitle.setVisibility(View.INVISIBLE);
        mHeathPicTitle.setText(mPicSum + "张影像");

        List<PicsBean> pics = new ArrayList<>();
        for (ExaminationResultsBean.PicturesBean pic : picturesBean) {
            PicsBean bean = new PicsBean();
            bean.name = pic.name;
            bean.isTitel = true;
            pics.add(bean);
            for (ExaminationResultsBean.PicturesBean.ImagesBean image : pic.images) {
                PicsBean imageBean = new PicsBean();
                imageBean.imaUrl = image.thumb;
                pics.add(imageBean);
            }
        }
        // Each section adds one type-1 header entry and then one type-2 entry per image holding
        // its thumb path, with the section name as the third argument. For example, section A with
        // images a1 and a2 plus section B with b1 gives five entries: A, a1, a2, B, b1.
        List<PinnedHeaderEntity<String>> data = new ArrayList<>();
        for (ExaminationResultsBean.PicturesBean pic : picturesBean) {
            data.add(new PinnedHeaderEntity<String>(pic.name, 1, pic.name));
            for (ExaminationResultsBean.PicturesBean.ImagesBean image : pic.images) {

                data.add(new PinnedHeaderEntity<String>(image.thumb, 2, pic.name));
            }
        }
        // convert chooses the cell content by view type: type 1 shows the section name and type 2
        // starts a bitmap request for the thumb.
        mAdapter = new BaseHeaderAdapter<PinnedHeaderEntity<String>>(data) {
            @Override
            protected void convert(BaseViewHolder holder, PinnedHeaderEntity<String> item) {
                switch (holder.getItemViewType()) {
                    case 1:
                        holder.setText(R.id.tv_picture_title, item.getPinnedHeaderName());
                        break;
                    case 2:
                        holder.getLayoutPosition();
                        // A recycled cell takes only the bitmap of the thumb it is bound to now.
                        final View icon = holder.itemView.findViewById(R.id.item_pic_icon);
                        icon.setTag(item.getData());

                        // Every bind starts a new request. The URL and the cache key are both the
                        // server base followed by the thumb path.
                        RxNoHttpUtils.rxNohttpRequest().get()
                                .url(AngelConstants.SERVER_URL + item.getData())
                                .setCacheKey(AngelConstants.SERVER_URL + item.getData())
                                .setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK)
                                .builder(Bitmap.class, new OnIsRequestListener<Bitmap>() {


                                    @Override
                                    public void onNext(Bitmap response) {
                                        if (item.getData().equals(icon.getTag())) {
                                            holder.setImageBitmap(R.id.item_pic_icon, response);
                                        }
                                    }


                                    // A failed load changes nothing, so the cell keeps whatever it
                                    // showed before.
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
                // The ids 1 and 2 must match the types given to the entries, the cases in convert
                // and in the click handler, and the type passed to the pinned-header decoration.
                addItemType(1, R.layout.item_picture_title);
                addItemType(2, R.layout.item_picture);
            }
        };
        //GridLayoutManager 传参第二个就是几列
        mHeathPicRecyclerview.setLayoutManager(new GridLayoutManager(HeathPicturesActivity.this, 4, GridLayoutManager.VERTICAL, false));
        mAdapter.onAttachedToRecyclerView(mHeathPicRecyclerview);
        //item点击事件
        mHeathPicRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // A tap on an image entry finds the first flat-list image whose thumb equals the
                // entry's path and opens the preview there. In the A/B example, tapping b1 at grid
                // position 4 matches index 2 of [a1, a2, b1]. Header taps open nothing, and if two
                // images share a thumb path the earlier one wins.
                switch (mAdapter.getItemViewType(position)) {
                    case 1:
                        PinnedHeaderEntity pic = mAdapter.getData().get(position);
                        break;
                    case 2:
                        PinnedHeaderEntity<String> entity = mAdapter.getData().get(position);
                        for (int i = 0; i < mPicturesBeen.size(); i++) {
                            if (entity.getData().equals(mPicturesBeen.get(i).thumb)) {
                                imageBrower(i, mPicturesBeen);
                                break;
                            }
                        }

                        break;
                }

            }
        });
        //添加页脚
        View inflate = View.inflate(ApplicationLike.context, R.layout.item_pic_footerview, null);
        mAdapter.addFooterView(inflate);
        // Entries of view type 1, the section headers, are the ones pinned while scrolling.
        mHeathPicRecyclerview.addItemDecoration(new PinnedHeaderItemDecoration.Builder(1).create());
        mHeathPicRecyclerview.setAdapter(mAdapter);
        mHeathPicRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Visibility is decided only when scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isVisBottom(recyclerView)) {
                        mHeathPicTitle.setVisibility(View.VISIBLE);
                    } else {
                        mHeathPicTitle.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }

    /**
     * 图片浏览
     *
     * @param position 选中图片的位置
     * @param images   全部图片
     */
    private void imageBrower(int position, List<ExaminationResultsBean.PicturesBean.ImagesBean> images) {
        Intent intentPreview = new Intent(this, PicturePreviewActivity.class);
        intentPreview.putExtra("extra_image_items", (Serializable) images);
        intentPreview.putExtra("selected_image_position", position);
        intentPreview.putExtra("extra_from_items", true);
        startActivity(intentPreview);
    }

    /**
     * 判断是否滑动到了最后一个item
     *
     * @param recyclerView 判断的recyclerView
     * @return 是否已到底部
     */
    public static boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == recyclerView.SCROLL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }


}
