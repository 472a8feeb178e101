/*
 * Binds each prescribed medicine row: name, dosage unit, unit price, usage text and an editable
 * quantity, and checks the typed quantity against the item's stock. convert first works out
 * morenVal, which says whether the row is priced in package units (5) or split units (6). It then
 * attaches click handlers, a per-row inventory popup and a TextWatcher whose closures capture that
 * value and the row's item. Holders are recycled, so the previous bind's watcher and popup are
 * kept in view tags and torn down before new ones are attached. Every user action goes out through
 * IKotlinItemClickListener, and quantities are typed on a custom number keyboard that
 * showSelfKeyBoard binds through one shared KeyboardManager.
 */
package com.galvilor.guomindoctor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.PopupWindowCompat

import cn.baymax.android.keyboard.BaseKeyboard
import cn.baymax.android.keyboard.KeyboardManager
import cn.baymax.android.keyboard.NumberKeyboard

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.util.DensityUtils
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapterbean.MainMedicAdapterBean
import com.galvilor.guomindoctor.utils.DisplayUtil
import com.galvilor.guomindoctor.utils.ToastUtil
import com.galvilor.guomindoctor.utils.Utils
import com.galvilor.guomindoctor.widget.ShowPopupWindows

class MainMedicRecycleAdapter : BaseQuickAdapter<MainMedicAdapterBean, BaseViewHolder> {

    /**
     * Receives every row event. The click handlers dereference it with !!, so
     * setOnKotlinItemClickListener has to be called before the user can touch a row.
     */
    private var itemClickListener: IKotlinItemClickListener? = null
    /**
     * One manager serves the whole adapter. showSelfKeyBoard creates it on first use, and every
     * row's field and the usage tap use this same instance.
     */
    private var keyBoardManager: KeyboardManager? = null
    private var flag: Boolean = true

    /**
     * Both arguments go straight to BaseQuickAdapter; the layout must contain the view ids that
     * convert looks up.
     */
    constructor(layoutResId: Int, data: MutableList<MainMedicAdapterBean>?) : super(layoutResId, data) {

    }

    /**
     * Callbacks that tell the host screen about row actions. Each handler reads the holder's
     * layoutPosition when the event happens, not the position the row had at bind time.
     */
    interface IKotlinItemClickListener {

        fun onCheckEatDialog(position: Int)

        /**
         * defaultValue is always the row's salesUnit. weights holds salesUnit alone for
         * package-only drugs, or salesUnit then scatteredUnit for split drugs.
         */
        fun onCheckWeightDialog(position: Int, defaultValue: String, weights: ArrayList<String>)

        fun onItemClickListener(position: Int)

        fun onDelBnClickListener(position: Int)

        /**
         * Gets true only when stock checking is on (isCheckInvi 1) and the typed quantity is above
         * the limit. Every other outcome of the quantity check passes false.
         */
        fun onIsBigInvi(position: Int, isSAHa: Boolean)

        /*更新Eat*/
        fun UpdateCheckEat(position: Int, res: String, checkNum: Int)

        /*获取焦点*/
        fun onEditClickListener()

        //        点击事件
        fun onEdiDrugKeyListener(position: Int, v: View, keyCode: Int?, textStr: String, onCheckweights: ArrayList<String>?, isShowPopu: Boolean)
    }

    /**
     * Runs on every bind, including when a recycled holder receives a different item, so each step
     * overwrites or removes what an earlier bind left on the views. Unit and price text are
     * written several times, and the last write below wins. morenVal ends as 5 or 6, or stays 0
     * when neither the onceDosage block nor the user's unit pick sets it.
     */
    override fun convert(helper: BaseViewHolder?, item: MainMedicAdapterBean?) {

        var tvDrugName = helper?.getView<TextView>(R.id.tv_drug_name)
        helper?.setText(R.id.tv_drug_name, item?.medicineAlias)

        MyLogger.ePlus("---->测试展示弹窗")

        val ediItemDrugNum = helper?.getView<EditText>(R.id.edi_item_drug_num)

        var editStr = ediItemDrugNum?.text?.toString()
        // An empty quantity field gets the custom keyboard bound at once, so a fresh row is ready
        // for typing. A filled field gets it only when tapped.
        if (TextUtils.isEmpty(editStr)) {
            showSelfKeyBoard(ediItemDrugNum, helper, item)
        }

        /*清理回调*/
        var tag = ediItemDrugNum?.tag;
        // The watcher from this holder's previous bind sits in the field's tag. Removing it stops
        // that watcher, whose closure holds the old item and popup, from reacting to the text set
        // later in this bind.
        if (tag is TextWatcher) {
            ediItemDrugNum?.removeTextChangedListener(tag)
            MyLogger.ePlus("---->编辑中药里面 清除回调")

        } else {
            MyLogger.ePlus("---->编辑中药里面 没有清除回调")

        }

        // morenVal: 0 无剂量单位, 5 包装单位, 6 拆零单位
        //****************************** 有剂量单位 ***************************************//
        var morenVal = 0

        // Sets the starting price and morenVal from the default dosage unit. A package-only drug
        // (isScattered 2) gets 5. Any other isScattered gets 6 only when onceDosageUnit equals
        // scatteredUnit, and 5 otherwise. With a null onceDosage, morenVal stays 0 here.
        if (item?.onceDosage != null) {
            MyLogger.ePlus("---->onceDosage 不为Null: 设置默认剂量单位" + item.onceDosageUnit.toString() + " 设置默认onceDosage:" + item.onceDosage.toString() + "        是否拆零" + item.isScattered)
            helper?.setText(R.id.tv_drug_unit, item.onceDosageUnit)

            /*如果用户选择了单位*/
            if (item.userCheck != "") {
                helper?.setText(R.id.tv_drug_unit, item.userCheck)
            }

            if (item.isScattered == 2) {   /*包装*/
                MyLogger.ePlus("----> 不是拆零药品 那说明默认是包装单位")
                helper?.setText(R.id.tv_drug_price, Utils.formatPriceStr(item.salesUnitPrice))
                morenVal = 5

                MyLogger.ePlus("---->1227 接口返回 不是拆零药品 那就一定是包装库存")
            } else {
                MyLogger.ePlus("---->走到这里 说明当前药品是可以拆零的药品")
                if (item!!.onceDosageUnit.equals(item.scatteredUnit)) {
                    MyLogger.ePlus("---->是默认是拆零单位 那就显示拆零价格")
                    helper?.setText(R.id.tv_drug_price, Utils.formatPriceStr(item.scatteredPrice))
                    morenVal = 6
                    MyLogger.ePlus("---->1227 接口返回了默认的是拆零数据 那就是给6")
                } else {

                    MyLogger.ePlus("---->说明默认是包装单位")
                    helper?.setText(R.id.tv_drug_price, Utils.formatPriceStr(item.salesUnitPrice))

                    MyLogger.ePlus("----> 1227 该药品是拆零药品 并且 用户选择了包装单位 给5")
                    morenVal = 5
                }
            }
        }

        //********************  可以拆零 ***************************//
        if (item != null && (item.isScattered.equals(1))) {  /*拆零是 1*/

            MyLogger.ePlus("---->拆零  是要拆零那就是两种单位" + item.isScattered)

            helper?.setText(R.id.tv_drug_unit, item.salesUnit.toString())

            /*选择单位*/
            var checkWeights = arrayListOf<String>()
            checkWeights.add(item.salesUnit)
            checkWeights.add(item.scatteredUnit)

            // The unit tap passes salesUnit as the default whatever unit is shown. It captures the
            // checkWeights list built in this bind.
            helper?.getView<RelativeLayout>(R.id.real_drug_unit)?.setOnClickListener {
                this.let {
                    itemClickListener!!.onCheckWeightDialog(helper.layoutPosition, item?.salesUnit.toString(), checkWeights)
                }

            }

            if (item.userCheck == "") {  /*没有选择，就用默认单位*/
                when (morenVal) {
                    5 -> {
                        MyLogger.ePlus("---->默认选择了包装 单价")
                        helper?.setText(R.id.tv_drug_price, Utils.formatPriceStr(item.salesUnitPrice))
                    }
                    0 -> { /*系统默认选择包装单位*/
                        MyLogger.ePlus("---->默认选择了包装 单价")
                        helper?.setText(R.id.tv_drug_price, Utils.formatPriceStr(item.salesUnitPrice))
                    }
                    6 -> {  /*系统默认选择拆零单位*/
                        MyLogger.ePlus("---->默认选择了拆零 单价")
                        helper?.setText(R.id.tv_drug_unit, item.scatteredUnit)
                        helper?.setText(R.id.tv_drug_price, Utils.formatPriceStr(item.scatteredPrice))
                    }
                }
            } else {
                helper?.setText(R.id.tv_drug_unit, item.userCheck)
                // usetCheckNum 1 selects the split unit and 0 the package unit. Any other value
                // keeps the userCheck text and leaves morenVal and the price as set above.
                when (item.usetCheckNum) {
                    1 -> {
                        MyLogger.ePlus("---->选择了拆零单位")

                        helper?.setText(R.id.tv_drug_price, Utils.formatPriceStr(item.scatteredPrice))
                        MyLogger.ePlus("---->1227 这里是用选择了拆零单位 那就给flag赋值")
                        item?.let { morenVal = 6 }
                    }
                    0 -> {
                        MyLogger.ePlus("---->选择了包装单位")
                        helper?.setText(R.id.tv_drug_price, Utils.formatPriceStr(item.salesUnitPrice))
                        item?.let { morenVal = 5 }
                        MyLogger.ePlus("---->1227  用户选择了包装  并且当前是拆零药品")
                    }
                }
            }


        } else { /*3. 不拆零*/
            // Package-only drugs have one unit. morenVal is forced to 5 below whatever the user
            // picked, so their quantity is always checked against salesInventoryNum.
            if (item != null && (item.isScattered.equals(2))) { /*不拆零*/
                MyLogger.ePlus("---->不拆零  只有一个单位 不用选择了 " + item.isScattered)
                MyLogger.ePlus("---->这个也是不拆零情况")
                helper?.setText(R.id.tv_drug_unit, item.salesUnit.toString())

                /*选择单位*/
                var checkWeights = arrayListOf<String>()
                checkWeights.add(item.salesUnit)
                helper?.getView<RelativeLayout>(R.id.real_drug_unit)?.setOnClickListener {
                    this.let {
                        itemClickListener!!.onCheckWeightDialog(helper.layoutPosition, item?.salesUnit.toString(), checkWeights)
                    }

                }


                if (item != null && (item.userCheck != "")) {  /*如果用户已经选择了单位*/
                    MyLogger.ePlus("---->说明用户已经选择了单位：" + item?.usetCheckNum + "  0是包装单位 1是拆零单位")


                    helper?.setText(R.id.tv_drug_unit, item.userCheck)
                    when (item?.usetCheckNum) {
                        0 -> {
                            MyLogger.ePlus("---->选择了包装单位")

                            helper?.setText(R.id.tv_drug_price, Utils.formatPriceStr(item.salesUnitPrice))

                            MyLogger.ePlus("---->1227 这个还是不拆零情况")
                            item?.let { morenVal = 5 }
                        }
                    }

                } else {
                    MyLogger.ePlus("---->默认选择了包装 单价")
                    helper?.setText(R.id.tv_drug_price, Utils.formatPriceStr(item.salesUnitPrice))
                }
                morenVal = 5

            } else {
                // For any other isScattered value or a null item, the unit is cleared and no unit
                // handler is set here. morenVal keeps whatever the onceDosage block gave it.
                helper?.setText(R.id.tv_drug_unit, "")
            }

        }

        /*删除*/
        helper?.getView<ImageView>(R.id.img_del_drug_bn)?.setOnClickListener {
            // The position is read when the icon is tapped, so it follows rows shifted by earlier
            // deletions.
            helper.layoutPosition.apply {
                itemClickListener!!.onDelBnClickListener(this)
            }
        }


        /*用法方法*/
        helper?.getView<RelativeLayout>(R.id.real_drug_eat)?.setOnClickListener {
            // Hides the custom keyboard before the usage dialog opens.
            keyBoardManager?.hideSoftKeyboard()
            itemClickListener!!.onCheckEatDialog(helper.layoutPosition)
        }

        // An empty usage choice is written back into the bean as the placeholder text with id 0,
        // so later binds and the host see the placeholder instead of an empty string. A null item
        // takes the else branch.
        if (item?.userCheckPro == "") {

            helper?.setText(R.id.textView36, "无")
            item.userCheckPro = "无"
            item.userCheckId = 0
        } else {
            helper?.setText(R.id.textView36, item?.userCheckPro)
        }

        MyLogger.ePlus("---->1227 morenFlag:" + morenVal + " 开始准备校验库存  ")
        (tvDrugName?.getTag(R.id.tv_drug_name) as? PopupWindow)?.dismiss()
        /*创建悬浮窗*/
        var tcimMacdSelPowin = ShowPopupWindows(
                mContext,
                tvDrugName,
                object : ShowPopupWindows.MultiSelLinserner {
                    // Selections inside the popup are only logged.
                    override fun onSelectitem(popu: PopupWindow?, position: Int, id: Long) {
                        MyLogger.ePlus("---->点击悬浮窗")
                    }
                })
        // The popup is kept in the name view's tag under R.id.tv_drug_name. The next bind of this
        // holder dismisses it through the cast above before creating a new one. ShowPopupWindows
        // is passed where a PopupWindow is expected, so it is one.
        tvDrugName?.setTag(R.id.tv_drug_name, tcimMacdSelPowin)
        /**
         * @des  点击药品名字展示库存信息
         */
        tvDrugName?.setOnClickListener(object : View.OnClickListener {
            // Builds battleX, the stock text for the popup. The package stock comes first, then
            // the split stock, each number followed directly by its unit with no separator, and
            // zero or null amounts are skipped. Example: salesInventoryNum 3 with unit A and
            // scatteredInventoryNum 5 with unit B give "3A5B". With no package stock the text is
            // "5B", and with neither it stays "0".
            override fun onClick(v: View?) {
                MyLogger.ePlus("---->点击药品名字展示剩余库存")
                var battleX: String = "0"


                if (item != null && (item.isScattered.equals(1))) {  //允许拆零的药品
                    MyLogger.ePlus("---->1230 允许拆零的单位")
                    if (item?.salesInventoryNum != null && item?.salesInventoryNum != 0) {
                        MyLogger.ePlus("---->1230 包装没问题")
                        battleX = item?.salesInventoryNum.toString()+ ""+ item?.salesUnit?.toString()
                        if (item?.scatteredInventoryNum != null && item?.scatteredInventoryNum != 0) {
                            MyLogger.ePlus("---->1230 拆零没问题")
                            battleX += item?.scatteredInventoryNum.toString() + ""+item?.scatteredUnit?.toString()
                        }
                    } else if (item?.scatteredInventoryNum != null && item?.scatteredInventoryNum != 0) {
                        MyLogger.ePlus("---->1230 没有包装 有 拆零库存 ")
                        battleX = item?.scatteredInventoryNum.toString() + ""+ item?.scatteredUnit?.toString()
                    } else {
                        MyLogger.ePlus("---->1230 没有包装 没有拆零库存")
                    }


                } else { // 不拆零
                    MyLogger.ePlus("---->1230 不用拆零")
                    if (item?.salesInventoryNum != null && item?.salesInventoryNum != 0) {
                        MyLogger.ePlus("---->1230  显示包装单位")
                        battleX = item?.salesInventoryNum.toString() + ""+ item?.salesUnit?.toString()

                    } else {
                        MyLogger.ePlus("---->不拆零 也没有包装库存")

                    }
                }


                /*展示 一下弹窗*/
                if (item != null && (item.isCheckInvi.equals(1))) {
                    // The popup appears only when stock checking is on for the item (isCheckInvi
                    // 1). Otherwise the tap changes nothing on screen.
                    MyLogger.ePlus("---->只有在开启库存校验的时候 才会 展示库存开关")
                    MyLogger.ePlus("---->1230 要展示的数据" + battleX)
                    /*填充数据*/
                    if(tcimMacdSelPowin.isShowing){
                        tcimMacdSelPowin.dismiss()

                    }

                    // off is half the absolute difference between 66dp and the name's width. offy
                    // lifts the popup by the name's height plus 28dp. Example: at 3px per dp, a
                    // name 300px wide and 60px high gives off = |198 - 300| / 2 = 51 and offy =
                    // -(84 + 60) = -144. The popup's top then sits 28dp above the name's top.
                    var off: Int = Math.abs(DensityUtils.dp2px(66f) - tvDrugName!!.width) / 2
                    var offy: Int = -(DensityUtils.dp2px(28f) + tvDrugName.height)

                    MyLogger.ePlus("----> 包装库存展示:offsetX:" + (off) + "  offsetY:" + (offy) + "  ")


                    // The window is shown first, then filled with setInventory, and update
                    // refreshes the showing window with its current state.
                    PopupWindowCompat.showAsDropDown(tcimMacdSelPowin, tvDrugName, off , offy, Gravity.START)

                    tcimMacdSelPowin.setInventory(battleX, false)
                    tcimMacdSelPowin.update()
                } else {
                    MyLogger.ePlus("---->库存关闭了 那就 不展示剩余库存")
                }


            }
        })


        /*校验库存不能超出药品总库存 免得超出  保留  变色提示  */
        var textWatcher: TextWatcher = object : TextWatcher {
            // Only the settled text is used; these two callbacks are empty.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Runs on every edit, and also when convert sets the stored quantity further down. It
            // reports the number to the host, tells the host which unit limit applies, and colours
            // the field and the name by whether the number exceeds that limit. morenVal is read as
            // convert left it, since nothing changes it after this object is created.
            override fun afterTextChanged(s: Editable) {
                MyLogger.ePlus("addTextChangedListener---->afterTextChanged " + helper?.adapterPosition)


                try {
                    // The unit is read from the view at edit time, not captured at bind time.
                    var unit = helper?.getView<TextView>(R.id.tv_drug_unit)?.text.toString()

                    MyLogger.ePlus("---->库存  获取到的单位值:" + unit)

                    // toInt() throws on an empty field or a non-number. Every such case, and a
                    // null salesInventoryNum hit by the !! below, goes to the catch at the bottom,
                    // which restores the normal colours, closes the popup and passes an emptied
                    // field on to the listener.
                    MyLogger.ePlus("1227---->morenVal:" + morenVal + " 开始准备校验库存 当前输入的数量是:" + s.toString().toInt())
                    // 0 and 5 check the package limit and 6 checks the split limit. Any other
                    // value matches no branch, so no callback is sent.
                    when (morenVal) {
                        0, 5 -> {
                            MyLogger.ePlus("---->默认选择了包装 单价  校验包装库存")
                            // The package limit is salesInventoryNum, and only a strictly greater
                            // number counts as over. With 10 in stock, 10 passes and 11 is over.
                            MyLogger.ePlus("1227---->morenVal:" + morenVal + " " + "允许拆零的药品库存:销售(包装)单位库存数量salesInventoryNum" + item?.salesInventoryNum + " ")


                            /*不能超出 药品总库存*/
                            if (s.toString().toInt() > item?.salesInventoryNum!!) {
                                MyLogger.ePlus("1227---->超出包装库存")


                                /*设置已经编辑的值*/
                                helper?.let {
                                    // The number is rebuilt from toInt, so leading zeros are
                                    // dropped: "007" reaches the host as "7". keyCode and the unit
                                    // list are null and isShowPopu is false. The keyboard's done
                                    // action passes the action_done code and the unit list
                                    // instead.
                                    itemClickListener!!.onEdiDrugKeyListener(it.layoutPosition, ediItemDrugNum!!, null, "" + s.toString().toInt(), null, false)
                                }

                                /*如果药品装不下了需要更新用法字符串  这里通过接口回调更新*/
                                itemClickListener?.let {
                                    // checkNum 0 marks the package limit, while the split branch
                                    // passes 1. The current unit text goes with it.
                                    it.UpdateCheckEat(helper?.layoutPosition!!, unit, 0)
                                }

                                if (item != null && (item.isCheckInvi.equals(1))) {
                                    // Over the limit with checking on, the host is told, the field
                                    // and the name take the warning colour, and the popup is shown
                                    // again above the name with the package stock.
                                    itemClickListener!!.onIsBigInvi(helper?.layoutPosition!!, true)

                                    /*库存不够 变色*/
                                    ediItemDrugNum?.setTextColor(Color.parseColor("#FFBD60"))
                                    tvDrugName?.setTextColor(Color.parseColor("#FFBD60"))
                                    if (tcimMacdSelPowin.isShowing) {
                                        tcimMacdSelPowin.dismiss()

                                    }

                                    var off: Int = Math.abs(DensityUtils.dp2px(66f) - tvDrugName!!.width) / 2
                                    var offy: Int = -(DensityUtils.dp2px(28f) + tvDrugName.height)

                                    MyLogger.ePlus("----> 包装库存展示:offsetX:" + (off) + "  offsetY:" + (offy) + "  ")


                                    PopupWindowCompat.showAsDropDown(tcimMacdSelPowin, tvDrugName, off, offy, Gravity.START)

                                    tcimMacdSelPowin.setInventory(item.salesInventoryNum)

                                    tcimMacdSelPowin.update()

                                } else {
                                    /*库存校验关闭状态*/
                                    MyLogger.ePlus("---->库存开关关闭状态下  不再校验库存")
                                    // With checking off, a number is never flagged even when it is
                                    // over. Colours return to normal and any open popup closes.
                                    if (tcimMacdSelPowin.isShowing) {
                                        tcimMacdSelPowin.dismiss()
                                    }
                                    ediItemDrugNum?.setTextColor(Color.parseColor("#2AA871"))
                                    tvDrugName?.setTextColor(Color.parseColor("#333333"))
                                    itemClickListener!!.onIsBigInvi(helper?.layoutPosition!!, false)
                                }

                            } else {    /*输入值有效*/
                                /*设置已经编辑的值*/
                                helper?.let {
                                    // Within the limit, the same two host calls are made, so the
                                    // host learns every new number whether it fits or not.
                                    itemClickListener!!.onEdiDrugKeyListener(it.layoutPosition, ediItemDrugNum!!, null, "" + s.toString().toInt(), null, false)
                                }

                                itemClickListener?.let {
                                    it.UpdateCheckEat(helper?.layoutPosition!!, unit, 0)
                                }
                                // Within the limit with checking on, the flag is cleared and the
                                // colours restored. The popup is filled, refreshed and then
                                // dismissed, so nothing stays on screen.
                                if (item != null && (item.isCheckInvi.equals(1))) {

                                    itemClickListener!!.onIsBigInvi(helper?.layoutPosition!!, false)
                                    MyLogger.ePlus("1227---->没有超出包装库存")
                                    /*库存够  恢复*/
                                    ediItemDrugNum?.setTextColor(Color.parseColor("#2AA871"))
                                    tvDrugName?.setTextColor(Color.parseColor("#333333"))

                                    var off: Int = Math.abs(DensityUtils.dp2px(66f) - tvDrugName!!.width) / 2
                                    var offy: Int = -(DensityUtils.dp2px(28f) + tvDrugName.height)

                                    MyLogger.ePlus("----> 包装库存展示:offsetX:" + (off) + "  offsetY:" + (offy) + "  ")

                                    tcimMacdSelPowin.setInventory(item.salesInventoryNum)

                                    tcimMacdSelPowin.update()

                                    tcimMacdSelPowin.dismiss()

                                } else {
                                    /*库存校验关闭状态*/
                                    MyLogger.ePlus("---->库存开关关闭状态下  不再校验库存")
                                    if (tcimMacdSelPowin.isShowing) {
                                        tcimMacdSelPowin.dismiss()
                                    }
                                    ediItemDrugNum?.setTextColor(Color.parseColor("#2AA871"))
                                    tvDrugName?.setTextColor(Color.parseColor("#333333"))
                                    itemClickListener!!.onIsBigInvi(helper?.layoutPosition!!, false)
                                }
                            }


                        }
                        6 -> {

                            // The split limit count is package stock times scatteredNumber. It
                            // stays 0 when scatteredNumber is null, and then any positive quantity
                            // is over. Example: 3 packages with scatteredNumber 10 give 30, so 30
                            // passes and 31 is over. scatteredInventoryNum plays no part in this
                            // limit.
                            MyLogger.ePlus("----校验拆零库存拆零单位库存 >item?.salesInventoryNum" + item?.salesInventoryNum + "    i tem?.scatt eredNumber: " + item?.scatteredNumber)
                            var count: Int = 0
                            if (item?.scatteredNumber != null) {
                                MyLogger.ePlus("---->校验拆零库存拆零单位库存 计算拆零数量:" + item!!.scatteredNumber)
                                count = (item!!.salesInventoryNum * item!!.scatteredNumber)
                            }
                            MyLogger.ePlus("1227---->校验拆零库存拆零单位库存 默认选择了拆零 单价    校验拆零库存拆零单位库存:" + count)

                            if (s.toString().toInt() > count) {
                                /*超出*/

                                /*设置已经编辑的值*/
                                helper?.let {
                                    itemClickListener!!.onEdiDrugKeyListener(it.layoutPosition, ediItemDrugNum!!, null, "" + s.toString().toInt(), null, false)
                                }

                                itemClickListener?.let {
                                    // checkNum 1 marks the split limit.
                                    it.UpdateCheckEat(helper?.layoutPosition!!, unit, 1)
                                }
                                if (item != null && (item.isCheckInvi.equals(1))) {
                                    itemClickListener!!.onIsBigInvi(helper?.layoutPosition!!, true)
                                    MyLogger.ePlus("1227---->超出拆零库存")

                                    /*库存不够 变色*/
                                    ediItemDrugNum?.setTextColor(Color.parseColor("#FFBD60"))
                                    tvDrugName?.setTextColor(Color.parseColor("#FFBD60"))

                                    var off: Int = Math.abs(DensityUtils.dp2px(66f) - tvDrugName!!.width) / 2
                                    var offy: Int = -(DensityUtils.dp2px(28f) + tvDrugName.height)

                                    MyLogger.ePlus("----> 拆零库存展示:offsetX:" + (off) + "  offsetY:" + (offy) + "  ")

                                    /*展示一下弹窗*/
                                    tcimMacdSelPowin.dismiss()

                                    // Over the split limit, the popup was closed just above and is
                                    // shown again with fresh offsets, then filled with count as
                                    // the available amount.
                                    PopupWindowCompat.showAsDropDown(tcimMacdSelPowin, tvDrugName, off , offy, Gravity.START)

                                    tcimMacdSelPowin.setInventory(count)

                                    tcimMacdSelPowin.update()

                                } else {
                                    /*库存校验关闭状态*/
                                    MyLogger.ePlus("---->库存开关关闭状态下  不再校验库存")
                                    if (tcimMacdSelPowin.isShowing) {
                                        tcimMacdSelPowin.dismiss()
                                    }
                                    ediItemDrugNum?.setTextColor(Color.parseColor("#2AA871"))
                                    tvDrugName?.setTextColor(Color.parseColor("#333333"))
                                    itemClickListener!!.onIsBigInvi(helper?.layoutPosition!!, false)
                                }
                            } else {    /*输入值有效*/
                                MyLogger.ePlus("---->1227  没有超出拆零库存")
                                /*设置已经编辑的值*/
                                helper?.let {
                                    itemClickListener!!.onEdiDrugKeyListener(it.layoutPosition, ediItemDrugNum!!, null, "" + s.toString().toInt(), null, false)
                                }
                                itemClickListener?.let {
                                    it.UpdateCheckEat(helper?.layoutPosition!!, unit, 1)
                                }
                                if (item != null && (item.isCheckInvi.equals(1))) {

                                    /*库存够  恢复*/
                                    ediItemDrugNum?.setTextColor(Color.parseColor("#2AA871"))
                                    tvDrugName?.setTextColor(Color.parseColor("#333333"))

                                    itemClickListener!!.onIsBigInvi(helper?.layoutPosition!!, false)


                                    var off: Int = Math.abs(DensityUtils.dp2px(66f) - tvDrugName!!.width) / 2
                                    var offy: Int = -(DensityUtils.dp2px(28f) + tvDrugName.height)

                                    MyLogger.ePlus("----> 拆零库存展示:offsetX:" + (off) + "  offsetY:" + (offy) + "  ")


                                    // Within the split limit, the popup is shown, filled,
                                    // refreshed and dismissed in turn, leaving nothing visible.
                                    PopupWindowCompat.showAsDropDown(tcimMacdSelPowin, tvDrugName, off , offy, Gravity.START)


                                    tcimMacdSelPowin.setInventory(count)

                                    tcimMacdSelPowin.update()

                                    tcimMacdSelPowin.dismiss()

                                } else {
                                    /*库存校验关闭状态*/
                                    MyLogger.ePlus("---->库存开关关闭状态下  不再校验库存")
                                    if (tcimMacdSelPowin.isShowing) {
                                        tcimMacdSelPowin.dismiss()
                                    }
                                    ediItemDrugNum?.setTextColor(Color.parseColor("#2AA871"))
                                    tvDrugName?.setTextColor(Color.parseColor("#333333"))
                                    itemClickListener!!.onIsBigInvi(helper?.layoutPosition!!, false)
                                }

                            }

                        }
                    }
                } catch (e: Exception) {
                    MyLogger.ePlus("---->恢复颜色 校验库存:" + e.message)
                    e.printStackTrace()
                    ediItemDrugNum?.setTextColor(Color.parseColor("#2AA871"))
                    tvDrugName?.setTextColor(Color.parseColor("#333333"))
                    tcimMacdSelPowin.dismiss()
                    if (s.isEmpty()) helper?.let { itemClickListener?.onEdiDrugKeyListener(it.layoutPosition, ediItemDrugNum!!, null, "", null, false) }
                }

            }


        }

        /*添加*/
        ediItemDrugNum?.addTextChangedListener(textWatcher)

        // The watcher goes into the field's plain tag, which is where the removal at the start of
        // the next bind looks for it. That tag must hold nothing else.
        ediItemDrugNum?.setTag(textWatcher);


        MyLogger.ePlus("---->布局更行 防止内容错乱")

        // flagEdiweight 0 means no quantity and shows an empty field. The watcher is already
        // attached, so this setText runs it. A stored 12 is checked against stock again and
        // reported to the host. An empty field ends in the watcher's catch and is reported as an
        // empty string.
        if (item?.flagEdiweight == 0) {  /*empty */
            helper?.setText(R.id.edi_item_drug_num, "")

        } else {
            helper?.setText(R.id.edi_item_drug_num, item?.flagEdiweight.toString())
        }


        /*这里做一个检测，如果数据为空那就强制获取焦点*/
        MyLogger.ePlus("---->检测到数据为空那就强制获取焦点")

        // An empty quantity field requests focus so the user can type straight away.
        if (ediItemDrugNum?.text.toString() == "") {
            MyLogger.ePlus("---->获取焦点")
            ediItemDrugNum?.requestFocus()
        } else {
            MyLogger.ePlus("---->不为空 不用获取焦点")
        }


        //**********键盘区域 Start*********************

        (ediItemDrugNum)?.setOnClickListener {
            // Tapping the field notifies the host first. It then binds the keyboard again with
            // this bind's item, so the done action builds the unit list of the current item.
            itemClickListener?.let {
                it.onEditClickListener()
            }

            showSelfKeyBoard(ediItemDrugNum, helper, item)

        }

        //**********键盘区域 End*********************

    }


    /**
     * Binds a new NumberKeyboard to editText through the shared manager and attaches a done action
     * that validates and reports the quantity. helper and item are captured by that action. Any
     * failure while building or binding is only logged.
     */
    private fun showSelfKeyBoard(editText: EditText?, helper: BaseViewHolder?, item: MainMedicAdapterBean?) {

        try {

            // Created once with the adapter's context and reused for every later row.
            if (keyBoardManager == null) {
                keyBoardManager = KeyboardManager(mContext)
            }
            /*先隐藏系统键盘*/
            keyBoardManager?.hideSoftKeyboard()


            /*键盘类型 调整为数字键盘*/
            editText?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

            // The field's input type allows decimals, but dot input on this keyboard is switched
            // off just below. The done action parses with toInt, which fails on a decimal.
            val keyboard: NumberKeyboard = NumberKeyboard(mContext, NumberKeyboard.DEFAULT_NUMBER_XML_LAYOUT)
            keyboard.setEnableDotInput(false)
            keyboard.setKeyStyle(object : BaseKeyboard.KeyStyle {
                override fun getKeyTextColor(p0: Keyboard.Key?): Int? {
                    // The done key is recognised by its first code matching R.integer.action_done
                    // and gets white text at 20sp. Every other key gets the other colour at 28sp.
                    return if (p0!!.codes[0] == mContext.resources.getInteger(R.integer.action_done)) {
                        Color.WHITE
                    } else {
                        Color.parseColor("#333333")
                    }

                }

                override fun getKeyTextSize(p0: Keyboard.Key?): Float? {
                    return if (p0!!.codes[0] == mContext.resources.getInteger(R.integer.action_done)) {
                        DisplayUtil.sp2px(mContext, 20f).toFloat()

                    } else {
                        DisplayUtil.sp2px(mContext, 28f).toFloat()
                    }
                }

                // Each key's background is its own iconPreview drawable, and getKeyLabel returns
                // null for every key.
                override fun getKeyBackound(p0: Keyboard.Key?): Drawable? {
                    return p0?.iconPreview
                }

                override fun getKeyLabel(p0: Keyboard.Key?): CharSequence? {
                    return null
                }


            })
            keyboard.setActionDoneClickListener(object : NumberKeyboard.ActionDoneClickListener {
                // A value that parses to 0 shows the choose-dose toast and stops. An empty or
                // non-numeric field throws in toInt and shows the same toast from the catch.
                // Example: "00" stops at the first check, while "012" passes as 12.
                override fun onActionDone(p0: CharSequence?) {

                    try {
                        if (editText?.text?.toString() != null && editText?.text?.toString()?.toInt() == 0) {
                            ToastUtil.getInstance().showToast("请选择剂量")
                            return
                        }

                        /*可选单位*/
                        var checkWeights = arrayListOf<String>()
                        // Builds the same unit list as convert: both units for split drugs,
                        // salesUnit alone for package-only ones, and an empty list for any other
                        // isScattered.
                        if (item != null && (item.isScattered.equals(1))) {
                            /*支持拆零*/
                            checkWeights.add(item.salesUnit)
                            checkWeights.add(item.scatteredUnit)

                        } else {
                            if (item != null && (item.isScattered.equals(2))) {
                                /*不支持拆零*/
                                checkWeights.add(item.salesUnit)
                            }
                        }


                        /*如果当前值为 0 直接提示   不能输入为0*/
                        var currentWeight: String = editText?.text.toString()

                        if (currentWeight.toInt() != 0) {   /*输入的不为0*/

                            // The keyboard is hidden only after a non-zero quantity, so a rejected
                            // entry leaves it open for correction.
                            keyBoardManager?.hideSoftKeyboard() //隐藏键盘


                            helper?.let {
                                // The text goes out as typed, so "012" stays "012", unlike the
                                // watcher which sends "12". keyCode is the action_done integer and
                                // the unit list is attached, which sets these calls apart from the
                                // watcher's.
                                itemClickListener!!.onEdiDrugKeyListener(it.layoutPosition, editText!!, mContext.resources.getInteger(R.integer.action_done), currentWeight, checkWeights, false)
                            }

                        } else {
                            MyLogger.ePlus("---->不能输入0")
                            ToastUtil.getInstance().showToast("不能输入0")

                        }

                    } catch (e: Exception) {
                        ToastUtil.getInstance().showToast("请选择剂量")
                    }


                }
            })

            // Each call attaches a newly built keyboard, but always through the one manager shared
            // by all rows.
            keyBoardManager?.bindToEditor(editText, keyboard)


        } catch (e: Exception) {
            MyLogger.e("showSelfKeyBoard error: " + e.message)
        }
    }


    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    fun convertSpToPixels(context: Context, sp: Float): Float {
        // Uses the display metrics' scaled density, so the result follows the user's font scale.
        // Example: at a scaled density of 3, 14sp gives 42px.
        val res = context.resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.displayMetrics)
    }

    /**
     * Keeps a single listener; calling this again replaces the previous one.
     */
    fun setOnKotlinItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.itemClickListener = itemClickListener
    }


}
