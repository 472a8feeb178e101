/*
 * Same image viewer as ShowImgActivity, with a watermark layer laid over the window content once
 * the base initView has run. setWatermark builds a WatermarkView whose text views use a
 * semi-transparent grey, attaches it to the content root and raises it above the views already
 * there.
 */
package com.galvilor.guomindoctor.mvp.ui.activity;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvilor.guomindoctor.widget.watermark.WatermarkView;

//-----带水印的一个显示图片的页面-----
public class ShowImgAndWatermarkActivity extends ShowImgActivity {
    @Override
    protected void initView() {
        super.initView();
        setWatermark();
    }

    //-----展示水印-----
    void setWatermark() {
        WatermarkView watermarkView = new WatermarkView(this) {


            @Override
            public TextView getTextView(String text) {
                TextView textView = super.getTextView(text);
                // ARGB string: alpha 0x50 (80 of 255, about 31% opaque) over grey 0x666666, so the
                // image stays visible through the text.
                textView.setTextColor(Color.parseColor("#50666666"));
                return textView;
            }
        };
        ViewGroup activityRoot = findViewById(android.R.id.content);
        activityRoot.addView(watermarkView);
        watermarkView.bringToFront();
        // Posted so the full-size FrameLayout params are applied after the current UI-thread work,
        // replacing whatever params the view had when it was added.
        activityRoot.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                watermarkView.setLayoutParams(lp);
            }
        });

    }


}
