/*
 * Holds a value string and an isNormal flag stored as text.
 */
package com.galvilor.guomindoctor.bean

class LabelDetailNewVal{
    var isNormal: String? = null
        private set
    var value: String? = null
        private set
}
