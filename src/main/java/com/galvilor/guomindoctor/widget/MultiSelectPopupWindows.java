/*
 * Full-width drop-down popup listing SearchBean items. Constructing it inflates the layout, sizes
 * the window, shows it under the parent view and fills the list through SearchPopupWindowsAdapter,
 * which receives the listener and this popup. No separate show call is needed after the
 * constructor. Tapping the root view dismisses it, and getItemList reads the adapter's list back.
 */
package com.galvilor.guomindoctor.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.common.util.MyLogger;
import com.common.util.NotNull;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.adapter.SearchPopupWindowsAdapter;
import com.galvilor.guomindoctor.bean.SearchBean;
import com.galvilor.guomindoctor.utils.DisplayUtil;

import java.util.List;

/**
 * file  the file of PopupWindow  -- 多选搜索
 */

public class MultiSelectPopupWindows extends PopupWindow implements AdapterView.OnItemClickListener{

    private Context context;

    private View parent;

    private List<SearchBean> data;

    private SearchPopupWindowsAdapter  adapter;

    /**
     *坐标Y值
     */
    private int Ystart=0;

    /**
     * Stays null when built with the four-argument constructor or given a null listener, and is
     * passed to the adapter as it is.
     */
    private MultiSelLinserner clickListener;

    public MultiSelectPopupWindows(Context context, View parent, int y, List<SearchBean> aa){
        this.context=context;
        this.parent=parent;
        // Ystart is in dp; initView converts it and subtracts it from the screen height.
        this.Ystart=y;
        this.data=aa;
        initView();
    }
    public MultiSelectPopupWindows(Context context, View parent,
                                   int y, List<SearchBean> aa, MultiSelLinserner clickListener){
        this.context=context;
        this.parent=parent;
        this.Ystart=y;
        this.data=aa;
        if(NotNull.isNotNull(clickListener))
            this.clickListener=clickListener;
        initView();
    }

    private void initView(){
        final View view= View.inflate(context, R.layout.popupwindows_multiselect,null);
        Animation anim= AnimationUtils.loadAnimation( context, R.anim.fade_in_slow);
        // The whole content fades in while the selector container plays its own slide-in
        // animation.
        view.startAnimation(anim);

        final LinearLayout ly_sele=view.findViewById(R.id.linearLayout_selector);
        ly_sele.startAnimation(AnimationUtils.loadAnimation( context, R.anim.list_top_in));

        final ListView listView= view.findViewById(R.id.listView_selector);
        MyLogger.ePlus("---->初始化 lister view");
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height fills the screen below the offset: if dip2px turns Ystart into 300 on a 1920 px
        // screen, the popup is 1620 px tall.
        this.setHeight(DisplayUtil.getScreenHightPx(context)-DisplayUtil.dip2px(context,Ystart));
        //设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // Together with the background set above, this lets a touch outside the popup dismiss it.
        this.setOutsideTouchable(true);
        this.setContentView(view);

        //讲pop定位到控件底部，
        this.showAsDropDown(parent);
        this.update();

        // The adapter is attached after the popup is already on screen, so update is called again
        // to refresh it.
        initListView(listView,this.data);

        listView.setFocusable(true);
        this.update();

        listView.setOnItemClickListener(this);

        view.setOnClickListener(view1 -> dismiss());
    }

    /**
     * 已选条目的点击事件
     * @param adapterView
     * @param view
     * @param i
     * @param l
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Item clicks here only log.
        MyLogger.ePlus("---->onTIasdfj");
    }

    private void initListView(ListView listView,List<SearchBean> aa) {
        adapter=new SearchPopupWindowsAdapter(context,clickListener,this);

        adapter.setItems(aa);
        listView.setAdapter(adapter);
    }

    /**
     * Delegates to the adapter, which initView sets during construction.
     */
    public List getItemList() {
        return adapter.getItemList();
    }

    public interface MultiSelLinserner {
        void onSelectitem(PopupWindow popupWindow, int position, long id);
    }
}
