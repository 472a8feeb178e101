package com.chad.library.adapter.base.entity;

/** Replacement of BRVAH 2.x MultiItemEntity: an item telling BaseMultiItemQuickAdapter its view type. */
public interface MultiItemEntity {
    int getItemType();
}
