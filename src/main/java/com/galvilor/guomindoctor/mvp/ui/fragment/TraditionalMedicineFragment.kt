/*
 * Loads the herbal-medicine items of one consultation and shows them in a list with a total-price
 * footer. initView finds the list and the empty view, initData attaches the adapter and inflates
 * the footer, and loadData posts the consultationBillId from the host activity's intent to
 * CHINATITLESELECT. Each returned element is converted to ChineseMedicineBean, appended to the
 * list the adapter shares, and its totalMoney is added to the footer total. An empty response or
 * an error hides the list and shows ll_empty instead.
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
import com.galvilor.guomindoctor.adapter.TraditionalMedicineAdapter
import com.galvilor.guomindoctor.bean.ChineseMedicineBean
import com.galvilor.guomindoctor.mvp.ApiService

class TraditionalMedicineFragment : BaseLazyFragment<BasePresenter<*>?>() {
    private var mRecyclerView: RecyclerView? = null
    private var traditionalMedicineAdapter: TraditionalMedicineAdapter? = null
    /**
     * The adapter is built over this same list, so items are appended here and then announced with
     * notifyDataSetChanged.
     */
    private var list: MutableList<ChineseMedicineBean> = ArrayList()
    private var ll_empty: View? = null
    private var tvPrice: TextView? = null
    override fun getLayoutResId(): Int {
        return R.layout.fragment_traditional_medicine
    }

    /**
     * Returns no presenter; the request goes straight through HttpUtils.
     */
    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun initView(rootView: View?) {
        // With a null root, the view fields stay null and every later ?. call on them is skipped.
        if (rootView != null) {
            mRecyclerView = rootView.findViewById(R.id.rl_recyclerview)
            ll_empty = rootView.findViewById(R.id.ll_empty)
        }
    }

    override fun initData() {
        traditionalMedicineAdapter = TraditionalMedicineAdapter(R.layout.item_traditionalmedicine, list)
        if (mRecyclerView != null) {
            mRecyclerView!!.layoutManager = LinearLayoutManager(mContext)
            mRecyclerView!!.adapter = traditionalMedicineAdapter
        }
        // The footer is inflated without a parent and added to the adapter; tvPrice inside it
        // shows the running total.
        var footerView = View.inflate(mContext, R.layout.foot_price, null)
        tvPrice = footerView.findViewById(R.id.tv_price)
        if (traditionalMedicineAdapter != null) {
            traditionalMedicineAdapter!!.addFooterView(footerView)
        }
    }

    override fun loadData() {
        // A missing extra still puts the key "id" in the map, with a null value.
        val stringExtra: String? = activity?.intent?.getStringExtra("consultationBillId")
        val treatMap = HashMap<String, String?>()
        treatMap["id"] = stringExtra
        // The response is typed as a raw MutableList, so its elements arrive as generic parsed
        // objects, not as beans.
        HttpUtils.postDefault(ApiService.CHINATITLESELECT, treatMap, MutableList::class.java, object : BaseObserver<MutableList<*>?>(this) {
            override fun onSuccess(data: MutableList<*>?) {
                if (data == null || data.isEmpty()) {
                    ll_empty?.visibility = View.VISIBLE
                    mRecyclerView?.visibility = View.GONE
                } else {
                    ll_empty?.visibility = View.GONE
                    mRecyclerView?.visibility = View.VISIBLE
                    var price = 0.00
                    for (chatMessage in data) {
                        // Each element is turned back into a JSON tree by Gson and read as
                        // ChineseMedicineBean.
                        val chineseMedicineBean: ChineseMedicineBean = HttpUtils.mGson.fromJson(HttpUtils.mGson.toJsonTree(chatMessage), ChineseMedicineBean::class.java)
                        list.add(chineseMedicineBean)
                        try {
                            // Null or blank totalMoney is skipped, and a non-numeric value throws
                            // inside the try, so that item is listed but not counted; for "12.5",
                            // "abc" and "3" the total is 15.5.
                            val totalMoney: String? = chineseMedicineBean.totalMoney
                            if (!totalMoney.isNullOrBlank()) {
                                price += totalMoney!!.toDouble()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Uses Double.toString, so 15.5 shows as "15.5元" and an empty sum shows as
                    // "0.0元".
                    tvPrice?.text = price.toString() + "元"
                    traditionalMedicineAdapter?.notifyDataSetChanged()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                ll_empty?.visibility = View.VISIBLE
                mRecyclerView?.visibility = View.GONE
            }
        })
    }
}
