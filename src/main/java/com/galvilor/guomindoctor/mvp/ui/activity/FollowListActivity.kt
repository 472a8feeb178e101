/*
 * Hosts the follow-up questionnaire list by passing the intent's "name" and "postMap" extras to
 * the FollowFragment2 in the layout, as its title and post data.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import com.common.base.BaseActivity
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.modulars.follow.FollowFragment2

/**
 *    desc   : 随访问卷列表
 */
class FollowListActivity : BaseActivity() {


    override fun initView() {
        val name = intent.getStringExtra("name")
        // The caller must put a HashMap under "postMap"; if the extra is missing, this cast fails.
        val postMap = intent.getSerializableExtra("postMap") as HashMap<String, Any>
        (supportFragmentManager.findFragmentById(R.id.fragment) as FollowFragment2).setTitle("${name}的随访问卷")
        (supportFragmentManager.findFragmentById(R.id.fragment) as FollowFragment2).setPostData(
            postMap
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_follow_list_layout2
    }

}
