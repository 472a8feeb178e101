/*
 * Groups a list of item codes with one warehouse code in a Serializable value.
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable

data class SelectIniNumBean(val itemCodes: List<String>, val warehouseCode: String) :
    Serializable
