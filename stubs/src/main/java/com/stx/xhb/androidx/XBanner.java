/*
 * Pages do not loop: the count is exactly the list size, so swiping stops at either end. Each page
 * is inflated when the pager creates it and filled by the adapter given to loadImage, and it stays
 * unfilled if no adapter is set by then.
 */
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of XBanner (androidx): a swipeable pager with one page per item, each page inflated from
 * the given layout and filled by the XBannerAdapter. Auto-play, indicators and titles are not offered.
 */
public class XBanner extends FrameLayout {
    private final ViewPager pager;
    private int layoutResId;
    private List<? extends BaseBannerInfo> data = new ArrayList<>();
    private XBannerAdapter adapter;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerData(int layoutResId, List<? extends BaseBannerInfo> models) {
        this.layoutResId = layoutResId;
        data = models == null ? new ArrayList<>() : models;
        pager.setAdapter(new Pages());
    }

    public void loadImage(XBannerAdapter bannerAdapter) {
        adapter = bannerAdapter;
    }

    public void setBannerCurrentItem(int position) {
        pager.setCurrentItem(position, false);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private final class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(layoutResId, container, false);
            if (adapter != null) {
                adapter.loadBanner(XBanner.this, data.get(position), view, position);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
