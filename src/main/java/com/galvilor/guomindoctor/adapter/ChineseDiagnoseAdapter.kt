/*
 * Shows each diagnosis as one text line: the disease name followed by the syndrome name in
 * parentheses, with a null bean or field printed as "null".
 */
package com.galvilor.guomindoctor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.DiagnoseBean

class ChineseDiagnoseAdapter(layoutResId: Int, data: List<DiagnoseBean>?) :
    BaseQuickAdapter<DiagnoseBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: DiagnoseBean?) {
        helper?.setText(R.id.tv_hospital_name,"${item?.diseaseName}(${item?.syndromeTcmName})")
    }
}
