/*
 * Loads the generic-drug prescription lines for the consultation bill whose id comes from the
 * hosting activity's intent. It lists them with a footer showing the total price. initView finds
 * the list and the empty view, initData builds the adapter and footer, and loadData posts the
 * request directly through HttpUtils, so no presenter is involved. A response with lines fills the
 * shared list, while an empty response or an error shows the empty view instead.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.base.BaseLazyFragment
import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.common.http.HttpUtils
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.ProprietaryMedicineAdapter
import com.galvilor.guomindoctor.bean.WesternMedicineBean
import com.galvilor.guomindoctor.mvp.ApiService

import java.util.ArrayList
import java.util.HashMap

class ProprietaryMedicineFragment : BaseLazyFragment<BasePresenter<*>>(){
    private var proprietaryMedicineAdapter: ProprietaryMedicineAdapter? = null
    /**
     * This is the same instance handed to the adapter in initData, so onSuccess adds to it in
     * place and then notifies the adapter.
     */
    private var list: MutableList<WesternMedicineBean.MedicalHistoryPrescriptionGenericListVoSBean> = ArrayList()
    private var mRecyclerView: RecyclerView? = null

    private var ll_empty: View? = null
    /**
     * This view lives in the footer inflated in initData, not in the fragment layout, so it stays
     * null until initData has run.
     */
    private var tv_price: TextView? = null
    override fun loadData() {
        // A missing activity or extra leaves this null, and null is then sent as the id.
        val consultationBillId = activity?.intent?.getStringExtra("consultationBillId")

        var map: HashMap<String, String?> = HashMap<String, String?>()
        map["id"] = consultationBillId
        HttpUtils.postDefault(ApiService.GENERICTITLESELECT, map, WesternMedicineBean::class.java, object : BaseObserver<WesternMedicineBean>(this) {
            override fun onSuccess(data: WesternMedicineBean?) {
                // Content is shown only when the body and its list are non-null and the list is
                // non-empty. Every other case falls to the empty view.
                if (data != null && data!!.medicalHistoryPrescriptionGenericListVoS?.isNotEmpty() == true) {
                    tv_price?.text = data!!.totalMoney
                    ll_empty?.visibility = View.GONE
                    mRecyclerView?.visibility = View.VISIBLE
                    // New lines are appended after any existing entries; the list is not cleared
                    // first.
                    data?.medicalHistoryPrescriptionGenericListVoS?.forEach {
                        list.add(it)
                    }
                    proprietaryMedicineAdapter?.notifyDataSetChanged()
                } else {
                    ll_empty?.visibility = View.VISIBLE
                    mRecyclerView?.visibility = View.GONE
                }
            }

            // A failed request is shown like an empty result, after the base observer's own error
            // handling.
            override fun onError(e: Throwable) {
                super.onError(e)
                ll_empty?.visibility = View.VISIBLE
                mRecyclerView?.visibility = View.GONE
            }


        })

    }

    override fun initView(rootView: View?) {
        rootView?.apply {
            mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
            ll_empty = findViewById<View>(R.id.ll_empty)
        }
    }

    override fun initData() {
        proprietaryMedicineAdapter = ProprietaryMedicineAdapter(R.layout.item_proprietarymedicine, list)
        mRecyclerView?.apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = proprietaryMedicineAdapter
        }
        // The footer is inflated without a parent and added to the adapter, so it sits below the
        // rows and shows the total.
        var view = View.inflate(mContext,R.layout.foot_price,null)
        tv_price = view.findViewById<TextView>(R.id.tv_price)
        proprietaryMedicineAdapter?.addFooterView(view)
    }

    /**
     * There is no presenter because the request is made directly in loadData.
     */
    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_proprietary_medicine
    }
}
