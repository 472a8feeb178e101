/*
 * Style for a DisplayBlockDTO: an optional color string and a font size.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

class DisplayBlockStyleDTO (val color: String?,val fontSize:Int) : BaseBean() {

}
