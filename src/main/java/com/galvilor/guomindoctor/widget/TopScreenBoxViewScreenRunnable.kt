/*
 * The continuation given to initDoctorListData; running it shows the screen popup on the
 * listener's host.
 */
package com.galvilor.guomindoctor.widget

internal class TopScreenBoxViewScreenRunnable(private val listener: TopScreenBoxViewScreenClickListener) : Runnable {
        override fun run() {
            listener.host.showScreenPopuwindow()
        }

    }
