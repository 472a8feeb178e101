/*
 * Lists SearchBean items as tappable rows that show each keyword, with a green check mark and
 * green text on checked items. A tap reports the PopupWindow and position to the MultiSelLinserner
 * passed in. It then clears the checked flag on every bean in itemList and sets it on the tapped
 * one, so the beans hold the single selection.
 */
package com.galvilor.guomindoctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.MyLogger;
import com.common.util.NotNull;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.bean.SearchBean;
import com.galvilor.guomindoctor.widget.MultiSelectPopupWindows;

public class SearchPopupWindowsAdapter extends CommonBaseAdapter<SearchBean> {
    /**
     * Stays null unless a constructor receives a non-null listener.
     */
    private MultiSelectPopupWindows.MultiSelLinserner clickListener;
    /**
     * Passed unchanged as the first argument of each onSelectitem call, and null unless the
     * three-argument constructor receives one.
     */
    private PopupWindow popupWindow;

    public SearchPopupWindowsAdapter(Context mContext) {
        super(mContext);
    }

    public SearchPopupWindowsAdapter(Context mContext, MultiSelectPopupWindows.MultiSelLinserner listener) {
        super(mContext);
        if (NotNull.isNotNull(listener)) {
            this.clickListener = listener;
        }
    }

    public SearchPopupWindowsAdapter(Context mContext, MultiSelectPopupWindows.MultiSelLinserner listener,
            PopupWindow popupWindow) {
        super(mContext);
        if (NotNull.isNotNull(listener)) {
            this.clickListener = listener;
        }
        if (NotNull.isNotNull(popupWindow)) {
            this.popupWindow = popupWindow;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each row starts from
        // the layout's default image and text color.
        View view = inflater.inflate(R.layout.item_list_selector, parent, false);
        if (view != null) {
            RelativeLayout searchLayout = view.findViewById(R.id.relativeLayout_search);
            final TextView tv = view.findViewById(R.id.textView_listView_selector);
            final ImageView image = view.findViewById(R.id.image_search_check);
            // Only checked beans change the image and color; unchecked rows keep the layout
            // defaults.
            if (itemList.get(position).isChecked()) {
                image.setImageResource(R.mipmap.ic_check_green_right);
                tv.setTextColor(Color.parseColor("#2AA871"));
            }
            tv.setText(itemList.get(position).getKeyWord());
            searchLayout.setOnClickListener(view1 -> {
                // Runs before the beans are updated, so the listener sees the selection as it was
                // before this tap; the same position is passed for both index arguments.
                clickListener.onSelectitem(popupWindow, position, position);
                MyLogger.ePlus("---->这里是点击事件");
                for (int i = 0; i < itemList.size(); i++) {
                    itemList.get(i).setChecked(false);
                    tv.setTextColor(Color.parseColor("#999999"));
                }
                // The loop above has just cleared this flag, so the negation always sets it to
                // true.
                itemList.get(position).setChecked(!itemList.get(position).isChecked());
                if (itemList.get(position).isChecked()) {
                    image.setImageResource(R.mipmap.ic_check_green_right);
                }
            });
        }
        return view;
    }

}
