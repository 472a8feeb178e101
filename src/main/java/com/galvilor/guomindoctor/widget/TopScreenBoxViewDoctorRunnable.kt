/*
 * The continuation given to initDoctorListData; running it shows the doctor popup on the
 * listener's host.
 */
package com.galvilor.guomindoctor.widget

internal class TopScreenBoxViewDoctorRunnable(private val listener: TopScreenBoxViewDoctorClickListener) : Runnable {
        override fun run() {
            listener.host.showDoctorPopuwindow()
        }

    }
