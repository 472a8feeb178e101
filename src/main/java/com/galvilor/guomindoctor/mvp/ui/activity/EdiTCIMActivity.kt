/*
 * Runs the screen where a doctor builds or edits the herbal-medicine part of a prescription and
 * sends the chosen medicines back to the calling screen as an activity result. The intent extras
 * choose the mode: new, or edit with an existing prescription and its list position. They can also
 * fix the pharmacy. The presenter handles all server calls. Its callbacks fill the search results
 * and the pharmacy list, set the inventory-check switch, and supply the decoction methods. Typing
 * in the search box queries medicines. Tapping a result adds a row, and each row collects a
 * weight, a unit and a decoction method. Two keyboards share the search box: a custom letter
 * keyboard shown in the view_bottom panel, and the system input method.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.baymax.android.keyboard.ABCKeyboard
import cn.baymax.android.keyboard.BaseKeyboard
import cn.baymax.android.keyboard.KeyboardManager

import com.common.base.BaseMVPActivity
import com.common.util.DensityUtils
import com.common.util.MyLogger
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.MainMedicRecycleAdapter
import com.galvilor.guomindoctor.adapter.RvAdapter
import com.galvilor.guomindoctor.adapterbean.MainMedicAdapterBean
import com.galvilor.guomindoctor.adapterbean.PrescriptionRecycleAdapterBean
import com.galvilor.guomindoctor.bean.Record
import com.galvilor.guomindoctor.bean.RvAdapterBean
import com.galvilor.guomindoctor.bean.SearchBean
import com.galvilor.guomindoctor.bean.SelMedicByNameBean
import com.galvilor.guomindoctor.bean.SelectDicManageByTermTypeAndTenantIdBean
import com.galvilor.guomindoctor.bean.SysTenBean
import com.galvilor.guomindoctor.bean.WarehouseSelectListBean
import com.galvilor.guomindoctor.mvp.mvpconstants.EdiTcimConstant
import com.galvilor.guomindoctor.mvp.presenter.EdiTCIMPresent
import com.galvilor.guomindoctor.utils.ToastUtil
import com.galvilor.guomindoctor.widget.CommonSingleDialog
import com.galvilor.guomindoctor.widget.MultiSelectPopupWindows

import java.io.Serializable

/**
 *  编辑中药处方界面
 */
class EdiTCIMActivity : BaseMVPActivity<EdiTCIMPresent>(), EdiTcimConstant.View ,TextWatcher {
    /**
     * Created lazily by showSelfEditText and reused after that. Every other use checks it for null
     * first, so the custom keyboard is only hidden or shown after the first switch to it.
     */
    private var keyBoardManager: KeyboardManager? = null

    /**
     * The setup order matters. mainMedicList and rvDaterList must exist before their adapters are
     * built, because each adapter holds the same list instance. Later code mutates those lists in
     * place and only calls notify methods.
     */
    override fun initView() {

        //状态栏
        val v = findViewById<View>(R.id.view_status_bar)
        if (v != null) {
            val layoutParams = v.layoutParams
            if (layoutParams != null) {
                layoutParams.height = DensityUtils.getStatusBarHeight()
            }
        }


        //获取入口页面传递的数据
        val useCloudPharmacyStr = intent.getStringExtra("intent_usecloudpharmacystr")
        // When the caller passes a pharmacy name, the code requires the code extra as well, and
        // both are stored. A non-empty wareHouseCode later stops updateWarehouseSelectList from
        // picking a default pharmacy.
        if (useCloudPharmacyStr != "") {
            MyLogger.ePlus("---->检测到了药房名字 则不用搞下拉列表")
            val infoIltem = findViewById<TextView>(R.id.tv_select_item)
            infoIltem.text = useCloudPharmacyStr
            warehouseName=useCloudPharmacyStr!!
            val codes = intent.getStringExtra("intent_usecloud_code")
            wareHouseCode=codes!!
        } else {
            MyLogger.ePlus("---->没有药房名字 那就是 显示 名字")
        }
        // 1 means edit mode. Any other value, including the default 0 when the extra is absent,
        // runs the new-prescription flow.
        pageCode = intent.getIntExtra("intent_type_code", 0)
        if (pageCode == 1) {//被编辑页面进入
            MyLogger.ePlus("---->当前页面是编辑药品页面")
            // prescrEdi is lateinit and is set only here. Every later read is behind a pageCode==1
            // check, in initChufangdata and in the edit branch of the save handler.
            prescrEdi = intent.getSerializableExtra("intent_chufangdata_code") as PrescriptionRecycleAdapterBean
            chuFangPos = intent.getIntExtra("intent_posion_code", 0)
            MyLogger.ePlus("---->编辑处方页面 接收到的值:" + prescrEdi.toString() + " 选择的POS:" + chuFangPos)

        } else {
            MyLogger.ePlus("---->当前页面是新增处方页面")

        }
        // Must run before initresew so that MainMedicRecycleAdapter is built on this list. Adding,
        // deleting and saving all work on this same instance.
        mainMedicList =ArrayList()
        inittileView()

        //搜索按钮搜索框
        findViewById<ImageView>(R.id.image_clear_input).setOnClickListener { findViewById<EditText>(R.id.edi_input_searMac).setText("") }

        // Each text change in the search box calls onTextChanged, which sends a medicine search to
        // the presenter.
        findViewById<EditText>(R.id.edi_input_searMac).addTextChangedListener(this)
        getData()
        getMacData()
        // loadData creates rvDaterList, and it has to come before initRecyclerView, which gives
        // that list to RvAdapter.
        loadData()
        initRecyclerView()
        initresew()

        // 中药饮片
        val tvSelectMac= findViewById<TextView>(R.id.tv_select_macd)
        // The default type label matches checkMedicType's default of 1. initChufangdata may
        // replace both in edit mode.
        tvSelectMac.text = "中药饮片"

        //输入法切换的点击事件(用于切换回系统输入法做的操作)
        findViewById<TextView>(R.id.tv_check_keybord).setOnClickListener {
            findViewById<TextView>(R.id.tv_check_keybord).isFocusable = true
            findViewById<TextView>(R.id.tv_check_keybord).isFocusableInTouchMode = true
            findViewById<TextView>(R.id.tv_check_keybord).requestFocus()
        }
        //药房选择 （因为点击事件触发不了 所以 这里抽出来）
        val infoIltem = findViewById<TextView>(R.id.tv_select_item)
        // Clicking the pharmacy label and the type label is handled by separate listener classes
        // that receive this activity.
        infoIltem.setOnClickListener(ProductNameClickListener(this))
        //饮片选择
        findViewById<TextView>(R.id.tv_select_macd).setOnClickListener(MedicTypeClickListener(this))

        //搜索框编辑改版
        findViewById<EditText>(R.id.edi_input_searMac).requestFocus()
        //点击外部才地区使用哪个输入法
        findViewById<TextView>(R.id.tv_check_keybord).setOnClickListener {
            // The button's own label holds the keyboard state. "系统输入法" means the custom keyboard
            // is currently showing, so a tap switches to the system input method. Any other label
            // switches back to the custom one.
            val keyboxTx:TextView=findViewById<TextView>(R.id.tv_check_keybord)
            if ("系统输入法"==keyboxTx.text){//显示编辑框 隐藏 系统输入法
                if (findViewById<View>(R.id.view_bottom)!=null){
                    findViewById<View>(R.id.view_bottom)!!.visibility = View.GONE

                }
                // Hides the custom keyboard before showing the system one so that both are never
                // up at once. The label is then changed so the next tap goes the other way.
                if (keyBoardManager!=null){
                    keyBoardManager!!.hideSoftKeyboard()
                }

                showSystemSoftInput()
                findViewById<EditText>(R.id.edi_input_searMac).requestFocus()
                val keyboxTxs:TextView=findViewById<TextView>(R.id.tv_check_keybord)
                keyboxTxs.text="简拼输入法"
            }else{
                // Reverse path. The panel is shown first, the system keyboard is closed, and
                // showSelfEditText rebuilds and binds the custom keyboard.
                if (findViewById<View>(R.id.view_bottom)!=null){
                    findViewById<View>(R.id.view_bottom)!!.visibility = View.VISIBLE
                }
                hidSystemSoftInut()
                val keyboxTxss:TextView=findViewById<TextView>(R.id.tv_check_keybord)
                keyboxTxss.text="系统输入法"
                showSelfEditText()
            }
        }
        //搜索框编辑改版 点击才访问当前的输入法
        findViewById<EditText>(R.id.edi_input_searMac).setOnClickListener {
            //展示出 简拼方式 然后隐藏系统方式
            showSelfEditText()
        }

    }
    //展示 系统输入法的方式
    private  fun showSystemSoftInput(){
        // Passes 0 as the flags value, so no SHOW_IMPLICIT or SHOW_FORCED request is made. The
        // search box needs focus for the system to show the keyboard.
        val inputinputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputinputMethodManager != null) {
            inputinputMethodManager.showSoftInput(findViewById<EditText>(R.id.edi_input_searMac), 0)
        }
    }

    //隐藏 系统输入法的方式
    private   fun hidSystemSoftInut(){
        // Hiding uses the search box's window token. Any view in the same window would close the
        // same keyboard.
        val inputinputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputinputMethodManager != null) {
            inputinputMethodManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.edi_input_searMac).windowToken, 0)
        }
    }

    /**
     * Switches input to the custom letter keyboard. Both keyboards are hidden first, and then a
     * fresh ABCKeyboard is created, styled and bound to the search box on every call. Any
     * exception is only logged, so the switch can stop partway, for example with the panel visible
     * but no keyboard bound.
     */
    private fun showSelfEditText(){
        try {
            if (keyBoardManager == null) {
                keyBoardManager = KeyboardManager(mContext)
            }
            hidSystemSoftInut()
            if (keyBoardManager != null) {
                keyBoardManager!!.hideSoftKeyboard()
            }
            // Sets the toggle label to the state the toggle handler reads. After this call a tap
            // on the button switches to the system input method.
            val keyboxTx:TextView=findViewById<TextView>(R.id.tv_check_keybord)
            keyboxTx.text="系统输入法"
            if (findViewById<View>(R.id.view_bottom)!=null){
                findViewById<View>(R.id.view_bottom)!!.visibility = View.VISIBLE
            }
            // A plain text input type, which the custom keyboard is bound to below.
            findViewById<EditText>(R.id.edi_input_searMac).inputType = InputType.TYPE_CLASS_TEXT
            val keyboard = ABCKeyboard(mContext, ABCKeyboard.DEFAULT_ABC_XML_LAYOUT)
            // The style is applied to every key: the background is taken from the key's preview
            // icon, text is 20sp in dark grey, and a null label is returned.
            keyboard.setKeyStyle(object : BaseKeyboard.KeyStyle {
                override fun getKeyBackound(key: Keyboard.Key?): Drawable? {
                    return key?.iconPreview
                }

                override fun getKeyTextSize(key: Keyboard.Key?): Float? {
                    return keyTextSizeValue(key)
                }

                override fun getKeyTextColor(key: Keyboard.Key?): Int? {
                    return keyTextColorValue(key)
                }

                override fun getKeyLabel(key: Keyboard.Key?): CharSequence? {
                    return null
                }

                // Ignores the key and always returns the same size, so all keys share one text
                // size.
                fun keyTextSizeValue(key: Keyboard.Key?): Float {
                    return convertSpToPixels(mContext, 20f)
                }

                fun keyTextColorValue(key: Keyboard.Key?): Int {
                    return Color.parseColor("#333333")
                }
            })
            // Binding has to come before showSoftKeyboard so that the keyboard shown is the one
            // just built for this editor.
            if (keyBoardManager != null) {
                keyBoardManager!!.bindToEditor(findViewById<EditText>(R.id.edi_input_searMac), keyboard as BaseKeyboard?)
            }

            if (keyBoardManager != null) {
                keyBoardManager!!.showSoftKeyboard(findViewById<EditText>(R.id.edi_input_searMac))
            }
        } catch (e: Exception) {
            MyLogger.e("showSelfEditText error: " + e.message)
        }
    }
    /**
     * Converts sp to pixels with the display metrics. For example, 20sp on a display whose sp
     * scale factor is 2 gives 40f.
     */
    fun convertSpToPixels(context: Context, sp: Float): Float {
        val r = context.getResources()
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics())
    }

    /**
     * 编辑处方进入时 初始化已有的药品数据
     */
    private fun initChufangdata() {
        MyLogger.ePlus("---->开始循环装载数据")
        // Called only in edit mode, and only after the inventory switch has arrived, because each
        // row copies the current isCheckInvi. The pharmacy code, the name label and the medicine
        // type are overwritten on every pass, so the last medicine in the list decides them. A
        // null warehouseName leaves the stored name unchanged, but the label still receives the
        // null.
        for (bean in prescrEdi.mainMedicAdapterBeans) {
            //药房名和CODE
            wareHouseCode=bean.warehouseCode
            if (bean.warehouseName!=null){
                warehouseName=bean.warehouseName
            }
            val infoIltem = findViewById<TextView>(R.id.tv_select_item)
            infoIltem.text = bean.warehouseName
            //饮片类型 MEDICINALTYPE
            when (bean.medicinalType) {
                1 -> {
                    checkMedicType = 1
                    val selectMac = findViewById<TextView>(R.id.tv_select_macd)
                    selectMac.text = "中药饮片"
                }
                2 -> {
                    checkMedicType = 2
                    val selectMac = findViewById<TextView>(R.id.tv_select_macd)
                    selectMac.text = "颗粒剂"

                }
                3 -> {
                    checkMedicType = 3
                    val selectMac = findViewById<TextView>(R.id.tv_select_macd)
                    selectMac.text = "精制饮片"
                }
            }
            bean.isCheckInvi=isCheckInvi
            mainMedicList?.add(bean)
        }
        // A single full refresh after the loop. The adapter already holds mainMedicList, so
        // nothing else needs to be passed to it.
        mainMedicRecycleAdapter.notifyDataSetChanged()
    }

    /**
     * 头部工具条
     */
    private fun inittileView() {
        // Back closes the screen without setting a result, so nothing is returned to the caller.
        findViewById<ImageView>(R.id.img_back).setOnClickListener(View.OnClickListener { finish() })
        // Validates every row before returning anything. A row passes only if its weight is
        // non-zero, its decoction method is not the empty string, and its unit index is 0
        // (package) or 1 (loose). Each failing row shows its own toast. Any row marked over stock
        // blocks saving with a separate message, which is checked only once all rows are filled
        // in.
        findViewById<TextView>(R.id.tv_save_medic_list).setOnClickListener(View.OnClickListener {
            MyLogger.ePlus("---->点击保存按钮 保存数据")
            MyLogger.ePlus("---->打印数据")
            // checkIsok turns 1 when any row is incomplete. saIsOK turns 1 when any complete row
            // is flagged over inventory by onIsBigInvi.
            var checkIsok=0
            var saIsOK=0
            // An empty list never reaches validation. It only shows the "no data" toast.
            if (mainMedicList?.size!! > 0){
                for (mainMe in mainMedicList!!){
                    MyLogger.ePlus("---->当前已选择的药品列表："+mainMe.toString())
                    //判断是否填写用量
                    if (mainMe.flagEdiweight!=0&&!mainMe.userCheckPro.equals("")){//已经输入了数量 并且选择了煎法
                        MyLogger.ePlus("---->这里表示已经输入了数量 并且选择了煎法")
                        //判断是拆零还是包装
                        if (mainMe.usetCheckNum==0){//是包装单位
                            MyLogger.ePlus("---->包装单位"+mainMe.usetCheckNum+"的值："+mainMe.salesUnit+"  包装单价"+ mainMe.salesUnitPrice)
                        }else if(mainMe.usetCheckNum==1){//是拆零单位
                            MyLogger.ePlus("---->拆零单位"+mainMe.usetCheckNum+"的值："+mainMe.salesUnit+"  拆零单价"+ mainMe.scatteredPrice)
                        }else{
                            ToastUtil.getInstance().showToast("有未填项")
                            MyLogger.ePlus("---->有未填项 未选择单位")
                            checkIsok=1
                        }
                        // Only rows that passed the field check are checked for stock, so an
                        // incomplete row never sets saIsOK.
                        if (mainMe.isSAHa){
                            saIsOK=1
                        }
                    }else{//填项有问题
                        ToastUtil.getInstance().showToast("有未填项")
                        MyLogger.ePlus("---->有未填项")
                        checkIsok=1
                    }
                }

            //校验数据是否可签完毕
            if (checkIsok==0){
                if (saIsOK==0){
                    MyLogger.ePlus("---->允许保存")
                    //判断是否从编辑页面进入
                    if (pageCode==1){//编辑处方 从编辑的处方列表 根据pos 来更新数据
                        // Edit mode writes the list back into the received prescription and
                        // returns it together with its original position, so the caller can
                        // replace that entry.
                        MyLogger.ePlus("---->编辑处方 返回数据")
                        val intent = Intent()
                        prescrEdi.mainMedicAdapterBeans=mainMedicList
                        MyLogger.ePlus("---->传回去的数据:"+prescrEdi.toString())
                        intent.putExtra("intent_chufangdata_code",prescrEdi as Serializable)
                        intent.putExtra("intent_posion_code",chuFangPos)
                        setResult(RESULT_OK, intent)
                        finish()
                    }else{//新建处方过来的
                        MyLogger.ePlus("---->回去新增处方")
                        val intent = Intent()
                        // New mode returns the bare list plus the pharmacy code and name, because
                        // no prescription object exists yet.
                        intent.putExtra("intent_main_medic_list", mainMedicList as Serializable)
                        intent.putExtra("intent_warehouse_code", wareHouseCode)
                        intent.putExtra("intent_warehouse_name", warehouseName)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }else{
                    ToastUtil.getInstance().showToast("有药品库存不足!")
                }
            }
            }else{
                ToastUtil.getInstance().showToast("没有数据")
                MyLogger.ePlus("---->没有数据")
            }

        })

    }

    lateinit var adapterRv: RvAdapter
    /**
     * Holds the search results shown in the horizontal list, one entry per medicine, in the same
     * order as selMedicByNameBean.list. Item clicks rely on that order to read both with the same
     * position.
     */
    var rvDaterList: ArrayList<RvAdapterBean>? = null
    private lateinit var prescrEdi: PrescriptionRecycleAdapterBean
    private var pageCode: Int = 0
    private var chuFangPos: Int = 0
    var mainMedicList: ArrayList<MainMedicAdapterBean>? = null
    /**
     * Sets up the list of chosen medicines and connects each row callback to the shared list.
     * Every callback indexes mainMedicList with the adapter position it receives.
     */
    private fun initresew() {
        findViewById<RecyclerView>(R.id.recv_drug_list).layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        //递增动画
        findViewById<RecyclerView>(R.id.recv_drug_list).itemAnimator = DefaultItemAnimator()
        //设置适配器
        mainMedicRecycleAdapter = MainMedicRecycleAdapter(
                R.layout.item_mac_list,
                mainMedicList
        )
        findViewById<RecyclerView>(R.id.recv_drug_list).adapter = mainMedicRecycleAdapter
        mainMedicRecycleAdapter.setOnKotlinItemClickListener(object : MainMedicRecycleAdapter.IKotlinItemClickListener {
            override fun onItemClickListener(position: Int) {
                Toast.makeText(applicationContext, mainMedicList!![position].medicineAlias, Toast.LENGTH_SHORT).show()
                MyLogger.ePlus("---->点击了Item")
            }

            override fun onDelBnClickListener(position: Int) {//删除
                MyLogger.ePlus("---->点击了" + position + " 按钮的删除事件")
                // Removes the row from the shared list first, then tells the adapter. The full
                // refresh after it rebinds the later rows so that their stored positions move down
                // by one.
                mainMedicList?.removeAt(position)
                mainMedicRecycleAdapter.notifyItemRemoved(position)
                mainMedicRecycleAdapter.notifyDataSetChanged()
            }

            override fun onCheckWeightDialog(position: Int, defaultValue: String, weights: ArrayList<String>) {//选择单位
                MyLogger.ePlus("---->点击了" + position + " 选择 单位事件")
                checkWeghtUnit(position, defaultValue, weights)
            }

            override fun onCheckEatDialog(position: Int) {//选择煎法
                MyLogger.ePlus("---->点击了" + position + " 选择煎服方式事件")
                checkEatfun(position)
            }
            /*
            更新是否超出库存
             */
            override fun onIsBigInvi(position: Int, isSAHa: Boolean) {
                MyLogger.ePlus("---->更新药品库存状态:是否已经超了库存"+isSAHa)
                // Stores the adapter's stock verdict on the row. The save handler reads only this
                // flag and does not recompute stock.
                mainMedicList?.get(position)?.isSAHa=isSAHa
            }

            // Lets the adapter set the unit label and its index directly, with the same meaning of
            // 0 and 1 as checkWeghtUnit.
            override fun UpdateCheckEat(position: Int, res: String, checkNum: Int) {
                MyLogger.ePlus("---->更新药品单位")
                mainMedicList?.get(position)?.userCheck=res
                mainMedicList?.get(position)?.usetCheckNum=checkNum
            }

            /*
                   输入的重量
                    */
            override fun onEdiDrugKeyListener(position: Int,v:View, keyCode: Int?, textStr: String, onCheckweights: ArrayList<String>?,isShow:Boolean) {//输入法监听点击事件 并 获取输入的重量
                // Runs when a row's weight field reports a key action. If isShow is true and the
                // weight parses, the row is refreshed and a dialog opens: the unit dialog when
                // units are given, otherwise the decoction dialog. Then the done action switches
                // back to the custom keyboard. Whether a dialog opens depends on isShow, and the
                // keyboard switch depends only on keyCode.
                MyLogger.ePlus("---->输入法监听回车 事件 输入的数量:" + textStr)
                try {//把这里输入的重量 和 当前的item的位置 填进list 等待提交处方的时候 判断
                      // Empty or non-numeric text throws here. The weight is then reset to 0, so
                      // saving rejects the row, and the dialogs and the keyboard switch below are
                      // skipped.
                      mainMedicList?.get(position)?.flagEdiweight = textStr.toInt()
                    if (isShow){
                    mainMedicRecycleAdapter.notifyItemChanged(position)

                    MyLogger.ePlus("---->判断一下单位有几个")
                    // A non-empty unit list opens the unit dialog with no preselected value. The
                    // decoction method is then left to be chosen separately, not chained here.
                    if (onCheckweights != null && onCheckweights!!.size > 0) {//有包装单位 弹出选单位
                        checkWeghtUnit(position, "", onCheckweights!!)
                    } else {//没有包装单位 说明就1样数据 直接继续选饮片就行
                        MyLogger.ePlus("---->不用再选包装单位了 直接开始选煎药方式")
                        checkEatfun(position)//选煎药方式
                    }
                }
                    //判断是Enter完成回车事件
                    if (keyCode == mContext.resources.getInteger(R.integer.action_done)) {
                        //点击完成 隐藏系统软键盘 切换回简拼输入法
                        hidSystemSoftInut()
                        // After the done action the search box takes focus again on the custom
                        // keyboard, ready for the next medicine.
                        showSelfEditText()
                       findViewById<EditText>(R.id.edi_input_searMac).requestFocus()
                    }
                } catch (e: NumberFormatException) {
                    mainMedicList?.get(position)?.flagEdiweight = 0
                } catch (e: Exception) {

                }

            }

            // When a row's input is tapped, the custom keyboard panel, the custom keyboard and the
            // system keyboard are all closed.
            override fun onEditClickListener() {
                if (findViewById<View>(R.id.view_bottom)!=null){
                    findViewById<View>(R.id.view_bottom)!!.visibility = View.GONE
                }
                if (keyBoardManager!=null){
                    keyBoardManager!!.hideSoftKeyboard()
                }
                hidSystemSoftInut()
            }


        })
    }

    /**
     * Requests the decoction-method dictionary: term type 2, first page, up to 99 entries. The row
     * position goes with the request, so getSeleId knows which row to update when the answer
     * arrives.
     */
    private fun checkEatfun(positionItem: Int) {
        val params = hashMapOf<String, Any>(//参数

                "termType" to 2,//饮片 2  中成药 1
                "pageNo" to 1,
                "pageSize" to 99
        )
        (mPresenter as EdiTCIMPresent).requestselectDicManageByTermTypeAndTenantId(params,positionItem)

    }

    /**
     * Builds the choice list with "无" in front of the dictionary names and shows it in a
     * single-choice dialog. The picked text is stored on the row. "无" stores id 0. Any other
     * choice reads the id from the dictionary list. For example, with dictionary [A, B] the
     * options are [无, A, B], and picking B at index 2 reads the id of entry 1.
     */
    override fun getSeleId(selectDicManageByTermTypeAndTenantIdList: List<SelectDicManageByTermTypeAndTenantIdBean>, map: HashMap<*, *>,positionItemReq:Int) {
        MyLogger.ePlus("---->煎法选择框 选择煎法")
        val lisa= ArrayList<String>()
        lisa.add("无")
        for (key in selectDicManageByTermTypeAndTenantIdList){
            MyLogger.ePlus("---->"+key.productName)
            lisa.add(key.productName)
        }

        val dialog = CommonSingleDialog.newInstance("无", "请选择", lisa)
        dialog.show(supportFragmentManager, "weightjianfa")
        dialog.setCallBack(object : CommonSingleDialog.CallBack {
            override fun getResult(result: String?, position: Int) {
                MyLogger.ePlus("---->选择的煎服方式!:$result")
                if ("无"==result){
                    mainMedicList?.get(positionItemReq)?.userCheckPro=result
                    mainMedicList?.get(positionItemReq)?.userCheckId=0
                }else{
                    mainMedicList?.get(positionItemReq)?.userCheckPro=result
                    // 选项列表首位是"无"，煎法列表下标需减一
                    mainMedicList?.get(positionItemReq)?.userCheckId=selectDicManageByTermTypeAndTenantIdList[position - 1].id
                }
                // After a method is chosen, the row is redrawn and input goes back to the custom
                // keyboard on the search box.
                mainMedicRecycleAdapter.notifyItemChanged(positionItemReq)
                hidSystemSoftInut()
                showSelfEditText()
                findViewById<EditText>(R.id.edi_input_searMac).requestFocus()
            }

        })
    }
    /**
     * 1 means inventory checking is on and 2 means it is off. It stays 1 until the tenant detail
     * arrives, and it is copied onto every row added later.
     */
    private var isCheckInvi=1//系统是否开启了库存检验
    /**
     * Only isInventoryManage == 2 turns checking on and shows the pharmacy label. Any other value
     * hides the label but keeps its space in the layout (INVISIBLE, not GONE). Edit-mode rows are
     * loaded here, after the switch is known, so they receive the right isCheckInvi.
     */
    override fun updatesysTenantgetdetail(sysTenBean: SysTenBean) {//是否开启了库存检验
        MyLogger.ePlus("----> 查询到了 库存开关  "+sysTenBean.isInventoryManage)
        if (sysTenBean.isInventoryManage==2){
            findViewById<TextView>(R.id.tv_select_item)?.visibility=View.VISIBLE
            isCheckInvi=1
        }else{
            findViewById<TextView>(R.id.tv_select_item)?.visibility=View.INVISIBLE
            isCheckInvi=2
        }
        if (pageCode==1){
            initChufangdata()
        }

    }

    /**
     * Shows the unit choices for one row. The index of the chosen entry becomes usetCheckNum,
     * which the save handler treats as 0 for package and 1 for loose. The unit list therefore has
     * to give the package unit first and the loose unit second.
     */
    private fun checkWeghtUnit(itemPos: Int, defaultValue: String, weights: ArrayList<String>) {
        val dialog = CommonSingleDialog.newInstance(defaultValue, "请选择", weights!!)
        dialog.show(supportFragmentManager, "weight")
        dialog.setCallBack(object : CommonSingleDialog.CallBack {
            override fun getResult(result: String?, position: Int) {
                MyLogger.ePlus("---->选择的重量单位:$result  包装单位是0  拆零单位就是1  pos:$position")
                // A null result, if the dialog ever returns one, is stored as the unit label as it
                // is.
                mainMedicList?.get(itemPos)?.userCheck=result
                mainMedicList?.get(itemPos)?.usetCheckNum=position
                mainMedicRecycleAdapter.notifyItemChanged(itemPos)
            }

        })
    }

    /**
     * 获取饮片种类
     */
    var productsMac: MutableList<SearchBean>? = null
    /**
     * The three medicine types and their codes 1, 2 and 3, which are the same values
     * checkMedicType and medicinalType use.
     */
    private fun getMacData() {
        productsMac = ArrayList()
        productsMac?.add(SearchBean("中药饮片", false, 1.toString()))
        productsMac?.add(SearchBean("颗粒剂", false, 2.toString()))
        productsMac?.add(SearchBean("精制饮片", false, 3.toString()))
    }

    var productsMultiSelectPopupWindows: MultiSelectPopupWindows? = null
    var tcimMacdSelPowin: MultiSelectPopupWindows? = null
    /**
     * Sent with every medicine search and copied onto each new row as medicinalType.
     */
    var checkMedicType: Int = 1//当前类型  默认 中药饮片
     /**
      * Empty means no pharmacy has been chosen yet. initData and updateWarehouseSelectList both
      * test for the empty string, and the first warehouse record fills it in.
      */
     var wareHouseCode=""//药房CODE
    var warehouseName=""//药房名字


    lateinit var mainMedicRecycleAdapter: MainMedicRecycleAdapter
    var productsHorse: MutableList<SearchBean>? = null
    /**
     * Creates the warehouse option list. updateWarehouseSelectList clears and refills it in place.
     */
    private fun getData() {
        productsHorse = ArrayList<SearchBean>()

    }



    /**
     * 根据搜索的显示 下拉列表
     *查询了药品列表之后 对药品列表实体 对以下字段进行判断
     * 第一个字段是isScattered 是否允许拆零 1为允许
     * 第二个字段是salesInventoryNum 展示当前的包装库存
     * 第三个字段是scatteredInventoryNum 如果不允许拆零的话 当前字段就不展示  如果允许拆零 同样展示拼接单位   单位的话根据下面的字段
     * 第四个字段salesUnit: 包装单位 默认用这个
     * 第五个字段是scatteredUnit 拆零单位  默认第二个显示
     */
    override fun updateMedicByNameList(selMedicByNameBean: SelMedicByNameBean) {
        // Rebuilds the search results from the server list and gives each entry a stock text.
        // Package stock comes first, followed by loose stock when loose sale is allowed. Units are
        // appended with no separator, and an entry with neither kind of stock keeps "0". For
        // example, 5 packages of 盒 and 3 loose of g give "5盒3g". With checking off, every entry
        // shows a single space.
        MyLogger.ePlus("---->查询到了药品列表")
        // This object is stored so that item clicks can read the full medicine record at the same
        // position as its display entry.
        this.selMedicByNameBean = selMedicByNameBean
        rvDaterList?.clear()

        for (bean in selMedicByNameBean.list) {//药品列表
            var invi="0"
            if (bean.isScattered == 1) {//允许拆零的单位
                MyLogger.ePlus("---->1230 允许拆零的单位")
                if (bean.salesInventoryNum!=0){
                    MyLogger.ePlus("---->1230 包装没问题")
                    invi=bean.salesInventoryNum.toString()+""+bean.salesUnit?.toString()

                    // Loose stock is appended to the package text only when package stock is
                    // non-zero. When package stock is 0, the loose stock is shown alone by the
                    // branch below.
                    if (bean.scatteredInventoryNum!=0){
                        MyLogger.ePlus("---->1230 拆零没问题")
                        invi=invi+bean.scatteredInventoryNum.toString()+""+bean.scatteredUnit?.toString()
                    }
                }else{
                    if (bean.scatteredInventoryNum!=0){
                        MyLogger.ePlus("---->1230 没有包装 有 拆零库存 ")
                        invi=bean.scatteredInventoryNum.toString()+""+bean.scatteredUnit?.toString()
                    }else{
                        MyLogger.ePlus("---->1230 没有包装 没有拆零库存")

                    }

                }
            } else {
                MyLogger.ePlus("---->1230 不用拆零")
                if (bean.salesInventoryNum!=0){
                    MyLogger.ePlus("---->1230  显示包装单位")
                    invi=bean.salesInventoryNum.toString()+""+bean.salesUnit?.toString()
                }else{
                    MyLogger.ePlus("---->不拆零 也没有包装库存")
                }
            }
            // Replacing "0" with a space also affects adding. The click handler refuses only the
            // exact text "0", so with checking off every medicine can be added whatever its stock.
            if (isCheckInvi==2){
                MyLogger.ePlus("---->当前是关闭校验库存的")
                invi=" "
            }
            MyLogger.ePlus("---->1230 要展示的数据"+invi)
            rvDaterList?.add(RvAdapterBean(bean.medicineAlias, bean.standard, invi))

        }
        // The adapter holds rvDaterList itself, so clearing and refilling it in place is enough
        // before this refresh.
        adapterRv.notifyDataSetChanged()

    }
    /**
     * Assigned only in updateMedicByNameList. Result rows exist only after that call, so item
     * clicks never read it before it is set.
     */
    private lateinit var selMedicByNameBean:SelMedicByNameBean
    private fun initRecyclerView() {
        //主处方
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(this,RecyclerView.HORIZONTAL, false)
        // rvDaterList must already be created by loadData, because the adapter keeps this
        // reference.
        adapterRv = RvAdapter(R.layout.item_rv, rvDaterList)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapterRv
        //条目点击
        adapterRv.setOnclickitems(object:RvAdapter.RvItemOnclickLis{
            // Adds the tapped search result as a new prescription row. The tap is refused when a
            // row with the same item code already exists, or when the entry's stock text is
            // exactly "0". After a medicine is added, all keyboards are closed so that the new
            // row's fields can be reached.
            override fun onRvItemClickLis(position: Int) {
                MyLogger.ePlus("---->点击选择了 该药!$position")
                var selectItem=selMedicByNameBean.list
                //判断是否已经选择了当前的药了
                var isCurrenIt=0
                // The duplicate check compares herbalMedicineItemCode against the result's
                // itemCode, and it stops at the first match.
                for (key in mainMedicList!!){
                    if (key.herbalMedicineItemCode.equals(selectItem[position].itemCode)){
                        ToastUtil.getInstance().showToast("添加药品重复")
                        isCurrenIt=1
                        break
                    }
                }
                if (isCurrenIt==0){//没有重复
                    val invids:RvAdapterBean? = rvDaterList?.get(position)
                    var invidNum:String?=invids?.medicSalesInventoryNum
                    // "0" is the text updateMedicByNameList keeps for a medicine with no package
                    // or loose stock while checking is on.
                    if ("0"==invidNum){
                        MyLogger.ePlus("---->添加药品没库存 不允许添加")
                    }else{
                        // The new row copies its stock, prices, units and loose quantity from the
                        // search result, and also the current type, pharmacy and inventory switch.
                        // Its weight starts at 0, so saving rejects the row until a weight is
                        // typed.
                        var addmedicbean= MainMedicAdapterBean()
                        addmedicbean.setIsScattered(selectItem[position].isScattered)

                        addmedicbean.setMedicineAlias(selectItem[position]!!.medicineAlias)
                        addmedicbean.setHerbalMedicineItemCode(selectItem[position]!!.itemCode)
                        addmedicbean.setMedicinalType(checkMedicType)
                        //默认用量单位的格式复制  onceDosage: 默认用量: 默认用量的单位 是不是包装单位
                        addmedicbean.setOnceDosage(selectItem[position].onceDosage)
                        addmedicbean.setOnceDosageUnit(selectItem[position].onceDosageUnit)
                        addmedicbean.setIsCheckInvi(isCheckInvi)
                        // The default unit index follows the default dosage unit. A dosage unit
                        // equal to the package unit gives 0, any other unit gives 1, and no
                        // default dosage falls back to the package unit with index 0.
                        if (selectItem[position].onceDosage!=null){
                            //有默认单位
                            MyLogger.ePlus("---->有默认单位"+selectItem[position]?.onceDosageUnit)
                            addmedicbean.setUserCheck(selectItem[position]?.onceDosageUnit)
                            if (selectItem[position].onceDosageUnit.equals(selectItem[position].salesUnit)){//当前默认单位 是包装的
                              MyLogger.ePlus("---->当前默认单位是包装的")
                                addmedicbean.setUsetCheckNum(0)
                            }else{//否则是拆零的
                                MyLogger.ePlus("---->当前默认单位是拆零的")
                                addmedicbean.setUsetCheckNum(1)
                            }

                        }else{//拿包装的作为默认
                            addmedicbean.setUserCheck(selectItem[position]?.salesUnit)
                            addmedicbean.setUsetCheckNum(0)
                        }
                        //包装库存
                        addmedicbean.setSalesInventoryNum(selectItem[position].salesInventoryNum)
                        //拆零库存
                        addmedicbean.setScatteredInventoryNum(selectItem[position].scatteredInventoryNum)
                        //包装单位
                        addmedicbean.setSalesUnit(selectItem[position].salesUnit)
                        //包装单位售价
                        addmedicbean.setSalesUnitPrice(selectItem[position].salesUnitPrice)
                        //拆零单价
                        addmedicbean.setScatteredPrice(selectItem[position].scatteredPrice)
                        //拆零单位
                        addmedicbean.setScatteredUnit(selectItem[position].scatteredUnit)
                        //拆零数量
                        addmedicbean.setScatteredNumber(selectItem[position].scatteredNumber)

                        addmedicbean.setFlagEdiweight(0)//可输入
                        //设置药房CODE 和 名字
                        addmedicbean.setWarehouseCode(wareHouseCode)
                        addmedicbean.setWarehouseName(warehouseName)
                        //判断煎法参数
                        if (selectItem[position]!!.fryMethodName!=null&&selectItem[position]!!.fryMethodName!=""){
                            // A decoction method given by the result is used as the row's method.
                            // Otherwise the row gets "无" with id 0. Either way the row passes the
                            // save check's non-empty test for the method.
                            addmedicbean.userCheck=""
                            addmedicbean.userCheckPro=selectItem[position]!!.fryMethodName
                        }else{
                            addmedicbean.userCheck=""
                            addmedicbean.userCheckPro="无"
                            addmedicbean.userCheckId=0
                        }
                        // A non-empty method code from the result replaces the id chosen above, so
                        // the code wins over the "无" default.
                        val idds=selectItem[position].fryMethodCode
                        if (!idds.equals("")){
                            addmedicbean.userCheckId=selectItem[position].fryMethodCode
                        }

                        // Added to the shared list, so the chosen-medicine adapter shows the row
                        // after the refresh.
                        mainMedicList?.add(addmedicbean)
                        MyLogger.ePlus("---->选择的药:"+addmedicbean.toString())
                        mainMedicRecycleAdapter.notifyDataSetChanged()

                        //隐藏键盘
                        if (findViewById<View>(R.id.view_bottom)!=null){
                            findViewById<View>(R.id.view_bottom)!!.visibility = View.GONE
                        }
                        if (keyBoardManager!=null){
                            keyBoardManager!!.hideSoftKeyboard()
                        }
                        hidSystemSoftInut()

                    }

                }
            }

        })
    }
    /**
     * Creates the search-result list and makes its view visible. It must run before
     * initRecyclerView.
     */
    private fun loadData() {
        rvDaterList = ArrayList()
        findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
    }


    /**
     * 处理 网络请求
     */
    override fun initData() {
        // Asks for the tenant detail first, and its response sets the inventory switch. The
        // pharmacy list is requested when no code was passed in, and again in edit mode. Both
        // presenter calls receive a second argument of 0 or 1 alongside the parameters.
        super.initData()
        val params = hashMapOf<String, Any>()

        (mPresenter as EdiTCIMPresent).requestsysTenantgetdetail(params,0)

        //判断是否有 药房的NAME 和 CODE

        if (wareHouseCode==""){//没有回传code 的
            // The response fills the options, and because wareHouseCode is still empty it also
            // makes the first record the default pharmacy.
            MyLogger.ePlus("---->药房名字 请求药房列表")
            val params = hashMapOf<String, Any>(//参数

                    "pageNo" to 1,
                    "pageSize" to 99
            )
            (mPresenter as EdiTCIMPresent).requestWarehouseSelectList(params,1)
        }else{
            MyLogger.ePlus("---->药房名字 有code 不用请求药房列表")
        }
         // In edit mode the pharmacy list is requested even when a code is already known. With a
         // code set, the response fills the options without changing the chosen pharmacy.
         if (pageCode==1){//如果是编辑过来的 药房只能是当前的 不用联动 直接查询一次当前的处方药品列表 得到无零 包装 单位价格列表
             MyLogger.ePlus("---->药房名字 编辑病历页面 也要请求药房列表")
            val params = hashMapOf<String, Any>(//参数

                    "pageNo" to 1,
                    "pageSize" to 99
            )
            (mPresenter as EdiTCIMPresent).requestWarehouseSelectList(params,1)

        }else{
             MyLogger.ePlus("---->药房名字 非编辑页面 不用请求")
        }






    }

    /**
     * 输入内容监听
     */
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Each non-empty change in the search box sends a search for up to 30 medicines of the current
     * type. Clearing the box sends nothing, so the last results stay on screen.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        MyLogger.ePlus("----> 输入内容 "+s+" int:"+start+"  beforce:"+before+"  count:"+before)
        if (TextUtils.isEmpty(s)) {

            return
        }
        //区分当前的请求方式 是为什么输入然后显示数据，还是为什么输入然后添加数据的
        var params = hashMapOf<String, Any>(
                "medicineName" to s.toString()
        ,
                "pageNo" to 1,
                "pageSize" to 30
        )
        // The pharmacy extra is read again on every change. When it is empty, the search is
        // limited to the stored pharmacy code. When it is present, an empty code is sent instead.
        val useCloudPharmacyStr=intent.getStringExtra("intent_usecloudpharmacystr")
        if (TextUtils.isEmpty(useCloudPharmacyStr)){ //用户选择药房后 使用对应药房的价格
                  params = hashMapOf<String, Any>(
                 "medicineName" to s.toString()
                ,
                   "warehouseCode" to wareHouseCode
                , "pageNo" to 1,
                 "pageSize" to 30
             )
         }else{//不是开方进入的药单页面 是直接进入的 直接搜药品的界面 不用传递 code
            params = hashMapOf<String, Any>(
                    "medicineName" to s.toString()
            ,
               "warehouseCode" to ""
                    , "pageNo" to 1,
                      "pageSize" to 30
            )
        }


        (mPresenter as EdiTCIMPresent).requestMedicByName(params,checkMedicType)
    }

    /**
     * The base class calls this to get the presenter, which it then keeps in mPresenter. The calls
     * above cast mPresenter back to this type.
     */
    override fun createPresenter(): EdiTCIMPresent {
        return EdiTCIMPresent()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_edi_tcim2
    }

    /**
     * Clears the options before filling them, so a repeated response does not duplicate entries.
     * Only the first record can become the default, because after it wareHouseCode is no longer
     * empty.
     */
    override fun updateWarehouseSelectList(warehouseSelectListBean: WarehouseSelectListBean) {
        MyLogger.ePlus("---->查到了库房列表"+warehouseSelectListBean.toString())
        productsHorse?.clear()
        for (menu: Record in warehouseSelectListBean.records) {
            productsHorse?.add(SearchBean(menu.warehouseName, false, menu.warehouseCode))
            if (wareHouseCode==""){//没有药房 就设置第一个位默认药房
                wareHouseCode= menu.warehouseCode.toString()
                warehouseName=menu.warehouseName.toString()
                val infoIltem= findViewById<TextView>(R.id.tv_select_item)
                infoIltem.text= menu.warehouseName
                MyLogger.ePlus("---->set warehouseCode:"+wareHouseCode+" ")
            }
        }

    }

}
