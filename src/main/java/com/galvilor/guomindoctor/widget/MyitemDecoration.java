/*
 * Item decoration that pads every RecyclerView item by marginSide pixels left and right and by
 * height pixels below, with no top offset.
 */
package com.galvilor.guomindoctor.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyitemDecoration extends RecyclerView.ItemDecoration {

    int height=1;

    int marginSide=0;
    public MyitemDecoration(int x ) {
        this.height=x;

    }

    public MyitemDecoration(int x , int m) {
        this.height=x;
        this.marginSide = m;
    }
    /**
     * 使用Rect指定每个 ItemView的上下左右间距
     *
     *  (left, firstTop, right, bottom)
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // For example, new MyitemDecoration(2, 16) gives each item 16 px on both sides and a 2 px
        // gap under it.
        outRect.set(marginSide,0,marginSide,this.height);

    }

}
