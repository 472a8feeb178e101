/*
 * Small wrap-content popup that shows a stock number or text on an image background. The
 * constructors only build and configure the window. A caller shows it with the inherited
 * PopupWindow methods and fills it through the setInventory overloads, which pick the background
 * and set the text.
 */
package com.galvilor.guomindoctor.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.util.MyLogger;
import com.common.util.NotNull;
import com.galvilor.guomindoctor.R;

/**
 * 显示库存的 PopupWindow
 */

public class ShowPopupWindows extends PopupWindow {

    private Context context;

    private View parent;

    private LinearLayout  linearLayout;

    TextView tv_show_inventory;

    private MultiSelLinserner clickListener;

    public ShowPopupWindows(Context context, View parent){
        this.context=context;
        this.parent=parent;
        initView();
    }
    public ShowPopupWindows(Context context, View parent,
                                   MultiSelLinserner clickListener){
        this.context=context;
        this.parent=parent;
        // A null listener leaves clickListener unset.
        if(NotNull.isNotNull(clickListener))
            this.clickListener=clickListener;
        initView();
    }

    private void initView(){
        final View view= View.inflate(context, R.layout.popupwindows_show,null);

        linearLayout=view.findViewById(R.id.linearLayout_selector);
        tv_show_inventory=view.findViewById(R.id.tv_show_inventory);

        MyLogger.ePlus("---->初始化 lister view");
        // The window sizes itself to its content, and with the background and outside touch set
        // below, tapping elsewhere dismisses it.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setContentView(view);

        // Unlike MultiSelectPopupWindows, nothing here shows the window.
        this.update();

    }

    /**
     * Always uses the main background and shows the number as decimal text, so 12 becomes "12".
     */
    public void setInventory( int inventory ){
        if( linearLayout != null ){
            linearLayout.setBackgroundResource(R.mipmap.ic_show_popu);
        }
        if (tv_show_inventory != null){
            tv_show_inventory.setText(""+inventory);
        }
    }

    /**
     * main selects ic_show_popu and false selects ic_show_invi_bac; the null checks skip any view
     * the layout did not provide.
     */
    public void setInventory( int inventory,  boolean main ){
        if(linearLayout != null ){
            if( main )
                linearLayout.setBackgroundResource(R.mipmap.ic_show_popu);
            else
                linearLayout.setBackgroundResource(R.mipmap.ic_show_invi_bac);
        }
        if (tv_show_inventory != null){
            tv_show_inventory.setText(""+inventory);
        }
    }
    /**
     * Same as the overload above, but shows the string as given, so callers can format it
     * themselves.
     */
    public void setInventory( String str,  boolean main ){
        if(linearLayout != null ){
            if( main )
                linearLayout.setBackgroundResource(R.mipmap.ic_show_popu);
            else
                linearLayout.setBackgroundResource(R.mipmap.ic_show_invi_bac);
        }
        if (tv_show_inventory != null){
            tv_show_inventory.setText(str);
        }
    }


    public interface MultiSelLinserner {
        void onSelectitem(PopupWindow popupWindow, int position, long id);
    }
}
