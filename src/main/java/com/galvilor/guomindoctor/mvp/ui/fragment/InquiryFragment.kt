/*
 * Shows four inquiry lists as tabs under a date-range header, each an InquiryListFragment bound to
 * one status code. initView finds the views, sets a default range of today through six days later
 * and makes the header open a calendar dialog after fetching a 30-day overview. initData reads
 * beginTime and endTime, so it has to run after initView or the lists start with null times.
 * Children report counts back through a listener that rewrites tab titles. A date chosen in the
 * dialog replaces the shared range and is pushed to every child through updateTime.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.common.base.BaseApplication
import com.common.base.BaseLazyFragment
import com.common.base.BaseObserver
import com.common.base.BasePresenter
import com.common.http.HttpUtils
import com.common.util.MyLogger
import com.common.util.TimeUtils
import com.common.util.UrlUtils
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.UseFragmentPagerAdapter
import com.galvilor.guomindoctor.bean.CalendarOverviewBean
import com.galvilor.guomindoctor.mvp.ApiService
import com.galvilor.guomindoctor.widget.CalendarSelectDialog
import com.haibin.calendarview.Calendar

/**
 *  问诊
 **/
class InquiryFragment : BaseLazyFragment<BasePresenter<*>>() {

    var inquiryViewPager: ViewPager? = null
    var inquirySlidingTabLayout: SlidingTabLayout? = null
    var v_status: View? = null
    private var tvSelectTime: TextView? = null

    /**
     * fragmentList and titles are filled in step with titleArr, so index i in any of these lists
     * means the same tab.
     */
    private var fragmentList: ArrayList<Fragment> = arrayListOf()
    private var titles: ArrayList<String> = arrayListOf()
    private var beginTime: String? = null
    private var endTime: String? = null

    /**
     * titleArr and typeArr must keep the same length and order, since index i of one is paired
     * with index i of the other in initData, setTabTitle and the tab-size listeners.
     */
    var titleArr =
        arrayOf(
            "候诊中", "就诊中", "已预约", "全部"
        )
    var typeArr = arrayOf(
        "2", "4", "3", "-1"
    )

    override fun getLayoutResId(): Int {
        return R.layout.fragment_inquiry
    }

    override fun initView(view: View?) {
        view?.let {
            inquiryViewPager = view.findViewById(R.id.inquiry_viewPager)
            inquirySlidingTabLayout = view.findViewById(R.id.inquiry_slidingTabLayout)
            tvSelectTime = view.findViewById(R.id.tv_select_time)
            v_status = view.findViewById(R.id.v_status)
        }
        view?.apply {
            findViewById<View>(R.id.ll_time)?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Both bounds are sent as millisecond numbers turned into strings, the end
                    // being the parsed start plus 30 × 86400000 = 2,592,000,000 ms.
                    val paramsMap = HashMap<String,String>()
                    val parseTime = TimeUtils.parseTime(TimeUtils.getData(), "yyyy-MM-dd");
                    paramsMap["calendarStartTime"] = parseTime.toString()
                    // 30 days after today
                    paramsMap["calendarEndTime"] = (parseTime + (86400000L * 30)).toString()
                    // The body is requested as a plain List, so its elements arrive untyped and
                    // are converted below.
                    HttpUtils.postDefault(ApiService.CALENDAROVERVIEW,paramsMap,List::class.java,object :BaseObserver<List<*>>(this@InquiryFragment){
                        override fun onSuccess(data: List<*>?) {
                            val list: MutableList<CalendarOverviewBean> =
                                mutableListOf<CalendarOverviewBean>()
                            if (!data.isNullOrEmpty()) {
                                for (bean in data) {
                                    // The response is requested as a raw List, so each element is
                                    // turned back into a JSON tree and read as a
                                    // CalendarOverviewBean one by one. Null or
                                    // empty data still opens the dialog with an empty list.
                                    val calendarOverviewBean: CalendarOverviewBean = HttpUtils.mGson.fromJson(HttpUtils.mGson.toJsonTree(bean), CalendarOverviewBean::class.java)
                                    list.add(calendarOverviewBean)
                                }
                            }
                            showDatePickDialog2(list)
                        }
                    })
                }
            })
        }
        view?.apply {
            findViewById<View>(R.id.ll_time)?.setOnLongClickListener(object :
                    View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    // Returning true consumes the long press, so the normal click does not also
                    // fire; the URL dialog appears only when BaseApplication.isDebug is set.
                    if (BaseApplication.isDebug) {
                        UrlUtils.getInstance().showDialog(mContext)
                    }
                    return true
                }
            })
        }

        // Default range is today through today plus 6 × 86400000 = 518,400,000 ms, seven calendar
        // days in all, both shown in FORMAT_DATA_PAINT.
        val currentTimeMillis = System.currentTimeMillis()
        beginTime = TimeUtils.getData(currentTimeMillis, TimeUtils.FORMAT_DATA_PAINT)
        val currentTimeMillis1 = currentTimeMillis + (86400000L * 6)
        endTime = TimeUtils.getData(currentTimeMillis1, TimeUtils.FORMAT_DATA_PAINT)
        tvSelectTime?.text = "$beginTime-$endTime"
    }

    override fun initData() {
        // Declared before the loop so the listener closures capture this variable and see the
        // adapter assigned after the loop; a callback arriving earlier finds null and skips the
        // refresh.
        var vpadapter :UseFragmentPagerAdapter? = null
        for (i in 0 until titleArr.size) {
            val instance = InquiryListFragment.getInstance(typeArr[i],beginTime,endTime)
            instance.addLineser(object :InquiryListFragment.AddChangClickListener{
                override fun onChangeTieleListener(titleNow: String, position: Int) {
                    MyLogger.ePlus("----> 全部 接收了更新"+ titleNow + "  当前pos:" + position )
                    // Built from the base title each time, so counts don't pile up; for example
                    // titleNow "5" at position 0 gives "候诊中(5)" before the adapter is refreshed.
                    titles[position] = titleArr[position] + "(" + titleNow + ")"
                    vpadapter?.upData(titles);
                    vpadapter?.notifyDataSetChanged();
                }

                // Finds the tab whose typeArr entry equals type and sets its text view directly,
                // leaving titles untouched; for type "4" with number 3, index 1 shows titles[1]
                // followed by "(3)", and a number of zero or less shows titles[1] alone.
                override fun setTabTitle(type: String, number: Int) {
                    for (index in typeArr.indices){
                        if(typeArr[index] == type){
                            val children = inquirySlidingTabLayout?.getTitleView(index)
                            children?.apply {
                                children.text = if(number>0){
                                    titles[index]+"(" + number + ")"
                                }else{
                                    titles[index]
                                }
                            }
                            break
                        }
                    }

                }

            })
            fragmentList.add(instance)
            titles.add(titleArr[i])
        }

        vpadapter = UseFragmentPagerAdapter(childFragmentManager,fragmentList,titles)
        inquiryViewPager?.adapter = vpadapter
        // Setting the limit to the page count keeps all four pages alive when they are off screen.
        inquiryViewPager?.offscreenPageLimit = fragmentList.size
        inquirySlidingTabLayout?.setViewPager(inquiryViewPager)
        // The tab listener and the page listener below apply the same rule, so the selected tab is
        // 16f and the rest 14f whether the user taps or swipes.
        inquirySlidingTabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                for(index in typeArr.indices){
                    if (index == position) { // 设置选中tab的字体大小
                        inquirySlidingTabLayout?.getTitleView(index)?.textSize = 16f
                    } else { // 设置未选中tab的字体大小
                        inquirySlidingTabLayout?.getTitleView(index)?.textSize = 14f
                    }
                }
            }

            override fun onTabReselect(position: Int) {

            }

        })
        inquiryViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                for(index in typeArr.indices){
                    if (index == position) { // 设置选中tab的字体大小
                        inquirySlidingTabLayout?.getTitleView(index)?.textSize = 16f
                    } else { // 设置未选中tab的字体大小
                        inquirySlidingTabLayout?.getTitleView(index)?.textSize = 14f
                    }
                }
            }

        })
    }

    /**
     * 日历插件
     *
     * @param list
     */
    fun showDatePickDialog2(list: List<CalendarOverviewBean>) {
        // The dialog is given the overview list and the current range, and its selection callback
        // rewrites that range.
        var dialog = CalendarSelectDialog()
        dialog?.apply {
            setOnSelectCalendarListener(object: CalendarSelectDialog.onSelectCalendarListener{
                override fun onSelectCalendar(
                    calendarFlag: Calendar?,
                    startTime: Calendar?,
                    position: Int,
                ) {
                    // Position 0 takes calendarFlag as the start and startTime as the end; any
                    // other position keeps one day, clears endTime to "" and shows only beginTime.
                    // The !! operators throw if the needed Calendar is null.
                    if(position == 0){
                        beginTime = TimeUtils.getData(calendarFlag?.timeInMillis!!, TimeUtils.FORMAT_DATA_PAINT)
                        endTime = TimeUtils.getData(startTime?.timeInMillis!!, TimeUtils.FORMAT_DATA_PAINT)
                        tvSelectTime?.text = "$beginTime-$endTime"
                    }else{
                        beginTime = TimeUtils.getData(calendarFlag?.timeInMillis!!, TimeUtils.FORMAT_DATA_PAINT)
                        endTime = ""
                        tvSelectTime?.text = "$beginTime"
                    }
                    // Every InquiryListFragment gets the new range, including pages not on screen.
                    for (fragment in fragmentList) {
                        if (fragment is InquiryListFragment) {
                            fragment.updateTime(beginTime,endTime)
                        }
                    }
                }

            })
            showDialog(childFragmentManager, list,beginTime,endTime)
        }
    }

    /**
     * Left empty; the lists are built in initData and fetch their own data.
     */
    override fun loadData() {

    }

    /**
     * Returns null because the screen works without a presenter, using HttpUtils and its child
     * fragments directly.
     */
    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

}
