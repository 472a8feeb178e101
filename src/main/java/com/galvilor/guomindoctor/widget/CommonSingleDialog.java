/*
 * A dialog fragment anchored to the bottom of the screen that lets the user pick one string from a
 * wheel list. newInstance packs the default value, title and list into the arguments, onCreate
 * reads them back, and onCreateView binds the views and calls initView to fill the wheel and
 * preselect the default. onStart then sizes the window to full width with a transparent
 * background. Confirm hands the selected string and its index to the CallBack registered through
 * setCallBack, while cancel only dismisses. The callback is not in the arguments, so each instance
 * needs its own setCallBack call.
 */
package com.galvilor.guomindoctor.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.widget.WheelView;

import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonSingleDialog extends DialogFragment {
    @BindView(R.id.wheelView)
    WheelView wheelView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String defaultHeight;

    private List<String> mList;

    /**
     * Argument-bundle keys; newInstance writes and onCreate reads with the same constants, so
     * changing a key on one side only loses that value.
     */
    private static final String PARMA1 = "PARAMS";
    private static final String PARMA2 = "DATAS";
    private static final String PARMA3 = "title";
    private String title;
    private CallBack callBack;

    public CommonSingleDialog() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a null root the layout's own root params are not applied; the window size is set in
        // onStart instead.
        View view = inflater.inflate(R.layout.dialog_set_height, null);
        ButterKnife.bind(this, view);
        // initView needs the bound views and the fields set in onCreate, which runs before
        // onCreateView.
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置对话框大小
        getDialog().setCanceledOnTouchOutside(true);
        Window dialogWindow = getDialog().getWindow();
        // The dialog window exists only once the dialog is created, so its attributes are adjusted
        // here rather than in onCreate.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;    //设置位置
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;            //设置窗口宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));    //设置窗口背景透明
    }

    /**
     * The list must be non-null and non-empty, because initView and the confirm handler both index
     * into it.
     */
    public static CommonSingleDialog newInstance(String defaultHeight, String title, ArrayList<String> list) {
        CommonSingleDialog Instance = new CommonSingleDialog();
        Bundle args = new Bundle();
        args.putString(PARMA1, defaultHeight);
        args.putStringArrayList(PARMA2, list);
        args.putString(PARMA3, title);
        Instance.setArguments(args);
        return Instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialogStyle);
        if (savedInstanceState != null) {
            // The listener comes from a setter and is not kept when the fragment is recreated.
            dismissAllowingStateLoss();
        }
        // Arguments are non-null only when the fragment was built through newInstance.
        defaultHeight = this.getArguments().getString(PARMA1);
        mList = this.getArguments().getStringArrayList(PARMA2);
        title = this.getArguments().getString(PARMA3);
    }

    public void initView() {
        // A null title is shown as empty text.
        tvTitle.setText(title == null ? "" : title);
        wheelView.setItems(mList);
        setSelectedIndex(defaultHeight);
        // The minimum width is the screen width, so the wheel spans the full-width window.
        wheelView.setMinimumWidth(DisplayUtil.getScreenWidthPx(getContext()));
        wheelView.setCycleDisable(true);
        wheelView.setDividerColor(Color.TRANSPARENT);
        wheelView.setTextSize(22f);
        wheelView.setTextSizeAutoFit(true);
        wheelView.setTextPadding(14);
        wheelView.setTextColor(getResources().getColor(R.color.text_color_999999), getResources().getColor(R.color.text_color_333333));
    }

    @OnClick({R.id.tv_cancle, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                dismiss();
                break;
            // Reads the wheel's current index and passes both the item at that index and the index
            // itself; without a callback the dialog only closes.
            case R.id.tv_sure:
                if (callBack != null) {
                    callBack.getResult(mList.get(wheelView.getSelectedIndex()), wheelView.getSelectedIndex());
                    dismiss();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the chosen string and its position in the list given to newInstance.
     */
    public interface CallBack {
        void getResult(String result, int selectedIndex);
    }


    /**
     * Also stores the value in defaultHeight. A null or unknown value falls back to the middle
     * item, e.g. 7 items gives 7/2 = 3 and 6 items also gives 3. It touches wheelView, so it must
     * be called only after binding.
     */
    public void setSelectedIndex(String defaultHeight) {
        this.defaultHeight = defaultHeight;
        if (defaultHeight == null || mList.indexOf(defaultHeight) == -1) {
            wheelView.setSelectedIndex(mList.size() / 2);
            return;
        }
        wheelView.setSelectedIndex(mList.indexOf(defaultHeight));
    }
}
