/*
 * Builds four review-status tabs, each an AuditListFragment for one type code over the same
 * seven-day date window, and links them to a ViewPager through a SlidingTabLayout. initData
 * creates the children and wires each child's count callback to its tab label. It then attaches
 * the adapter and keeps the selected tab's text size in step with both tab taps and swipes.
 * fragmentList and titles are filled in the same loop, so index i means the same tab in them and
 * in titleArr and typeArr. loadData does nothing; all setup happens in initData.
 */
package com.galvilor.guomindoctor.mvp.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.common.base.BaseLazyFragment
import com.common.base.BasePresenter
import com.common.util.DensityUtils
import com.common.util.TimeUtils
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.UseFragmentPagerAdapter

class AuditFragment : BaseLazyFragment<BasePresenter<*>>(){
    override fun getLayoutResId(): Int {
        return R.layout.fragment_audit
    }

    /**
     * No presenter; the child lists get their own data.
     */
    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    private val fragmentList: java.util.ArrayList<Fragment> = java.util.ArrayList()
    private val titles: java.util.ArrayList<String> = java.util.ArrayList()

    /**
     * titleArr and typeArr are paired by index and need the same length, since the loop runs over
     * titleArr's indices but reads typeArr[i].
     */
    var titleArr = arrayOf("待审核", "已通过", "不通过", "已失效")
    var typeArr = arrayOf(3, 5, 7, 30)

    private var beginTime: String? = null
    private var endTime: String? = null
    override fun initData() {
        // Sizes the status-bar spacer view to the device's status bar height.
        requireView().findViewById<View>(R.id.view_status)?.layoutParams?.height = DensityUtils.getStatusBarHeight()
        val currentTimeMillis = System.currentTimeMillis()
        beginTime = TimeUtils.getData(currentTimeMillis, TimeUtils.FORMAT_DATA_PAINT)
        // 86400000 ms is one day, so the window ends six days after today: starting on the 1st, it
        // ends on the 7th.
        endTime = TimeUtils.getData(currentTimeMillis + 86400000 * 6, TimeUtils.FORMAT_DATA_PAINT)
        for (i in titleArr.indices) {
            val fragment = AuditListFragment.newInstance(typeArr[i], beginTime, endTime)
            fragment.setTitleChangeListener(object : AuditListFragment.OnTitleChangeListener {
                // Finds the tab whose type code matches and shows its title, adding the count in
                // parentheses only when positive. A count of 3 gives the title followed by "(3)",
                // while 0 or below restores the plain title. A type not in typeArr changes
                // nothing.
                override fun setTabTitle(type: Int, number: Int) {
                    for (i in typeArr.indices) {
                        if (typeArr[i] == type) {
                            var title: String?
                            if (number <= 0) {
                                title = titles[i]
                            } else {
                                title = titles[i] + "(" + number + ")"
                            }
                            // titles holds the same strings as titleArr, since it is filled from
                            // titleArr in the loop.
                            requireView().findViewById<SlidingTabLayout>(R.id.auditSlidingTabLayout)?.getTitleView(i)?.setText(title)
                            return
                        }
                    }
                }
            })

            fragmentList.add(fragment)
            titles.add(titleArr[i])
        }

        requireView().findViewById<ViewPager>(R.id.auditViewPager)?.setAdapter(
            UseFragmentPagerAdapter(getChildFragmentManager(), fragmentList, titles)
        )
        // With the limit equal to the page count, no page is destroyed when swiping away, so all
        // four lists stay in memory.
        requireView().findViewById<ViewPager>(R.id.auditViewPager)?.setOffscreenPageLimit(fragmentList.size)
        // The adapter is set before this call so the tabs have pages to mirror.
        requireView().findViewById<SlidingTabLayout>(R.id.auditSlidingTabLayout)?.setViewPager(requireView().findViewById(R.id.auditViewPager))
        requireView().findViewById<SlidingTabLayout>(R.id.auditSlidingTabLayout)
            ?.setOnTabSelectListener(object : OnTabSelectListener {
                // Enlarges the selected tab's text to 16 and returns every other tab to 14.
                override fun onTabSelect(position: Int) {
                    for (i in typeArr.indices) {
                        if (i == position) {
                            requireView().findViewById<SlidingTabLayout>(R.id.auditSlidingTabLayout)?.getTitleView(i)?.setTextSize(16f)
                        } else {
                            requireView().findViewById<SlidingTabLayout>(R.id.auditSlidingTabLayout)?.getTitleView(i)?.setTextSize(14f)
                        }
                    }
                }

                override fun onTabReselect(position: Int) {}
            })
        requireView().findViewById<ViewPager>(R.id.auditViewPager)
            ?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Applies the same sizing as onTabSelect, so a swipe updates the tab text just as
                // tapping a tab does.
                override fun onPageSelected(position: Int) {
                    for (i in typeArr.indices) {
                        if (i == position) {
                            requireView().findViewById<SlidingTabLayout>(R.id.auditSlidingTabLayout)?.getTitleView(i)?.setTextSize(16f)
                        } else {
                            requireView().findViewById<SlidingTabLayout>(R.id.auditSlidingTabLayout)?.getTitleView(i)?.setTextSize(14f)
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
    }

    override fun loadData() {

    }
}
