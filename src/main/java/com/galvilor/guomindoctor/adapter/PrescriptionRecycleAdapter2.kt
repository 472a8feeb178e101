/*
 * Binds one prescription row per item in a RecyclerView list. It fills the row's text fields and
 * shows up to four medicines in a nested two-column grid with an expand and collapse toggle. It
 * sums the medicine price and turns it into a prescription total from the daily count, the number
 * of days and a processing fee chosen by chargeNature and isEdi. User actions and each recomputed
 * total go out through the IKotlinItemClickListener, keyed by the row's layout position. At the
 * end, status sets the status label, whether the inputs are enabled, whether the delete button
 * shows and whether the seal image shows.
 */
package com.galvilor.guomindoctor.adapter

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.CustomDialog
import com.common.util.GlideUtil
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapterbean.MainMedicAdapterBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.utils.Utils
import com.galvilor.guomindoctor.widget.NoDoubleClickListener

/*
 * 处方列表 适配器2
 * 显示处方信息，处方中的药品信息
 * 处方列表 中的中药饮片列表，药品信息，剂数，每日剂量，总价，加工方式，服用方法
 * 根据处方状态，显示不同的数据
 * */
class PrescriptionRecycleAdapter2(
    layoutResId: Int,
    data: MutableList<PrescriptionRecycleAdapterBean>,
    var context: Context?,
    var fragmentManager: FragmentManager?
) :
    BaseQuickAdapter<PrescriptionRecycleAdapterBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Single callback receiver, null until setOnKotlinItemClickListener is called; every call site
     * uses ?. so events raised before that are dropped without effect.
     */
    private var itemClickListener: IKotlinItemClickListener? = null
    /**
     * Called by BaseQuickAdapter for each bind. Steps run in this order: plain texts, one-dose
     * medicine price, nested medicine grid, gram total, click listeners, daily and day inputs with
     * their watcher, the fee-based total, signature images, the remark watcher, and finally the
     * status switch. Every branch of that final switch writes totalMoney into tv_drug_price, so
     * the price text computed earlier in this call is replaced on screen. The totals already sent
     * through OnChangeChufangTotalMoney are not undone.
     */
    override fun convert(helper: BaseViewHolder?, itemBean: PrescriptionRecycleAdapterBean?) {
        //为了防止动画播放所有
        MyLogger.ePlus("----> 处方列表 convert所有数据:$itemBean")

        // Marks the holder as not recyclable, so RecyclerView keeps these views out of its reuse
        // pool while the flag is false.
        helper?.setIsRecyclable(false)
        // Dose count (daily count times days). The watcher and the processing-method click
        // listener below capture this local, so they share it. onIsProcess receives whatever value
        // the last computation left, or 0 if none has run.
        var zongjiAll: Int = 0
        //设置数据
        helper?.setText(
            R.id.tv_pre_name,
            "" + itemBean?.tv_pre_name
        ) // 处方名
        helper?.setText(
            R.id.edi_try_type,
            "" + itemBean?.edi_try_type
        )  // 服用方法
        helper?.setText(
            R.id.edi_four_pinci,
            "" + itemBean?.edi_four_pinci
        )  //  频次

        // Starts as isProType; the watcher replaces this text with the fee label when chargeNature
        // is 2 and the bean is not edited.
        helper?.setText(
            R.id.edi_four_isjiagong,
            "" + itemBean?.isProType
        )  // 加工方式

        // Sum of the line prices for one dose; stays 0.0 when isALLEnable is false.
        var totalPri: Double = 0.00
        // Copied from totalPri only after the whole loop succeeds, so a failure partway leaves it
        // at 0.0. The watcher and the fee block multiply this value by the dose count.
        var medicTotalPrice: Double = 0.00  //总计  处方药品金额


        // 审核不通过才显示
        var groupResubmit: Group? = helper?.getView(R.id.group_resubmit)

        // The doctor and pharmacist groups are shown or hidden by the signature-image checks
        // further down. Statuses 5, 10 and 20 read that visibility to decide the seal, so the
        // signature checks must run before the status switch.
        var groupCaDoctor: Group? = helper?.getView(R.id.group_ca_doctor)
        var groupNoPassReason: Group? = helper?.getView(R.id.group_no_pass_reason)
        var groupAuditReason: Group? = helper?.getView(R.id.group_audit_reason)
        var groupCaPharmacist: Group? = helper?.getView(R.id.group_ca_pharmacist)


        //-------需要置灰的view-----------------
        var tvWarehouseName: TextView? = helper?.getView(R.id.textView1334)
        var edi_four_test2222: TextView? = helper?.getView(R.id.edi_four_test2222)
        var tv_drug_price: TextView? = helper?.getView(R.id.tv_drug_price)
        var rec_pres_res: RecyclerView? = helper?.getView(R.id.recycle_prescription_resu)
        var img_del_drug_bn: ImageView? = helper?.getView(R.id.img_del_drug_bn)
        var imgSeal: ImageView? = helper?.getView(R.id.img_seal)    //处方章
        var tvNoPassReason: TextView? = helper?.getView(R.id.tv_no_pass_reason)
        var edi_four_meiri: EditText? = helper?.getView(R.id.edi_four_meiri)
        var edi_four_day_num: EditText? = helper?.getView(R.id.edi_four_day_num)
        var edi_four_zongji: TextView? = helper?.getView(R.id.edi_four_zongji)
        var edi_four_isjiagong: TextView? = helper?.getView(R.id.edi_four_isjiagong)
        var tvStatus: TextView? = helper?.getView(R.id.tv_status)
        // The else branch clears any text left from an earlier bind of this holder.
        if (itemBean?.warehouseName.isNullOrBlank() == false) {
            tvWarehouseName?.text = "" + itemBean?.warehouseName
        } else {
            tvWarehouseName?.text = ""
        }
        // itemBean!! throws if the bean is null; after it, itemBean is smart-cast to non-null,
        // which is why later lines use it without ?. Types 1, 2 and 3 get their own labels, and
        // any other value, 0 included, falls back to the type-1 label.
        when (itemBean!!.medicinalType) {
            1 -> {
                edi_four_test2222?.text = "中药饮片"

            }
            2 -> {
                edi_four_test2222?.text = "颗粒剂"
            }

            3 -> {
                edi_four_test2222?.text = "精制饮片"
            }
            else -> {
                edi_four_test2222?.text = "中药饮片"
            }
        }


        //药品价格计算 累加
        MyLogger.ePlus("---->计算单价")

        // The one-dose price is only summed for rows whose inputs are enabled; other rows keep
        // only the totalMoney text set by the status switch.
        if (itemBean!!.isALLEnable) {

            //00.先 判断用戶根据 包装，还是拆零选择的数量

            try {
                for (item in itemBean!!.mainMedicAdapterBeans) {
                    //根据使用数量 选择单位价格
                    if (item.usetCheckNum == 0) {
                        MyLogger.ePlus("---->包装单位价格${item.salesUnitPrice}")
                        //计算包装 价格
                        var danjia = item.salesUnitPrice.toString().toDouble()
                        var weigth = item.flagEdiweight.toString().toDouble()
                        var totalOne = danjia * weigth
                        MyLogger.ePlus("---->一行   包装 价格${totalOne}")
                        totalPri = totalPri + totalOne
                    } else {
                        MyLogger.ePlus("----> 是拆零单位价格：${item.scatteredPrice}")
                        //计算拆零 价格
                        var danjia = item.scatteredPrice.toString().toDouble()    //不要用单价 是用拆零价格
                        var weigth = item.flagEdiweight.toString().toDouble()
                        var totalOne = weigth * danjia
                        MyLogger.ePlus("---->一行   拆零 价格${totalOne}")
                        totalPri = totalPri + totalOne
                    }
                }
                MyLogger.ePlus("---->总计药品价格:${totalPri}")

                medicTotalPrice = totalPri
                // 0.0049 is added only to the value given to Utils.formatPriceStr; the callback on
                // the next line gets the unadjusted sum. Example: lines of 25.0 and 3.0 are shown
                // from 28.0049, and 28.0 is reported.
                tv_drug_price?.text = "￥ " + Utils.formatPriceStr(totalPri + 0.0049)
                //回调方法，修改处方总价格
                itemClickListener?.OnChangeChufangTotalMoney(helper?.layoutPosition!!, totalPri)

            } catch (e: Exception) {
                MyLogger.ePlus("---->计算价格失败:${e.message}")

            }


        }
        // A new two-column layout manager and a new nested adapter are created on every bind.
        rec_pres_res?.layoutManager = GridLayoutManager(context, 2)    //设置显示样式
        // Stays null when context is null; the toggle and item-click code below check for that
        // before using it.
        var mAdapter: MedicItemRecycleAdapter? = null
        if (context != null) {
            // Lists longer than four start collapsed and show only the first four entries; shorter
            // lists are shown whole.
            mAdapter = MedicItemRecycleAdapter(
                R.layout.item_chinese_medical_info,
                if ((itemBean!!.mainMedicAdapterBeans?.size ?: 0) <= 4) itemBean!!.mainMedicAdapterBeans else itemBean!!.mainMedicAdapterBeans.subList(
                    0,
                    4
                )
            )
        }
        rec_pres_res?.adapter = mAdapter

        // Gram total: only medicines whose salesUnit equals 克 are added. Example: weights of 10
        // and 15 in grams plus one medicine sold in another unit give 25, shown as 共 + formatted
        // 25.0 + g.
        var beansList: MutableList<MainMedicAdapterBean> = itemBean!!.mainMedicAdapterBeans
        var zongG = 0
        //计算总g
        for (item in beansList) {
            if ("克".equals(item.salesUnit)) {
                // 只计算克的
                zongG += item.flagEdiweight
            }
        }

        helper?.setText(R.id.tv_amount_clause, "共" + Utils.formatPriceStr(zongG.toDouble()) + "g")


        // Counts every medicine in the bean, not just the four shown while collapsed.
        helper?.setText(R.id.tv_list_num, "共" + itemBean!!.mainMedicAdapterBeans?.size + "味药")

        //显示  展开 收起
        var tv_list_switch2: TextView? = helper?.getView(R.id.tv_list_switch2)
        // INVISIBLE keeps the toggle's space in the layout when there are four medicines or fewer.
        if ((itemBean?.mainMedicAdapterBeans?.size ?: 0) <= 4) {
            tv_list_switch2?.visibility = View.INVISIBLE
        } else {
            tv_list_switch2?.visibility = View.VISIBLE
        }

        //给展开收起 点击事件
        tv_list_switch2?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(p0: View?) {
                if ("收起" == tv_list_switch2?.getText()) {
                    tv_list_switch2?.setText("展开")
                    tv_list_switch2?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_arrow_down,
                        0
                    )
                    if (mAdapter != null) {
                        mAdapter?.setNewData(itemBean!!.mainMedicAdapterBeans.subList(0, 4))
                    }
                } else {
                    tv_list_switch2?.setText("收起")

                    tv_list_switch2?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_arrow_up,
                        0
                    )
                    if (mAdapter != null) {
                        mAdapter?.setNewData(itemBean!!.mainMedicAdapterBeans)
                    }
                }
            }
        })
        //点击服用方法
        helper?.getView<View>(R.id.view_usage)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                itemClickListener?.onTryTypeBnClickListener(helper!!.layoutPosition)
            }
        })
        //点击服用频次
        helper?.getView<View>(R.id.view_frequency)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                itemClickListener?.onTryPinciClickListener(helper!!.layoutPosition)
            }
        })
        //点击删除按钮
        img_del_drug_bn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //点击删除
                CustomDialog.Builder().setCancelable(false).setTitle("温馨提示")
                    .setContent(
                        if (itemBean.status == 7) {
                            "确认作废该处方？"
                        } else {
                            "确认删除该处方？"
                        }
                    )
                    .setNegativeButtonText("取消") { dialog, which ->
                        dialog.dismiss()

                    }
                    .setPositiveButtonText(
                        "确定"
                    ) { dialog, which ->
                        itemClickListener?.onDelBnClickListener(helper!!.layoutPosition)
                        dialog.dismiss()
                    }
                    .show(fragmentManager)
            }
        })

        //在加之前先清空一遍
        if (edi_four_meiri?.getTag() is TextWatcher) {
            edi_four_meiri?.removeTextChangedListener(edi_four_meiri!!.getTag() as TextWatcher)
            MyLogger.ePlus("---->处方里面 清除每日回调")
        } else {
            MyLogger.ePlus("---->处方里面 没有清除每日回调")
        }
        if (edi_four_day_num?.getTag() is TextWatcher) {
            edi_four_day_num?.removeTextChangedListener(edi_four_day_num!!.getTag() as TextWatcher)
            MyLogger.ePlus("---->处方里面 清除天数回调")
        } else {
            MyLogger.ePlus("---->处方里面 没有清除天数回调")
        }

        // -1 marks an unset value and leaves the field empty.
        if (itemBean.meiriPage != -1) {  //没有天数 就不设置 中药数值
            edi_four_meiri?.setText("" + itemBean.meiriPage)
            MyLogger.ePlus("----> adapter 更新 每日天数:${itemBean.meiriPage}")
        } else {
            edi_four_meiri?.setText("")
        }

        // 设置天数
        if (itemBean.daysPage != -1) {

            edi_four_day_num?.setText("" + itemBean.daysPage)
            MyLogger.ePlus("----> adapter 更新 天数:${itemBean.daysPage}")
            //天数刚刚 赋值进来  如果是编辑过的  获取总共多少剂
            try {
                if (!"${itemBean.meiriPage}".equals("")) {
                    // Example: daily 2 and days 7 give 14 doses. Daily -1 with days 7 gives -7,
                    // which is displayed as 0.
                    zongjiAll = itemBean.meiriPage * itemBean.daysPage
                    if (zongjiAll >= 0) {
                        edi_four_zongji?.text = zongjiAll.toString()
                    } else {
                        edi_four_zongji?.text = "0"
                    }
                }
            } catch (e: Exception) {
                zongjiAll = 0
                edi_four_zongji?.text = "0"
            }

        } else {
            //设置为空
            edi_four_day_num?.setText("")
            MyLogger.ePlus("----> adapter 更新 天数:${itemBean.daysPage}")
        }
        //监听 每日 和  天数  的输入
        val watcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                //更新中药吃几日
                try {

                    MyLogger.ePlus("---->监听喝药天数输入:${editable}")
                    //这里回调过去的 全部是输入的文本啊
                    itemClickListener?.onDayNumTextChanged("${edi_four_day_num?.text}", helper!!.layoutPosition)

                    //更新中药每日吃几次
                    MyLogger.ePlus("---->监听输入每日次数:${editable}")
                    itemClickListener?.onPinciTextChanged("${edi_four_meiri?.text}", helper!!.layoutPosition)


                    //获取中药吃的总剂数
                    if (edi_four_meiri!!.text?.toString() != "") {

                        zongjiAll =
                            "${edi_four_meiri?.text}".toInt() * "${edi_four_day_num?.text}".toInt()
                        edi_four_zongji?.text = "${zongjiAll}"

                        MyLogger.ePlus("---->如果是按剂量计算,chargeNature:${itemBean.chargeNature} isEdi:${itemBean.isEdi}那就是判断是都是编辑状态 没有编辑  那就是一套实时计算了")
                        //chargeNature 0  /1固费/ 2剂费
                        if (itemBean.chargeNature == 2 && !itemBean.isEdi) {
                            MyLogger.ePlus("---->更新加工数据")

                            var edi_four_isjiagong_bn_money: Double = itemBean.charge
                            edi_four_isjiagong?.setText(itemBean.processTypeName + " " + zongjiAll * edi_four_isjiagong_bn_money + "元(" + edi_four_isjiagong_bn_money + " 元/剂)")
                            //根据当前金额，重新计算药品价格
                            MyLogger.ePlus("---->再算药品价格是￥ ${totalPri}")

                            tv_drug_price?.text =
                                "￥" + Utils.formatPriceStr(medicTotalPrice * zongjiAll + edi_four_isjiagong_bn_money * zongjiAll + 0.0049)

                            //回调方法，修改处方总价格
                            itemClickListener?.OnChangeChufangTotalMoney(
                                helper!!.layoutPosition,
                                medicTotalPrice * zongjiAll + edi_four_isjiagong_bn_money * zongjiAll
                            )


                        } else if (itemBean.chargeNature == 1 || itemBean.isEdi) {
                            MyLogger.ePlus("----> 表示编辑了固定的费用 那就不再乘以单价了")
                            tv_drug_price?.text =
                                "￥ " + Utils.formatPriceStr(itemBean.processMoney + zongjiAll * medicTotalPrice + 0.0049)
                            itemClickListener?.OnChangeChufangTotalMoney(
                                helper!!.layoutPosition,
                                itemBean.processMoney + zongjiAll * medicTotalPrice
                            )
                        } else if (itemBean.chargeNature == 0) {  //不加工，只有处方的金额
                            MyLogger.ePlus("----> 不加工 没有加工费  和不加工的性质一样")
                            tv_drug_price?.text =
                                "￥ " + Utils.formatPriceStr(zongjiAll * medicTotalPrice + itemBean.processMoney + 0.0049)
                            itemClickListener?.OnChangeChufangTotalMoney(
                                helper!!.layoutPosition,
                                zongjiAll * medicTotalPrice + itemBean.processMoney
                            )
                        } else {
                            MyLogger.ePlus("----> 不用更新加工金额")
                        }
                    }

                } catch (e: Exception) {
                    zongjiAll = 0
                }


            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }


        }
        // Both fields receive the same watcher. It is stored in each tag so the next bind can
        // remove it before refilling the fields.
        edi_four_meiri?.addTextChangedListener(watcher)
        edi_four_day_num?.addTextChangedListener(watcher)

        // 保存监听，下次绑定时先移除
        edi_four_meiri?.setTag(watcher)
        edi_four_day_num?.setTag(watcher)

        MyLogger.ePlus("---->监听的每日数据:${itemBean.meiriPage}")


        // 设置加工方式数据 && 设置总价格
        if (itemBean.isALLEnable) {
            try {
                MyLogger.ePlus("---->开始准备设置加工费用给总金额")

                MyLogger.ePlus("---->如果是按剂量计算,chargeNature:${itemBean.chargeNature} isEdi:${itemBean.isEdi}那就是判断是都是编辑状态 没有编辑  那就是一套实时计算了")

                if (edi_four_meiri?.text.toString() != "" && edi_four_meiri?.text.toString() != "" && edi_four_day_num?.text.toString() != "") {
                    val totalJi =
                        "${edi_four_meiri?.text}".toInt() * "${edi_four_day_num?.text}".toInt()

                    //chargeNature 0  /1固费/ 2剂费
                    if (itemBean.chargeNature == 2 && !itemBean.isEdi) {
                        MyLogger.ePlus("---->更新加工数据")

                        var edi_four_isjiagong_bn_money: Double = itemBean.charge

                        //根据当前金额，重新计算药品价格
                        MyLogger.ePlus("---->再算药品价格是￥ ${totalPri}")

                        tv_drug_price?.text =
                            "￥" + Utils.formatPriceStr(medicTotalPrice * totalJi + edi_four_isjiagong_bn_money * totalJi + 0.0049)

                        //回调方法，修改处方总价格
                        itemClickListener?.OnChangeChufangTotalMoney(
                            helper!!.layoutPosition,
                            medicTotalPrice * totalJi + edi_four_isjiagong_bn_money * totalJi
                        )


                    } else if (itemBean.chargeNature == 1 || itemBean.isEdi) {
                        MyLogger.ePlus("----> 表示编辑了固定的费用 那就不再乘以单价了")
                        tv_drug_price?.text =
                            "￥ " + Utils.formatPriceStr(
                                itemBean.processMoney + totalJi * medicTotalPrice + 0.0049
                            )
                        itemClickListener?.OnChangeChufangTotalMoney(
                            helper!!.layoutPosition,
                            itemBean.processMoney + totalJi * medicTotalPrice
                        )

                    } else if (itemBean.chargeNature == 0) {  //不加工，只有处方的金额
                        MyLogger.ePlus("----> 不加工 没有加工费")
                        tv_drug_price?.text =
                            "￥ " + Utils.formatPriceStr(itemBean.processMoney + totalJi * medicTotalPrice + 0.0049)
                        itemClickListener?.OnChangeChufangTotalMoney(
                            helper!!.layoutPosition,
                            itemBean.processMoney + totalJi * medicTotalPrice
                        )
                    } else {
                        MyLogger.ePlus("----> 不用更新加工金额")
                    }
                } else {
                    MyLogger.ePlus("---->没有检测到总计的文本 那就是不能更新加工费用的总金额")
                    MyLogger.ePlus("---->   那就判断要是固定费用 就只展示固定费用")
                    if (itemBean.chargeNature == 1 || itemBean.isEdi) {
                        MyLogger.ePlus("----> 表示编辑了固定的费用 那就不再乘以单价了")
                        tv_drug_price?.text =
                            "￥ " + Utils.formatPriceStr(itemBean.processMoney + medicTotalPrice + 0.0049)
                        itemClickListener?.OnChangeChufangTotalMoney(
                            helper!!.layoutPosition,
                            itemBean.processMoney + medicTotalPrice
                        )
                    } else if (itemBean.chargeNature == 0) {  //不加工，只有处方的金额
                        MyLogger.ePlus("----> 不加工 没有加工费")
                        tv_drug_price?.text =
                            "￥ " + Utils.formatPriceStr(itemBean.processMoney + medicTotalPrice + 0.0049)
                        itemClickListener?.OnChangeChufangTotalMoney(
                            helper!!.layoutPosition,
                            itemBean.processMoney + medicTotalPrice
                        )
                    } else {
                        MyLogger.ePlus("----> 不用更新加工金额")
                    }
                }
            } catch (e: Exception) {
                MyLogger.ePlus("---->处方报错:${e.message}")
                e.printStackTrace()
            }

        }




        //请选择加工费用
        edi_four_isjiagong?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                MyLogger.ePlus("---->点击选择加工方式")
                itemClickListener?.onIsProcess(helper!!.layoutPosition, zongjiAll)
            }

        })
        //adapter  部分子项item跳转页面 (商品名称 ，数量，规格)替换所有空间点击事件
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, each: View?, p: Int) {
                MyLogger.ePlus("---->点击跳转编辑中药页面 判断是否允许sta:${itemBean.status}")
                if (itemBean.status != 0 && itemBean.status != 1 && itemBean.status != 3 && itemBean.status != 7) {
                    //状态不对 is_all 设置不可修改
                    MyLogger.ePlus("---->不允许编辑处方")
                } else {
                    itemClickListener?.onClickJumpEditcim(helper!!.layoutPosition)

                }

            }

        })
        //给整个 初方明细的 控件设置点击事件
        rec_pres_res?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                MyLogger.ePlus("---->点击跳转编辑中药页面 判断是否允许sta:${itemBean.status}")
                if (itemBean.status != 0 && itemBean.status != 1 && itemBean.status != 3 && itemBean.status != 7) {
                    //状态不对 is_all 设置不可修改
                    MyLogger.ePlus("---->不允许编辑处方")
                } else {
                    itemClickListener?.onClickJumpEditcim(helper!!.layoutPosition)

                }

            }
        })

        //给整个 剂型切换的空间进行  点击事件
        edi_four_test2222?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                MyLogger.ePlus("---->点击跳转编辑中药页面 判断是否允许sta:${itemBean.status}")
                if (itemBean.status != 0 && itemBean.status != 1 && itemBean.status != 3 && itemBean.status != 7) {
                    //状态不对 is_all 设置不可修改
                    MyLogger.ePlus("---->不允许编辑处方")
                } else {
                    itemClickListener?.onClickJumpEditcim(helper!!.layoutPosition)
                }

            }
        })

        MyLogger.ePlus("---->该处方状态:status:${itemBean.status}")

        var etModifyRemark: EditText? = helper?.getView(R.id.edi_modify_remark)
        // Both branches set the same hint; only the hint colour shows whether a remark is
        // required.
        if (itemBean.isRemarkNeedWrite) {
            etModifyRemark?.setHintTextColor(Color.parseColor("#FF5B42"))
            etModifyRemark?.setHint("请输入修改备注")
        } else {
            etModifyRemark?.setHintTextColor(Color.parseColor("#CCCCCC"))
            etModifyRemark?.setHint("请输入修改备注")
        }

        //设置医生
        if (TextUtils.isEmpty(itemBean.caSignImg)) {
            groupCaDoctor?.visibility = View.GONE
        } else {
            GlideUtil.load(context, "${itemBean.caSignImg}", helper?.getView<ImageView>(R.id.img_ca_doctor))
            groupCaDoctor?.visibility = View.VISIBLE
        }

        if (TextUtils.isEmpty(itemBean.caPharmacistSignImg)) {
            groupCaPharmacist?.visibility = View.GONE
        } else {
            GlideUtil.load(
                context,
                "${itemBean.caPharmacistSignImg}",
                helper?.getView<ImageView>(R.id.img_ca_pharmacist)
            )
            groupCaPharmacist?.visibility = View.VISIBLE
        }

        // The remark watcher is removed on every bind, whatever the status, so a row that is no
        // longer in status 7 stops writing to resubmitRemark.
        if (etModifyRemark?.getTag() is TextWatcher) {
            etModifyRemark?.removeTextChangedListener(etModifyRemark!!.getTag() as TextWatcher)
        }
        // The stored remark is set before the new watcher is attached, so filling the field does
        // not call onResubmitRemark.
        if (itemBean.status == 7) {
            // 审核不通过 修改备注***************************************************
            etModifyRemark?.setText(itemBean.resubmitRemark)
            groupResubmit?.visibility = View.VISIBLE
            groupNoPassReason?.visibility = View.VISIBLE
            groupAuditReason?.visibility = View.VISIBLE

            // Each edit writes the text back to resubmitRemark so a later bind restores it,
            // updates the counter (12 characters show 12/100), then calls onResubmitRemark.
            val remarkWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val tvModifyRemarkLimit: View =
                        helper!!.getView<TextView>(R.id.tv_modify_remark_limit)
                    (tvModifyRemarkLimit as TextView).text = s?.length.toString() + "/100"
                    itemBean.resubmitRemark = s?.toString()
                    itemClickListener?.onResubmitRemark()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            }
            etModifyRemark?.addTextChangedListener(remarkWatcher)
            etModifyRemark?.setTag(remarkWatcher)
            // 药师名称***************************************************
            helper?.getView<TextView>(R.id.tv_pharmacist_name)
                ?.setText(itemBean.caPharmacistUserName)
            // 审核原因 ***************************************************
            helper?.getView<TextView>(R.id.tv_audit_reason)
                ?.setText(itemBean.pharmacistAuditReason)
            // 审核不通过原因 ***************************************************
            tvNoPassReason?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (groupNoPassReason?.visibility == View.VISIBLE) {
                        groupNoPassReason?.visibility = View.GONE
                        tvNoPassReason?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_arrow_down,
                            0
                        )
                    } else {
                        groupNoPassReason?.visibility = View.VISIBLE
                        tvNoPassReason?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_arrow_up,
                            0
                        )
                    }
                }
            })

        } else {
            // Rows outside status 7 hide the resubmit, no-pass-reason and audit-reason groups.
            groupResubmit?.visibility = View.GONE
            groupNoPassReason?.visibility = View.GONE
            groupAuditReason?.visibility = View.GONE
        }

        // Statuses 1, 3 and 7 and a new prescription (else, status 0) enable editing, and show the
        // delete button only when isALLEnable is true. All others disable the inputs and hide it.
        when (itemBean.status) {
            // Each branch below replaces the computed price text with totalMoney.
            1 -> {
                tv_drug_price?.text =
                    "￥ " + Utils.formatPriceStr(itemBean.totalMoney)
                tvStatus?.text =
                    "待支付"


                tvStatus?.visibility =
                    View.VISIBLE


                img_del_drug_bn?.visibility =
                    View.GONE




                if (itemBean.isALLEnable) {
                    setAllViewIsEnable(helper, true)


                    img_del_drug_bn?.visibility =
                        View.VISIBLE

                } else {
                    setAllViewIsEnable(helper, itemBean.isALLEnable)

                }

                imgSeal?.visibility =
                    View.GONE

            }

            3 -> {
                //待审核
                tv_drug_price?.text =
                    "￥ " + Utils.formatPriceStr(itemBean.totalMoney)
                tvStatus?.text =
                    "待审核"



                tvStatus?.visibility =
                    View.VISIBLE

                img_del_drug_bn?.visibility =
                    View.GONE

                if (itemBean.isALLEnable) {
                    setAllViewIsEnable(helper, true)


                    img_del_drug_bn?.visibility =
                        View.VISIBLE


                } else {
                    setAllViewIsEnable(helper, itemBean.isALLEnable)

                }

                imgSeal?.visibility =
                    View.GONE
            }
            // Statuses 5, 10 and 20 show the same label. The seal appears only when both signature
            // groups are visible, meaning both signature addresses were non-empty.
            5 -> {    // 审核通过
                tv_drug_price?.text =
                    "￥ " + Utils.formatPriceStr(itemBean.totalMoney)
                tvStatus?.text =
                    "审核通过"


                tvStatus?.visibility =
                    View.VISIBLE


                img_del_drug_bn?.visibility =
                    View.GONE

                if (itemBean.isALLEnable) {
                    setAllViewIsEnable(helper, false)

                } else {
                    setAllViewIsEnable(helper, itemBean.isALLEnable)
                }

                // 医生、药师都有章时才显示
                if (groupCaDoctor?.visibility == View.VISIBLE && groupCaPharmacist?.visibility == View.VISIBLE) {
                    imgSeal?.visibility = View.VISIBLE
                    GlideUtil.load(mContext, "https://cdn.example/FsDILbZx1-JL4BsKKFIPphYVp1sN", imgSeal)

                } else {
                    imgSeal?.visibility =
                        View.GONE
                }

            }
            40 -> {
                tv_drug_price?.text =
                    "￥ " + Utils.formatPriceStr(itemBean.totalMoney)
                tvStatus?.text =
                    "已退款"


                tvStatus?.visibility =
                    View.VISIBLE


                img_del_drug_bn?.visibility =
                    View.GONE

                if (itemBean.isALLEnable) {
                    setAllViewIsEnable(helper, false)

                } else {
                    setAllViewIsEnable(helper, itemBean.isALLEnable)
                }


                imgSeal?.visibility =
                    View.GONE
            }

            10 -> {
                tv_drug_price?.text =
                    "￥ " + Utils.formatPriceStr(itemBean.totalMoney)
                tvStatus?.text =
                    "审核通过"


                tvStatus?.visibility =
                    View.VISIBLE


                img_del_drug_bn?.visibility =
                    View.GONE

                if (itemBean.isALLEnable) {
                    setAllViewIsEnable(helper, false)

                } else {
                    setAllViewIsEnable(helper, itemBean.isALLEnable)
                }

                // 医生、药师都有章时才显示
                if (groupCaDoctor?.visibility == View.VISIBLE && groupCaPharmacist?.visibility == View.VISIBLE) {
                    imgSeal?.visibility = View.VISIBLE
                    GlideUtil.load(mContext, "https://cdn.example/FsDILbZx1-JL4BsKKFIPphYVp1sN", imgSeal)

                } else {
                    imgSeal?.visibility =
                        View.GONE
                }
            }


            20 -> {
                tv_drug_price?.text =
                    "￥ " + Utils.formatPriceStr(itemBean.totalMoney)
                tvStatus?.text =
                    "审核通过"


                tvStatus?.visibility =
                    View.VISIBLE


                img_del_drug_bn?.visibility =
                    View.GONE

                if (itemBean.isALLEnable) {
                    setAllViewIsEnable(helper, false)

                } else {
                    setAllViewIsEnable(helper, itemBean.isALLEnable)
                }

                // 医生、药师都有章时才显示
                if (groupCaDoctor?.visibility == View.VISIBLE && groupCaPharmacist?.visibility == View.VISIBLE) {
                    imgSeal?.visibility =
                        View.VISIBLE
                    GlideUtil.load(mContext, "https://cdn.example/FsDILbZx1-JL4BsKKFIPphYVp1sN", imgSeal)
                } else {
                    imgSeal?.visibility =
                        View.GONE
                }
            }

            30 -> {
                tv_drug_price?.text =
                    "￥ " + Utils.formatPriceStr(itemBean.totalMoney)
                tvStatus?.text =
                    "已作废"


                tvStatus?.visibility =
                    View.VISIBLE


                img_del_drug_bn?.visibility =
                    View.GONE

                if (itemBean.isALLEnable) {
                    setAllViewIsEnable(helper, false)

                } else {
                    setAllViewIsEnable(helper, itemBean.isALLEnable)
                }


                imgSeal?.visibility =
                    View.GONE
            }

            7 -> {    // 审核不通过
                tv_drug_price?.text =
                    "￥ " + Utils.formatPriceStr(itemBean.totalMoney)
                tvStatus?.text =
                    "审核不通过"


                tvStatus?.visibility =
                    View.VISIBLE


                img_del_drug_bn?.visibility =
                    View.GONE

                if (itemBean.isALLEnable) {
                    setAllViewIsEnable(helper, true)

                    img_del_drug_bn?.visibility =
                        View.VISIBLE


                } else {
                    setAllViewIsEnable(helper, itemBean.isALLEnable)

                }


                imgSeal?.visibility =
                    View.GONE
            }


            else -> {
                tv_drug_price?.text =
                    "￥ " + Utils.formatPriceStr(itemBean.totalMoney)
                tvStatus?.text =
                    ""


                tvStatus?.visibility =
                    View.VISIBLE

                img_del_drug_bn?.visibility =
                    View.GONE

                if (itemBean.isALLEnable) {
                    setAllViewIsEnable(helper, true)
                    img_del_drug_bn?.visibility = View.VISIBLE
                } else {
                    setAllViewIsEnable(helper, itemBean.isALLEnable)
                }

                imgSeal?.visibility =
                    View.GONE
            }
        }


        MyLogger.ePlus("----> 处方列表 convert所有数据:${itemBean.toString()}")

    }

    private fun setAllViewIsEnable(
        helper: BaseViewHolder?,
        allSetEnable: Boolean,
        ada: MedicItemRecycleAdapter
    ) {
        setAllViewIsEnable(helper, allSetEnable)
    }

    /**
     * setEnabled(false) stops the listed fields from taking input and the listed click targets
     * from delivering clicks. The text colours are set to the same value whether the flag is true
     * or false, so only the enabled state changes.
     */
    private fun setAllViewIsEnable(helper: BaseViewHolder?, allSetEnable: Boolean) {
        MyLogger.ePlus("---->设置是否是启动状态:${allSetEnable}")

        //子view点击事件 ，item点击跳转详情页面点击事件
        helper?.getView<View>(R.id.linear_rec_layout)?.setEnabled(allSetEnable)

        helper?.getView<View>(R.id.tev_price234)?.setEnabled(allSetEnable)

        //加工方式 设置点击事件
        //设置是否可以点击加工方式
        helper?.getView<View>(R.id.edi_four_isjiagong)?.setEnabled(allSetEnable)

        //设置总天数子view点击事件
        helper?.getView<View>(R.id.edi_four_day_num)?.setEnabled(allSetEnable)

        //设置 每日子view 点击事件
        helper?.getView<View>(R.id.edi_four_meiri)?.setEnabled(allSetEnable)

        //修改备注
        helper?.getView<View>(R.id.edi_modify_remark)?.setEnabled(allSetEnable)


        //删除按钮点击事件
        helper?.getView<View>(R.id.img_del_drug_bn)?.setEnabled(allSetEnable)


        //服用方法
        helper?.getView<View>(R.id.view_usage)?.setEnabled(allSetEnable)
        //服用频次
        helper?.getView<View>(R.id.view_frequency)?.setEnabled(allSetEnable)


        //加工方式
        helper?.getView<TextView>(R.id.edi_four_isjiagong)?.setTextColor(Color.parseColor("#000000"))

        //天数
        helper?.getView<EditText>(R.id.edi_four_day_num)?.setTextColor(Color.parseColor("#000000"))

        //每日
        helper?.getView<EditText>(R.id.edi_four_meiri)?.setTextColor(Color.parseColor("#000000"))

        //频次
        helper?.getView<TextView>(R.id.edi_four_pinci)?.setTextColor(Color.parseColor("#000000"))

        //服用方法
        helper?.getView<TextView>(R.id.edi_try_type)?.setTextColor(Color.parseColor("#000000"))

    }

    /**
     * Replaces any earlier listener; the adapter holds only one.
     */
    fun setOnKotlinItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Every position passed to these callbacks is the holder's layoutPosition at the moment of the
     * event.
     */
    interface IKotlinItemClickListener {
        //点击选择加工方式
        fun onIsProcess(position: Int, totalJi: Int)

        //服用方式
        fun onTryTypeBnClickListener(position: Int)

        //服用频次
        fun onTryPinciClickListener(position: Int)

        //修改天数
        fun onDayNumTextChanged(dayNum: String, position: Int)

        //修改每日
        fun onPinciTextChanged(pinci: String, position: Int)

        //删除按钮
        fun onDelBnClickListener(position: Int)

        //改变对应的处方总金额 position  改变了哪一个 totalCFMoney  改变之后的处方总金额
        fun OnChangeChufangTotalMoney(position: Int, totalCFMoney: Double)

        //修改备注后回调
        fun onResubmitRemark()

        //点击跳转编辑中药详情页
        fun onClickJumpEditcim(position: Int)

        /**
         * Has a default empty body, so implementers do not need to override it.
         */
        fun onItemClickListener(position: Int) {}
    }
}
