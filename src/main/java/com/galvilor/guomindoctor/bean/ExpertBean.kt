/*
 * Wrapper whose list of ExpertItem rows is non-null, starting empty.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

class ExpertBean : BaseBean() {
    var list: List<ExpertItem> = ArrayList()
}
