/*
 * Shows an end-of-call prompt that asks the doctor whether to write a suggestion, and closes
 * itself however the prompt ends. initView reads the inquiry passed in the intent and builds the
 * dialog. The dialog then either passes that inquiry to FamousConsulationRecordActivity in edit
 * mode or just finishes. A string event can also close this screen from elsewhere, so no path
 * leaves it open without its dialog.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import com.common.base.BaseActivity
import com.common.base.CustomDialog
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.InquiryBean

/**
 * 选择填写建议流程(通话结束)
 */
class ChooseSuggestionActivity : BaseActivity(), DialogInterface.OnDismissListener {

    override fun getLayoutResId(): Int = R.layout.activity_choose_suggestion

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun initView() {
        try {
            // The cast targets a non-null type, so a missing extra throws here, and the catch
            // below finishes the activity without showing any dialog.
            val inquirybean = intent.getSerializableExtra("inquirybean") as InquiryBean

            CustomDialog.Builder()
                    .setContent("您已结束通话，是否填写建议？")
                    .setContentBold(true)
                    .setNegativeButtonText("暂不填写") { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                    .setPositiveButtonText("填写建议") { dialog, _ ->
                        dialog.dismiss()
                        // The same inquiry object is passed on under the same key, and isEdit true
                        // opens the record screen for editing. finish follows so this prompt does
                        // not stay on the back stack.
                        startActivity(Intent(mContext, FamousConsulationRecordActivity::class.java).apply {
                            putExtra("inquirybean", inquirybean)
                            putExtra("isEdit", true)
                        })
                        finish()
                    }
                    .showReturnDialog(supportFragmentManager)
                    .setOnDismissListener(
                            object : DialogInterface.OnDismissListener {
                                // This handles dismissal by any route other than the two buttons,
                                // so the activity never lingers behind a closed dialog.
                                override fun onDismiss(di: DialogInterface?) {
                                    finish()
                                }
                            }
                    )

        } catch (e: Exception) {
            finish()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        finish()
    }

    override fun onEventMainThread(event: String?) {
        super.onEventMainThread(event)
        // Only the exact string finishChooseSuggestionActivity closes this screen; every other
        // event is left to the base class call above.
        when (event) {
            "finishChooseSuggestionActivity" -> {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
