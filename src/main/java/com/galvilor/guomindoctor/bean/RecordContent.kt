/*
 * Mutable serializable holder pairing content and name text with ExplainContent entries.
 */
package com.galvilor.guomindoctor.bean

import java.io.Serializable
import java.util.ArrayList

data class RecordContent(
    var content:String,
    var name:String,
    var explainContentList: ArrayList<ExplainContent>): Serializable
