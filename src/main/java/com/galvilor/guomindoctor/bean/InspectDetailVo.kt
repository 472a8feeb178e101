/*
 * Immutable data class of nine non-null strings, with no supertype or Serializable.
 */
package com.galvilor.guomindoctor.bean

data class InspectDetailVo(val bgdh: String, val bglbdm: String, val jgckz: String, val jgdw: String, val jyjg: String, val jyzbxmdm: String, val jyzbxmmc: String, val requestId: String, val ycbz: String) {
}
