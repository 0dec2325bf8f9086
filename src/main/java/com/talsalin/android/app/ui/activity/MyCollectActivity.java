/*
 * Lists the user's saved favourites and lets each one be opened or removed. notifiListvie fetches
 * the list from the server and, when errcode is 0, installs a new MyCollectAdapter on the list
 * view. It runs from initData and again from onResume once an adapter exists. Each row is a swipe
 * layout: tapping it opens the item in WebActivity. Swiping reveals a delete button that posts the
 * item id to the server and, on success, removes the row from the adapter's list. The adapter
 * records which rows are swiped open, so that starting to open one closes the others.
 */
package com.talsalin.android.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.base.BaseActivity;
import com.talsalin.android.app.domain.ErrcodeBean;
import com.talsalin.android.app.domain.FavBean;
import com.talsalin.android.app.utils.ShortToast;
import com.talsalin.android.app.utils.StatusBarUtil;
import com.talsalin.android.app.utils.TimeUtils;
import com.talsalin.android.app.views.SwipeListLayout;
import com.talsalin.android.app.views.SwipeViewListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity {


    @BindView(R.id.item_my_info_back)
    ImageButton mItemMyInfoBack;
    @BindView(R.id.item_tv)
    TextView mItemTv;
    @BindView(R.id.item_lv)
    ListView mItemMyVipLv;
    /**
     * Stays null until a fetch succeeds; onResume refetches only after that has happened.
     */
    private MyCollectAdapter mAdapter;

    @Override
    protected void onResume() {
        super.onResume();

        if (mAdapter != null) {
            notifiListvie();

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_vip;
    }

    @Override
    protected void initListener() {
        mItemMyInfoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mItemTv.setText("我的收藏");
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.item_head_ll));
        notifiListvie();
    }

    private void notifiListvie() {
        RxNoHttpUtils.rxNohttpRequest()
                .get()
                .url(AngelConstants.PHONE_FAVS)
                .addHttpsIsCertificate(getCer())
                .builder(FavBean.class, new OnIsRequestListener<FavBean>() {

                    @Override
                    public void onNext(FavBean favBean) {
                        // A nonzero errcode leaves any earlier adapter in place. Each success
                        // builds a new adapter instead of refilling the old one.
                        if (favBean.errcode == 0) {
                            final List<FavBean.FavsBean> favsBean = favBean.favs;
                            mAdapter = new MyCollectAdapter(favsBean);
                            mItemMyVipLv.setAdapter(mAdapter);

                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                })
                .requestRxNoHttp();


    }

    /**
     * Works directly on the list it is given, and delete removes entries from that same list. The
     * refresh after a delete goes through the activity's mAdapter, which is the current adapter
     * instance.
     */
    public class MyCollectAdapter extends BaseAdapter {
        private List<FavBean.FavsBean> mFavsBeen;

        public MyCollectAdapter(List<FavBean.FavsBean> favsBeen) {
            this.mFavsBeen = favsBeen;
        }

        @Override
        public int getCount() {

            // A null list from the response gives an empty list here instead of failing on size().
            return mFavsBeen != null ? mFavsBeen.size() : 0;
        }

        @Override
        public FavBean.FavsBean getItem(int position) {
            return mFavsBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final viewHolder holder;
            // A new row is inflated and its child views are looked up once. The holder is kept in
            // the tag, so recycled rows skip the lookups.
            if (convertView == null) {
                convertView = View.inflate(ApplicationLike.context, R.layout.item_my_collection_item, null);
                holder = new viewHolder();
                // The root of item_my_collection_item is cast to SwipeListLayout, so that layout
                // must be the root view.
                holder.mSwipeLayout = (SwipeListLayout) convertView;
                holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
                holder.item_heath_tips_lv_title = (TextView) convertView.findViewById(R.id.item_heath_tips_lv_title);

                holder.item_heath_tips_content = (TextView) convertView.findViewById(R.id.item_heath_tips_content);
                holder.item_heath_tips_iv = (ImageView) convertView.findViewById(R.id.item_heath_tips_iv);
                holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            final FavBean.FavsBean favsBean = mFavsBeen.get(position);
            //加载图片
            Glide.with(ApplicationLike.context).load(favsBean.imageUrl)
                    .placeholder(R.drawable.placeholder_2x).error(R.drawable.placeholder_2x)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.item_heath_tips_iv);

            holder.item_heath_tips_lv_title.setText(favsBean.title);
            holder.item_heath_tips_content.setText(favsBean.abstractX);
            // favTime is taken as seconds and multiplied by 1000 to get milliseconds. For example,
            // 1500000000 becomes 1500000000000 before it is formatted as a date.
            String time = TimeUtils.getTime(Long.valueOf(favsBean.favTime) * 1000, TimeUtils.DATE_FORMAT_DATE);
            holder.item_time.setText(time);
            // The listeners are set again on every bind. A recycled row therefore always acts on
            // the favsBean captured for its current position.
            holder.mSwipeLayout.setSwipeViewListener(getSwipeViewListener());
            holder.mSwipeLayout.setOnSwipeLayoutClickListener(new SwipeListLayout.OnSwipeLayoutClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(ApplicationLike.context, WebActivity.class);
                    intent.putExtra("detailUrl", favsBean.viewUrl);
                    intent.putExtra("title", favsBean.title);
                    intent.putExtra("abstractX", favsBean.abstractX);
                    // WebActivity receives artId as an Integer in the id extra, together with the
                    // view URL, title and abstract.
                    intent.putExtra("id", Integer.valueOf(favsBean.artId));//自定义的ID 收藏用的
                    startActivity(intent);
                }
            });
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The delete sends the favourite's own id as the ids parameter, not
                            // its artId.
                            RxNoHttpUtils.rxNohttpRequest()
                                    .post()
                                    .url(AngelConstants.PHONE_DEL_FAVS)
                                    .addParameter("ids", favsBean.id)
                                    .addHttpsIsCertificate(getCer())
                                    .builder(ErrcodeBean.class, new OnIsRequestListener<ErrcodeBean>() {

                                        @Override
                                        public void onNext(ErrcodeBean errcodeBean) {
                                            if (errcodeBean.errcode == 0) {
                                                // The entry is removed by object from the shared
                                                // list, and the whole list is redrawn. This row's
                                                // swipe layout is then closed, so the recycled view
                                                // does not stay open.
                                                mFavsBeen.remove(favsBean);
                                                mAdapter.notifyDataSetChanged();
                                                holder.mSwipeLayout.close();
                                                ShortToast.showShortToast("取消收藏成功");
                                            }

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    })
                                    .requestRxNoHttp();

                        }

                    }


            );
            return convertView;
        }

        /**
         * Rows that are currently swiped open. The listener below adds and removes them, and all
         * rows of this adapter share this one list.
         */
        private List<SwipeListLayout> mOpenItem = new ArrayList<SwipeListLayout>();

        private SwipeViewListener getSwipeViewListener() {
            return new SwipeViewListener() {
                @Override
                public void onClose(SwipeListLayout mSwipeLayout) {
                    mOpenItem.remove(mSwipeLayout);
                }

                @Override
                public void onOpen(SwipeListLayout mSwipeLayout) {
                    mOpenItem.add(mSwipeLayout);
                }

                @Override
                public void onDraging(SwipeListLayout mSwipeLayout) {

                }

                @Override
                public void onStartClose(SwipeListLayout mSwipeLayout) {

                }

                @Override
                public void onStartOpen(SwipeListLayout mSwipeLayout) {
                    // When a row starts to open, every row recorded as open is closed and the
                    // record is emptied before the new row is added by onOpen.
                    for (SwipeListLayout swipeLayout : mOpenItem) {
                        swipeLayout.close();
                    }
                    mOpenItem.clear();
                }
            };

        }

        /**
         * Holds the child views of one row; it is stored in the row's tag for reuse.
         */
        class viewHolder {
            SwipeListLayout mSwipeLayout;
            TextView tv_delete;
            TextView item_heath_tips_lv_title, item_heath_tips_content, item_time;
            ImageView item_heath_tips_iv;
        }


    }
}
