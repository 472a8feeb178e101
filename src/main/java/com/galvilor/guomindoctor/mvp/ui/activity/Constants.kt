package com.galvilor.guomindoctor.mvp.ui.activity

/**
 * Values passed between the case and prescription screens.
 */
object Constants {
    /** "chufang_entrance": the prescription screen was opened from an edited case history. */
    const val CHUFANG_ENTRANCE_RESUME = 1
}
