package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.org.bjca.sdk.core.kit.BJCASDK

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseMVPActivity
import com.common.base.CustomDialog
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.bean.GetIsFirstBean
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean
import com.galvilor.guomindoctor.bean.SubmitMedicalBean
import com.galvilor.guomindoctor.bean.UploadBean
import com.galvilor.guomindoctor.constans.CAValues
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent
import com.galvilor.guomindoctor.utils.DisplayUtil
import com.galvilor.guomindoctor.utils.SharedPreferencesUtil
import com.galvilor.guomindoctor.utils.ToastUtil
import com.galvilor.guomindoctor.widget.NoDoubleQuickAdapterOnItemClickListener

import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class EdiCaseHisActivity2 : BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {

    var isEditChufang = false
    private var isNeedSelectPayMode = false
    private var mImageAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null
    var useCloudCodeStr: String? = null
    private var ediCaseMainBean: EdiCaseMainBean? = null
    var isEdiCase = false
    private var isSecUpdata = false // 是否是二次编辑的保存
    private lateinit var allmap: HashMap<String, Any>
    var useCloudPharmacyStr: String? = null


    override fun patientInfoSelect(patientBean: PatientInfoSelectBean) {
        MyLogger.ePlus("---->获取到了预约信息:" + patientBean.toString())
        try {
            // The pharmacy fields change only when useCloudPharmacy is non-null. Otherwise earlier
            // values stay as they are.
            if (patientBean.useCloudPharmacy != null) {
                //有值时为相应使用的云药房
                MyLogger.ePlus("---->使用的云药房,有值时为相应使用的云药房" + "  默认的云药房code是:" + patientBean.cloudPharmacyCode + "其useCloudPharmacy不为Null " + "那只在编辑中药页面 展示该病房" + patientBean.useCloudPharmacy);
                useCloudPharmacyStr = patientBean.useCloudPharmacy
                useCloudCodeStr = patientBean.cloudPharmacyCode
            }
            isNeedSelectPayMode = patientBean.isNeedSelectPayMode
            // isFirst is set only when a bean already exists, so a response that arrives before
            // the bean exists does not change it.
            if (ediCaseMainBean != null) {
                ediCaseMainBean!!.isFirst = patientBean.type.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onPause() {
        super.onPause()
        // The list holds one bean, or none when ediCaseMainBean is null. In that case an empty
        // list is still written and replaces what was stored under this key.
        val ediCaseMainBeanList: MutableList<EdiCaseMainBean> = ArrayList()
        if (ediCaseMainBean != null) {
            ediCaseMainBeanList.add(ediCaseMainBean!!)
        }
        SharedPreferencesUtil.saveListData(context, "sp_edicase_page_data_temp", ediCaseMainBeanList)
    }



    override fun reportsucess(str: SubmitMedicalBean) {

        MyLogger.ePlus("---->这里是提交成功回调:" + str.toString())
        MyLogger.e("reportsucess: isEdiCase == " + isEdiCase)
        MyLogger.e("reportsucess: isSecUpdata == " + isSecUpdata)
        MyLogger.e("reportsucess: isEditChufang == " + isEditChufang)
        //需要签名时
        if (str.isNeedSign) {
            // Only status "0" continues to doNext. Status "002x039" opens the certificate
            // re-download dialog, and any other status leaves the screen open with no message.
            BJCASDK.getInstance().sign(this,CAValues.getClientId(context), listOf(str.caUniqueId)) { p0 ->
                var status = JSONObject(p0).opt("status")

                if (status == "0") {
                    doNext(true)
                }else if (status  == "002x039") {
                    showCertDownDialog()
                }

            }
        } else {
            //不需要签名时
            doNext(false)
        }
    }

    private fun showCertDownDialog() {
        CustomDialog.Builder()
            .setCancelable(false)
            .setTitle("温馨提示")
            .setContent("您当前的证书已被其他设备绑定，请重新下载")
            .setNegativeButtonText ("取消") { dialog -> dialog.dismiss() }
            .setPositiveButtonText("重新下载") { dialog ->
                dialog.dismiss()
                BJCASDK.getInstance().clearCert(this)
            }
            .show(supportFragmentManager)
    }

    /**
     * 真正 提交电子病历之后 的分类处理
     * @param isNeedSign 签名状态是否为需要签名
     */
    private fun doNext(isNeedSign: Boolean) {
        // With isEditChufang set, the first success resubmits with submitType 2 and sets
        // isSecUpdata, so the second success ends in the isSecUpdata branch, which closes the
        // screen. The flag must be set before reportUserCase, or the second success would resubmit
        // again.
        if (isEdiCase) {
            //二次编辑
            if (isSecUpdata) {
                MyLogger.ePlus("---->保存成功")
                isSecUpdata = false
                if (isNeedSign) {
                    ToastUtil.getInstance().showToast("已签名，处方已提交，平台药师会尽快审核，请耐心等待！")
                }else{
                    val inflate = LayoutInflater.from(mContext).inflate(R.layout.view_toast_cancel_appointment, null, false)
                    val tvSuccess = inflate.findViewById<TextView>(R.id.tv_success)
                    tvSuccess.text = "已完成修改"
                    ToastUtil.getInstance().showToastView(inflate, Gravity.CENTER)
                }
                EventBus.getDefault().post("finishInquirySuccess")
                this@EdiCaseHisActivity2.finish()
            } else if (isEditChufang) {
                MyLogger.ePlus("---->已经编辑了处方 那就提交处方的更改")
                isSecUpdata = true
                // allmap is lateinit, so reading it before it is assigned throws
                // UninitializedPropertyAccessException.
                allmap["submitType"] = 2 //编辑处方
                mPresenter.reportUserCase(allmap)
            } else {
                if (isNeedSign) {
                    ToastUtil.getInstance().showToast("已签名，处方已提交，平台药师会尽快审核，请耐心等待！")
                }else{
                    MyLogger.ePlus("---->基础病程 保存成功")
                    ToastUtil.getInstance().showToast("保存成功!")
                }
                EventBus.getDefault().post("finishInquirySuccess")
                this@EdiCaseHisActivity2.finish()
            }
        } else {

            //首次
            if (isNeedSign) {
                ToastUtil.getInstance().showToast("已签名，处方已提交，平台药师会尽快审核，请耐心等待！")
            }else{
                MyLogger.ePlus("---->这里应该是首次提交")
                val inflate = LayoutInflater.from(mContext).inflate(R.layout.view_toast_cancel_appointment, null, false)
                ToastUtil.getInstance().showToastView(inflate, Gravity.CENTER)
            }

            EventBus.getDefault().post("finishInquirySuccess")
            finish()

        }
    }


    /**
     * 获取布局内所有的子View以列表形式返回
     */
    private fun getAllChildViews(view: View): ArrayList<View> {
        val allChildren = ArrayList<View>()
        if (view is ViewGroup) {
            val vp = view
            for (i in 0 until vp.childCount) {
                val viewChild = vp.getChildAt(i)
                allChildren.add(viewChild)
                //再次 调用本身（递归）
                allChildren.addAll(getAllChildViews(viewChild))
            }
        }
        return allChildren
    }

    /**
     * 名医工作室的展示赋值 等等
     */
    private fun doFamousShow(patientInfo: GetIsFirstBean) {
        // With no consultation data the famous-doctor views are left as they are.
        if (patientInfo.famousDoctorConsultationVO == null) return
        findViewById<TextView>(R.id.tv_famous_tips).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_famous_name).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_famous_record_detail).visibility = View.GONE
        findViewById<Group>(R.id.group_famous).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_famous_name).text = patientInfo.famousDoctorConsultationVO.famousDoctorName
        findViewById<TextView>(R.id.tv_remark_content).text = patientInfo.famousDoctorConsultationVO.supplement
        mImageAdapter?.setNewData(patientInfo.famousDoctorConsultationVO.imgUrls)
        // Later calls only swap the image list. Going past this point again would add another item
        // decoration and stack the offsets.
        if (mImageAdapter != null) return

        findViewById<RecyclerView>(R.id.rv_famous_img_contain).layoutManager = GridLayoutManager(mContext, 4)
        findViewById<RecyclerView>(R.id.rv_famous_img_contain).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The column is position % 4. A detached view gives -1, and -1 % 4 is -1 in
                // Kotlin, so it falls to the last branch.
                val count = parent.getChildAdapterPosition(view) % 4
                when (count) {
                    0 -> {
                        // Left plus right is 10dp in every column (0+10, 3+7, 6+6, 9+0), so all
                        // four cells lose the same width. Each row gets 13dp below it.
                        outRect.set(0, 0, DisplayUtil.dip2px(mContext, 10f), DisplayUtil.dip2px(mContext, 13f))
                    }
                    1 -> {
                        outRect.set(DisplayUtil.dip2px(mContext, 3f), 0, DisplayUtil.dip2px(mContext, 7f), DisplayUtil.dip2px(mContext, 13f))
                    }
                    2 -> {
                        outRect.set(DisplayUtil.dip2px(mContext, 6f), 0, DisplayUtil.dip2px(mContext, 6f), DisplayUtil.dip2px(mContext, 13f))
                    }
                    else -> {
                        outRect.set(DisplayUtil.dip2px(mContext, 9f), 0, 0, DisplayUtil.dip2px(mContext, 13f))
                    }
                }
            }
        })

        mImageAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_img, patientInfo.famousDoctorConsultationVO.imgUrls) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                Glide.with(helper.itemView.context).load(item).into(helper.getView<ImageView>(R.id.iv_img))
            }
        }
        findViewById<RecyclerView>(R.id.rv_famous_img_contain).adapter = mImageAdapter
        mImageAdapter!!.setOnItemClickListener(object : NoDoubleQuickAdapterOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (mImageAdapter != null && mImageAdapter!!.data.size > 0) {
                    // Every URL is wrapped, not just the tapped one, so the viewer gets the whole
                    // set and opens at position.
                    val uploadBeanList = CopyOnWriteArrayList<UploadBean>()
                    for (str in mImageAdapter!!.data) {
                        val uploadBean = UploadBean()
                        uploadBean.setUploadUrl(str)
                        uploadBeanList.add(uploadBean)
                    }
                    startActivity(Intent(mContext, ImagePlayActivity::class.java).apply {
                        putExtra("select_datas", uploadBeanList as Serializable)
                        putExtra("currentPos", position)
                    })
                }
            }
        })
    }


}
