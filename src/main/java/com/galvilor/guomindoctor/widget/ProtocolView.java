/*
 * Agreement row made of a checkbox image, whose state lives in SPUtil under "protocol", and a text
 * whose bracketed titles are clickable TouchableSpans. The constructor wires the image toggle and
 * LinkTouchMovementMethod, but the spans exist only after setProtocol() is called. When both Utils
 * lists are non-empty, their titles are used and each opens ProtocolActivity with its title and
 * content. Otherwise three fixed titles already in the layout text each open a WebViewActivity
 * page.
 */
package com.galvilor.guomindoctor.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.NetConstantURL;
import com.common.util.SPUtil;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.mvp.ui.activity.ProtocolActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.WebViewActivity;
import com.galvilor.guomindoctor.utils.Utils;

public class ProtocolView extends LinearLayout {

    private TextView btn_login_agreement;
    private ImageView ivProtocol;
    private View inflate;
    
    public ProtocolView(Context context) {
        this(context, null);
    }

    public ProtocolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProtocolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_protocol, this);
        btn_login_agreement = inflate.findViewById(R.id.btn_login_agreement);
        ivProtocol = inflate.findViewById(R.id.iv_protocol);

        setProtocol(ivProtocol);
        // Touches reach the TouchableSpans through this movement method, which tracks the pressed
        // span.
        btn_login_agreement.setMovementMethod(new LinkTouchMovementMethod());
        //设置背景色透明
        btn_login_agreement.setHighlightColor(0);
        // Each tap flips the stored flag and redraws the image from it, so the flag, not the
        // image, holds the state.
        ivProtocol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SPUtil.getBoolean("protocol")) {
                    SPUtil.put("protocol", false);
                } else {
                    SPUtil.put("protocol", true);
                }
                setProtocol(ivProtocol);
            }
        });
    }

    /**
     * Must be called after construction to refresh the image and replace the text with clickable
     * spans.
     */
    public void setProtocol() {
        setProtocol(ivProtocol);
        btn_login_agreement.setText(getClickSpan());
    }

    /**
     * 由于TextView跳转需要  设置链接  span实现方法不同，就写两个方法了
     */
    private SpannableString getClickSpan() {

        // Both lists must have entries; if either one is empty, the fixed titles are used instead.
        if (Utils.getProcotolNameList().isEmpty() || Utils.getProcotolContentList().isEmpty()) {    //协议条款为空 就直接跳转默认的
            return getDefaultClickSpan();
        }

        StringBuilder stringBuilder = new StringBuilder(100);
        for (String item : Utils.getProcotolNameList()) {
            stringBuilder.append("《").append(item).append("》");
        }
        // Example: names [A, B] give the 7-character prefix followed by 《A》《B》, so 《A》 spans 7 to
        // 10 and 《B》 spans 10 to 13.
        String stringBuilders = "我已阅读并同意" + stringBuilder;
        final SpannableString spanableInfo = new SpannableString(stringBuilders);

        for (String item : Utils.getProcotolNameList()) {
            OnClickListener listener = view -> {
                Intent intent = new Intent(getContext(), ProtocolActivity.class);
                intent.putExtra("title", item);
                // Content is fetched from Utils when the span is clicked, at the index of the name
                // in the name list, so a repeated name maps to its first entry.
                intent.putExtra("content", (String) Utils.getProcotolContentList().get(Utils.getProcotolNameList().indexOf(item)));
                getContext().startActivity(intent);
            };
            // indexOf finds the first occurrence, so a name listed twice puts both of its spans on
            // the same range.
            spanableInfo.setSpan(new TouchableSpan(listener), stringBuilders.indexOf("《" + item + "》"),
                    stringBuilders.indexOf("《" + item + "》") + ("《" + item + "》").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanableInfo;
    }

    private SpannableString getDefaultClickSpan() {
        OnClickListener listener1 = view -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", NetConstantURL.URL_H5_USER_GM_SMART);
            getContext().startActivity(intent);
        };

        OnClickListener listener2 = view -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", NetConstantURL.URL_H5_USER_PRIVACY);
            getContext().startActivity(intent);
        };

        OnClickListener listener3 = view -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", NetConstantURL.URL_H5_ASK_AGREEMENT);
            getContext().startActivity(intent);
        };

        // Spans are laid over the text the view holds at this point, so the three fixed titles
        // must already be in it from the layout.
        String stringBuilders = btn_login_agreement.getText().toString();
        final SpannableString spanableInfo = new SpannableString(stringBuilders);
        spanableInfo.setSpan(new TouchableSpan(listener1), stringBuilders.indexOf("《国民健康患者服务平台医生顾问服务协议》"),
                stringBuilders.indexOf("《国民健康患者服务平台医生顾问服务协议》") + "《国民健康患者服务平台医生顾问服务协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//取第一句话长度
        spanableInfo.setSpan(new TouchableSpan(listener2), stringBuilders.indexOf("《国民健康患者服务平台医生注册协议》"),
                stringBuilders.indexOf("《国民健康患者服务平台医生注册协议》") + "《国民健康患者服务平台医生注册协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last span runs from its title to the end of the text, not just over the title's
        // length.
        spanableInfo.setSpan(new TouchableSpan(listener3), stringBuilders.indexOf("《国民健康患者服务平台隐私权政策》"),
                stringBuilders.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * 根据协议显示不同的draw
     *
     * @param ivProtocol
     */
    public void setProtocol(ImageView ivProtocol) {
        // Shows the yes image when the stored flag is true; a missing flag follows whatever
        // SPUtil.getBoolean returns by default.
        if (SPUtil.getBoolean("protocol")) {
            ivProtocol.setImageResource(R.drawable.ic_protocol_yes);
        } else {
            ivProtocol.setImageResource(R.drawable.ic_protocol_no);
        }
    }
}
