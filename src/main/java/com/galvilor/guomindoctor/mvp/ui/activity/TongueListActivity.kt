/*
 * Shows a refreshable list of tongue records for one account and member, filtered by a date range.
 * initView reads accountNo and memberId from the intent and builds the row adapter. It also wires
 * the date picker to store the range and refresh the list, and sets this activity as the list's
 * RefreshListener. The list then calls requestData, which goes through getData to the presenter's
 * requestTongueList. The presenter answers through tongueList from HistoryConstant.View, which
 * hands the records back to the list widget.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseMVPActivity
import com.common.util.GlideUtil
import com.common.widget.RefreshListener
import com.common.widget.RefreshRecyclerView
import com.common.widget.TitleView
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.PulseItem
import com.galvilor.guomindoctor.bean.TongueItem
import com.galvilor.guomindoctor.mvp.mvpconstants.HistoryConstant
import com.galvilor.guomindoctor.mvp.presenter.HistoryPresent
import com.galvilor.guomindoctor.widget.CalendarTipsView

import java.util.concurrent.CopyOnWriteArrayList

class TongueListActivity : BaseMVPActivity<HistoryPresent>(), View.OnClickListener,
    RefreshListener,HistoryConstant.View {
    /**
     * Set once from the intent in initView and sent with every list request.
     */
    var accountNo: String? = null
    var memberId: String? = null
    /**
     * Null until the date picker reports a change, so requests made before that send null start
     * and end dates.
     */
    var startDate: String? = null
    var endDate: String? = null
    var pageNo = 1
    override fun createPresenter(): HistoryPresent =
        HistoryPresent()


    override fun initView() {
        accountNo = intent.getStringExtra("accountNo")
        memberId = intent.getStringExtra("memberId")
        findViewById<TitleView>(R.id.title_pat_per_his).setTitlesize(17)
        findViewById<TitleView>(R.id.title_pat_per_his).setTitleStyleBold()
        findViewById<TitleView>(R.id.title_pat_per_his).setTitle("舌象记录")

        tongueAdapter =
            object : BaseQuickAdapter<TongueItem, BaseViewHolder>(R.layout.item_tongue) {
                override fun convert(helper: BaseViewHolder, item: TongueItem?) {
                    if (item != null) {
                        // Each row shows the record's time, message and source label.
                        helper.getView<AppCompatTextView>(R.id.tv_check_time).text = item.createTime
                        helper.getView<AppCompatTextView>(R.id.tv_result).text = item.message
                        helper.getView<AppCompatTextView>(R.id.tv_src).text = item.source
                        // TextUtils.equals is null-safe, so a record with a null source takes the
                        // else branch and gets the second badge style.
                        if (TextUtils.equals("居家自测", item.source)) {
                            helper.getView<AppCompatTextView>(R.id.tv_src)
                                .setBackgroundResource(R.drawable.shape_rec_4dbd73)
                            helper.getView<AppCompatTextView>(R.id.tv_src)
                                .setTextColor(resources.getColor(R.color.c_4dbd73))
                        } else {
                            helper.getView<AppCompatTextView>(R.id.tv_src)
                                .setBackgroundResource(R.drawable.shape_rec_3cbfff)
                            helper.getView<AppCompatTextView>(R.id.tv_src)
                                .setTextColor(resources.getColor(R.color.c_3cbfff))
                        }
                        GlideUtil.loadRound(context, item.imgUrl,
                            helper.getView<ImageView>(R.id.iv_img),4)
                        // The listener is replaced on every bind because rows are recycled. Each
                        // click therefore opens the image URL of the item currently bound to that
                        // row.
                        helper.getView<AppCompatImageView>(R.id.iv_img).tag = item
                        helper.getView<AppCompatImageView>(R.id.iv_img)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    val intent = Intent(mContext, ShowImgActivity::class.java)
                                    intent.putExtra("imgUrl", item.imgUrl)
                                    startActivity(intent)
                                }
                            })
                    }
                }
            }
        findViewById<CalendarTipsView>(R.id.layout_time).setOnTimeChangeListener(
            object : CalendarTipsView.OnTimeChangeListener {
                override fun onTimechange(startTime: String, endTime: String) {
                    startDate = startTime
                    endDate = endTime
                    // Changing the range only stores it and asks the list to refresh. The new
                    // dates reach the server when the list calls back into requestData.
                    findViewById<RefreshRecyclerView>(R.id.mRecyclerView).onRefresh()
                }
            }
        )
        tongueAdapter?.setOnItemChildClickListener(object :
            BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val filterPulse = CopyOnWriteArrayList<TongueItem>()
            }
        })
        // The non-null assertion holds because the adapter was assigned just above.
        findViewById<RefreshRecyclerView>(R.id.mRecyclerView).setAdapter(tongueAdapter!!)
        findViewById<RefreshRecyclerView>(R.id.mRecyclerView).setListener(this)
        findViewById<RefreshRecyclerView>(R.id.mRecyclerView).setEmptyLayout(R.layout.empty_tongue_layout)
    }

    override fun initData() {
        super.initData()
        // Runs the list widget's own setup after initView has attached its adapter, listener and
        // empty layout.
        findViewById<RefreshRecyclerView>(R.id.mRecyclerView).initView()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_tongue_pulse
    }

    /**
     * Builds the query from the current field values at call time, so each refresh uses the latest
     * range. Null values are kept in the map rather than dropped.
     */
    fun getData() {
        val map = HashMap<String, String?>()
        map["accountNo"] = accountNo
        map["memberId"] = memberId
        map["startDate"] = startDate
        map["endDate"] = endDate
        mPresenter.requestTongueList(map)
    }

    /**
     * Null until initView assigns it; every use after initView relies on that assignment.
     */
    private var tongueAdapter: BaseQuickAdapter<TongueItem, BaseViewHolder>? = null

    override fun onClick(v: View) {

    }

    override fun pulseList(tongues: List<PulseItem>) {

    }

    override fun tongueList(tongues: List<TongueItem>) {
     // The cast to MutableList succeeds on the JVM for any list the presenter returns, because
     // Kotlin's read-only List is a java.util.List at runtime.
     findViewById<RefreshRecyclerView>(R.id.mRecyclerView).refreshContain(tongues as MutableList<TongueItem>)
    }


    /**
     * Called by RefreshRecyclerView through the listener set in initView, on refresh and on the
     * date-range change.
     */
    override fun requestData() {
      getData()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }
}
