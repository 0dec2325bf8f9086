/*
 * Feeds a list of tip entries into a RecyclerView: each row is inflated from one layout, its image
 * is loaded through Glide with rounded corners, and it shows the entry's title and abstract text.
 * Every row view sends its clicks to the adapter itself, which forwards the clicked view to a
 * single optional listener set through setOnItemClickListener. The listener receives only the
 * view, not the position or the entry.
 */
package com.talsalin.android.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.domain.HeathTipsBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeHeathTipsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Stays null until setOnItemClickListener is called; clicks that arrive before then are
     * ignored by onClick.
     */
    private HomeHeathTipsRvAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Kept as the caller's list reference; getItemCount treats a null list as empty.
     */
    private List<HeathTipsBean.TipsBean> mTipsBeen;
    public HomeHeathTipsRvAdapter(List<HeathTipsBean.TipsBean> tipsBeen) {
        mTipsBeen = tipsBeen;
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
    }

    public void setOnItemClickListener(HomeHeathTipsRvAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Rows are clickable from creation, so this guard drops clicks made before a listener is
        // attached.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent from the application context, so the layout root's XML
        // layout parameters are not resolved against the RecyclerView.
        View inflate = View.inflate(ApplicationLike.context, R.layout.item_heath_tips_item, null);
        // Each created row shares the adapter as its click handler, so the listener has to work
        // out which row was tapped from the view alone.
        inflate.setOnClickListener(this);
        return new HomeHeathTipsRvHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only returns HomeHeathTipsRvHolder, so for holders made here this
        // check always passes.
        if (holder instanceof HomeHeathTipsRvHolder) {
            HeathTipsBean.TipsBean tipsBean = mTipsBeen.get(position);


            // Corner radius 8 with margin 0. The same placeholder is shown while loading and when
            // loading fails. RESULT caches the transformed bitmap on disk, so later loads get the
            // rounded version directly.
            Glide.with(ApplicationLike.context)
                    .load(tipsBean.topicImage)
                    .bitmapTransform(new RoundedCornersTransformation(ApplicationLike.context, 8, 0))
                    .placeholder(R.drawable.placeholder_2x)
                    .error(R.drawable.placeholder_2x)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(((HomeHeathTipsRvHolder) holder).item_heath_tips_iv);

            ((HomeHeathTipsRvHolder) holder).item_heath_tips_lv_title.setText(tipsBean.title);
            ((HomeHeathTipsRvHolder) holder).item_heath_tips_content.setText(tipsBean.abstractX);
        }

    }

    @Override
    public int getItemCount() {
        return mTipsBeen != null ? mTipsBeen.size() : 0;
    }

    /**
     * Looks up every child view once per inflated row, so binding can set text and images without
     * repeated findViewById calls.
     */
    class HomeHeathTipsRvHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item_heath_tips_item_rl;
        private ImageView item_heath_tips_item_iv;
        private TextView item_heath_tips_lv_title;
        private TextView item_heath_tips_content;
        private ImageView item_heath_tips_iv;

        public HomeHeathTipsRvHolder(View itemView) {
            super(itemView);
            item_heath_tips_item_rl = (RelativeLayout) itemView.findViewById(R.id.item_heath_tips_item_rl);
            item_heath_tips_item_iv = (ImageView) itemView.findViewById(R.id.item_heath_tips_item_iv);
            item_heath_tips_lv_title = (TextView) itemView.findViewById(R.id.item_heath_tips_lv_title);
            item_heath_tips_content = (TextView) itemView.findViewById(R.id.item_heath_tips_content);
            item_heath_tips_iv = (ImageView) itemView.findViewById(R.id.item_heath_tips_iv);
        }
    }
}
