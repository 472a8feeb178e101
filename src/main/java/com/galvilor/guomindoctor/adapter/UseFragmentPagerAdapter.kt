/*
 * Backs a ViewPager with a fixed list of fragments and optional tab titles, both indexed by page
 * position.
 */
package com.galvilor.guomindoctor.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class UseFragmentPagerAdapter(fm: FragmentManager,
                              var list: ArrayList<Fragment>,
                              var titles: ArrayList<String>?)
    : FragmentPagerAdapter(fm, 0) {
    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // With a null or empty title list, the superclass default, null, is returned.
        return if (titles!=null&&titles!!.isNotEmpty()){
            titles!![position]
        }else{
            super.getPageTitle(position)
        }
    }
    /**
     * Replaces the list that getPageTitle reads; titles must line up with the fragments by
     * position.
     */
    fun upData(tit : ArrayList<String>){
        titles=tit
    }
}
