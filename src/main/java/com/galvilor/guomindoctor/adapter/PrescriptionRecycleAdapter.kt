/*
 * Binds each prescription bean to a list row. It fills the labels, sums the cost of one dose from
 * the bean's medicine lines, shows those lines in a nested list, and keeps the row price in step
 * with the two count fields. Prices are worked out once in convert when the row is bound, and
 * again by a text watcher whenever either count field changes. Every click, edit and price result
 * goes out through the one IKotlinItemClickListener set by setOnKotlinItemClickListener, together
 * with the row's layout position read when the event happens. The order-status switch runs last,
 * so it can replace the computed price and turn the row's inputs on or off.
 */
package com.galvilor.guomindoctor.adapter

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.CustomDialog
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean

/**
 * context is used for the nested list's layout manager and decides whether a nested adapter is
 * built at all, since no adapter is created when it is null. fragmentManager is passed to the
 * delete confirmation dialog's show call.
 */
class PrescriptionRecycleAdapter(
    layoutResId: Int,
    data: MutableList<PrescriptionRecycleAdapterBean>?,
    var context: Context?,
    var fragmentManager: FragmentManager?
) : BaseQuickAdapter<PrescriptionRecycleAdapterBean, BaseViewHolder>(layoutResId, data) {

    /**
     * This is the single receiver for events from every row. Every call site checks it for null or
     * calls it null-safely, so while it is unset all clicks, edits and price reports are dropped.
     */
    private var itemClickListener: IKotlinItemClickListener? = null

    /**
     * Runs on every bind and works in this order: labels, a single-dose medicine cost, the nested
     * list, click handlers, restoring the count fields, attaching a new watcher, the price for the
     * current counts, and last the status switch. setIsRecyclable(false) asks RecyclerView not to
     * reuse this holder for other positions.
     */
    override fun convert(helper: BaseViewHolder?, data: PrescriptionRecycleAdapterBean?) {
        MyLogger.ePlus("----> 处方列表 convert所有数据:" + data)
        helper?.setIsRecyclable(false)
        // 1 处方名称 R.id.linear_rec_tv_cfname
        helper?.setText(R.id.linear_rec_tv_cfname, "" + data?.tv_pre_name)
        // As with the name label above, "" + value turns a null field into the literal text "null"
        // rather than a blank. warehouseName below is tested for blank first to avoid that.
        helper?.setText(R.id.edi_try_type, "" + data?.edi_try_type)
        helper?.setText(R.id.edi_four_pinci, "" + data?.edi_four_pinci)
        helper?.setText(R.id.edi_four_isjiagong, "" + data?.isProType)

        // These views are looked up once per bind. The click listeners and the watcher below
        // capture these locals, so each closure acts on this row's views only.
        var linear_rec_tv_city = helper?.getView<TextView>(R.id.textView1334)
        var linear_rec_tv_hospital = helper?.getView<TextView>(R.id.edi_four_test2222)
        var tev_price = helper?.getView<TextView>(R.id.tev_price234)
        var recycle_prescription_resu = helper?.getView<RecyclerView>(R.id.recycle_prescription_resu)
        var edi_try_type = helper?.getView<TextView>(R.id.edi_try_type)
        var edi_four_pinci = helper?.getView<TextView>(R.id.edi_four_pinci)
        var img_del_drug_bn = helper?.getView<ImageView>(R.id.img_del_drug_bn)
        var edi_four_meiri = helper?.getView<EditText>(R.id.edi_four_meiri)
        var et_days = helper?.getView<EditText>(R.id.edi_four_day_num)
        var edi_four_zongji = helper?.getView<TextView>(R.id.edi_four_zongji)
        val edi_four_isjiagong = helper?.getView<TextView>(R.id.edi_four_isjiagong)
        val status = helper?.getView<TextView>(R.id.status23)

        // A null or blank warehouseName clears the label. Concatenating it directly would show
        // "null" for a null value.
        if (data?.warehouseName.isNullOrBlank()) {
            linear_rec_tv_city?.setText("")
        } else {
            linear_rec_tv_city?.setText("" + data?.warehouseName)
        }
        data!!.getMedicinalType()
        // Values 1, 2 and 3 each get their own label. Any other value, including 0, falls to else
        // and shows the same label as 1.
        when(data.getMedicinalType()){
            1-> {
                linear_rec_tv_hospital?.setText("中药饮片")
            }
            2->{
                linear_rec_tv_hospital?.setText("颗粒剂")
            }
            3->{
                linear_rec_tv_hospital?.setText("精制饮片")
            }else ->{
                linear_rec_tv_hospital?.setText("中药饮片")
            }
        }
        MyLogger.ePlus("---->计算单价")
        // doseCostSum collects the medicine cost of one dose. doseCost is copied from it only after
        // the loop finishes, so if a line fails to parse, doseCost stays 0.00 while doseCostSum keeps
        // a partial sum.
        var doseCostSum = 0.00
        var doseCost = 0.00
        // 总剂数，点击加工方式时传出
        var zongji = 0
        try {
            data.mainMedicAdapterBeans.forEachIndexed { _, item ->
                if (item.usetCheckNum == 0) {
                    // 包装
                    MyLogger.ePlus("---->包装单位价格" + item.salesUnitPrice)
                    var tempNum = item.flagEdiweight.toString().toDouble()
                    var danjia = item.salesUnitPrice.toString().toDouble()
                    var lineCost = tempNum * danjia
                    MyLogger.ePlus("---->一行   包装 价格" + lineCost)
                    doseCostSum += lineCost
                } else {
                    // 拆零
                    MyLogger.ePlus("----> 是拆零单位价格：" + item.scatteredPrice)
                    var tempNum = item.flagEdiweight.toString().toDouble()
                    var danjia = item.scatteredPrice.toString().toDouble()
                    var lineCost = tempNum * danjia
                    MyLogger.ePlus("---->一行   拆零 价格" + lineCost)
                    doseCostSum += lineCost
                }

            }
            MyLogger.ePlus("---->总计药品价格:" + doseCostSum)
            doseCost = doseCostSum
            // The price label shows two decimals, so 6.2 is shown as "￥ 6.20". The figure reported
            // next is the medicine cost of one dose only. Later steps in the same bind may report
            // again with the counts and fees included.
            tev_price?.setText(String.format("%.2f", doseCostSum)?.let {
                "￥ " +
                        it
            }.toString())
            itemClickListener?.OnChangeChufangTotalMoney(helper?.getLayoutPosition()!!, doseCostSum)

        } catch (e: Exception) {
            MyLogger.ePlus("---->计算价格失败:" + e.message)
        }
        // The nested list receives the bean's own mainMedicAdapterBeans list. When context is
        // null, adapter is null: the list gets a null adapter and the item-click hookup further
        // down is skipped.
        recycle_prescription_resu?.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        val adapter = context?.let {
            MedicItemRecycleAdapter(R.layout.item_item_medic_list, data.mainMedicAdapterBeans)
        }
        recycle_prescription_resu?.setAdapter(adapter)
        // The type and frequency labels only report the row position. The caller picks the new
        // value and has to rebind the row for it to appear.
        edi_try_type?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (itemClickListener != null) {
                    itemClickListener?.onTryTypeBnClickListener(helper?.getLayoutPosition()!!)
                }
            }

        })
        edi_four_pinci?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (itemClickListener != null) {
                    itemClickListener?.onTryPinciClickListener(helper?.getLayoutPosition()!!)
                }
            }

        })
        // Deleting asks for confirmation in a dialog that cannot be cancelled by dismissing it.
        // Only the positive button reports the position. The adapter does not remove the row
        // itself; that is left to the listener.
        img_del_drug_bn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val dialog = CustomDialog.Builder().setCancelable(false)
                    .setTitle("")
                    .setContent("确认删除该处方？")
                    .setNegativeButtonText("取消", object : CustomDialog.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog?.dismiss()
                        }
                    })
                    .setPositiveButtonText("确定", object : CustomDialog.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            if (itemClickListener != null) {
                                itemClickListener?.onDelBnClickListener(helper?.getLayoutPosition()!!)
                            }
                            dialog?.dismiss()
                        }
                    })
                dialog.show(fragmentManager)
            }

        })
        // Removes the watcher that a previous bind of this holder stored in the tag. Without this,
        // the setText calls below would fire that old watcher, and watchers would pile up on the
        // same EditText.
        if (edi_four_meiri?.getTag() is TextWatcher) {
            edi_four_meiri?.removeTextChangedListener(edi_four_meiri!!.getTag() as TextWatcher)
            MyLogger.ePlus("---->处方里面 清除每日回调")
        } else {
            MyLogger.ePlus("---->处方里面 没有清除每日回调")
        }
        if (et_days?.getTag() is TextWatcher) {
            et_days?.removeTextChangedListener(et_days!!.getTag() as TextWatcher)
            MyLogger.ePlus("---->处方里面 清除天数回调")
        } else {
            MyLogger.ePlus("---->处方里面 没有清除天数回调")
        }

        // A value of -1 means no value and clears the field. No watcher is attached at this point,
        // so these programmatic setText calls report nothing to the listener.
        if (data.meiriPage != -1) {
            edi_four_meiri?.setText(data.meiriPage.toString())
            MyLogger.ePlus("----> adapter 更新 每日天数:" + data.meiriPage.toString())
        } else {
            edi_four_meiri?.setText("")
        }
        // The dose count is shown only when daysPage is set. It is meiriPage × daysPage, and a
        // negative product is shown as "0". Example: meiriPage -1 and daysPage 7 gives -7, so the
        // label reads "0" while zongji holds -7.
        if (data.daysPage != -1) {
            et_days?.setText(data.daysPage.toString())
            MyLogger.ePlus("----> adapter 更新 天数:" + data.daysPage.toString())

            try {
                if (!data.meiriPage.toString().equals("")) {
                    var tempNum = data.meiriPage * data.daysPage
                    zongji = tempNum
                    if (tempNum >= 0) {
                        edi_four_zongji?.setText(tempNum.toString())
                    } else {
                        edi_four_zongji?.setText("0")
                    }
                }
            } catch (e: Exception) {
                zongji = 0
                edi_four_zongji?.setText("0")
            }
        } else {
            et_days?.setText("")
            MyLogger.ePlus("----> adapter 更新 天数:" + data.daysPage.toString())
        }
        // One watcher instance serves both fields. An edit in either field re-reads both fields,
        // re-reports both texts and recomputes the price.
        val listener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // First it reports the raw days text and then the raw frequency text, even when they
            // are empty. If the frequency field is not empty, it computes doseCount and prices the
            // row by chargeNature and isEdi. An empty or non-numeric days field makes toInt throw.
            // The catch then resets zongji to 0 and leaves the count and price labels as they
            // were.
            override fun afterTextChanged(s: Editable) {
                try {
                    MyLogger.ePlus("---->监听喝药天数输入:" + s)
                    if (itemClickListener != null) {
                        itemClickListener?.onDayNumTextChanged(
                            "" + et_days?.getText(),
                            helper?.getLayoutPosition()!!
                        )
                    }
                    MyLogger.ePlus("---->监听输入每日次数:" + s)
                    if (itemClickListener != null) {
                        itemClickListener?.onPinciTextChanged(
                            "" + edi_four_meiri?.getText(),
                            helper?.getLayoutPosition()!!
                        )
                    }
                    if (!edi_four_meiri!!.getText()?.toString().equals("")) {
                        val doseCount = (edi_four_meiri?.getText()!!.toString().toInt()) * (et_days?.getText().toString().toInt())
                        zongji = doseCount
                        edi_four_zongji?.setText(doseCount.toString())
                        MyLogger.ePlus(
                            "---->如果是按剂量计算,chargeNature:" +
                                    data.chargeNature +
                                    " isEdi:" +
                                    data.isEdi +
                                    "那就是判断是都是编辑状态 没有编辑  那就是一套实时计算了"
                        )
                        // This is a fee per dose, used only when chargeNature is 2 and the fee was
                        // not edited. Example: frequency 2 and days 7 give doseCount 14; with
                        // doseCost 6.2 and charge 1.5, the processing label shows a fee of 21, and
                        // the price is 6.2 × 14 + 14 × 1.5 = 107.8, shown as "￥107.80" with no
                        // space after the sign.
                        if ((data.chargeNature == 2) && (!data.isEdi)) {
                            // 2是加工
                            MyLogger.ePlus("---->更新加工数据")
                            var chargePerDose = data.charge
                            edi_four_isjiagong?.setText(
                                data.processTypeName +
                                        " " +
                                        doseCount * chargePerDose + "元" + "(" +
                                        chargePerDose + " 元/剂" + ")"
                            )
                            // 重新计算了数据
                            MyLogger.ePlus("---->再算药品价格是￥ $doseCostSum")
                            tev_price?.setText(("￥" + String.format("%.2f", doseCost * doseCount + doseCount * chargePerDose)))
                            if (itemClickListener != null) {
                                itemClickListener!!.OnChangeChufangTotalMoney(
                                    helper?.getLayoutPosition()!!,
                                    (doseCost * doseCount + doseCount * (chargePerDose))
                                )
                            }

                        } else {
                            // Reached when chargeNature is 1, or when isEdi is true even if
                            // chargeNature is 2. Here processMoney is added once and is not
                            // multiplied by the dose count. Example: processMoney 30 with 14 doses
                            // at 6.2 gives 30 + 86.8 = 116.8.
                            if ((data.chargeNature == 1) or (data.isEdi)) {
                                MyLogger.ePlus("----> 表示编辑了固定的费用 那就不再乘以单价了")
                                tev_price?.setText(java.lang.String.format("%.2f", data.processMoney  + doseCount*doseCost)?.let {
                                    "￥ " +
                                            it
                                }.toString())

                                if (itemClickListener != null) {

                                    itemClickListener!!.OnChangeChufangTotalMoney(
                                        helper?.getLayoutPosition()!!,
                                        (data.processMoney + (doseCount * doseCost))
                                    )
                                }

                            } else {
                                // chargeNature 0 uses the same formula, processMoney plus
                                // doseCount × doseCost. Any other chargeNature leaves both the
                                // price label and the reported total unchanged.
                                if (data.chargeNature == 0) {
                                    MyLogger.ePlus("----> 不加工 没有加工费  和不加工的性质一样")
                                    tev_price?.setText(java.lang.String.format("%.2f", data.processMoney + doseCount*doseCost)?.let {
                                        "￥ " +
                                                it
                                    }.toString())
                                    if (itemClickListener != null) {
                                        itemClickListener!!.OnChangeChufangTotalMoney(
                                            helper?.getLayoutPosition()!!,
                                            (data.processMoney + (doseCount * doseCost))
                                        )
                                    }
                                } else {
                                    MyLogger.ePlus("----> 不用更新加工金额")
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    zongji = 0

                }


            }
        }

        // The watcher is attached only after the field texts were restored, so the restore above
        // triggers no callbacks. Storing it in each field's tag lets the next bind remove it.
        edi_four_meiri?.addTextChangedListener(listener)
        et_days?.addTextChangedListener(listener)
        edi_four_meiri?.setTag(listener)
        et_days?.setTag(listener)
        MyLogger.ePlus("---->监听的每日数据:" + data.meiriPage)

        // Recomputes the price when the row is bound, using the restored field texts and the same
        // formulas as the watcher, so the row shows the right amount before any edit. Unlike the
        // watcher branch, this block neither updates zongji nor rewrites the processing label.
        try {
            MyLogger.ePlus("---->开始准备设置加工费用给总金额")
            MyLogger.ePlus(
                "---->如果是按剂量计算,chargeNature:" +
                        data.chargeNature +
                        " isEdi:" +
                        data.isEdi +
                        "那就是判断是都是编辑状态 没有编辑  那就是一套实时计算了"
            )
            if (!edi_four_meiri?.text.toString().equals("")) {
                if (!et_days?.text.toString().equals("")) {
                    if (!edi_four_meiri?.text.toString().equals("")) {

                        var doseCount =
                            edi_four_meiri?.text.toString().toInt() * et_days?.getText().toString().toInt()
                        // Per-dose fee case, as in the watcher. Example: 14 doses with doseCost
                        // 6.2 and charge 1.5 gives 107.8. The processing label keeps the text it
                        // was given earlier in the bind.
                        if ((data.chargeNature == 2) && (!data.isEdi)) {
                            // 2是加工
                            MyLogger.ePlus("---->更新加工数据")
                            var chargePerDose = data.charge
                            // 重新计算了数据

                            MyLogger.ePlus("---->再算药品价格是￥ $doseCostSum")
                            if (tev_price != null) {
                                tev_price?.setText(
                                    (
                                            "￥" +
                                                    String.format(
                                                        "%.2f",
                                                        doseCost * doseCount + doseCount * chargePerDose
                                                    )
                                            )
                                )
                            }
                            if (itemClickListener != null) {
                                itemClickListener?.OnChangeChufangTotalMoney(
                                    helper?.getLayoutPosition()!!,
                                    (doseCost * doseCount + doseCount * chargePerDose)
                                )
                            }

                        } else {
                            // This is the else of the test for chargeNature 2 without isEdi. So
                            // this condition passes only when chargeNature is not 1 and isEdi is
                            // false, and of those values only 0 gets a price. Any other value
                            // leaves the price from the cost loop in place.
                            if ((data.chargeNature != 1) && (!data.isEdi)) {
                                if (data.chargeNature == 0) {
                                    MyLogger.ePlus("----> 不加工 没有加工费")
                                    tev_price?.setText(java.lang.String.format("%.2f", data.processMoney + (doseCount*doseCost))?.let {
                                        "￥ " +
                                                it
                                    }.toString())
                                    if (itemClickListener != null) {
                                        itemClickListener!!.OnChangeChufangTotalMoney(
                                            helper?.getLayoutPosition()!!,
                                            (data.processMoney + (doseCount * doseCost))
                                        )
                                    }
                                } else {
                                    MyLogger.ePlus("----> 不用更新加工金额")
                                }

                            } else {
                                MyLogger.ePlus("----> 表示编辑了固定的费用 那就不再乘以单价了")
                                tev_price?.setText(java.lang.String.format("%.2f", data.processMoney + (doseCount*doseCost))?.let {
                                    "￥ " +
                                            it
                                }.toString())
                                if (itemClickListener != null) {

                                    itemClickListener!!.OnChangeChufangTotalMoney(
                                        helper?.getLayoutPosition()!!,
                                        (data.processMoney + (doseCount * doseCost))
                                    )
                                }

                            }

                        }
                    } else {
                        MyLogger.ePlus("---->没有检测到总计的文本 那就是不能更新加工费用的总金额")
                        MyLogger.ePlus("---->   那就判断要是固定费用 就只展示固定费用")
                        if (data.chargeNature == 1 || data.isEdi) {
                            MyLogger.ePlus("----> 表示编辑了固定的费用 那就不再乘以单价了")
                            if (tev_price != null) {
                                tev_price?.setText(java.lang.String.format("%.2f", data.processMoney  + doseCost)?.let {
                                    "￥ " +
                                            it
                                }.toString())
                            }

                            if (itemClickListener != null) {

                                itemClickListener!!.OnChangeChufangTotalMoney(
                                    helper?.getLayoutPosition()!!,
                                    (data.processMoney + doseCost)
                                )
                            }

                        } else {
                            if (data.chargeNature == 0) {
                                MyLogger.ePlus("----> 不加工 没有加工费")
                                if (tev_price != null) {
                                    tev_price?.setText(java.lang.String.format("%.2f", data.processMoney + doseCost)?.let {
                                        "￥ " +
                                                it
                                    }.toString())

                                }
                                if (itemClickListener != null) {
                                    itemClickListener!!.OnChangeChufangTotalMoney(
                                        helper?.getLayoutPosition()!!,
                                        (data.processMoney + doseCost)

                                    )
                                }
                            } else {
                                MyLogger.ePlus("----> 不用更新加工金额")
                            }
                        }

                    }
                } else {
                    // The days field is empty, so the price falls back to a single dose:
                    // processMoney + doseCost. This happens for chargeNature 1, for isEdi, or for
                    // chargeNature 0. Example: processMoney 30 and doseCost 6.2 gives 36.2.
                    // chargeNature 2 without isEdi keeps the medicine-only price.
                    MyLogger.ePlus("---->没有检测到总计的文本 那就是不能更新加工费用的总金额")
                    MyLogger.ePlus("---->   那就判断要是固定费用 就只展示固定费用")
                    if (data.chargeNature == 1 || data.isEdi) {
                        MyLogger.ePlus("----> 表示编辑了固定的费用 那就不再乘以单价了")
                        if (tev_price != null) {
                            tev_price?.setText(java.lang.String.format("%.2f", data.processMoney  + doseCost)?.let {
                                "￥ " +
                                        it
                            }.toString())

                        }
                        if (itemClickListener != null) {

                            itemClickListener!!.OnChangeChufangTotalMoney(
                                helper?.getLayoutPosition()!!,
                                (data.processMoney + doseCost)
                            )
                        }

                    } else {
                        if (data.chargeNature == 0) {
                            MyLogger.ePlus("----> 不加工 没有加工费")
                            if (tev_price != null) {
                                tev_price?.setText(java.lang.String.format("%.2f", data.processMoney + doseCost)?.let {
                                    "￥ " +
                                            it
                                }.toString())
                            }
                            if (itemClickListener != null) {
                                itemClickListener!!.OnChangeChufangTotalMoney(
                                    helper?.getLayoutPosition()!!,
                                    (data.processMoney + doseCost)
                                )
                            }
                        } else {
                            MyLogger.ePlus("----> 不用更新加工金额")
                        }
                    }
                }
            } else {
                // The frequency field is empty. This uses the same single-dose fallback as the
                // empty-days branch above.
                MyLogger.ePlus("---->没有检测到总计的文本 那就是不能更新加工费用的总金额")
                MyLogger.ePlus("---->   那就判断要是固定费用 就只展示固定费用")
                if (data.chargeNature == 1 || data.isEdi) {
                    MyLogger.ePlus("----> 表示编辑了固定的费用 那就不再乘以单价了")
                    if (tev_price != null) {
                        tev_price?.setText(java.lang.String.format("%.2f", data.processMoney  + doseCost)?.let {
                            "￥ " +
                                    it
                        }.toString())

                    }
                    if (itemClickListener != null) {

                        itemClickListener!!.OnChangeChufangTotalMoney(
                            helper?.getLayoutPosition()!!,
                            (data.processMoney + doseCost)
                        )
                    }

                } else {
                    if (data.chargeNature == 0) {
                        MyLogger.ePlus("----> 不加工 没有加工费")
                        if (tev_price != null) {
                            tev_price?.setText(java.lang.String.format("%.2f", data.processMoney + doseCost)?.let {
                                "￥ " +
                                        it
                            }.toString())

                        }
                        if (itemClickListener != null) {
                            itemClickListener!!.OnChangeChufangTotalMoney(
                                helper?.getLayoutPosition()!!,
                                (data.processMoney + doseCost)
                            )
                        }
                    } else {
                        MyLogger.ePlus("----> 不用更新加工金额")
                    }
                }
            }
        } catch (e: Exception) {
            // A count that does not parse as an Int ends up here. The price label and the last
            // reported total then keep the values set by the cost loop.
            MyLogger.ePlus("---->处方报错:" + e.message)
            e.printStackTrace()
        }

        // zongji is a local captured by this closure and the watcher, so a click reports its
        // current value. That value is the bind-time product from daysPage and meiriPage, or the
        // latest one computed by the watcher, or 0 when it was never computed or a parse failed.
        edi_four_isjiagong?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                MyLogger.ePlus("---->点击选择加工方式")
                if (itemClickListener != null) {
                    itemClickListener?.onIsProcess(helper?.getLayoutPosition()!!, zongji)
                }
            }

        })
        // Tapping a medicine line, the nested list or the type label requests editing. Each
        // request is passed on only when status is 0 or 1.
        adapter?.setOnItemClickListener { adapter, view, position ->
            MyLogger.ePlus("---->点击跳转编辑中药页面 判断是否允许sta:" + data.status)
            if ((data.status == 0) || (data.status == 1)) {
                if (itemClickListener != null) {
                    itemClickListener?.onClickJumpEditcim(helper?.getLayoutPosition()!!)
                }
            } else {
                MyLogger.ePlus("---->不允许编辑处方")
            }
        }
        recycle_prescription_resu?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                MyLogger.ePlus("---->点击跳转编辑中药页面 判断是否允许sta:" + data.status)
                if ((data.status == 0) || (data.status == 1)) {
                    if (itemClickListener != null) {
                        itemClickListener?.onClickJumpEditcim(helper?.getLayoutPosition()!!)
                    }
                } else {
                    MyLogger.ePlus("---->不允许编辑处方")
                }
            }

        })
        linear_rec_tv_hospital?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                MyLogger.ePlus("---->点击跳转编辑中药页面 判断是否允许sta:" + data.status)
                if ((data.status == 0) || (data.status == 1)) {
                    if (itemClickListener != null) {
                        itemClickListener?.onClickJumpEditcim(helper?.getLayoutPosition()!!)
                    }
                } else {
                    MyLogger.ePlus("---->不允许编辑处方")
                }
            }

        })

        // The status switch runs last so it overrides the computed price. Statuses 1, 10, 20 and
        // 30 show totalMoney as plain text without two-decimal formatting, in one color, show the
        // status label and hide delete. Status 1 with isALLEnable true enables the inputs again,
        // hides the label and shows delete. Statuses 10, 20 and 30 disable the inputs whatever
        // isALLEnable is. Any other status keeps the computed price in a second color, shows
        // delete and follows isALLEnable.
        MyLogger.ePlus("---->该处方状态:status:" + data!!.status)
        when (data!!.status) {
            1 -> {
                // 待支付
                tev_price?.setText("￥ " + data?.totalMoney.toString())
                tev_price?.setTextColor(Color.parseColor("#FF5B42"))
                status?.setText("待支付")
                status?.setVisibility(View.VISIBLE)
                img_del_drug_bn?.setVisibility(View.GONE)
                if (data.isALLEnable) {
                    setAllViewIsEnable(helper, true)
                    status?.setVisibility(View.GONE)
                    img_del_drug_bn?.setVisibility(View.VISIBLE)
                } else {
                    setAllViewIsEnable(helper, data.isALLEnable)
                }
            }
            10 -> {
                // 支付完成
                tev_price?.setText("￥ " + data?.totalMoney.toString())
                tev_price?.setTextColor(Color.parseColor("#FF5B42"))
                status?.setText("支付完成")
                status?.setVisibility(View.VISIBLE)
                img_del_drug_bn?.setVisibility(View.GONE)
                if (data.isALLEnable) {
                    setAllViewIsEnable(helper, false)
                } else {
                    setAllViewIsEnable(helper, data.isALLEnable)
                }

            }
            20 -> {
                // 已完成
                tev_price?.setText("￥ " + data?.totalMoney.toString())
                tev_price?.setTextColor(Color.parseColor("#FF5B42"))
                status?.setText("已完成")
                status?.setVisibility(View.VISIBLE)
                img_del_drug_bn?.setVisibility(View.GONE)
                if (data.isALLEnable) {
                    setAllViewIsEnable(helper, false)
                } else {
                    setAllViewIsEnable(helper, data.isALLEnable)
                }

            }
            30 -> {
                // 已取消
                tev_price?.setText("￥ " + data?.totalMoney.toString())
                tev_price?.setTextColor(Color.parseColor("#FF5B42"))
                status?.setText("已取消")
                status?.setVisibility(View.VISIBLE)
                img_del_drug_bn?.setVisibility(View.GONE)
                if (data.isALLEnable) {
                    setAllViewIsEnable(helper, false)
                } else {
                    setAllViewIsEnable(helper, data.isALLEnable)
                }

            }
            else -> {
                tev_price?.setTextColor(Color.parseColor("#2AA871"))
                status?.visibility = View.GONE
                img_del_drug_bn?.visibility = View.VISIBLE
                if (data.isALLEnable) {
                    setAllViewIsEnable(helper, true)
                } else {
                    setAllViewIsEnable(helper, data.isALLEnable)
                }

            }

        }
        MyLogger.ePlus("----> 处方列表 convert所有数据:" + data.toString())

    }

    private fun setAllViewIsEnable(
        helper: BaseViewHolder?,
        allSetEnable: Boolean,
        ada: MedicItemRecycleAdapter
    ) {
        setAllViewIsEnable(helper, allSetEnable)
    }

    /**
     * Turns enabled on or off for eight views of the row. It then sets the same fixed text color
     * on five of them whichever flag was passed, so this method never changes how those fields are
     * colored. Disabling the layout view does not disable its child views, which is why each input
     * is listed separately.
     */
    private fun setAllViewIsEnable(helper: BaseViewHolder?, allSetEnable: Boolean) {
        MyLogger.ePlus("---->设置是否是启动状态:" + allSetEnable)
        helper?.getView<View>(R.id.linear_rec_layout)?.setEnabled(allSetEnable)
        helper?.getView<View>(R.id.tev_price234)?.setEnabled(allSetEnable)
        helper?.getView<View>(R.id.edi_four_isjiagong)?.setEnabled(allSetEnable)
        helper?.getView<View>(R.id.edi_four_day_num)?.setEnabled(allSetEnable)
        helper?.getView<View>(R.id.edi_four_meiri)?.setEnabled(allSetEnable)
        helper?.getView<View>(R.id.img_del_drug_bn)?.setEnabled(allSetEnable)
        helper?.getView<View>(R.id.edi_four_pinci)?.setEnabled(allSetEnable)
        helper?.getView<View>(R.id.edi_try_type)?.setEnabled(allSetEnable)

        helper?.getView<TextView>(R.id.edi_four_isjiagong)?.setTextColor(Color.parseColor("#000000"))
        helper?.getView<EditText>(R.id.edi_four_day_num)?.setTextColor(Color.parseColor("#000000"))
        helper?.getView<EditText>(R.id.edi_four_meiri)?.setTextColor(Color.parseColor("#000000"))
        helper?.getView<TextView>(R.id.edi_four_pinci)?.setTextColor(Color.parseColor("#000000"))
        helper?.getView<TextView>(R.id.edi_try_type)?.setTextColor(Color.parseColor("#000000"))

    }

    /**
     * Replaces any earlier listener. One listener is shared by every row, including rows already
     * bound, because their closures read this field when an event happens.
     */
    fun setOnKotlinItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.itemClickListener = itemClickListener

    }

    /**
     * Every position passed out is the holder's layout position at the moment of the event.
     * OnChangeChufangTotalMoney can fire more than once in a single bind: first with the one-dose
     * medicine cost, then with the full amount. totalJi carries the current zongji value.
     */
    interface IKotlinItemClickListener {
        fun onTryTypeBnClickListener(position: Int)
        fun onTryPinciClickListener(position: Int)
        fun onDelBnClickListener(position: Int)
        fun OnChangeChufangTotalMoney(position: Int, totalCFMoney: Double)
        fun onDayNumTextChanged(s: String, position: Int)
        fun onPinciTextChanged(s: String, position: Int)
        fun onIsProcess(position: Int, totalJi: Int)
        fun onClickJumpEditcim(position: Int)
    }


}
