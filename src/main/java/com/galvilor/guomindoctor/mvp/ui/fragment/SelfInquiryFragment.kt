/*
 * Hosts two tabs, each an InquiryListFragment, in a ViewPager wired to a SlidingTabLayout.
 * initView fixes a date window from today through six days later, and initData builds one child
 * fragment per titleArr/typeArr pair with that window. Each child gets a listener through which it
 * can rename its tab with a count. The selected tab's title is drawn at 16 and the others at 14,
 * and both tab taps and page swipes keep this in step. The screen has no presenter.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.common.base.BaseLazyFragment
import com.common.base.BasePresenter
import com.common.util.MyLogger
import com.common.util.TimeUtils
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.UseFragmentPagerAdapter

/**
 * Two tabs, each an InquiryListFragment built from the same begin and end time. Tab titles can
 * gain a count suffix such as "全部(3)".
 */
class SelfInquiryFragment : BaseLazyFragment<BasePresenter<*>>() {


    /**
     * 开始时间
     */
    private var beginTime: String? = null

    /**
     * 结束时间
     */
    private var endTime: String? = null
    /**
     * Kept index-aligned with titles, titleArr and typeArr: position i is the fragment for
     * typeArr[i].
     */
    private val fragmentList = arrayListOf<Fragment>()
    /**
     * Shared with the pager adapter and rewritten in place when a child reports a count.
     */
    private var titles = ArrayList<String>()

    var titleArr =arrayOf("就诊中","全部");
    /**
     * Type codes passed to each child, and used to find which tab a setTabTitle callback belongs
     * to.
     */
    var typeArr =arrayOf("4","-1");

    override fun getLayoutResId(): Int {
        return R.layout.fragment_famous_inquiry
    }



    override fun initView(rootView: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        beginTime = TimeUtils.getData(currentTimeMillis, TimeUtils.FORMAT_DATA_PAINT)
        // 86400000 ms is one day, so the end is six days after now. The product, 518,400,000, fits
        // in Int before it is added to the Long.
        endTime = TimeUtils.getData(currentTimeMillis + (86400000 * 6), TimeUtils.FORMAT_DATA_PAINT)
    }

    override fun loadData() {

    }

    override fun initData() {
        // Declared before the loop so the listeners capture this variable. It is still null while
        // the loop runs, so a callback arriving then skips the adapter update through ?. and only
        // updates titles.
        var vpAdapter: UseFragmentPagerAdapter? = null
        for (i in titleArr.indices) {

            val instance = InquiryListFragment.getInstance(typeArr[i], beginTime, endTime)
            instance.addLineser(object : InquiryListFragment.AddChangClickListener {
                override fun onChangeTieleListener(titleNow: String, position: Int) {
                    MyLogger.ePlus("----> 全部 接收了更新" + titleNow + "  当前pos:" + position)
                    // Rebuilds the title from the base text, so repeated updates never stack
                    // suffixes, e.g. "全部" with "3" becomes "全部(3)".
                    titles.set(position, titleArr[position] + "(" + titleNow + ")")
                    vpAdapter?.upData(titles);
                    vpAdapter?.notifyDataSetChanged();
                }

                // Only the tab's text view changes here, not the adapter titles. A number of zero
                // or less falls back to the stored titles entry, which may already carry a suffix.
                override fun setTabTitle(type: String, number: Int) {

                    for (index in typeArr.indices) {
                        if(typeArr[index].equals(type)){
                            view!!.findViewById<SlidingTabLayout>(R.id.inquirySlidingTabLayout)?.getTitleView(index)?.text =if(number<=0){titles[index]}else{    titles[index]+"("+number+")"}

                            break
                        }
                    }
                }


            });
            fragmentList.add(instance)
            titles.add(titleArr[i])
        }

        vpAdapter= UseFragmentPagerAdapter(
            childFragmentManager,
            fragmentList,
            titles
        )
        view!!.findViewById<ViewPager>(R.id.inquiryViewPager)?.adapter =vpAdapter
        // Keeps every child page alive so each keeps its loaded list and its title listener when
        // the user switches tabs.
        view!!.findViewById<ViewPager>(R.id.inquiryViewPager)?.offscreenPageLimit =
            fragmentList.size

        view!!.findViewById<SlidingTabLayout>(R.id.inquirySlidingTabLayout)
            ?.setViewPager(
                view!!.findViewById<ViewPager>(R.id.inquiryViewPager)
            )
        view!!.findViewById<SlidingTabLayout>(R.id.inquirySlidingTabLayout)
            ?.setOnTabSelectListener(object : OnTabSelectListener {
                // Enlarges the chosen tab and shrinks the rest.
                override fun onTabSelect(position: Int) {
                    //切换标题大小
                    for (index in typeArr.indices) {

                        if (index == position) {
                            view!!.findViewById<SlidingTabLayout>(R.id.inquirySlidingTabLayout)
                                ?.getTitleView(index)?.setTextSize(16f)
                        } else {
                            view!!.findViewById<SlidingTabLayout>(R.id.inquirySlidingTabLayout)
                                ?.getTitleView(index)?.setTextSize(14f)
                        }
                    }

                }

                override fun onTabReselect(position: Int) {
                }
            })

        view!!.findViewById<ViewPager>(R.id.inquiryViewPager)
            ?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // Repeats the tab-size update for swipes, so tab taps and swipes give the same
                // sizes.
                override fun onPageSelected(position: Int) {
                    //切换标题大小
                    for (index in typeArr.indices) {

                        if (index == position) {
                            view!!.findViewById<SlidingTabLayout>(R.id.inquirySlidingTabLayout)
                                ?.getTitleView(index)?.setTextSize(16f)
                        } else {
                            view!!.findViewById<SlidingTabLayout>(R.id.inquirySlidingTabLayout)
                                ?.getTitleView(index)?.setTextSize(14f)
                        }
                    }

                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            });

    }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }
}
