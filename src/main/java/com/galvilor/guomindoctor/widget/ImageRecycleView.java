/*
 * A RecyclerView that lays out image URLs in a grid, with the column count read from the SpanCount
 * styleable, and loads each one through GlideUtil. setData feeds the adapter and rebuilds a
 * parallel UploadBean list; tapping an image sends that list and the tapped position to a
 * full-screen viewer activity.
 */
package com.galvilor.guomindoctor.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.util.GlideUtil;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.bean.UploadBean;
import com.galvilor.guomindoctor.mvp.ui.activity.ImagePlayActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.ImagePlayAndWatermarkActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.PatientDetails2Activity;
import com.galvilor.guomindoctor.utils.DisplayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageRecycleView extends RecyclerView {
    Context context;
    BaseQuickAdapter adapter;
    List<String> list;
    boolean canDel = false;
    int spanCount = 4;
    /**
     * Mirrors the strings given to setData; it is what the viewer receives, serialised into the
     * intent.
     */
    List<UploadBean> uploadBeanList = new ArrayList<>();

    public ImageRecycleView(Context context) {
        this(context, null);
    }

    public ImageRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpanCount, defStyleAttr, 0);
        // Index 0 of the SpanCount styleable; 3 when the attribute is absent, replacing the
        // field's initial 4.
        spanCount = ta.getInt(0, 3);
        ta.recycle();
        this.context = context;
        list = new ArrayList();
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_img, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // The add and remove icons are hidden, so items are display only.
                helper.getView(R.id.iv_img_add).setVisibility(View.GONE);
                helper.getView(R.id.iv_img_cancel).setVisibility(View.GONE);
                GlideUtil.load(context, item, (ImageView) helper.getView(R.id.iv_select_img));
                helper.getView(R.id.iv_select_img).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (context != null) {
                            Intent intent;
                            // The viewer depends on the host activity's type; any other context
                            // opens the plain viewer.
                            if (context instanceof PatientDetails2Activity) {
                                intent = new Intent(context, ImagePlayAndWatermarkActivity.class);
                            } else {
                                intent = new Intent(context, ImagePlayActivity.class);
                            }
                            intent.putExtra("select_datas", (Serializable) uploadBeanList);
                            // getLayoutPosition is read at tap time, so it matches the item's
                            // current position.
                            intent.putExtra("currentPos", helper.getLayoutPosition());
                            context.startActivity(intent);
                        }

                    }
                });
            }
        };
        setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // 6 dp on every side, so neighbouring images sit 12 dp apart.
        int decoration = DisplayUtil.dip2px(context, 6);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(decoration, decoration, decoration, decoration);
            }
        });
        setAdapter(adapter);
    }


    /**
     * Since modify defaults to false, this overload hides the view.
     */
    public void setData(List<String> list) {
        setData(list, false);
    }

    public void setData(List<String> list, boolean modify) {
        setVisibility(modify ? VISIBLE : GONE);
        // Null or empty input returns after the visibility change, keeping the previous images and
        // beans.
        if (list == null || list.size() <= 0) {
            return;
        }
        uploadBeanList.clear();
        for (String path : list) {
            uploadBeanList.add(new UploadBean(path));
        }
        if (adapter != null) {
            // The adapter now holds the caller's list.
            adapter.setNewData(list);
        }
    }
}
