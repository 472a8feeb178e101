/*
 * Dialog for choosing a processing option from a three-column grid and entering its charge.
 * Picking an item marks it checked in the shared bean list, shows or hides the charge field,
 * pre-fills the charge from the bean and reports the position through onCheckPos. Confirm sends
 * the chosen position, the edit flag and the parsed charge, then closes; cancel reports and
 * closes. Position 0 is the no-processing choice.
 */
package com.galvilor.guomindoctor.mvp.ui.dialog;

import android.os.Bundle;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.common.base.BaseDialogFragment;
import com.common.util.MyLogger;
import com.common.util.NotNull;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.adapter.DialogCheckProcessAdapter;
import com.galvilor.guomindoctor.adapterbean.DialogCheckProcessAdapterBean;
import com.galvilor.guomindoctor.utils.DisplayUtil;

import java.util.ArrayList;

//  选择加工方法
public class DialogCheckProcess extends BaseDialogFragment {

    @BindView(R.id.btn_left)
    TextView btn_left;
    @BindView(R.id.btn_right)
    TextView btn_right;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView;
    @BindView(R.id.edi_input_num)
    EditText editText;
    @BindView(R.id.textView31)
    TextView textView;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * In onConfirmClick, charge is the field parsed as a double and turned back into text, or "0"
     * when the field does not parse.
     */
    public interface ProcessDialogInter {
        void onConfirmClick(int pos, boolean isEdit, String charge);     //pos->Item

        void onCancelClick();

        //接收点击的是哪一个Item
        void onCheckPos(int pos);
    }

    /**
     * Position sent on confirm; it stays 0 until an item is clicked.
     */
    int checkPOS = 0;

    //是否编辑了文本框
    boolean isEdit = false;

    private ProcessDialogInter clickListener;

    /**
     * The caller's list itself: the adapter shows it and the click handler sets checked flags on
     * these same beans.
     */
    private ArrayList<DialogCheckProcessAdapterBean> diaArrList;

    //传入总计的数量
    private int zongjiAll = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_switch_processing;
    }

    /**
     * Fragments are recreated through a public no-argument constructor; onCreate then closes the
     * dialog, whose list and listener are not kept.
     */
    public DialogCheckProcess() {
    }

    /**
     * zongjiAll multiplies the per-unit charge of beans whose charge nature is 2.
     */
    public DialogCheckProcess(ArrayList<DialogCheckProcessAdapterBean> diaArrList, int zongjiAll) {

        this.diaArrList = diaArrList;

        this.zongjiAll = zongjiAll;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The listener comes from a setter and is not kept when the fragment is recreated.
            dismissAllowingStateLoss();
        }
    }

    /**
     * A null argument is ignored and leaves any earlier listener in place.
     */
    public void setBaseTipsClickListener(ProcessDialogInter clickListener) {
        if (NotNull.isNotNull(clickListener))
            this.clickListener = clickListener;
    }


    // 监控EditText输入情况
    private InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Deletions arrive with an empty source and always pass; returning null keeps the
            // proposed text unchanged.
            if (TextUtils.isEmpty(source)) {//这里的source为截取的有效的字符串
                return null;
            }
            //取出原始数据
            String dValue = dest.toString();
            //分割数据
            String[] splitArray = dValue.split("\\.");
            // Only text that already has digits after a dot is limited; "12." splits into one
            // piece because split drops trailing empty strings.
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                // Edits ending at or before the dot change only the whole-number part and pass.
                if (dend <= dValue.indexOf(".")) {
                    return null;
                }
                // diff counts decimal digits beyond one: "12.3" gives 0, so a typed digit is kept
                // and makes "12.34"; "12.34" gives 1.
                int diff = (dotValue.length() + 1) - 2;
                if (diff > 0) {
                    // Drops diff characters from the end of the inserted text, so one digit typed
                    // after "12.34" becomes empty and typing stops at two decimals.
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Outside touches do not close the dialog; it is fixed at 315 x 296 dp with a transparent
        // window background.
        getDialog().setCanceledOnTouchOutside(false);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        //Dialog大小设置
        params.width = DisplayUtil.dip2px(mContext, 315);
        params.height = DisplayUtil.dip2px(mContext, 296);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Raw field text, not parsed; it may be empty.
     */
    public String getInputText() {
        String s = editText.getText().toString();

        return s;

    }

    @Override
    protected void initView() {

        DialogCheckProcessAdapter dialogCheckProcessAdapter = new DialogCheckProcessAdapter(getContext(), diaArrList);

        // Three columns; the decoration below takes position % 3 as the column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        //设置每个item间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childPosition = parent.getChildAdapterPosition(view);
                // Each cell gives up 28 dp across: column 0 on the right, column 1 14 on each
                // side, column 2 on the left. Cells stay equal width, both gaps are 42 dp (28 +
                // 14) and the outer edges are flush. A view without an adapter position gives -1,
                // and -1 % 3 is -1 in Java, so no case matches.
                switch (childPosition % 3) {

                    case 0:
                        outRect.left = 0;
                        outRect.right = DisplayUtil.dip2px(mContext, 28);
                        outRect.bottom = DisplayUtil.dip2px(mContext, 12);

                        break;
                    case 1:
                        outRect.left = DisplayUtil.dip2px(mContext, 14);
                        outRect.right = DisplayUtil.dip2px(mContext, 14);
                        outRect.bottom = DisplayUtil.dip2px(mContext, 12);


                        break;
                    case 2:
                        outRect.left = DisplayUtil.dip2px(mContext, 28);
                        outRect.right = 0;
                        outRect.bottom = DisplayUtil.dip2px(mContext, 12);
                        break;
                }

            }
        });


        recyclerView.setAdapter(dialogCheckProcessAdapter);

        //监听点击事件
        dialogCheckProcessAdapter.setOnDialogItemClickListener(pos -> {
            // getPreCheck's index is unchecked before pos is checked, so one item stays marked,
            // and notifyDataSetChanged redraws both.
            diaArrList.get(dialogCheckProcessAdapter.getPreCheck()).setChecked(false);

            diaArrList.get(pos).setChecked(true);

            dialogCheckProcessAdapter.notifyDataSetChanged();

            MyLogger.ePlus("---->check:" + pos);
            // Choosing position 0 clears isEdit; any other pick counts as edited only while the
            // field still has focus, because the focus listener fires only when focus arrives.
            checkPOS = pos;
            //文本框仍有焦点时视为已编辑
            isEdit = pos != 0 && editText.hasFocus();

            //----获取当前选择的bean---
            DialogCheckProcessAdapterBean dialogCheckProcessAdapterBean = diaArrList.get(pos);

            // 选中 不加工
            if (pos == 0) {
                // INVISIBLE rather than GONE, so the dialog keeps its layout.
                MyLogger.ePlus("---->不加工那就隐藏输入框");
                tvTips.setVisibility(View.INVISIBLE);
                editText.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.INVISIBLE);
            } else {
                MyLogger.ePlus("---->选择了加工坊是:" + dialogCheckProcessAdapterBean.getProductName());

                //获得当前的收费能否自动填写
                if (dialogCheckProcessAdapterBean.getChargeNature() == 2) {
                    // Per-unit charge: with zongjiAll 7 and a charge of 3 the field shows the
                    // product of 7 and 3, and the label shows the per-dose price.
                    editText.setText(zongjiAll * dialogCheckProcessAdapterBean.getCharge() + "");
                    textView.setText("元(" + dialogCheckProcessAdapterBean.getCharge() + "元/剂)");
                } else {
                    MyLogger.ePlus("---->固定费用");
                    //固定费用
                    editText.setText(+dialogCheckProcessAdapterBean.getCharge() + "");
                    textView.setText("元");
                }
                tvTips.setVisibility(View.VISIBLE);
                editText.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
            }

            // Reported after the checked flags, checkPOS and the fields are updated.
            if (NotNull.isNotNull(clickListener))
                clickListener.onCheckPos(pos);

        });


        //----设置文本过滤器-----
        editText.setFilters(new InputFilter[]{inputFilter});

        //监听是否编辑文本框
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MyLogger.ePlus("---->检测到文本已编辑");
                    // Only this listener and item clicks change isEdit; losing focus never resets
                    // it.
                    isEdit = true;
                }
            }
        });


        btn_right.setOnClickListener(v -> {
            if (NotNull.isNotNull(clickListener)) {

                try {
                    String inputText = editText.getText().toString();
                    // Round-trip through double: "21" is sent as "21.0" and "5.50" as "5.5"; empty
                    // text or a lone "." throws NumberFormatException and "0" is sent instead.
                    clickListener.onConfirmClick(checkPOS, isEdit, Double.parseDouble(inputText) + "");

                } catch (NumberFormatException e) {
                    clickListener.onConfirmClick(checkPOS, isEdit, 0 + "");
                }


            }

            dismiss();
        });
        btn_left.setOnClickListener(v -> {
            if (NotNull.isNotNull(clickListener)) clickListener.onCancelClick();
            dismiss();
        });
    }

    private int getPixelsFromDp(int dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int pixels = (int) (dp * metrics.densityDpi / 160);
        return pixels;
    }

}
