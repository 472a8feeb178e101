/*
 * Builds a tabbed consultation-list screen: a ViewPager holds one FamousInquiryListFragment per
 * tab, and a sliding tab strip sits above it. titleArr, typeArr, fragmentList and titles are
 * parallel lists that must stay aligned by index, and addTab and deleteTab change all four
 * together. initView must run before any page is created, because every page gets the same begin
 * and end dates. initData builds the pages and listeners. EventBus FamousInquiryBean events then
 * rewrite the tab labels with counts and can insert the "my push" tab.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.common.base.BaseApplication
import com.common.base.BaseLazyFragment
import com.common.base.BasePresenter
import com.common.util.DensityUtils
import com.common.util.MyLogger
import com.common.util.TimeUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.AddFragmentPagerAdapter
import com.galvilor.guomindoctor.bean.FamousInquiryBean
import kotlinx.android.synthetic.main.fragment_famous_inquiry.*
import org.greenrobot.eventbus.Subscribe

/**
 *  名医问诊
 * */
class FamousInquiryFragment : BaseLazyFragment<BasePresenter<*>>() {

    /**
     * Pages in tab order; index i belongs to titleArr[i] and typeArr[i].
     */
    private val fragmentList = ArrayList<Fragment>()

    var vpAdapter: AddFragmentPagerAdapter? = null

    /**
     * Titles handed to the pager adapter; entries may carry a count suffix, such as "base(3)".
     */
    private var titles = ArrayList<String>()

    /**
     * Set in initView and read by every page created afterwards, so pages must not be built before
     * initView runs.
     */
    private lateinit var beginTime: String
    private lateinit var endTime: String

    /**
     * Stored so that a selection made before initData is applied once the pager is built.
     */
    private var defaultIndex = 0

    override fun getLayoutResId(): Int {
        return R.layout.fragment_famous_inquiry
    }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun loadData() {

    }

    override fun initView(rootView: View) {
        val currentTime = System.currentTimeMillis()

        beginTime = TimeUtils.getData(currentTime, TimeUtils.FORMAT_DATA_PAINT)

        // This is six days in milliseconds, 518,400,000, which fits in Int; added to the Long
        // time, it gives a window from today to six days later.
        val next = currentTime + 6 * 24 * 60 * 60 * 1000

        endTime = TimeUtils.getData(next, TimeUtils.FORMAT_DATA_PAINT)

        title_list.setTitle("咨询列表")
        title_list.setTitlesize(17)
        title_list.setTitleStyleBold()

    }

    /**
     * Base tab labels without counts; the EventBus handler and the title listener append counts to
     * these, so counts never stack up.
     */
    var titleArr = arrayListOf(
        BaseApplication.getApplication().getString(R.string.tab_service_today),
        BaseApplication.getApplication().getString(R.string.tab_in_service),
        BaseApplication.getApplication().getString(R.string.tab_has_booked),
        BaseApplication.getApplication().getString(R.string.tab_under_review),
        BaseApplication.getApplication().getString(R.string.tab_select_all)
    )

    /**
     * Type code passed to each page, matched to titleArr by position; the "my push" tab uses "6".
     */
    var typeArr = arrayListOf("1", "2", "3", "5", "4")


    /**
     * index must be between 0 and the current size, or the list inserts throw.
     */
    fun addTab(title: String, type: String, index: Int) {

        titleArr.add(index, title)

        // typeArr must be updated before the page is created, because
        // CreadFamousInquiryListFragment reads typeArr[index].
        typeArr.add(index, type)

        val createFragment = CreadFamousInquiryListFragment(index)

        fragmentList.add(index, createFragment)

        titles?.add(index, title)

        inquirySlidingTabLayout?.setViewPager(inquiryViewPager)

        vpAdapter?.notifyDataSetChanged()

        // Keeps every page alive, so no page reloads when the user swipes between tabs.
        inquiryViewPager?.offscreenPageLimit = fragmentList.size

        changeTabLayout()

    }


    /**
     * Removes the same position from all four lists so they stay aligned.
     */
    fun deleteTab(index: Int) {

        titleArr.removeAt(index)

        typeArr.removeAt(index)

        fragmentList.removeAt(index)

        titles?.removeAt(index)

        inquirySlidingTabLayout?.setViewPager(inquiryViewPager)

        vpAdapter?.notifyDataSetChanged()

        inquiryViewPager?.offscreenPageLimit = fragmentList.size

        changeTabLayout()

    }


    /**
     * With more than 5 tabs each tab is at least a quarter of the screen wide, so the strip
     * scrolls. For example, 6 tabs on a 1080 px screen give 270 px each; 5 or fewer give 216 px.
     */
    private fun changeTabLayout() {


        val itemWidth = if (titleArr.size > 5) {
            DensityUtils.getScreenWidth() / 4
        } else {
            DensityUtils.getScreenWidth() / 5
        }

        inquirySlidingTabLayout.isTabSpaceEqual = false

        // The strip's first child is the row of tab views; if it does not exist yet, nothing is
        // resized.
        val view: View? = inquirySlidingTabLayout.getChildAt(0) ?: return

        if (view is LinearLayout) {
            val linearLayout: LinearLayout? = view
            var j = 0
            val m = linearLayout!!.childCount
            while (j <= m) {
                linearLayout.getChildAt(j)?.setMinimumWidth(itemWidth)
                if (j == m) {
                    break
                }
                ++j
            }
            inquirySlidingTabLayout.requestLayout()
        }
    }


    /**
     * Builds the page for one position and listens for its title updates.
     */
    private fun CreadFamousInquiryListFragment(index: Int): FamousInquiryListFragment {

        val createFragment = FamousInquiryListFragment.getInstance(typeArr[index], beginTime, endTime)

        createFragment.addLineser(object : FamousInquiryListFragment.AddChangClickListener {
            override fun onChangeTieleListener(titleNow: String?, position: Int) {
                MyLogger.ePlus("----> 全部 接收了更新$titleNow  当前pos:$position")

                // Rebuilds the label from the base title, so "全部" with titleNow "12" becomes
                // "全部(12)" instead of adding a second suffix.
                titles.set(position, "${titleArr[position]}(${titleNow})")

                vpAdapter?.upData(titles)

                vpAdapter?.notifyDataSetChanged()
            }

            override fun setTabTitle(type: String?, number: Int) {

            }

        })


        return createFragment

    }


    /**
     * EventBus 接口回调
     */
    @Subscribe
    fun doTxMessageModel(famous: FamousInquiryBean) {


        // Inserts "my push" at index 4, ahead of "全部", the first time a positive push count
        // arrives; the contains check stops it from being added twice.
        if (famous.myPushTotal > 0) {
            if (!titleArr.contains(this@FamousInquiryFragment.getString(R.string.tab_my_push))) {
                addTab(this@FamousInquiryFragment.getString(R.string.tab_my_push), "6", 4)
            }
        }

        // Labels are matched by text, not by position, so the right count lands on the right tab
        // after "my push" shifts later tabs. A count of zero or less shows only the base title.
        titleArr.forEachIndexed { index, s ->

            when (s) {

                this.getString(R.string.tab_service_today) -> {
                    //（今日服务）
                    inquirySlidingTabLayout?.getTitleView(index)?.text =
                        if (famous.todayServiceTotal <= 0) {
                            titleArr[index]
                        } else {
                            "${titleArr[index]}(${famous.todayServiceTotal})"
                        }
                }
                this.getString(R.string.tab_in_service) -> {
                    //（服务中）
                    inquirySlidingTabLayout?.getTitleView(index)?.text =
                        if (famous.servicingTotal <= 0) {
                            titleArr[index]
                        } else {
                            "${titleArr[index]}(${famous.servicingTotal})"
                        }
                }
                this.getString(R.string.tab_has_booked) -> {
                    //（已预约）
                    inquirySlidingTabLayout?.getTitleView(index)?.text =
                        if (famous.appointedTotal <= 0) {
                            titleArr[index]
                        } else {
                            "${titleArr[index]}(${famous.appointedTotal})"
                        }
                }
                this.getString(R.string.tab_under_review) -> {
                    //（审核中）
                    inquirySlidingTabLayout?.getTitleView(index)?.text =
                        if (famous.inReviewTotal <= 0) {
                            titleArr[index]
                        } else {
                            "${titleArr[index]}(${famous.inReviewTotal})"
                        }
                }
                this.getString(R.string.tab_my_push) -> {
                    //　(我的推送）
                    inquirySlidingTabLayout?.getTitleView(index)?.text =
                        if (famous.myPushTotal <= 0) {
                            titleArr[index]
                        } else {
                            "${titleArr[index]}(${famous.myPushTotal})"
                        }
                }
                this.getString(R.string.tab_select_all) -> {
                    //全部（All）
                    inquirySlidingTabLayout?.getTitleView(index)?.text =
                        if (famous.allTotal <= 0) {
                            titleArr[index]
                        } else {
                            "${titleArr[index]}(${famous.allTotal})"
                        }
                }

            }

        }


    }


    override fun initData() {

        // Clears the strip's private mTabSpaceEqual flag by reflection; if the field is missing,
        // the error is ignored and setup continues.
        try {
            val field = inquirySlidingTabLayout.javaClass.getDeclaredField("mTabSpaceEqual")
            field.isAccessible = true
            field.set(inquirySlidingTabLayout, false)
        } catch (e: Exception) {

        }

        inquirySlidingTabLayout.setTabPadding(10f)
        inquirySlidingTabLayout.setTabWidth(-1f)

        // Creates one page and one adapter title per base label; this must happen before the
        // adapter is built from these lists.
        titleArr.forEachIndexed { index, s ->

            val createFragment = CreadFamousInquiryListFragment(index)

            fragmentList.add(createFragment)

            titles.add(titleArr[index])

        }

        vpAdapter = AddFragmentPagerAdapter(childFragmentManager, fragmentList, titles)

        inquiryViewPager?.adapter = vpAdapter

        inquiryViewPager?.offscreenPageLimit = fragmentList.size

        inquirySlidingTabLayout?.setViewPager(inquiryViewPager)

        // Resets every title to 13sp on a tab tap; typeArr has the same length as titleArr, so its
        // indices cover every tab.
        inquirySlidingTabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                typeArr.forEachIndexed { index, s ->
                    inquirySlidingTabLayout?.getTitleView(index)?.textSize = 13F
                }
            }

            override fun onTabReselect(position: Int) {

            }

        })
        inquiryViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Swiping also resets the sizes, so the size is the same whether a tab is tapped or
            // swiped to.
            override fun onPageSelected(position: Int) {
                //统一标题TextView大小
                typeArr.forEachIndexed { index, s ->
                    try {
                        inquirySlidingTabLayout?.getTitleView(index)?.textSize = 13F
                    } catch (e: Exception) {

                    }
                }
            }
        })


        // Applies any selection stored by setCurrentItem before initData ran.
        inquiryViewPager?.currentItem = defaultIndex

        changeTabLayout()


    }

    /**
     * Safe calls let this run before the view exists; in that case only defaultIndex is stored.
     */
    fun setCurrentItem(position: Int) {
        defaultIndex = position
        inquiryViewPager?.currentItem = defaultIndex
    }


    /**
     * 按标题切换标签，标题不存在时添加“我的推送”标签并切换过去
     */
    fun setCurrentItem(title: String) {

        // The return inside forEachIndexed leaves the whole function at the first matching title.
        if (titleArr.contains(title)) {
            titleArr.forEachIndexed { index, s ->
                if (TextUtils.equals(title, s)) {
                    defaultIndex = index

                    inquiryViewPager?.currentItem = defaultIndex

                    return
                }
            }
        } else {
            // Any title that is not present adds the "my push" tab at index 4 and selects it,
            // whatever title was asked for.
            this.addTab(BaseApplication.getApplication().getString(R.string.tab_my_push), "6", 4)
            setCurrentItem(4)
        }


    }


}
