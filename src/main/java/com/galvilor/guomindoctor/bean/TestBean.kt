/*
 * Wraps one string value; data-class equality compares only that value.
 */
package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

data class TestBean(val value :String):BaseBean()
