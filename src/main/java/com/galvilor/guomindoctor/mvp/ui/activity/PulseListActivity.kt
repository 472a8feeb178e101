/*
 * Shows the pulse-diagnosis records for one account and member, filtered by a date range. initView
 * reads accountNo and memberId from the launching intent. It then wires the date picker so that a
 * new range is stored and the list is told to refresh, and binds a quick adapter over the shared
 * list. getData, reached through requestData, builds the query map from those four fields and
 * hands it to the presenter. The result comes back through pulseList and is pushed into the list
 * widget.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseMVPActivity
import com.common.widget.RefreshListener
import com.common.widget.RefreshRecyclerView
import com.common.widget.TitleView
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.PulseItem
import com.galvilor.guomindoctor.bean.TongueItem
import com.galvilor.guomindoctor.mvp.mvpconstants.HistoryConstant
import com.galvilor.guomindoctor.mvp.presenter.HistoryPresent
import com.galvilor.guomindoctor.widget.CalendarTipsView

/**
 * Function: 脉象列表
 */
class PulseListActivity : BaseMVPActivity<HistoryPresent>(), View.OnClickListener, RefreshListener,
    HistoryConstant.View {

    /**
     * Both ids come from intent extras in initView and are sent unchanged with every request, so
     * either may be null if the extra was not supplied.
     */
    var accountNo: String? = null
    var memberId: String? = null
    /**
     * Both stay null until the date picker reports a range, and until then they go into the query
     * map as null values.
     */
    var startDate: String? = null
    var endDate: String? = null
    var pageNo = 1
    var list = mutableListOf<PulseItem>()
    private var pulseAdapter: BaseQuickAdapter<PulseItem, BaseViewHolder>? = null


    override fun initView() {
        accountNo = intent.getStringExtra("accountNo")
        memberId = intent.getStringExtra("memberId")
        findViewById<TitleView>(R.id.title_pat_per_his).setTitlesize(17)
        findViewById<TitleView>(R.id.title_pat_per_his).setTitleStyleBold()
        findViewById<TitleView>(R.id.title_pat_per_his).setTitle("脉象记录")
        // The range is stored before the list is asked to refresh, so any request built afterwards
        // by getData carries the new dates.
        findViewById<CalendarTipsView>(R.id.layout_time).setOnTimeChangeListener(object : CalendarTipsView.OnTimeChangeListener{
            override fun onTimechange(
                startTime: String,
                endTime: String
            ) {
                startDate = startTime
                endDate = endTime
                findViewById<RefreshRecyclerView>(R.id.mRecyclerView).onRefresh()
            }
        })
        // Reuses the tongue item layout, and the image view is hidden on every bind so only text
        // fields show.
        pulseAdapter = object : BaseQuickAdapter<PulseItem, BaseViewHolder>(
            R.layout.item_tongue,
            list
        ) {

            override fun convert(helper: BaseViewHolder, item: PulseItem?) {
                helper.getView<AppCompatTextView>(R.id.tv_check_time).text = item?.createTime
                val ivIcon = helper.getView<AppCompatImageView>(R.id.iv_tongue_img)
                ivIcon.visibility = View.GONE
                if (item != null){
                    // Each hand becomes its vein name line followed by its message with every $
                    // turned into a line break, and a blank name drops that hand entirely.
                    // Example: left name A, leftMessage a$b and an empty right name give msg
                    // "左手-A\na\nb" and an empty rightMsg.
                    val msg = if (TextUtils.isEmpty(item.leftVeinName)) "" else "左手-" + item.leftVeinName + "\n" + (item.leftMessage?.replace(
                        "$",
                        "\n"
                    ) ?: "")
                    val rightMsg = if (TextUtils.isEmpty(item.rightVeinName)) "" else "右手-" + item.rightVeinName + "\n" + (item.rightMessage?.replace(
                        "$",
                        "\n"
                    ) ?: "")
                    // The separating newline is added whenever the left block is non-empty, so the
                    // example above renders as "左手-A\na\nb\n", while a right-only record starts
                    // directly with its right-hand block.
                    helper.getView<AppCompatTextView>(R.id.tv_result).text = if (!TextUtils.isEmpty(msg)) msg + "\n" + rightMsg else rightMsg
                    helper.getView<AppCompatTextView>(R.id.tv_src).text = item.source

                    // Only a source exactly equal to 居家自测 gets the 4dbd73 badge and text colour.
                    // Any other source, including null, gets the 3cbfff pair.
                    if ( TextUtils.equals("居家自测",item.source)){
                        helper.getView<AppCompatTextView>(R.id.tv_src).setBackgroundResource(R.drawable.shape_rec_4dbd73)
                        helper.getView<AppCompatTextView>(R.id.tv_src).setTextColor(resources.getColor(R.color.c_4dbd73))
                    }else{
                        helper.getView<AppCompatTextView>(R.id.tv_src).setBackgroundResource(R.drawable.shape_rec_3cbfff)
                        helper.getView<AppCompatTextView>(R.id.tv_src).setTextColor(resources.getColor(R.color.c_3cbfff))
                    }
                }

            }
        }

        findViewById<RefreshRecyclerView>(R.id.mRecyclerView).setAdapter(pulseAdapter!!)
        findViewById<RefreshRecyclerView>(R.id.mRecyclerView).setListener(this@PulseListActivity)
        findViewById<RefreshRecyclerView>(R.id.mRecyclerView).setEmptyLayout(R.layout.empty_pulse_layout)
    }

    override fun createPresenter(): HistoryPresent = HistoryPresent()

    override fun getLayoutResId(): Int = R.layout.activity_tongue_pulse


    override fun onClick(v: View) {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun initData() {
        super.initData()
        findViewById<RefreshRecyclerView>(R.id.mRecyclerView).initView()

    }

    override fun requestData() {
        getData()
    }

    /**
     * Null ids or dates are put into the map as null values rather than being left out.
     */
    fun getData() {
        val map = hashMapOf<String, String?>()
        map["accountNo"] = accountNo
        map["memberId"] = memberId
        map["startDate"] = startDate
        map["endDate"] = endDate
        mPresenter.requestPulseList(map)
    }

    override fun tongueList(tongues: List<TongueItem>) {

    }

    override fun pulseList(tongues: List<PulseItem>) {
        // The presenter's result is cast to the mutable list type that refreshContain takes and
        // handed to the list widget.
        findViewById<RefreshRecyclerView>(R.id.mRecyclerView).refreshContain(tongues as MutableList<PulseItem>)
    }

}
