/*
 * Serializable data class holding one mutable key/value text pair.
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable

data class ExplainContent(
    var key:String,
    var value:String
) : Serializable
