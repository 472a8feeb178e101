package com.galvilor.guomindoctor.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.common.base.BaseActivity
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.utils.Utils
import java.io.Serializable

/**
 * Shows one prescription of a case ("preScription", at "intent_posion" in the case's list). "确定"
 * hands it back to the case screen as an edited prescription ("intent_chufangdata_code",
 * "intent_posion_code"); back leaves it unchanged.
 */
class CreatChuFangActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_creat_chu_fang

    override fun initView() {
        val bean = intent.getSerializableExtra("preScription") as PrescriptionRecycleAdapterBean?
        val position = intent.getIntExtra("intent_posion", 0)
        findViewById<TextView>(R.id.tv_title)?.text = bean?.tv_pre_name ?: "处方"
        findViewById<TextView>(R.id.tv_content)?.text = bean?.mainMedicAdapterBeans
            ?.joinToString("\n") { "${it.medicineAlias ?: ""}  ${it.flagEdiweight}${it.onceDosageUnit ?: ""}" } ?: ""
        findViewById<TextView>(R.id.tv_total_money)?.text = "合计：￥${Utils.formatPriceStr(bean?.totalCFMoney ?: 0.0)}"
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("intent_chufangdata_code", bean as Serializable?)
                putExtra("intent_posion_code", position)
            })
            finish()
        }
    }
}
