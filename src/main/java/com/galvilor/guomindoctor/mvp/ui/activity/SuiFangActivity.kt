/*
 * Hosts a SuiFangFragment in content_view and hands it the patient selection passed in the launch
 * intent. The lifecycle callback is registered before the fragment transaction is committed, so it
 * sees the fragment's view being created. When that happens, it reads the serializable
 * "patientinfoselectbean" extra and passes it to patientInfoSelect. The callback is unregistered
 * in onDestroy. Because it was registered with recursive set to true, fragments nested inside
 * child fragment managers are reported as well.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.common.base.BaseActivity
import com.common.widget.TitleView
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean
import com.galvilor.guomindoctor.mvp.ui.fragment.SuiFangFragment

class SuiFangActivity: BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_layout_suifang
    }

    override fun initView() {
        val titleView: TitleView = this.findViewById<TitleView>(R.id.title_view)
        titleView.setTitleStyleBold()
        // Registration must precede the commit below, or the first onFragmentViewCreated could be
        // missed and the bean never delivered.
        supportFragmentManager
                .registerFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks, true)
        val fragment = SuiFangFragment()
        supportFragmentManager.beginTransaction()
                .replace(R.id.content_view, fragment)
                .commit()

    }

    override fun onDestroy() {
        super.onDestroy()
        supportFragmentManager
                .unregisterFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks)

    }

    /**
     * The property initializer runs during construction, before initView, so it is already
     * non-null when registered.
     */
    private val mFragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks = object:FragmentManager.FragmentLifecycleCallbacks(){
        override fun onFragmentViewCreated(
            fm: FragmentManager,
            f: Fragment,
            v: View,
            savedInstanceState: Bundle?
        ) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState)
            // The type check filters out other fragments that the recursive registration also
            // reports. It fires on every view creation, including after recreation, so the bean is
            // handed over again each time.
            if (f is SuiFangFragment) {
                // A missing extra gives null and the hand-off is skipped.
                val bean:PatientInfoSelectBean? = intent.getSerializableExtra("patientinfoselectbean") as PatientInfoSelectBean?
                if (bean != null) {
                    f.patientInfoSelect(bean)
                }

            }
        }
    }
}
