/*
 * Serves a fixed list of fragments to a ViewPager, with optional tab titles, and makes
 * notifyDataSetChanged take effect when that list changes. getItemPosition reports any fragment
 * that is not in the list as POSITION_NONE. destroyItem then removes such fragments outright
 * instead of handing them to the base class. instantiateItem adds the list's own fragment when the
 * manager hands back a different one. Item ids are fixed at construction, and saveState returns
 * null, so no page state is restored.
 */
package com.galvilor.guomindoctor.adapter

import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class AddFragmentPagerAdapter(
    /**
     * 处理FragmentPagerAdapter 再通过notifyDataSetChanged()方法更新数据时，不起作用的问题
     */
    var mFragmentManager: FragmentManager,
    var list: ArrayList<Fragment>,
    /**
     * 标签栏显示的文字
     */
    var titles: ArrayList<String>?
) :
    FragmentPagerAdapter(mFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
    /**
     * Filled once in init with 0..n-1; for example, three fragments give ids 0, 1 and 2.
     */
    var mItemIdList: ArrayList<Long> = ArrayList()

    init {
        for (item in list) {
            mItemIdList.add(mItemIdList.size.toLong())
        }
    }

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // When titles is non-empty it is indexed by position with no bounds check, so it needs an
        // entry for every page.
        return if (titles != null && titles!!.isNotEmpty()) {
            titles!![position]
        } else super.getPageTitle(position)
    }

    fun upData(tit: ArrayList<String>) {
        titles = tit
    }
    override fun getItemId(position: Int): Long {
        // Positions past the ids made at construction fall back to the position itself; for
        // example, position 5 gives 5.
        return mItemIdList.getOrElse(position) { position.toLong() }
    }
    override fun getItemPosition(obj: Any): Int {
        return if ((obj as Fragment).isAdded && list.contains(obj)) {
            list.indexOf(obj)
        } else {
            POSITION_NONE
        }
    }
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var fragment = super.instantiateItem(container, position) as Fragment
        val ff = list[position]
        // The base class may return a fragment it found by item id that is not this list's entry
        // at this position; the list's fragment is then added and committed at once.
        if (fragment !== ff) {
            fragment = ff
            mFragmentManager.beginTransaction()
                .add(container.id, fragment).commitNowAllowingStateLoss()
        }
        return fragment
    }
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        if (list.contains(fragment)) {
            super.destroyItem(container, position, fragment)
        } else {
            mFragmentManager.beginTransaction()
                .remove(fragment).commitNowAllowingStateLoss()
        }
    }
    override fun saveState(): Parcelable? = null
}
