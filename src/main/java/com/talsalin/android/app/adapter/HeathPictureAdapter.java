/*
 * Shows lab-report images in a list that mixes title rows and image cells, all from one list of
 * PicsBean. Each entry's isTitel flag picks its view type: 0 is a text title and 1 is an image.
 * Under a GridLayoutManager a title fills the whole row and an image takes one span. Each image is
 * fetched as a Bitmap on every bind and handed to Glide as bytes. Taps on image cells are passed
 * to the listener with the cell's position.
 */
package com.talsalin.android.app.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalin.android.AngelConstants;
import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.domain.PicsBean;
import com.talsalin.android.app.utils.ShortToast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Content:健康数据中的化验报告单显示
 */

public class HeathPictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int mPicSum;

    /**
     * The list is kept by reference, so changes to it show after a notify call.
     */
    public HeathPictureAdapter(List<PicsBean> picturesBean, int picSum) {
        this.mPicturesBeen = picturesBean;
        this.mPicSum = picSum;
    }

    /**
     * adapterPosition counts title rows too, so it indexes straight into the same PicsBean list.
     */
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int adapterPosition);
    }

    private List<PicsBean> mPicturesBeen;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Stays null until a listener is set, and taps are ignored while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than 0 or 1, but getItemViewType only returns those two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = View.inflate(ApplicationLike.context, R.layout.item_picture_title, null);
            holder = new titleViewHolder(view);
        } else if (viewType == 1) {
            View view = View.inflate(ApplicationLike.context, R.layout.item_picture, null);
            holder = new PicViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class, which onCreateViewHolder ties to the type from
        // getItemViewType.
        if (holder instanceof titleViewHolder) {
            ((titleViewHolder) holder).mTitle_tv.setText(mPicturesBeen.get(position).name);
        } else if (holder instanceof PicViewHolder) {
            // Every bind, including a rebind after scrolling, sends a new request for the image
            // path under SERVER_URL. The bitmap is re-encoded as PNG bytes, where the quality
            // value 100 has no effect, so Glide can show it with its placeholder and error
            // drawable. A rebound row shows the placeholder until its own image comes, and a
            // late answer for the image it showed before is dropped.
            final String url = AngelConstants.SERVER_URL + mPicturesBeen.get(position).imaUrl;
            // Clearing before tagging stops a Glide load from an earlier bind of this view from
            // filling it later.
            Glide.clear(((PicViewHolder) holder).mPicIcon);
            ((PicViewHolder) holder).mPicIcon.setTag(R.id.item_pic_icon, url);
            RxNoHttpUtils.rxNohttpRequest()
                    .get()
                    .url(url)
                    .builder(Bitmap.class, new OnIsRequestListener<Bitmap>() {
                        @Override
                        public void onNext(Bitmap response) {
                            // Reads the tag as it is when the answer arrives, so a holder already
                            // rebound to another url fails the check.
                            if (!url.equals(((PicViewHolder) holder).mPicIcon.getTag(R.id.item_pic_icon))) {
                                return;
                            }
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            response.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] bytes = baos.toByteArray();
                            Glide.with(ApplicationLike.context).load(bytes)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .placeholder(R.drawable.placeholder_2x)
                                    .error(R.drawable.placeholder_2x)
                                    .into(((PicViewHolder) holder).mPicIcon);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The view keeps whatever it showed after the clear, and no retry is
                            // made.
                            ShortToast.showShortToast("请求失败");
                        }
                    })
                    .requestRxNoHttp();
        }

    }


    @Override
    public int getItemCount() {
        // The count includes title rows, because titles and images share one list.
        return mPicturesBeen.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For the list [title A, image, image, title B, image] this gives the types 0, 1, 1, 0, 1.
        return mPicturesBeen.get(position).isTitel ? 0 : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        // Other layout managers get no span lookup, so titles and images are laid out by that
        // manager's own rules.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // With a span count of 3, the list above lays out as [A], [image image], [B],
                // [image].
                @Override
                public int getSpanSize(int position) {
                    //返回这个位置元素所占的空间，单位是Span.
                    //标题占满一行，图片占1个Span
                    return getItemViewType(position) == 0 ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Only shows the entry's name and has no click handling.
     */
    class titleViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle_tv;

        public titleViewHolder(View itemView) {
            super(itemView);
            mTitle_tv = (TextView) itemView.findViewById(R.id.tv_picture_title);
        }
    }

    class PicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mPicIcon;

        public PicViewHolder(View itemView) {
            super(itemView);
            this.mPicIcon = (ImageView) itemView.findViewById(R.id.item_pic_icon);
            // The whole cell is clickable, not just the image inside it.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // For [title A, image, ...], tapping the first image passes position 1.
                mOnItemClickListener.onItemClick(v, this.getPosition());
            }
        }
    }

}
