/*
 * On click, shows the host's doctor popup. While the doctor list is still null, it loads the list
 * instead and passes a runnable that shows the popup.
 */
package com.galvilor.guomindoctor.widget

import android.view.View

internal class TopScreenBoxViewDoctorClickListener(val host: TopScreenBoxView) : View.OnClickListener {
        override fun onClick(view: View?) {
            if(host.doctorList==null){
                host.initDoctorListData(TopScreenBoxViewDoctorRunnable(this));
            }else{
                host.showDoctorPopuwindow()
            }

        }

    }
