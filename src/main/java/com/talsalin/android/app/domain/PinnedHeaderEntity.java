package com.talsalin.android.app.domain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One item of a list with pinned section headers: its data, its type (BaseHeaderAdapter's
 * TYPE_HEADER or TYPE_DATA) and the name of the section it belongs to.
 */
public class PinnedHeaderEntity<T> implements MultiItemEntity {

    private final T data;
    private final int itemType;
    private final String pinnedHeaderName;

    public PinnedHeaderEntity(T data, int itemType, String pinnedHeaderName) {
        this.data = data;
        this.itemType = itemType;
        this.pinnedHeaderName = pinnedHeaderName;
    }

    public T getData() {
        return data;
    }

    public String getPinnedHeaderName() {
        return pinnedHeaderName;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
