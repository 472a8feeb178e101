/*
 * Shows the treatment projects of one consultation in a list under a header, with a total price.
 * getData posts the consultationBillId from the host activity's intent to GETTREATMENT. A
 * non-empty project list is appended to the list the adapter shares, and its totalMoney values are
 * summed into tv_price. Any other response shows ll_empty. initData must run before the response
 * arrives, because treatAdapter is lateinit.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.base.BaseLazyFragment
import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.common.http.HttpUtils
import com.common.util.DecimalUtil
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.TreatAdapter
import com.galvilor.guomindoctor.bean.TreatMentBean
import com.galvilor.guomindoctor.mvp.ApiService

class TreatFragment : BaseLazyFragment<BasePresenter<*>?>() {
    /**
     * Assigned in initData; reading it in onSuccess before then would throw.
     */
    lateinit var treatAdapter: TreatAdapter
    val list = mutableListOf<TreatMentBean.TreatmentOrderProjectVOListBean>()
    override fun getLayoutResId(): Int {
        return R.layout.fragment_treat
    }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun loadData() {
        getData()
    }

    override fun initData() {
        treatAdapter = TreatAdapter(R.layout.item_treat, list)
        requireView().findViewById<RecyclerView>(R.id.rv_treat).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rv_treat).adapter = treatAdapter
        val header = View.inflate(mContext, R.layout.head_treat, null)
        treatAdapter.addHeaderView(header)
    }

    private fun getData() {
        val treatMap = HashMap<String, String>()
        // When the extra is missing, "id" is left out of the map entirely.
        val stringExtra = activity?.intent?.getStringExtra("consultationBillId")
        if (stringExtra != null) {
            treatMap["id"] = stringExtra
        }
        HttpUtils.postDefault(ApiService.GETTREATMENT, treatMap, TreatMentBean::class.java, object : BaseObserver<TreatMentBean?>(this) {
            override fun onSuccess(data: TreatMentBean?) {
                // Null data, a null list or an empty list all fall through to the empty-view line
                // at the end.
                data?.let {
                    val listBean = it.treatmentOrderProjectVOList
                    if (listBean != null && !listBean.isEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                        list.addAll(listBean)
                        // One try covers the whole sum, so a single unparsable totalMoney leaves
                        // tv_price unchanged, while the adapter is still notified.
                        try {
                            var price = 0.0
                            for (treatMetIdsVOList in listBean) {
                                var money = treatMetIdsVOList.totalMoney
                                price += money.toDouble()
                            }
                            // The sum is formatted by DecimalUtil.to2 and prefixed with "￥".
                            requireView().findViewById<TextView>(R.id.tv_price).text = "￥" + DecimalUtil.to2(price)
                        } catch (e: Exception) {

                        }
                        treatAdapter.notifyDataSetChanged()
                        // Returning here keeps ll_empty hidden after a successful fill.
                        return
                    }

                }
                requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
            }

        })
    }
}
