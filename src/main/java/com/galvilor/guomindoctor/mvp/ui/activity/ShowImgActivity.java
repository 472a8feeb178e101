/*
 * Full-screen image viewer. initView makes the back button close the activity, reads the "imgUrl"
 * string extra from the launching intent, logs it and has GlideUtil load it into the zoomable
 * PhotoView, with the layout taken from getLayoutResId. Subclasses extend initView after calling
 * super, as the watermark variant does.
 */
package com.galvilor.guomindoctor.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.common.base.BaseActivity;
import com.common.util.GlideUtil;
import com.common.util.MyLogger;
import com.github.chrisbanes.photoview.PhotoView;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.widget.NoDoubleClickListener;

public class ShowImgActivity extends BaseActivity {
    @BindView(R.id.photoView)
    PhotoView mImageView;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @Override
    protected void initView() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });


        mImageView.isZoomEnabled();

        Intent intent = getIntent();
        // getStringExtra gives null when the intent has no "imgUrl" extra, and the value is passed
        // on as is.
        String imgUrl_saas = intent.getStringExtra("imgUrl");

        MyLogger.ePlus("------> 接收到的地址:" + imgUrl_saas);
        GlideUtil.loadRoundFitCenter(getContext(), imgUrl_saas, mImageView, 4);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_show_img;
    }
}
