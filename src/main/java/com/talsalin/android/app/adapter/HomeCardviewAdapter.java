/*
 * Shows each privilege as a card whose image Glide loads from the bean's topicImage and whose text
 * is its name. The adapter registers itself as the click listener of every card it inflates, so a
 * tap goes through onClick to the one listener set by setOnItemClickListener. That listener
 * receives only the tapped view and must find the position itself, for example with
 * RecyclerView.getChildAdapterPosition.
 */
package com.talsalin.android.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalin.android.app.R;
import com.talsalin.android.app.base.ApplicationLike;
import com.talsalin.android.app.domain.Privileges;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The privilege cards (image and name). Like HomeHeathTipsRvAdapter, a tap hands the card's view
 * to the registered listener.
 */
public class HomeCardviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Null until setOnItemClickListener is called; taps before then are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Kept as given, not copied; a null list counts as empty in getItemCount.
     */
    private List<Privileges.PrivilegesBean> mPrivileges;

    public HomeCardviewAdapter(List<Privileges.PrivilegesBean> privileges) {
        mPrivileges = privileges;
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_cardview, parent, false);
        // One listener object serves every card, which is why onClick receives no position.
        inflate.setOnClickListener(this);
        return new HomeCardviewHolder(inflate);
    }

    /**
     * The cast below holds because onCreateViewHolder is the only place holders are made, and it
     * always returns HomeCardviewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Privileges.PrivilegesBean bean = mPrivileges.get(position);
        // Loading through the application context keeps the request outside any activity's
        // lifecycle. The same placeholder shows while loading and when the load fails, so a
        // recycled card shows it rather than its previous image until the new one arrives.
        Glide.with(ApplicationLike.context)
                .load(bean.topicImage)
                .placeholder(R.drawable.placeholder_2x)
                .error(R.drawable.placeholder_2x)
                .into(((HomeCardviewHolder) holder).item_cardview_iv);
        ((HomeCardviewHolder) holder).item_cardview_name.setText(bean.name);
    }

    @Override
    public int getItemCount() {
        return mPrivileges != null ? mPrivileges.size() : 0;
    }

    class HomeCardviewHolder extends RecyclerView.ViewHolder {
        private ImageView item_cardview_iv;
        private TextView item_cardview_name;

        public HomeCardviewHolder(View itemView) {
            super(itemView);
            item_cardview_iv = (ImageView) itemView.findViewById(R.id.item_cardview_iv);
            item_cardview_name = (TextView) itemView.findViewById(R.id.item_cardview_name);
        }
    }
}
