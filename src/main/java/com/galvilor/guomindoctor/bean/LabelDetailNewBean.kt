/*
 * Pairs a name with a nullable list of LabelDetailNewVal entries.
 */
package com.galvilor.guomindoctor.bean

class LabelDetailNewBean{
    var name: String? = null
        private set
    /**
     * Backticks are needed because val is a Kotlin keyword.
     */
    var `val`: List<LabelDetailNewVal>? = null
        private set
}
