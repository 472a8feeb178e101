package com.galvilor.guomindoctor.mvp.ui.activity

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.common.base.BaseMVPActivity
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean
import com.galvilor.guomindoctor.bean.SubmitMedicalBean
import com.galvilor.guomindoctor.mvp.mvpconstants.EdicaseConstant
import com.galvilor.guomindoctor.mvp.presenter.EdicasePresent
import com.galvilor.guomindoctor.utils.SharedPreferencesUtil
import com.galvilor.guomindoctor.utils.ToastUtil

class EdiCaseHisActivity :BaseMVPActivity<EdicasePresent>(), EdicaseConstant.View {

    private var ediCaseMainBean: EdiCaseMainBean? = null

    //判断是基础病情还是首次提交
    //true:基础病情
    //false:首次提交
    var isEdiCase = false
    //对于基础的病例编辑,若管理员或医生在患者提交病例之后对处方进行更改
    //true:为做了更改,需要提交处方
    //flase:没有更改,无提交处方操作
    var isEditChufang = false

    private var isNeedSelectPayMode = false

    //提交病例时使用的参数
    private var allmap: HashMap<String, Any>? = null

    private var useCloudPharmacyStr: String? = null

    private var useCloudCodeStr: String? = null

    override fun patientInfoSelect(patientBean: PatientInfoSelectBean) {
        MyLogger.ePlus("---->获取到了预约信息:$patientBean")
        try {
            // The pharmacy name and code are only replaced when useCloudPharmacy is non-null;
            // otherwise values from an earlier call are kept.
            if (patientBean.useCloudPharmacy != null) {
                MyLogger.ePlus("---->使用的云药房,有值时为相应使用的云药房  默认的云药房code是:"+patientBean.cloudPharmacyCode+"" +
                        "其useCloudPharmacy不为Null 那只在编辑中药页面 展示该病房"+patientBean.useCloudPharmacy)
                useCloudPharmacyStr = patientBean.useCloudPharmacy
                useCloudCodeStr = patientBean.cloudPharmacyCode
            }
            // Not reached if an exception is thrown above, leaving the previous pay-mode flag.
            isNeedSelectPayMode = patientBean.isNeedSelectPayMode
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun onPause() {
        super.onPause()
        val listDataTemp:MutableList<EdiCaseMainBean> = ArrayList()
        ediCaseMainBean?.let { listDataTemp.add(it) }
        // Always overwrites the saved page data. With no ediCaseMainBean an empty list is stored,
        // otherwise a list of exactly one bean.
        SharedPreferencesUtil.saveListData(context,"sp_edicase_page_data_temp",listDataTemp)
    }

    //判断是否需要二次提交更新
    private var isSecUpdata = false
    override fun reportsucess(str: SubmitMedicalBean) {
        //这里应该是一次病历录入、编辑病历
        MyLogger.ePlus("---->这里是提交成功回调:$str")
        if (isEdiCase){
            //这里基础病情中在病例提交之后对处方进行了编辑,需要对处方进行二次修改
            if (isSecUpdata){
                isSecUpdata = false
                MyLogger.ePlus("---->保存成功")
                ToastUtil.getInstance().showToast("保存成功!")
                finish()
            }else{
                if (isEditChufang){
                    MyLogger.ePlus("---->已经编辑了处方 那就提交处方的更改")
                    // Set before resubmitting, so the second success callback takes the branch
                    // above and finishes instead of submitting again. The same allmap is reused
                    // with submitType changed to 2, and allmap must already be set here.
                    isSecUpdata = true
                    allmap!!["submitType"] = 2
                    mPresenter.reportUserCase(allmap!!)
                }else{
                    MyLogger.ePlus("---->基础病程 保存成功")
                    ToastUtil.getInstance().showToast("保存成功!")
                    finish()
                }
            }
        }else{
            MyLogger.ePlus("---->这里应该是首次提交")
            val toastView:View = LayoutInflater.from(mContext).inflate(R.layout.view_toast_cancel_appointment,null,false)
            ToastUtil.getInstance().showToastView(toastView,Gravity.CENTER)
            finish()
        }
    }

    //递归获取所有子View
    private fun getAllChildViews(view: View): ArrayList<View> {
        val viewList:ArrayList<View> = arrayListOf()
        if (view is ViewGroup){
            val vp = view
            for (i in 0 until vp.childCount){
                val child = vp.getChildAt(i)
                // Pre-order: each child comes before its own descendants. The root itself is never
                // included, and a non-ViewGroup gives an empty list.
                viewList.add(child)
                viewList.addAll(getAllChildViews(child))
            }
        }
        return viewList
    }



}
