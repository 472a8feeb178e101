/*
 * Shows DoctorBean items through a quick adapter in a three-column grid. setData hands the list to
 * the adapter, and each bound cell shows the user name. Its colors and selected state come from
 * isChecked.
 */
package com.galvilor.guomindoctor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.bean.DoctorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Names to pick from (doctors, report types, projects), three to a row; a checked name is green.
 * The owner sets the click listener on {@link #getMAdapter()} and flips DoctorBean.isChecked.
 */
public class DoctorMemberRecyclerView extends RecyclerView {
    /**
     * Starts with an empty list so the grid can be laid out before setData. convert reads
     * isChecked only when a cell is bound, so a flipped flag shows only after the adapter is
     * notified.
     */
    private final BaseQuickAdapter<DoctorBean, BaseViewHolder> mAdapter =
            new BaseQuickAdapter<DoctorBean, BaseViewHolder>(R.layout.item_doctor_member, new ArrayList<>()) {
                @Override
                protected void convert(BaseViewHolder helper, DoctorBean item) {
                    TextView name = helper.getView(R.id.tv_name);
                    name.setText(item.getUserName());
                    name.setSelected(item.isChecked());
                    name.setTextColor(item.isChecked() ? Color.parseColor("#2AA871") : Color.parseColor("#333333"));
                    name.setBackgroundColor(item.isChecked() ? Color.parseColor("#E8F5EE") : Color.parseColor("#F5F5F5"));
                }
            };

    public DoctorMemberRecyclerView(Context context) {
        this(context, null);
    }

    public DoctorMemberRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Three columns: seven names fill two full rows and put one name on a third row.
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(mAdapter);
    }

    public void setData(List<DoctorBean> list) {
        mAdapter.setNewData(list);
    }

    public BaseQuickAdapter<DoctorBean, BaseViewHolder> getMAdapter() {
        return mAdapter;
    }
}
