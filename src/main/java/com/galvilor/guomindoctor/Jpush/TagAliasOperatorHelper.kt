/*
 * Routes an alias request to JPush. A set stores the alias in MyJPushMessageReceiver and calls
 * setAlias, while a delete clears it and calls deleteAlias. The single instance comes from
 * getInstance, and the sequence number is passed to JPush unchanged.
 */
package com.galvilor.guomindoctor.Jpush

import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.common.util.MyLogger

/**
 * Binds or clears the JPush alias of this device. The alias is also kept in
 * MyJPushMessageReceiver, which retries the same operation while JPush answers with an error.
 */
class TagAliasOperatorHelper private constructor() {

    fun handleAction(context: Context, sequence: Int, tagAliasBean: TagAliasBean) {
        // Tag operations, and beans whose isAliasAction is not set, are logged and dropped.
        if (!tagAliasBean.isAliasAction) {
            MyLogger.e("TagAliasOperatorHelper: only alias actions are handled, action=" + tagAliasBean.action)
            return
        }
        when (tagAliasBean.action) {
            ACTION_SET -> {
                // The alias is stored before the JPush call, so it is already in place when JPush
                // answers.
                MyJPushMessageReceiver.setAlis(tagAliasBean.alias)
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias)
            }
            ACTION_DELETE -> {
                MyJPushMessageReceiver.setAlis(null)
                JPushInterface.deleteAlias(context, sequence)
            }
            else -> MyLogger.e("TagAliasOperatorHelper: unsupported alias action " + tagAliasBean.action)
        }
    }

    class TagAliasBean {
        var action: Int = 0
        var alias: String? = null
        var isAliasAction: Boolean = false
    }

    companion object {
        /**
         * Only these two action codes do anything; any other code is just logged.
         */
        const val ACTION_SET = 2
        const val ACTION_DELETE = 3
        private val instance = TagAliasOperatorHelper()

        @JvmStatic
        fun getInstance(): TagAliasOperatorHelper = instance
    }
}
