/*
 * Concrete follow-up holder that inflates its item view from the companion's layoutResId into the
 * parent without attaching it, because RecyclerView attaches holder views itself.
 */
package com.galvilor.guomindoctor.modulars.follow.view

import android.view.LayoutInflater
import android.view.ViewGroup

class FollowTextHelper(parent: ViewGroup) :
    FollowBaseHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)) {

    override fun setAnswer() {
        TODO("Not yet implemented")
    }

    companion object {
        val layoutResId: Int
            get() = 0
    }
}
