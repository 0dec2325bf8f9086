/*
 * Base for multi-type quick adapters in which rows of type TYPE_HEADER span the full width under a
 * GridLayoutManager. Subclasses register their row layouts in addItemTypes, which the constructor
 * calls.
 */
package com.talsalin.android.app.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseHeaderAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_DATA = 2;

    public BaseHeaderAdapter(List<T> data) {
        super(data);
        // Called from the constructor, before any subclass field initializers have run.
        addItemTypes();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        onAttachedToRecyclerView(recyclerView, this, TYPE_HEADER);
    }

    /**
     * Static, so any adapter can reuse it with its own header type. Only GridLayoutManager is
     * changed. Example: with span count 3, a header row gets 3, and any other row gets the
     * previous lookup's size, or 1 if there was none.
     */
    public static void onAttachedToRecyclerView(RecyclerView recyclerView, final RecyclerView.Adapter adapter, final int pinnedHeaderType) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The existing lookup is captured before it is replaced, so non-header rows keep the
            // sizing they had.
            final GridLayoutManager.SpanSizeLookup oldSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int childAdapterItemViewType = adapter.getItemViewType(position);
                    return (childAdapterItemViewType == pinnedHeaderType) ? gridLayoutManager.getSpanCount() : (oldSizeLookup != null) ? oldSizeLookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    /**
     * 继承本类的adpter 添加自定义的item type
     */
    protected abstract void addItemTypes();

}
