/*
 * Shows one patient's tongue-image records, filtered by a date range, in a WaterMarkRecyclerView.
 * The calendar view stores the chosen start and end dates in this fragment and tells the recycler
 * view to refresh. requestData sends account, member and dates to HistoryPresent, and the
 * presenter's tongueList callback hands the items back to the recycler view for display. No
 * request goes out until both accountNo and memberId are set, either through
 * patientInfoSelectTongue or through the setters. Each row opens its image full-screen in
 * ShowImgAndWatermarkActivity when tapped.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseApplication
import com.common.base.BaseLazyFragment
import com.common.util.GlideUtil
import com.common.widget.RefreshListener
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.PulseItem
import com.galvilor.guomindoctor.bean.TongueItem
import com.galvilor.guomindoctor.mvp.mvpconstants.HistoryConstant
import com.galvilor.guomindoctor.mvp.presenter.HistoryPresent
import com.galvilor.guomindoctor.mvp.ui.activity.ShowImgAndWatermarkActivity
import com.galvilor.guomindoctor.widget.CalendarTipsView
import com.galvilor.guomindoctor.widget.watermark.WaterMarkRecyclerView

class TongueListFragment : BaseLazyFragment<HistoryPresent?>(), View.OnClickListener, RefreshListener, HistoryConstant.View {

    /**
     * Created in initView and attached to the recycler view there; it stays null before initView
     * runs.
     */
    private var tongueAdapter: BaseQuickAdapter<TongueItem, BaseViewHolder>? = null
    /**
     * startDate and endDate stay null until the calendar or a setter fills them, and they are sent
     * to the presenter as they are, null included.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    /**
     * Starts at 1 and is only read or written through its getter and setter; requestData does not
     * put it in the request map.
     */
    private var pageNo = 1
    /**
     * memberId and accountNo must both be non-empty, or requestData returns without sending
     * anything.
     */
    private var memberId: String? = null
    private var accountNo: String? = null

    fun getStartDate(): String? {
        return startDate
    }

    fun setStartDate(startDate: String?) {
        this.startDate = startDate
    }

    fun getEndDate(): String? {
        return endDate
    }

    fun setEndDate(endDate: String?) {
        this.endDate = endDate
    }

    fun getPageNo(): Int {
        return pageNo
    }

    fun setPageNo(pageNo: Int) {
        this.pageNo = pageNo
    }

    override fun createPresenter(): HistoryPresent {
        return HistoryPresent()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_tongue_pulse
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        // Binds each TongueItem to the item_tongue layout; a null item leaves the row's views as
        // they were.
        tongueAdapter = object : BaseQuickAdapter<TongueItem, BaseViewHolder>(R.layout.item_tongue) {
            override fun convert(helper: BaseViewHolder, item: TongueItem?) {
                if (item != null) {
                    val tvTime: AppCompatTextView = helper.getView(R.id.tv_check_time)
                    val createTime = item.createTime
                    // Every slash in createTime becomes a dash, so "a/b/c" is shown as "a-b-c".
                    tvTime.setText(createTime.replace("/", "-"))
                    val tvResult: AppCompatTextView = helper.getView(R.id.tv_result)
                    tvResult.setText(item.message)
                    val tvStyle: AppCompatTextView = helper.getView(R.id.tv_src)
                    tvStyle.setText(item.source)
                    // A source equal to the literal gets the first drawable and colour pair; every
                    // other source, null included, gets the second pair.
                    if ("居家自测" == item.source) {
                        tvStyle.setBackgroundResource(R.drawable.shape_ff5a95fc_storoke_raius)
                        tvStyle.setTextColor(BaseApplication.getApplication().resources.getColor(R.color.c_5a95fc))
                    } else {
                        tvStyle.setBackgroundResource(R.drawable.shape_e3ffe4_storoke_raius)
                        tvStyle.setTextColor(BaseApplication.getApplication().resources.getColor(R.color.c_2aa871))
                    }
                    // Loads imgUrl into iv_tongue through GlideUtil.loadRound, passing the value
                    // 4.
                    GlideUtil.loadRound(this@TongueListFragment.context, item.imgUrl, helper.getView<ImageView>(R.id.iv_tongue), 4)
                    helper.getView<AppCompatImageView>(R.id.iv_tongue).setTag(item)
                    // A new listener is set on each bind, so a recycled row opens the imgUrl of
                    // the item it is bound to now, passed as the "imgUrl" extra.
                    helper.getView<AppCompatImageView>(R.id.iv_tongue).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val intent = Intent(mContext, ShowImgAndWatermarkActivity::class.java)
                            intent.putExtra("imgUrl", item.imgUrl)
                            startActivity(intent)
                        }
                    })
                }
            }
        }
        // The dates are stored before the refresh is triggered, so any request made during that
        // refresh reads the new range.
        requireView().findViewById<CalendarTipsView>(R.id.layout_time).setOnTimeChangeListener(object : CalendarTipsView.OnTimeChangeListener {
            override fun onTimechange(startTime: String, endTime: String) {
                setStartDate(startTime)
                setEndDate(endTime)
                val mRecyclerView: WaterMarkRecyclerView = requireView().findViewById(R.id.mRecyclerView)
                mRecyclerView.onRefresh()
            }
        })
        val mRecyclerView: WaterMarkRecyclerView = requireView().findViewById(R.id.mRecyclerView)
        // The adapter was assigned a few lines above, so the non-null assertion holds here.
        mRecyclerView.setAdapter(tongueAdapter!!)
        // This fragment is registered as the recycler view's refresh listener.
        mRecyclerView.setListener(this)
        mRecyclerView.setEmptyLayout(R.layout.empty_tongue_layout)
    }

    fun getMemberId(): String? {
        return memberId
    }

    fun setMemberId(memberId: String?) {
        this.memberId = memberId
    }

    fun getAccountNo(): String? {
        return accountNo
    }

    fun setAccountNo(accountNo: String?) {
        this.accountNo = accountNo
    }

    override fun onClick(v: View?) {

    }

    override fun loadData() {

    }

    override fun initData() {
        // The recycler view is looked up from the root view each time rather than kept in a field.
        val mRecyclerView: WaterMarkRecyclerView = requireView().findViewById(R.id.mRecyclerView)
        mRecyclerView.initView()
    }

    /**
     * 获取舌面图片
     *
     * @param tongues
     */
    override fun tongueList(tongues: List<TongueItem>) {
        val mRecyclerView: WaterMarkRecyclerView = requireView().findViewById(R.id.mRecyclerView)
        // The list is cast to MutableList before it is passed to refreshContain.
        mRecyclerView.refreshContain(tongues as MutableList<TongueItem>)
    }

    override fun pulseList(tongues: List<PulseItem>) {

    }

    /**
     * Stores both identifiers, then requests at once with the current date range.
     */
    fun patientInfoSelectTongue(accountNo: String?, memberId: String?) {
        this.accountNo = accountNo
        this.memberId = memberId
        requestData()
    }

    override fun requestData() {
        // TextUtils.isEmpty treats null and "" alike, so either missing identifier stops the
        // request.
        if (TextUtils.isEmpty(accountNo) || TextUtils.isEmpty(memberId)) {
            return
        }
        // Date entries are added even when null, so the map always holds all four keys.
        val map = HashMap<String, String?>()
        map["accountNo"] = accountNo
        map["memberId"] = memberId
        map["startDate"] = startDate
        map["endDate"] = endDate
        // If mPresenter is null, nothing is sent and no callback follows.
        mPresenter?.requestTongueList(map)
    }
}
