/*
 * An image view that loads a rounded image from a URL and, when tapped, opens a full-screen viewer
 * for that URL. Each setter stores the URL before loading, and the click handler passes the stored
 * URL as the "imgUrl" extra. Until a setter has run, taps do nothing. Which viewer opens depends
 * on the context the view was created with.
 */
package com.galvilor.guomindoctor.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.common.util.GlideUtil
import com.galvilor.guomindoctor.mvp.ui.activity.PatientDetails2Activity
import com.galvilor.guomindoctor.mvp.ui.activity.ShowImgActivity
import com.galvilor.guomindoctor.mvp.ui.activity.ShowImgAndWatermarkActivity

/*
 *点击后打开页面显示大图
 */
class ClickShowImageView : AppCompatImageView {

    private var url:String? = null

    constructor(context: Context) : super(context){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?,defStyleAttr:Int) : super(context,attrs,defStyleAttr){
        initView()
    }


    fun setImgUrl(url:String){
        this.url = url
        GlideUtil.loadRound(context,url,this,4)
    }

    fun setImgUrl(url:String,defaultDrawable:Int){
        this.url = url
        GlideUtil.loadRound(context,url,this,defaultDrawable,4)
    }

    //fitCenter
    fun setImgUrlFitCenter(url:String){
        this.url = url
        GlideUtil.loadRoundFitCenter(context,url,this,4)
    }

    private fun initView(){
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                url?.let {
                    // The view's context is checked directly. Inside PatientDetails2Activity the
                    // watermark viewer opens, and from any other context ShowImgActivity opens.
                    context.startActivity(Intent(context, if(context is PatientDetails2Activity)ShowImgAndWatermarkActivity::class.java else ShowImgActivity::class.java).putExtra("imgUrl", this@ClickShowImageView.url))
                }
            }
        })
    }
}
