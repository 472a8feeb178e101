/*
 * Open base class giving subclasses a mutable isOpen flag, default false.
 */
package com.galvilor.guomindoctor.modulars.follow.bean

open class OpenStateTagBean (var isOpen:Boolean = false)
