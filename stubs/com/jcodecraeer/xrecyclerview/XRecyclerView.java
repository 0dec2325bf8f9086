// Stand-in for XRecyclerView: a RecyclerView with a refresh header, added headers and a load-more footer.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The wrapped adapter's items come after the refresh header (position 0, empty while not
 * refreshing) and the added headers; the load-more footer is the last position. Pull to refresh
 * is not rebuilt (the app turns it off).
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH = -10000, TYPE_FOOTER = -10001, TYPE_HEADER = -20000;
    private final List<View> mHeaders = new ArrayList<>();
    private final View mRefreshHeader;
    private final LinearLayout mFooter;
    private final TextView mFooterText;
    private boolean mLoadingMoreEnabled = true, mLoading, mNoMore;
    private LoadingListener mListener;
    private Adapter mWrapped;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = new View(context);
        mRefreshHeader.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        // A GONE row would keep its space in a RecyclerView: the footer row wraps its text.
        mFooter = new LinearLayout(context);
        mFooter.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setPadding(pad, pad, pad, pad);
        mFooterText.setVisibility(GONE);
        mFooter.addView(mFooterText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    /** Pull to refresh is not rebuilt (the app turns it off): the refresh header stays empty. */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) mFooterText.setVisibility(GONE);
    }

    /** The library's indicator style: the footer here is a text line for any style. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void addHeaderView(View header) {
        mHeaders.add(header);
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    /** With noMore the footer says so and the end of the list no longer asks for more. */
    public void setNoMore(boolean noMore) {
        mLoading = false;
        mNoMore = noMore;
        mFooterText.setText("没有更多了");
        mFooterText.setVisibility(noMore && mLoadingMoreEnabled ? VISIBLE : GONE);
    }

    public void loadMoreComplete() {
        mLoading = false;
        mFooterText.setVisibility(GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapped = adapter;
        super.setAdapter(new WrapAdapter());
    }

    /** Reaching the end while idle asks the listener for more, once until loadMoreComplete/setNoMore. */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mListener == null || mLoading || mNoMore || !mLoadingMoreEnabled
                || !(getLayoutManager() instanceof LinearLayoutManager)) return;
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // the footer has no height until it shows, so the last item being visible is the end
        if (last >= getAdapter().getItemCount() - 2 && getAdapter().getItemCount() > mHeaders.size() + 2) {
            mLoading = true;
            mFooterText.setText("正在加载...");
            mFooterText.setVisibility(VISIBLE);
            post(() -> scrollToPosition(getAdapter().getItemCount() - 1)); // after the footer got its height
            mListener.onLoadMore();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        WrapAdapter() {
            mWrapped.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return 2 + mHeaders.size() + mWrapped.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH;
            if (position <= mHeaders.size()) return TYPE_HEADER - (position - 1);
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return mWrapped.getItemViewType(position - 1 - mHeaders.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View special = viewType == TYPE_REFRESH ? mRefreshHeader : viewType == TYPE_FOOTER ? mFooter
                    : viewType <= TYPE_HEADER && TYPE_HEADER - viewType < mHeaders.size() ? mHeaders.get(TYPE_HEADER - viewType) : null;
            if (special == null) return mWrapped.onCreateViewHolder(parent, viewType);
            if (special.getParent() != null) ((ViewGroup) special.getParent()).removeView(special);
            return new ViewHolder(special) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position <= mHeaders.size() || position == getItemCount() - 1) return;
            mWrapped.onBindViewHolder(holder, position - 1 - mHeaders.size());
        }
    }
}
