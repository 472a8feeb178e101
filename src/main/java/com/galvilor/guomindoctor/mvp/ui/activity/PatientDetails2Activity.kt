/*
 * Shows a patient's details screen: a collapsing header with name, phone, sex, age and avatar sits
 * above a tab strip and ViewPager whose pages come from titleArr. initView reads the intent
 * extras, builds one fragment per title and wires the tab and page listeners. initData then asks
 * the presenter for the patient record, and patientInfoSelectPhr fills the header and passes ids
 * from that record to each page fragment by type. The hideRealName flag is shared by two readers:
 * the scroll listener, which builds the collapsed title from it, and the eye button, which toggles
 * masking of name and phone. Touch dispatch drops a press that comes within 500 ms of the last
 * accepted one.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.MenuItem
import android.view.MotionEvent
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.common.base.BaseMVPActivity
import com.common.util.DensityUtils
import com.common.util.GlideUtil
import com.common.util.MyLogger
import com.common.util.UserManagerTool
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.UseFragmentPagerAdapter
import com.galvilor.guomindoctor.bean.InquiryBean
import com.galvilor.guomindoctor.bean.PatientPhrInfoBean
import com.galvilor.guomindoctor.mvp.mvpconstants.PatientPHRConstant
import com.galvilor.guomindoctor.mvp.presenter.PatientPHRPresenter
import com.galvilor.guomindoctor.mvp.ui.fragment.CheckReportFragment
import com.galvilor.guomindoctor.mvp.ui.fragment.ExpertConsultRecordDetailFragment
import com.galvilor.guomindoctor.mvp.ui.fragment.FollowReportFragment
import com.galvilor.guomindoctor.mvp.ui.fragment.InHospitalFragment
import com.galvilor.guomindoctor.mvp.ui.fragment.OutpatientPrescriptionFragment
import com.galvilor.guomindoctor.mvp.ui.fragment.OutpatientRecordsFragment
import com.galvilor.guomindoctor.mvp.ui.fragment.PatientDatumFragment
import com.galvilor.guomindoctor.mvp.ui.fragment.PhysicalRecordFragment
import com.galvilor.guomindoctor.mvp.ui.fragment.PulseListFragment
import com.galvilor.guomindoctor.mvp.ui.fragment.SuiFangFragment
import com.galvilor.guomindoctor.mvp.ui.fragment.TongueListFragment
import kotlinx.android.synthetic.main.activity_pattent_scroll.*
import java.util.Calendar
import kotlin.math.abs

class PatientDetails2Activity : BaseMVPActivity<PatientPHRPresenter>(), PatientPHRConstant.View {

    /**
     * Read from the "inquirybean" extra; its patientName fills the header until the record
     * arrives, and the scroll listener always builds the collapsed title from this name rather
     * than from the record.
     */
    var inquirybean: InquiryBean? = null
    //是否显示his病例档案
    var isShowHisPage: Int = 0
    /**
     * Time in milliseconds of the last accepted ACTION_DOWN; starting at 0 means the first press
     * is always far enough apart to be accepted.
     */
    private var lastClickTime: Long = 0

    var patientPhrBean: PatientPhrInfoBean? = null//健康档案

    /**
     * Flipped by the eye button, and also read on every app bar offset change, so the collapsed
     * title follows the same masking as the header.
     */
    var hideRealName = true//是否隐藏名字,默认是隐藏的

    override fun createPresenter(): PatientPHRPresenter = PatientPHRPresenter()

    override fun sendMessageSuccess() {
    }

    override fun finishInquirySuccess() {
    }

    //AppBarLayout 滚动布局部分最大滚动距离
    val SCROLL_LENGTH = 98
    //私有变量
    private var titles: ArrayList<String> = ArrayList()

    /**
     * Replaced in initView by initfragments(); patientInfoSelectPhr walks this list by type, so it
     * must hold the same instances the adapter shows.
     */
    private var fragmentList: ArrayList<Fragment> = ArrayList()    //添加fragment进ViewPager

    /**
     * The order here is the tab order; initfragments matches each title by exact string, and the
     * tab listeners and jump listener index by position in this list, so a renamed title must also
     * be renamed in the when branches of initfragments.
     */
    var titleArr = mutableListOf(
        "信息概况",
        "随访报告",
        "咨询记录",
        "门诊记录",
        "住院记录",
        "门诊处方",
        "检查检验",
        "舌象记录",
        "脉象记录",
        "体质记录",
    )

    override fun getLayoutResId(): Int {
        return R.layout.activity_pattent_scroll
    }

    /**
     * Set from the intent in initView and sent as a request parameter in initData, so it has to be
     * set before that request is built.
     */
    var consultationBillId: String? = ""
    override fun initView() {
        initToolbar()//初始化头部
        val intent = intent
        // A missing extra gives null, so the header name stays empty until the record arrives.
        inquirybean = intent.getSerializableExtra("inquirybean") as InquiryBean?
        isShowHisPage = intent.getIntExtra("intent_is_show_his_case_fram", 0)
        consultationBillId = intent?.getStringExtra("consultationBillId")
        txt_name.text = inquirybean?.patientName
        MyLogger.ePlus("---->接收到的值是$isShowHisPage")
        fragmentList = initfragments()
        // The adapter gets a copy of the titles, so later changes to titleArr do not reach the tab
        // labels.
        val adapter = UseFragmentPagerAdapter(
            supportFragmentManager,
            fragmentList,
            ArrayList<String>().apply { addAll(titleArr) }
        )
        mViewPager?.offscreenPageLimit = 2
        mViewPager?.adapter = adapter
        //用TabLayout和ViewPager相关联
        mSlidingTabLayout?.setViewPager(mViewPager)
        //选中的标签字体放大
        mSlidingTabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            // Sets the chosen tab's title to 20 and every other to 16; onPageSelected repeats the
            // same loop, so taps and swipes end in the same state.
            override fun onTabSelect(position: Int) {
                val tabCount = titleArr.size
                for (i in 0 until tabCount) {
                    if (i == position) {
                        mSlidingTabLayout?.getTitleView(i)?.textSize = 20f
                    } else {
                        mSlidingTabLayout?.getTitleView(i)?.textSize = 16f
                    }
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                val tabCount = titleArr.size
                for (i in 0 until tabCount) {
                    if (i == position) {
                        mSlidingTabLayout?.getTitleView(i)?.textSize = 20f
                    } else {
                        mSlidingTabLayout?.getTitleView(i)?.textSize = 16f
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        //字体粗体
        mSlidingTabLayout?.getTitleView(0)?.textSize = 20F
        mSlidingTabLayout?.getTitleView(0)?.paint?.isFakeBoldText = true

        //返回
        icon_back.setOnClickListener {
            finish()
        }
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar as Toolbar)
        //状态栏遮罩颜色设为透明
        toolbar_layout.setStatusBarScrimColor(
            Color.TRANSPARENT
        )
        //通过反射获取AppBarLayout类中总的滚动距离totalScrollRange属性
        val totalScrollRange =
            app_bar.javaClass.getDeclaredField("totalScrollRange")
        totalScrollRange.isAccessible = true
        // Converted once; for example 98 dp at a density of 3 gives 294 px, which then serves both
        // as the forced scroll range and as the divisor for percent.
        val limit = DensityUtils.dp2px(SCROLL_LENGTH)
        app_bar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // The offset is zero when the bar is fully expanded and grows negative as it
            // collapses, so abs turns it into a distance.
            override fun onOffsetChanged(appbar: AppBarLayout?, scrollY: Int) {
                //计算appbar滚动高度的百分比
                val percent = abs(scrollY).toFloat() / limit
                //保持属性为设定的最大值
                if (totalScrollRange.get(app_bar) != limit) {
                    totalScrollRange.set(app_bar, limit)
                }
                val name =
                    if (hideRealName) "${changeToStar("${inquirybean?.patientName}")}" else "${inquirybean?.patientName}"
                val titleTxt: String
                // Past 82% of the collapse the title carries the name; with hideRealName true and
                // the name abcd, it reads a**d患者的信息.
                if (percent > 0.82) {
                    titleTxt = "${name}患者的信息"
                } else {
                    titleTxt = "患者信息"
                }
                // Text and transforms are only assigned when they differ, so an unchanged value is
                // not set again on every offset callback.
                if (txt_title.text != titleTxt) {
                    txt_title.text = titleTxt
                }
                // The avatar moves up by percent of 75 dp and shrinks by 39% of percent: at
                // percent 0.5 and density 3 it moves to -112.5 px and scales to 0.805.
                val finalPercent = percent * DensityUtils.dp2px(75f)
                if (img_head.translationY != 0 - finalPercent) {
                    img_head.translationY = 0 - finalPercent
                }
                val scaleFloat = 1F - percent * 0.39F
                if (img_head.scaleX != scaleFloat) {
                    img_head.scaleX = scaleFloat
                    img_head.scaleY = scaleFloat
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity, and the call still returns the superclass result for every
        // item.
        val id = item.itemId
        when (id) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the pages in titleArr order; a title with no branch gets a plain Fragment that
     * inflates layout_empty.
     */
    private fun initfragments(): ArrayList<Fragment> {
        val fragments = ArrayList<Fragment>()
        titleArr.forEach {
            var fragment: Fragment
            when (it) {
                "信息概况" -> {
                    fragment = PatientDatumFragment()
                    // Lets the overview page switch tabs by title; the first exact match in
                    // titleArr wins, and an unknown title leaves the current page as it is.
                    fragment.setonJumpListener(object : PatientDatumFragment.OnjumpListener {
                        override fun jump(title: String) {
                            val tabCount = titleArr.size
                            for (i in 0 until tabCount) {
                                if (titleArr[i] == title) {
                                    mViewPager?.currentItem = i
                                    break
                                }
                            }
                        }
                    })
                }
                "随访报告" -> fragment = FollowReportFragment()
                "门诊记录" -> fragment = OutpatientRecordsFragment()
                "门诊处方" -> fragment = OutpatientPrescriptionFragment()

                "体质记录" -> fragment = PhysicalRecordFragment()
                "脉象记录" -> fragment = PulseListFragment()
                "舌象记录" -> fragment = TongueListFragment()
                "住院记录" -> fragment = InHospitalFragment()
                "检查检验" -> fragment = CheckReportFragment()
                "咨询记录" -> fragment = ExpertConsultRecordDetailFragment()
                else -> fragment = Fragment(R.layout.layout_empty)
            }
            fragments.add(fragment)
        }
        return fragments
    }

    /*
      将名字中间全部变成*
    */
    fun changeToStar(str: String): String {
        // Keeps the first and last characters and stars the rest: abcde has length 5, the loop
        // runs over 0..2 and adds three stars, giving a***e. Two characters keep the first and add
        // one star (ab gives a*); one or zero characters come back unchanged.
        var cashName = ""
        if (str.length >= 3) {
            val length = str.length - 3
            for (i in 0..length) {
                cashName += "*"
            }
            cashName = str.substring(0, 1) + cashName + str.substring(str.length - 1)
        } else {
            if (str.length >= 2) {
                cashName = str.substring(0, 1)
                cashName += "*"
            } else {
                cashName = str
            }
        }
        return cashName
    }

    /*
      信息概况查询
     */
    override fun patientInfoSelectPhr(patientPhrBean: PatientPhrInfoBean) {
        //隐私安全，手机的中间四位截取让它变成 ****
        val realName = patientPhrBean?.consultationInfoDTO?.familyMemberVO?.realName
        // The raw name is shown only briefly; the masked form set below replaces it, in line with
        // hideRealName's default of true.
        txt_name.text = realName
        val str = patientPhrBean?.consultationInfoDTO?.familyMemberVO?.accountPhoneNo
        // A null number, or one shorter than 7 characters, is shown as it is. Otherwise the first 3 and
        // everything from index 7 onward are kept, so "12345678901" becomes "123****8901".
        txt_num.text = if (str != null && str.length >= 7) str.substring(0, 3) + "****" + str.substring(7) else str
        txt_name.text = changeToStar(realName!!)

        // Each tap flips hideRealName and redraws the name and phone from the values captured in
        // this call; a later record replaces them only by setting a new listener.
        img_eye.setOnClickListener {
            hideRealName = !hideRealName
            if (hideRealName) {
                img_eye.setImageResource(R.drawable.icon_eye_close_white)
                txt_name.text = changeToStar(realName!!)
                txt_num.text = if (str != null && str.length >= 7) str.substring(0, 3) + "****" + str.substring(7) else str
            } else {
                img_eye.setImageResource(R.drawable.icon_eye_open_white)
                txt_name.text = realName
                txt_num.text = str
            }
        }

        // Any sex value other than 1, null included, takes the female branch.
        if (patientPhrBean?.consultationInfoDTO?.familyMemberVO?.sex == 1) {
            txt_sex?.text = "男"
            txt_sex?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_sex_man, 0, 0, 0)
        } else {
            txt_sex?.text = "女"
            txt_sex?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_sex_women, 0, 0, 0)
        }
        txt_age.text = "${patientPhrBean?.consultationInfoDTO?.familyMemberVO?.age!!}" + "岁"
        // The avatar load and the tap-to-enlarge listener are set only when headImg is non-empty;
        // otherwise img_head keeps whatever it showed before.
        if (!patientPhrBean?.consultationInfoDTO?.familyMemberVO?.headImg.isNullOrEmpty()) {
            GlideUtil.loadCircular(
                this@PatientDetails2Activity,
                patientPhrBean?.consultationInfoDTO?.familyMemberVO?.headImg,
                img_head
            )
            //点击查看大图，监听
            img_head.setOnClickListener {
                var intent = Intent(mContext, ShowImgAndWatermarkActivity::class.java)
                intent.putExtra("imgUrl", patientPhrBean?.consultationInfoDTO?.familyMemberVO?.headImg)
                startActivity(intent)
            }
        }
        this.patientPhrBean = patientPhrBean
        // Each page fragment gets only the fields it needs, matched by runtime type; a fragment of
        // any other type, such as the empty placeholder, gets nothing.
        fragmentList.forEach {
            when (it) {
                is PatientDatumFragment -> {
                    it.patientInfoSelectPhr(patientPhrBean)
                }
                is SuiFangFragment -> {
                    it.patientInfoSelect(patientPhrBean.consultationInfoDTO)
                }
                is FollowReportFragment -> {
                    it.setMemberId(patientPhrBean.consultationInfoDTO.familyMemberVO.memberId)
                }
                is ExpertConsultRecordDetailFragment -> {
                    val patientPhoneNo = patientPhrBean.consultationInfoDTO?.patientPhoneNo
                    val relationType = patientPhrBean.consultationInfoDTO?.relationType
                    it.patientInfoSelectExpertConsult(patientPhoneNo, relationType)
                }
                is OutpatientRecordsFragment -> {
                    val memberId = patientPhrBean.consultationInfoDTO?.familyMemberVO?.memberId
                    it.patientInfoSelectOutpatient(memberId)
                }
                is InHospitalFragment -> {
                    val memberId = patientPhrBean.consultationInfoDTO?.familyMemberVO?.memberId
                    it.patientInfoSelectInHospital(memberId)
                }
                is OutpatientPrescriptionFragment -> {
                    val memberId = patientPhrBean.consultationInfoDTO?.familyMemberVO?.memberId
                    it.patientInfoSelectOutpatientPrescription(memberId)
                }
                is CheckReportFragment -> {
                    val memberId = patientPhrBean.consultationInfoDTO?.familyMemberVO?.memberId
                    it.patientInfoSelectCheckoutReport(memberId)
                }
                is TongueListFragment  -> {
                    val accountNo = patientPhrBean.consultationInfoDTO?.familyMemberVO?.accountNo
                    val memberId = patientPhrBean.consultationInfoDTO?.familyMemberVO?.memberId
                    it.patientInfoSelectTongue(accountNo,memberId)
                }
                is PulseListFragment  -> {
                    val accountNo = patientPhrBean.consultationInfoDTO?.familyMemberVO?.accountNo
                    val memberId = patientPhrBean.consultationInfoDTO?.familyMemberVO?.memberId
                    it.patientInfoSelectPulse(accountNo,memberId)
                }
                is PhysicalRecordFragment  -> {
                    val memberId = patientPhrBean.consultationInfoDTO?.familyMemberVO?.memberId
                    it.patientInfoSelectPhysicalRecord(memberId)
                }
            }
        }
    }

    /**
     * Sends the bill id from the intent and the current doctor type to the presenter; if the extra
     * was absent, consultationBillId is null and is put into the map as null.
     */
    override fun initData() {
        super.initData()
        val paramsMap: HashMap<String, Any?> = HashMap()
        paramsMap["consultationBillId"] = consultationBillId
        paramsMap["doctorType"] = UserManagerTool.getDoctorType()
        mPresenter.requestPatientInfoSelectPhr(paramsMap)
    }

    /**
     * Milliseconds that must pass between two accepted ACTION_DOWN events.
     */
    val MIN_CLICK_DELAY_TIME = 500
    /**
     * 事件分发
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is timed: a press 300 ms after the last accepted one returns false and
        // is not passed on to any view, while the MOVE and UP events that follow it still go
        // through. A rejected press does not update lastClickTime, so the window counts from the
        // last accepted press.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val currentTime = Calendar.getInstance().timeInMillis
            /**
             * 如果两次操作时间间隔大于阀值 则执行操作
             */
            if (abs(currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
                return false
            }
            lastClickTime = currentTime;
        }
        return super.dispatchTouchEvent(ev)
    }
}
