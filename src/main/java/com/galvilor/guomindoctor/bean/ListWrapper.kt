package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * One page of a paged list; total counts every row on the server.
 */
class ListWrapper<T> : BaseBean() {
    var list: List<T>? = null
    var total: Int? = null
}
