/*
 * A minimal lazy fragment that shows the brief summary layout with a FollowPresent presenter and
 * loads no data.
 */
package com.galvilor.guomindoctor.modulars.follow

import com.common.base.BaseLazyFragment
import com.galvilor.guomindoctor.R

class DemoFragment :BaseLazyFragment<FollowPresent> (){
    override fun getLayoutResId(): Int {
        return R.layout.fragment_brief_summary
    }

    override fun createPresenter(): FollowPresent {
        return FollowPresent()
    }

    override fun initData() {
    }

    override fun loadData() {
    }

}
