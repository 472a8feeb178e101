/*
 * Shows a settings panel at the bottom of the screen for one of two signing modes. The mode comes
 * from type: 0 is one mode and any other value is the other. The panel has an on/off switch and
 * three duration buttons, and the choice is tracked in checkNum. initView wires all views at
 * construction time. When mode 0 is already switched on, it also asks BJCASDK for the current
 * session and fills in that session's end time when the reply arrives. Callers register a
 * CheckDialogInter and then call showDialog. Saving reports checkNum through onSaveClick,
 * confirming the switch-off calls onCloseClick, and both paths dismiss the panel.
 */
package com.galvilor.guomindoctor.mvp.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager

import cn.org.bjca.sdk.core.kit.BJCASDK

import com.common.base.BaseApplication
import com.common.base.CustomDialog
import com.common.util.MyLogger
import com.common.util.NotNull
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.constans.CAValues
import com.galvilor.guomindoctor.utils.DisplayUtil
import com.galvilor.guomindoctor.widget.SwitchIOSButtonView

import org.json.JSONObject

class CheckSignDialog {
    /**
     * Which duration button is chosen: 1, 2 or 3 for the first, second or third button, and 0
     * while the switch is off; the switch and button handlers in initView keep it in step with the
     * highlighted button.
     */
    var checkNum = 0
    private var mDialog: AlertDialog?=null
    private val activity: Activity
    private lateinit var  mDialogView: View
    /**
     * Lateinit with no default, so setCheckDialogClickListener must run before the user taps save
     * or confirms switching off, otherwise those handlers throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var checkLis: CheckDialogInter

    constructor(context: Context, type: Int, isOpen: Boolean , fragmentManager : FragmentManager) {
        // The context must be an Activity: any other Context fails the cast, and the dialog
        // builder uses this activity.
        activity = (context as Activity?)!!
        initView(context,type,isOpen,fragmentManager)
    }

    /**
     * Callbacks to the owner: onSaveClick gets the chosen slot 1 to 3, and onCloseClick fires
     * after the user confirms switching off.
     */
    interface CheckDialogInter {
        fun onSaveClick(checkNum: Int)
        fun onCloseClick()
    }

    fun setCheckDialogClickListener(check: CheckDialogInter) {
        if (NotNull.isNotNull(check)) {
            checkLis = check
        }
    }

    //初始化
    fun initView(context: Context, type: Int, isOpen: Boolean , fragmentManager : FragmentManager) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mDialogView = inflater.inflate(R.layout.dialog_check_no_pass, null)
        // The dialog is only created here; showDialog attaches mDialogView to it after showing it.
        mDialog = AlertDialog.Builder(this.activity, R.style.MyDialogStyle).create()
        val tvTopTitle = mDialogView.findViewById<TextView>(R.id.tv_top_title)
        val imgClose = mDialogView.findViewById<ImageView>(R.id.img_dismiss_dialog)
        val tvSignType = mDialogView.findViewById<TextView>(R.id.tv_sign_type)
        val switchView = mDialogView.findViewById<SwitchIOSButtonView>(R.id.switch_ios_view)
        val tvSaveChange = mDialogView.findViewById<TextView>(R.id.tv_save_change_bn)
        val signGroup = mDialogView.findViewById<Group>(R.id.group_sign_close)
        val vLine2 = mDialogView.findViewById<View>(R.id.view_line_two)
        val tvSignTime = mDialogView.findViewById<TextView>(R.id.tv_sign_time)

        val tvBn1 = mDialogView.findViewById<TextView>(R.id.tv_bn_one)
        val tvBn2 = mDialogView.findViewById<TextView>(R.id.tv_bn_two)
        val tvBn3 = mDialogView.findViewById<TextView>(R.id.tv_bn_three)
        imgClose.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                closeDialog()
            }
        })
        switchView.isChecked = isOpen

        if (type == 0) {
            //自动签名
            tvTopTitle.setText("自动签名")
            tvSignType.setText("自动签名")
        } else { //免密签名
            tvTopTitle.setText("免密签名")
            tvSignType.setText("免密签名")
        }

        // Only mode 0 in the on state shows the expiry line; the SDK reply arrives in the callback
        // and writes into tvSignTime after the request returns.
        if (type == 0 ) {
            if (isOpen){
                //自动签名
                tvSignTime.visibility = View.VISIBLE
                BJCASDK.getInstance().signAutoInfo(context as Activity?, CAValues.getClientId(context)
                ) { s ->
                    if (null != s) {
                        val jsonOut = JSONObject(s)
                        val sts = jsonOut.opt("status")
                        // opt returns the raw JSON value, so this matches only when status is the
                        // string "0"; a numeric 0 would not be equal to it.
                        if (sts == "0") { //拉取成功
                            val data = jsonOut.optJSONObject("data")
                            val session = data.optJSONObject("selfSignSession")
                            tvSignTime.text = "有效期至" + session.opt("endTime").toString()
                        }
                    }
                }
            }else{
                tvSignTime.visibility = View.GONE
            }

        }else{
            tvSignTime.visibility = View.GONE
        }


        // Mode 0 and the other mode use different label sets on the same three buttons; the slot
        // number in checkNum is the same for both.
        tvBn1.text = if (type == 0 ) "4小时" else "1天"
        tvBn2.text = if (type == 0 ) "8小时" else "7天"
        tvBn3.text = if (type == 0 ) "16小时" else "60天"
        // Already on: the duration buttons are disabled and the save button is hidden, so the
        // duration can't be changed until the switch is turned off and on again.
        if (isOpen) { //默认展开
            MyLogger.ePlus("---->界面按钮当前弹窗是开启")
            signGroup.visibility = View.VISIBLE
            tvSaveChange.visibility = View.GONE
            setNoEnable(tvBn1)
            setNoEnable(tvBn2)
            setNoEnable(tvBn3)
        } else {
            MyLogger.ePlus("---->界面按钮是关闭状态")
            tvSaveChange.visibility = View.GONE
            signGroup.visibility = View.GONE
            checkNum = 0
        }

        // Turning the switch on highlights the third button and sets checkNum to 3 as the default;
        // turning it off does not close anything until the confirmation dialog is answered.
        switchView.setmOnCheckedChangeListener(object: SwitchIOSButtonView.OnCheckedChangeListener{
            override fun OnCheckedChanged(isChecked: Boolean) {
                if (isChecked){
                    MyLogger.ePlus("---->打开免密开关")
                    tvSaveChange.visibility = View.VISIBLE
                    signGroup.visibility = View.VISIBLE
                    setNobnCheck(tvBn1)
                    setNobnCheck(tvBn2)
                    setbnCheck(tvBn3)
                    checkNum = 3
                }else{
                    MyLogger.ePlus("---->关闭免密开关")
                    CustomDialog.Builder().setCancelable(false).setTitle("温馨提示")
                        .setContent(if (type == 0 ) "确认退出自动签名？" else "确认退出免密签名？")
                        .setNegativeButtonText("取消", object : CustomDialog.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                                // Cancelling puts the switch back on, leaving the session as it
                                // was.
                                switchView.isChecked = true
                            }
                        })
                        .setPositiveButtonText("确认", object : CustomDialog.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                                MyLogger.ePlus("---->界面按钮是关闭状态")
                                tvSaveChange.visibility = View.GONE
                                signGroup.visibility = View.GONE
                                checkNum = 0
                                // Reset happens before the callback, so the owner sees checkNum as
                                // 0 if it reads it during onCloseClick.
                                checkLis.onCloseClick()
                                closeDialog()
                            }
                        }).show(fragmentManager)
                }
            }

        })

        // Each duration button un-highlights the other two, highlights itself, shows the save
        // button and records its slot number (1, 2, 3) in checkNum.
        tvBn1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                tvSaveChange.setVisibility(View.VISIBLE)
                setNobnCheck(tvBn2)
                setNobnCheck(tvBn3)
                setbnCheck(v as TextView)
                checkNum = 1
            }
        })
        tvBn2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                tvSaveChange.setVisibility(View.VISIBLE)
                setNobnCheck(tvBn1)
                setNobnCheck(tvBn3)
                setbnCheck(v as TextView)
                checkNum = 2
            }
        })
        tvBn3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                tvSaveChange.setVisibility(View.VISIBLE)
                setNobnCheck(tvBn1)
                setNobnCheck(tvBn2)
                setbnCheck(v as TextView)
                checkNum = 3
            }
        })
        tvSaveChange.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MyLogger.ePlus("---->点击了保存按钮")
                closeDialog()
                // The panel is dismissed first, then the owner receives the last chosen slot.
                checkLis!!.onSaveClick(checkNum)
            }
        })
    }

    /**
     * Restores a button to its selectable, unhighlighted look and re-enables it; pairs with
     * setbnCheck, which gives the highlighted look.
     */
    fun setNobnCheck(v: TextView?) {
        if (v != null) {
            v.setTextColor(Color.parseColor("#333333"))
        }
        if (v != null) {
            v.setBackgroundResource(R.drawable.bg_white_select_time_bc)
        }
        if (v != null) {
            v.setAlpha(1.0f)
        }
        if (v != null) {
            v.setEnabled(true)
        }
    }

    /**
     * Greys out and disables a button; unlike the other two helpers it does not touch alpha.
     */
    private fun setNoEnable(v: TextView?) {
        if (v != null) {
            v.setTextColor(Color.parseColor("#33333333"))
        }
        if (v != null) {
            v.setBackgroundResource(R.drawable.bg_18_f1f1f1)
        }
        if (v != null) {
            v.setEnabled(false)
        }
    }

    fun setbnCheck(v: TextView?) {
        if (v != null) {
            v.setTextColor(Color.parseColor("#109E60"))
        }
        if (v != null) {
            v.setBackgroundResource(R.drawable.bg_green_select_time_bc)
        }
        if (v != null) {
            v.setAlpha(1.0f)
        }
        if (v != null) {
            v.setEnabled(true)
        }
    }

    /**
     * Does nothing while already showing, so repeated calls don't re-apply the window setup.
     */
    fun showDialog() {
        if (mDialog != null) {
            if (!mDialog!!.isShowing) {
                mDialog!!.show()
                mDialog!!.setCanceledOnTouchOutside(true)
                mDialog!!.setCancelable(true)
                // Called after show(), so this layout replaces the AlertDialog's default content
                // in the window that show() created.
                mDialog!!.setContentView(mDialogView)
                val window = mDialog!!.window
                window!!.setWindowAnimations(R.style.AnimBottom)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val params = window.attributes
                //设置显示位置
                params.gravity = Gravity.BOTTOM
                // Set after setLayout, so this fixed 300dp height overrides the WRAP_CONTENT
                // passed there, while the width stays MATCH_PARENT.
                params.height = DisplayUtil.dip2px(BaseApplication.getApplication(), 300f)
                //将属性设置给窗体
                window.setAttributes(params)
            }
        }
    }


    /**
     * Safe to call repeatedly; the close icon, the save button and the confirmed switch-off all go
     * through here.
     */
    fun closeDialog() {
        if (mDialog != null) {
            if (mDialog!!.isShowing) {
                mDialog!!.dismiss()
            }
        }
    }


}
