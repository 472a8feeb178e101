/*
 * A lazy fragment with no presenter that lists CaseBean rows; initView builds the adapter over the
 * shared cases list, and patientInfoSelect, called from outside, refills that list in place.
 * Nothing loads until patientInfoSelect is called.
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
import com.galvilor.guomindoctor.adapter.HistoryDiseaseAdapter
import com.galvilor.guomindoctor.bean.CaseBean
import com.galvilor.guomindoctor.bean.ListWrapper
import com.galvilor.guomindoctor.mvp.ApiService

/**
 * The past visits (case histories) of one patient file, all on one page: doctor, date, visit type
 * and diagnoses.
 */
class HistoryDiseaseFragment : BaseLazyFragment<BasePresenter<*>?>() {

    /**
     * Owned by the fragment and shared with the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private val cases = ArrayList<CaseBean>()
    private var adapter: HistoryDiseaseAdapter? = null

    override fun getLayoutResId(): Int = R.layout.fragment_history_disease

    override fun createPresenter(): BasePresenter<*>? = null

    override fun initView(rootView: View?) {
        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.recycler_view) ?: return
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.addItemDecoration(ListItemDecoration())
        adapter = HistoryDiseaseAdapter(R.layout.item_history_disease, cases)
        recyclerView.adapter = adapter
    }

    override fun initData() {
    }

    override fun loadData() {
    }

    /**
     * Loads the case histories of this patient file.
     */
    fun patientInfoSelect(patientFileId: Int) {
        val map = HashMap<String, Any>()
        map["patientFileId"] = patientFileId
        map["pageNo"] = 1
        // Int.MAX_VALUE as page size asks for every row in one page.
        map["pageSize"] = Int.MAX_VALUE
        // ListWrapper is generic, so parsing with the raw class leaves the rows as untyped
        // objects, which are converted below.
        HttpUtils.postDefault(ApiService.HISTORYLIST, map, ListWrapper::class.java, object : BaseObserver<ListWrapper<*>>(this, true) {
            override fun onSuccess(data: ListWrapper<*>?) {
                cases.clear()
                // Each untyped row is turned into a JSON tree and read back as a CaseBean; a null
                // page leaves the list empty.
                data?.list?.forEach { cases.add(HttpUtils.mGson.fromJson(HttpUtils.mGson.toJsonTree(it), CaseBean::class.java)) }
                // adapter is null if initView returned early without a RecyclerView; then only
                // cases changes.
                adapter?.notifyDataSetChanged()
                view?.findViewById<TextView>(R.id.tv_empty)?.visibility = if (cases.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }
}
