/*
 * Hosts a single HistoryDiseaseFragment and passes it the patient file id from the launching
 * intent. A fragment lifecycle callback is registered before the fragment is committed, so it sees
 * the fragment's view being created and calls patientInfoSelect only once the view exists. The
 * callback is unregistered in onDestroy.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.common.base.BaseActivity
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.mvp.ui.fragment.HistoryDiseaseFragment

class HistoryDiseaseFragmentActivity : BaseActivity() {
    override fun initView() {
        // Passing true also reports child fragments nested inside the hosted fragment.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            mFragmentLifecycleCallbacks,
            true
        )

        val fragment = HistoryDiseaseFragment()
        supportFragmentManager.beginTransaction().replace(R.id.content_view, fragment).commit()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_layout_history_disease
    }


    /**
     * A property initializer runs at construction, so this field is already set when initView
     * registers it.
     */
    private val mFragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?
            ) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState)
                if (f is HistoryDiseaseFragment) {
                    // Defaults to 0 when the launching intent has no "patientFileId".
                    val patientFileId = intent.getIntExtra("patientFileId", 0)
                    f.patientInfoSelect(patientFileId)
                }
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks)
    }

}
