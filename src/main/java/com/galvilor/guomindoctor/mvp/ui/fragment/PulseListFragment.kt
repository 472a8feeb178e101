/*
 * Shows a patient's pulse-diagnosis records as a refreshable list inside a WaterMarkRecyclerView,
 * with one grid of seven left-hand and seven right-hand readings per record. A caller first
 * supplies the patient through patientInfoSelectPulse, which stores accountNo and memberId and
 * asks the HistoryPresent presenter for records. The presenter's answer arrives in pulseList and
 * replaces the list contents through refreshContain. Picking a new range in the CalendarTipsView
 * stores startDate and endDate and triggers onRefresh on the list. The date fields stay null until
 * the first range change, and they are sent as null in the request map until then.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.GridLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseLazyFragment
import com.common.widget.RefreshListener
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.PulseItem
import com.galvilor.guomindoctor.bean.TongueItem
import com.galvilor.guomindoctor.mvp.mvpconstants.HistoryConstant
import com.galvilor.guomindoctor.mvp.presenter.HistoryPresent
import com.galvilor.guomindoctor.widget.CalendarTipsView
import com.galvilor.guomindoctor.widget.watermark.WaterMarkRecyclerView

class PulseListFragment : BaseLazyFragment<HistoryPresent>(), View.OnClickListener,
    RefreshListener, HistoryConstant.View {
    /**
     * Built in initView and handed to the recycler there, so it is non-null once initView has run.
     */
    private var pulseAdapter: BaseQuickAdapter<PulseItem, BaseViewHolder>? = null
    var accountNo: String? = null
    var memberId: String? = null
    var startDate: String? = null
    var endDate: String? = null
    /**
     * Holds its initial value of 1; none of the request paths here reads it or changes it.
     */
    var pageNo = 1
    /**
     * Backing list given to the adapter at construction.
     */
    var list: MutableList<PulseItem> = mutableListOf()
    override fun createPresenter(): HistoryPresent {
        return HistoryPresent()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_tongue_pulse
    }

    /**
     * This runs through view!!, so the fragment's root view must already exist when the base class
     * calls it.
     */
    override fun initData() {
        view!!.findViewById<WaterMarkRecyclerView>(R.id.mRecyclerView).initView()
    }

    override fun initView(rootView: View) {
        super.initView(rootView)


        view!!.findViewById<CalendarTipsView>(R.id.layout_time)
            .setOnTimeChangeListener(object : CalendarTipsView.OnTimeChangeListener {
                // The range is only stored here, and the reload is triggered by onRefresh on the
                // list. Once stored, the dates go into every later requestData map.
                override fun onTimechange(startTime: String, endTime: String) {
                    startDate = startTime //开始时间
                    endDate = endTime  //结束时间
                    view!!.findViewById<WaterMarkRecyclerView>(R.id.mRecyclerView)
                        .onRefresh()
                }
            })


        pulseAdapter = object :
            BaseQuickAdapter<PulseItem, BaseViewHolder>(R.layout.item_pulse, list) {
            // When item is null, only the check-time text is set (to null) and the rest of the row
            // is skipped.
            override fun convert(helper: BaseViewHolder, item: PulseItem?) {
                val gridLayout = helper.getView<GridLayout>(R.id.gl_pulse)
                // Every slash in the timestamp becomes a hyphen, so "a/b/c" is shown as "a-b-c".
                helper.getView<AppCompatTextView>(R.id.tv_check_time).text =
                    item?.createTime?.replace("/", "-")
                item?.let {
                    helper.getView<AppCompatTextView>(R.id.tv_src).text = item.source

                    // The match is an exact string comparison. A source equal to this literal gets
                    // the blue outline and text colour, and any other source, including null, gets
                    // the green style.
                    if (TextUtils.equals("居家自测", item.source))
                    {
                        helper.getView<AppCompatTextView>(R.id.tv_src)
                            .setBackgroundResource(R.drawable.shape_ff5a95fc_storoke_raius)
                        helper.getView<AppCompatTextView>(R.id.tv_src).setTextColor(Color.parseColor("#5A95FC"))
                    }else{
                        helper.getView<AppCompatTextView>(R.id.tv_src)
                            .setBackgroundResource(R.drawable.shape_e3ffe4_storoke_raius)
                        helper.getView<AppCompatTextView>(R.id.tv_src).setTextColor(Color.parseColor("#2AA871"))
                    }

                    // Every child of the grid is cast to TextView, so the item_pulse layout must
                    // hold only TextViews there. Children 0 to 6 show the left-hand fields and 7
                    // to 13 the same seven labels for the right hand. Each child shows its label
                    // followed by the value, or "-" when the value is null or empty, e.g. an empty
                    // veinRateLeft shows "脉率：-". Any child past index 13 shows just "-".
                    val count = gridLayout.childCount
                    for (index in 0 until count) {


                        var child = gridLayout.getChildAt(index)
                        var textView = child as TextView
                        when (index) {
                            0 -> {
                                textView.text =
                                    "左手：" + if (!TextUtils.isEmpty(item.leftVeinName)) {
                                        item.leftVeinName
                                    } else {
                                        "-"
                                    }
                            }
                            1 -> {
                                textView.text =
                                    "脉位：" + if (!TextUtils.isEmpty(item.veinPositionLeft)) {
                                        item.veinPositionLeft
                                    } else {
                                        "-"
                                    }
                            }
                            2 -> {
                                textView.text =
                                    "脉力：" + if (!TextUtils.isEmpty(item.veinPowerLeft)) {
                                        item.veinPowerLeft
                                    } else {
                                        "-"
                                    }
                            }
                            3 -> {
                                textView.text =
                                    "脉律：" + if (!TextUtils.isEmpty(item.veinRhythmLeft)) {
                                        item.veinRhythmLeft
                                    } else {
                                        "-"
                                    }
                            }
                            4 -> {
                                textView.text =
                                    "流利度：" + if (!TextUtils.isEmpty(item.fluencyLeft)) {
                                        item.fluencyLeft
                                    } else {
                                        "-"
                                    }
                            }
                            5 -> {
                                textView.text =
                                    "紧张度：" + if (!TextUtils.isEmpty(item.nervousLeft)) {
                                        item.nervousLeft
                                    } else {
                                        "-"
                                    }
                            }
                            6 -> {
                                textView.text =
                                    "脉率：" + if (!TextUtils.isEmpty(item.veinRateLeft)) {
                                        item.veinRateLeft
                                    } else {
                                        "-"
                                    }
                            }
                            7 -> {
                                textView.text =
                                    "右手：" + if (!TextUtils.isEmpty(item.rightVeinName)) {
                                        item.rightVeinName
                                    } else {
                                        "-"
                                    }
                            }
                            8 -> {
                                textView.text =
                                    "脉位：" + if (!TextUtils.isEmpty(item.veinPositionRight)) {
                                        item.veinPositionRight
                                    } else {
                                        "-"
                                    }
                            }
                            9 -> {
                                textView.text =
                                    "脉力：" + if (!TextUtils.isEmpty(item.veinPowerRight)) {
                                        item.veinPowerRight
                                    } else {
                                        "-"
                                    }
                            }
                            10 -> {
                                textView.text =
                                    "脉律：" + if (!TextUtils.isEmpty(item.veinRhythmRight)) {
                                        item.veinRhythmRight
                                    } else {
                                        "-"
                                    }
                            }
                            11 -> {
                                textView.text =
                                    "流利度：" + if (!TextUtils.isEmpty(item.fluencyRight)) {
                                        item.fluencyRight
                                    } else {
                                        "-"
                                    }
                            }
                            12 -> {
                                textView.text =
                                    "紧张度：" + if (!TextUtils.isEmpty(item.nervousRight)) {
                                        item.nervousRight
                                    } else {
                                        "-"
                                    }
                            }
                            13 -> {
                                textView.text =
                                    "脉率：" + if (!TextUtils.isEmpty(item.veinRateRight)) {
                                        item.veinRateRight
                                    } else {
                                        "-"
                                    }
                            }
                            else -> {
                                textView.text = "-"
                            }
                        }
                    }
                }
            }
        }


        // Registers this fragment as the list's RefreshListener and sets the layout shown when the
        // list has no rows.
        view!!.findViewById<WaterMarkRecyclerView>(R.id.mRecyclerView).apply {
            setAdapter(pulseAdapter!!)
            setListener(this@PulseListFragment)
            setEmptyLayout(R.layout.empty_pulse_layout)
        }
    }

    override fun loadData() {
    }

    override fun onClick(v: View?) {
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    /**
     * Tongue results are part of the shared HistoryConstant view contract and are ignored by this
     * pulse-only screen.
     */
    override fun tongueList(tongues: List<TongueItem>) {

    }

    /**
     * The records go to refreshContain, which replaces what the list shows with this batch.
     */
    override fun pulseList(tongues: List<PulseItem>) {
        view!!.findViewById<WaterMarkRecyclerView>(R.id.mRecyclerView)
            .refreshContain(tongues as MutableList<PulseItem>)
    }

    /**
     * Entry point for the host: both ids must be non-empty or requestData sends nothing.
     */
    fun patientInfoSelectPulse(accountNo: String?, memberId: String?) {
        this.accountNo = accountNo
        this.memberId = memberId
        requestData()
    }

    /**
     * Silently does nothing until accountNo and memberId are both set. The map always carries all
     * four keys, and the date keys may be null.
     */
    override fun requestData() {
        if (!TextUtils.isEmpty(accountNo) && !TextUtils.isEmpty(memberId)
        ) {
            val map = HashMap<String, String?>()
            map["accountNo"] = accountNo
            map["memberId"] = memberId
            map["startDate"] = startDate
            map["endDate"] = endDate

            mPresenter?.requestPulseList(map)
        }
    }

}
