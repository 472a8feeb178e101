package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * One page of a paged list; total counts every row on the server.
 */
class ListWrapper<T> : BaseBean() {
    val list: List<T>? = null
    val total: Int? = null
}
