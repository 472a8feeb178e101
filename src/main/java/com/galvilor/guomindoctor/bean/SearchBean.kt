package com.galvilor.guomindoctor.bean

import java.io.Serializable

/**
 * One option of a popup list: its label, whether it is picked, and its code.
 */
class SearchBean(var keyWord: String?, var isChecked: Boolean, var no: String?) : Serializable
