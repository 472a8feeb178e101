/*
 * Declares the Retrofit endpoint contract that the doctor app's MVP layer uses to reach its
 * backend services. It has two parts. The first is a block of absolute URL constants, each built
 * by prefixing BaseUrl.BASE_URL to a service path. The second is a set of annotated methods that
 * carry only relative paths. Every method sends an HTTP POST whose body is either a HashMap
 * serialised by the converter registered on the Retrofit instance, or a ready-made okhttp3
 * RequestBody. Every method returns an RxJava Observable wrapping a BaseResponse, whose generic
 * argument is the bean the response payload is parsed into. Several constants spell the same path
 * as an annotated method, and the two are maintained separately.
 */
package com.galvilor.guomindoctor.mvp;

import com.common.base.BaseResponse;
import com.common.bean.UserInfo;
import com.common.util.BaseUrl;
import com.galvilor.guomindoctor.bean.AuditItemInfo;
import com.galvilor.guomindoctor.bean.BMIBean;
import com.galvilor.guomindoctor.bean.CaseFullDataBean;
import com.galvilor.guomindoctor.bean.CheckReportBean;
import com.galvilor.guomindoctor.bean.CheckReportDetailBean;
import com.galvilor.guomindoctor.bean.ChineseMedicBean;
import com.galvilor.guomindoctor.bean.ClinicBean;
import com.galvilor.guomindoctor.bean.ConversationMsg;
import com.galvilor.guomindoctor.bean.DeviceInfo;
import com.galvilor.guomindoctor.bean.DoctorAllBean;
import com.galvilor.guomindoctor.bean.ExpertBean;
import com.galvilor.guomindoctor.bean.FamousInquiryBean;
import com.galvilor.guomindoctor.bean.FollowBean;
import com.galvilor.guomindoctor.bean.FollowReportBean;
import com.galvilor.guomindoctor.bean.GetIsFirstBean;
import com.galvilor.guomindoctor.bean.InhospitalBean;
import com.galvilor.guomindoctor.bean.InhospitalHistoryBean;
import com.galvilor.guomindoctor.bean.InquiryBean;
import com.galvilor.guomindoctor.bean.ListWrapper;
import com.galvilor.guomindoctor.bean.LoginBean;
import com.galvilor.guomindoctor.bean.OuthospitalConsulsionBean;
import com.galvilor.guomindoctor.bean.OutpatientHistoryBean;
import com.galvilor.guomindoctor.bean.OutpatientPrescriptionBean;
import com.galvilor.guomindoctor.bean.OutpatientRecordsBean;
import com.galvilor.guomindoctor.bean.PatientInfoSelectBean;
import com.galvilor.guomindoctor.bean.PatientPhrInfoBean;
import com.galvilor.guomindoctor.bean.PhrCheckDetailResultVO;
import com.galvilor.guomindoctor.bean.PhrInspectDetailResultVO;
import com.galvilor.guomindoctor.bean.PhysicalRecordBean;
import com.galvilor.guomindoctor.bean.PrescriptionDetailBean;
import com.galvilor.guomindoctor.bean.ProtocolInfo;
import com.galvilor.guomindoctor.bean.PulseItem;
import com.galvilor.guomindoctor.bean.QuestionnaireItemBean;
import com.galvilor.guomindoctor.bean.SelMedicByNameBean;
import com.galvilor.guomindoctor.bean.SelectDicManageByTermTypeAndTenantIdBean;
import com.galvilor.guomindoctor.bean.SmsCode;
import com.galvilor.guomindoctor.bean.SubmitMedicalBean;
import com.galvilor.guomindoctor.bean.SysTenBean;
import com.galvilor.guomindoctor.bean.TongueItem;
import com.galvilor.guomindoctor.bean.UpdateProtocolInfo;
import com.galvilor.guomindoctor.bean.WarehouseSelectListBean;
import com.galvilor.guomindoctor.modulars.follow.FollowPatientBean;
import com.galvilor.guomindoctor.modulars.follow.bean.RelationVO;
import com.galvilor.guomindoctor.modulars.follow.bean.StageSummaryBean;
import com.galvilor.guomindoctor.modulars.follow.bean.SummaryItem;
import com.galvilor.guomindoctor.modulars.follow.info.FollowInfoBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {
    /**
     * Absolute form of the patient-info path: BaseUrl.BASE_URL plus the same relative path used by
     * patientInfoSelect. The constant and the annotation are separate strings, so an edit to one
     * is not reflected in the other.
     */
    String SELECTINFO = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/appointment/patient/info/select";
    /**
     * Together with the next five constants, these are wjj-saas-system doc/app paths covering
     * medical history, password and appointment operations, each stored as a complete URL.
     */
    String HISTORYLIST = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/medical/history/list/select";
    String UPDATEPASSWORD = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/employee/operation/update/password";
    /**
     * Easily confused with SELECTINFO. This one sits under medical/history/info, while SELECTINFO
     * sits under appointment/patient/info.
     */
    String INFOSELECT = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/medical/history/info/select";
    String CHINATITLESELECT = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/medical/history/china/title/select";
    String GENERICTITLESELECT = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/medical/history/generic/title/select";
    String VISITUPDATE = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/appointment/visit/profile/update";
    /**
     * The first path segment here is wjj-web-manager rather than wjj-saas-system, so this URL and
     * the other wjj-web-manager constants point at a different service prefix on the same base
     * URL.
     */
    String GETROOMID = BaseUrl.BASE_URL + "wjj-web-manager/defensor_xk/application/visibleRoom/getRoomNumber";
    String CHANGECLINIC = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/employee/tenant/switch";
    /**
     * GETIMINFO and SENDSINGLEMSG share the conversation/conversationRecord prefix, the same
     * prefix used by the annotated createConversation method.
     */
    String GETIMINFO = BaseUrl.BASE_URL + "wjj-saas-system/conversation/conversationRecord/getImUserInfo";
    String SENDSINGLEMSG = BaseUrl.BASE_URL + "wjj-saas-system/conversation/conversationRecord/sendSingleConversation";
    String CALENDAROVERVIEW = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/appointment/calendar/overview";
    String GETTREATMENT = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/medical/history/get/treatment";
    /**
     * Same path as the getHistoyMedic method below, which parses the reply into GetIsFirstBean.
     * Changing the server path requires updating both places.
     */
    String GETISFIRST = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/medical/history/get";
    String AUTOSIGNREQUEST = BaseUrl.BASE_URL + "wjj-saas-system/ca/self/sign/Request";
    String DISCARDPRESCRIPTION = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/medical/history/discard/prescription";
    String GETQINIUTOKEN = BaseUrl.BASE_URL + "wjj-web-manager/burstImageLoad";
    /**
     * Each _2 constant below is an unrelated path under kang/consultingExpertApp or
     * consultingService. It is not derived from its unsuffixed partner, so the pairs share only a
     * name stem and a separate path on the server.
     */
    String FAMOUSRECORDADD = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/famousDoctorConsultation/add";
    String FAMOUSRECORDADD_2 = BaseUrl.BASE_URL + "wjj-saas-system/kang/consultingExpertApp/getWriteSuggestResult";
    String FAMOUSRECORDGET = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/famousDoctorConsultation/get";
    String FAMOUSRECORDGET_2 = BaseUrl.BASE_URL + "wjj-saas-system/kang/consultingExpertApp/getServiceSuggestDetail";
    /**
     * VIDEORECORD uses consultationBill/videoRecord, while its _2 partner uses consultingService.
     * The two resolve to different paths under wjj-saas-system.
     */
    String VIDEORECORD = BaseUrl.BASE_URL + "wjj-saas-system/consultationBill/videoRecord";
    String VIDEORECORD_2 = BaseUrl.BASE_URL + "wjj-saas-system/consultingService/getConsultingServiceResult";
    /**
     * The next four constants share the prescription/pharmacist prefix. This first one targets
     * auditPrescription.
     */
    String AUDITPRESCRIPTION = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/medical/history/prescription/pharmacist/auditPrescription";
    /**
     * Same path as the annotated requestAuditList method at the end of the interface, which parses
     * the reply as a List of AuditItemInfo. The constant is not consulted by that method.
     */
    String AUDITPRESCRIPTIONLIST = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/medical/history/prescription/pharmacist/list";
    String AUDITPRESCRIPTIONINFO = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/medical/history/prescription/pharmacist/prescriptionInfo";
    /**
     * Same pharmacist prefix as the two constants above, but this path ends in
     * getOneWaitAuditPharmacistPrescriptionInfo rather than prescriptionInfo.
     */
    String AUDITPRESCRIPTIONINFONEXT = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/medical/history/prescription/pharmacist/getOneWaitAuditPharmacistPrescriptionInfo";
    String APPVERSIONUPDATE = BaseUrl.BASE_URL + "wjj-web-manager/operate/physique/selectVersion"; // 版本信息
    /**
     * CREATE_VIDEO_CALL through CALL_CANCEL_FORBID_MEMBER share the saas/ImService prefix, with
     * one exception: QUERY_CALL_STATUS sits under kang/consultingExpertApp.
     */
    String CREATE_VIDEO_CALL = BaseUrl.BASE_URL + "wjj-saas-system/saas/ImService/createVideoCall"; // 发起视频
    String CANCEL_VIDEO_CALL = BaseUrl.BASE_URL + "wjj-saas-system/saas/ImService/cancelVideoCall"; // 结束、退出通话
    String SWITCH_VOICE = BaseUrl.BASE_URL + "wjj-saas-system/saas/ImService/audioVideoSwitchType"; // 转语音
    String GET_ROOM_MEMBER_INFO = BaseUrl.BASE_URL + "wjj-saas-system/saas/ImService/getImVideoConversationRoomInfoVO"; // 查询房间内成员视频信息
    String INVITE_JOIN_VIDEO_CALL = BaseUrl.BASE_URL + "wjj-saas-system/saas/ImService/inviteJoinVideoCall"; // 邀请加入音视频通话邀请其他成员加入视频
    /**
     * The only call-control constant outside saas/ImService. It uses the kang/consultingExpertApp
     * prefix shared with FAMOUSRECORDADD_2 and FAMOUSRECORDGET_2.
     */
    String QUERY_CALL_STATUS = BaseUrl.BASE_URL + "wjj-saas-system/kang/consultingExpertApp/queryCallStatus"; // 查询成员音视频状态
    String CALL_FORBID_MEMBER = BaseUrl.BASE_URL + "wjj-saas-system/saas/ImService/forbidMember"; // 禁言成员
    String CALL_CANCEL_FORBID_MEMBER = BaseUrl.BASE_URL + "wjj-saas-system/saas/ImService/cancelForbidMember"; // 取消禁言成员
    /**
     * Same path as queryDoctorList, including the trailing wjjGmOpenToken segment. queryDoctorList
     * parses the reply into DoctorAllBean.
     */
    String GET_DOCTOR_LIST = BaseUrl.BASE_URL + "wjj-saas-system/bgmanage/specialistDoctors/querySpecialistByLastDepartmentId/wjjGmOpenToken";
    /**
     * Same path as getUserAgreedProtocol, which parses into UpdateProtocolInfo. Both copies need
     * the same edit if the path changes.
     */
    String GET_USER_AGREED_PROTOCOL = BaseUrl.BASE_URL + "wjj-web-manager/protocol/getUserAgreedProtocol";
    /**
     * Same path as the logout method below. logout's annotation holds its own copy of the string
     * and never reads this constant.
     */
    String LOG_OUT = BaseUrl.BASE_URL + "wjj-saas-system/doc/app/employee/logout";
    /**
     * Same path as addUserAgreedProtocol, whose reply is typed only as Object.
     */
    String ADD_USER_AGREED_PROTOCOL = BaseUrl.BASE_URL + "wjj-web-manager/protocol/addUserAgreedProtocol";
    /**
     * SUMMARY_DETAIL and EDIT_SUMMARY use the wjj-hosp-follow prefix. That prefix is shared with
     * getFollowUpList, getFollowUpReportList, getSummaryList, commitQuestionnaireFeedback and
     * questionnaireReadStatus.
     */
    String SUMMARY_DETAIL = BaseUrl.BASE_URL + "wjj-hosp-follow/stageSummary/stageSummaryDetail";
    String EDIT_SUMMARY = BaseUrl.BASE_URL + "wjj-hosp-follow/docApp/doctorEditStageSummary";
    /**
     * The only constant under wjj-push-core. Like GET_DOCTOR_LIST, it ends with a wjjGmOpenToken
     * segment.
     */
    String PUSH_CONFIRM = BaseUrl.BASE_URL + "wjj-push-core/pushMessage/api/msg/confirm/wjjGmOpenToken";

    /**
     * 就诊人基础信息
     **/
    @POST("wjj-saas-system/doc/app/appointment/patient/info/select")
    Observable<BaseResponse<PatientInfoSelectBean>> patientInfoSelect(@Body HashMap map);

    /**
     * 就诊人基础信息  一期
     **/
    @POST("gm-ihospital-sentinel/doc/app/appointment/patient/info/select")
    Observable<BaseResponse<PatientPhrInfoBean>> patientInfoSelectPhr(@Body HashMap map);

    /**
     * 提交病历
     **/
    @POST("wjj-saas-system/doc/app/medical/history/submit/medical")
    Observable<BaseResponse<SubmitMedicalBean>> submitmedical(@Body HashMap map);

    /**
     * 帐号密码修改
     **/
    @POST("wjj-saas-system/saas/sysUserCheckLogin/wjjGmOpenToken/forget/updatePassword")
    Observable<BaseResponse<String>> updatePassword(@Body HashMap map);

    /**
     * 更新协议阅读状态
     **/
    @POST("wjj-saas-system/doc/app/employee/common/updateAgreementRead")
    Observable<BaseResponse<String>> updateAgreementRead(@Body HashMap map);

    /**
     * 历史处方里的中药饮品
     **/
    @POST("wjj-saas-system/doc/app/medical/history/chinese/prescription/load")
    Observable<BaseResponse<ChineseMedicBean>> getHistoyChinesePreMedic(@Body HashMap map);

    /**
     * 更新就诊人信息
     **/
    @POST("wjj-saas-system/doc/app/appointment/complete/profile/update")
    Observable<BaseResponse<String>> requestuUpdate(@Body HashMap map);

    /**
     * 查询设备信息
     **/
    @POST("wjj-web-manager/defensor_xk/application/dialogue/selectDeviceByAccountNo")
    Observable<BaseResponse<DeviceInfo>> getXKDeviceInfo(@Body HashMap map);

    /**
     * 获取员工信息
     **/
    @POST("wjj-saas-system/doc/app/employee/get")
    Observable<BaseResponse<UserInfo>> getEmployee(@Body HashMap map);

    /**
     * 切换诊所列表
     **/
    @POST("wjj-saas-system/doc/app/employee/tenant/own/list")
    Observable<BaseResponse<List<ClinicBean>>> tenanTownList(@Body HashMap map);

    /**
     * 创建会话
     **/
    @POST("wjj-saas-system/conversation/conversationRecord/createConversation")
    Observable<BaseResponse<ConversationMsg>> createConversation(@Body HashMap map);


    /**
     * 发送提醒消息
     **/
    @POST("wjj-saas-system/doc/app/appointment/remind/send/message")
    Observable<BaseResponse<String>> requesSendMessage(@Body HashMap map);

    /**
     * 问诊列表
     **/
    @POST("wjj-saas-system/doc/app/appointment/list/for/doctor/select")
    Observable<BaseResponse<List<InquiryBean>>> requestDoctorSelect(@Body HashMap map);

    /**
     * 查询库存信息
     **/
    @POST("wjj-saas-system/inventory/get/inventoryInfoMap")
    Observable<BaseResponse<Object>> getInventoryInfoMap(@Body HashMap map);


    /**
     * 是否第一次就诊
     **/
    @POST("wjj-saas-system/doc/app/medical/history/get")
    Observable<BaseResponse<GetIsFirstBean>> getHistoyMedic(@Body HashMap map);

    /**
     * 判断此账号是否首次登录
     **/
    @POST("wjj-saas-system/saas/sysUserCheckLogin/wjjGmOpenToken/checkAccountIsFirstLogin")
    Observable<BaseResponse<Object>> checkAccountIsFirstLogin(@Body HashMap map);

    /**
     * 提醒患者
     **/
    @POST("wjj-saas-system/doc/app/patient/reminder")
    Observable<BaseResponse<String>> requestReminderPatient(@Body HashMap map);

    /**
     * 专家分析
     **/
    @POST("wjj-saas-system/kang/consultingExpertApp/examineAnalysis")
    Observable<BaseResponse<Boolean>> examineAnalysis(@Body HashMap map);

    /**
     * 专家列表
     **/
    @POST("wjj-saas-system/kang/consultingExpertApp/getExpertList")
    Observable<BaseResponse<FamousInquiryBean>> getExpertList(@Body HashMap map);

    /**
     * 专家历史列表
     **/
    @POST("wjj-saas-system//kang/consultingExpertApp/getExpertHisList")
    Observable<BaseResponse<ExpertBean>> getExpertHisList(@Body HashMap map);

    /**
     * 语音上传
     **/
    @POST("wjj-com-system/upload/unprivacyfile")
    Observable<BaseResponse<String>> uploadVoiceFile(@Body RequestBody map);

    /**
     * 上传图片
     **/
    @POST("wjj-com-system/upload/privacyBatchFile")
    Observable<BaseResponse<List<String>>> uploadUnPrivacyFile(@Body RequestBody map);

    /**
     * 查询库房列表
     **/
    @POST("wjj-saas-system/warehouse/select/list")
    Observable<BaseResponse<WarehouseSelectListBean>> warehouseSelectList(@Body HashMap map);

    /**
     * 查询所有字典字段表名以及字段名以及说明接口
     **/
    @POST("wjj-saas-system/dicManage/selectDicManageByTermTypeAndTenantId")
    Observable<BaseResponse<List<SelectDicManageByTermTypeAndTenantIdBean>>> selectDicManageByTermTypeAndTenantId(@Body HashMap map);

    /**
     * 饮片  搜索药品列表
     **/
    @POST("wjj-saas-system/saas/herbalMedicine/selectHerbalMedicineListByMedicineName")
    Observable<BaseResponse<SelMedicByNameBean>> selectHerbalMedicineListByMedicineName(@Body HashMap map);

    /**
     * 西药
     **/
    @POST("wjj-saas-system/refinedSlices/select/list/by/name")
    Observable<BaseResponse<SelMedicByNameBean>> selectListByName(@Body HashMap map);

    /**
     * 中成药
     **/
    @POST("wjj-saas-system/granulaDrug/select/granule/list")
    Observable<BaseResponse<SelMedicByNameBean>> selectGranuleList(@Body HashMap map);

    /**
     * 查询租户详情
     **/
    @POST("wjj-saas-system/saas/sysTenant/get/detail")
    Observable<BaseResponse<SysTenBean>> sysTenantgetdetail(@Body HashMap map);

    /**
     * BMI数据
     *
     * @param map
     * @return
     */
    @POST("wjj-web-manager/physique/patientInfo/getBmiByDate")
    Observable<BaseResponse<List<BMIBean>>> getBmiData(@Body HashMap map);

    /**
     * 检(化)验数据获取
     *
     * @param map
     * @return
     */
    @POST("gm-ihospital-sentinel/phr/weining/getReportList")
    Observable<BaseResponse<List<CheckReportBean>>> getCheckReportData(@Body HashMap map);

    /**
     * 检验数据详情
     *
     * @param map
     * @return
     */
    @POST("gm-ihospital-sentinel/phr/weining/getAllReportDetailByGhxh")
    Observable<BaseResponse<CheckReportDetailBean>> getCheckReportDetailByGhxh(@Body HashMap map);

    /**
     * 检查数据详情
     *
     * @param map
     * @return
     */
    @POST("gm-ihospital-sentinel/phr/weining/getPHRCheckDetailList")
    Observable<BaseResponse<PhrCheckDetailResultVO>> getCheckReportDetailByJiancha(@Body HashMap map);

    /**
     * 检验
     *
     * @param map
     * @return
     */
    @POST("gm-ihospital-sentinel/phr/weining/getPHRInspectDetailResultVO")
    Observable<BaseResponse<PhrInspectDetailResultVO>> getCheckReportDetailByJianyan(@Body HashMap map);

    /*
    门诊处方数据
     */
    @POST("gm-ihospital-sentinel/phr/weining/getAllClinicOrder")
    Observable<BaseResponse<List<OutpatientPrescriptionBean>>> getOutPatientPrescriptionData(@Body HashMap map);

    /*
     * 门诊处方数据详情
     * */
    @POST("gm-ihospital-sentinel/phr/weining/getAllClinicOrderDetailByGhxh")
    Observable<BaseResponse<List<PrescriptionDetailBean>>> getAllClinicOrderDetailByGhxh(@Body HashMap map);

    /* 随访*/
    @POST("gm-health-steward-platform/kang/healthSteward/queryCompleteReportInfoItemList")
    Observable<BaseResponse<FollowBean>> getSuiFangList(@Body HashMap map);

    /*
     * @Description  入院数据
     * @parames
     * */
    @POST("gm-ihospital-sentinel/phr/weining/getAllLiveHospRecord")
    Observable<BaseResponse<List<InhospitalBean>>> getInhospitalData(@Body HashMap map);

    /**
     * @Description 门诊病历史
     **/
    @POST("gm-ihospital-sentinel/phr/weining/getClinicRecords")
    Observable<BaseResponse<OutpatientHistoryBean>> getOutpatientHistory(@Body HashMap map);

    /***
     * @Description  出院小结
     * @parames
     */
    @POST("gm-ihospital-sentinel/phr/weining/getOutHospitalSummary")
    Observable<BaseResponse<OuthospitalConsulsionBean>> getOuthospitalConsulsion(@Body HashMap map);

    /**
     * 病历详情
     **/
    @POST("wjj-saas-system/doc/app/medical/history/getFullInfo")
    Observable<BaseResponse<CaseFullDataBean>> getFullInfoCaseData(@Body HashMap map);


    /**
     * Posts to getEntryHospitalRecord and parses the reply into a single InhospitalHistoryBean.
     * getInhospitalData, by contrast, uses getAllLiveHospRecord and expects a List of
     * InhospitalBean. Callers need the method whose return shape matches the server reply.
     */
    @POST("gm-ihospital-sentinel/phr/weining/getEntryHospitalRecord")
    Observable<BaseResponse<InhospitalHistoryBean>> getInhospitalHistory(@Body HashMap map);

    /**
     * Returns a single PrescriptionDetailBean, while getAllClinicOrderDetailByGhxh returns a List
     * of the same bean type from a different path. A JSON array parsed through this method, or an
     * object parsed through the list method, would fail in the converter.
     */
    @POST("gm-ihospital-sentinel/phr/weining/findClinicOrderInfo")
    Observable<BaseResponse<PrescriptionDetailBean>> findClinicOrderInfo(@Body HashMap map);

    /*
     * @Description  门诊挂号列表
     * @parames
     * */
    @POST("gm-ihospital-sentinel/phr/weining/getAllClinicRegist")
    Observable<BaseResponse<List<OutpatientRecordsBean>>> getAllClinicRegist(@Body HashMap map);

    /**
     * 获取十二脉象数据
     *
     * @param map
     * @return
     */
    @POST("gm-ihospital-sentinel/phr/diagnosis/getVeinRecordList")
    Observable<BaseResponse<List<PulseItem>>> requestPulseList(@Body HashMap map);

    /**
     * 体质问卷数据
     *
     * @param map
     * @return
     */
    @POST("gm-ihospital-sentinel/phr/diagnosis/getConstitutionQuestionnaire")
    Observable<BaseResponse<List<PhysicalRecordBean>>> getConstitutionQuestionnaire(@Body HashMap map);


    /**
     * 舌象采集数据
     *
     * @param map
     * @return
     */
    @POST("gm-ihospital-sentinel/phr/diagnosis/getTongueRecordList")
    Observable<BaseResponse<List<TongueItem>>> requestTongueList(@Body HashMap map);

    /**
     * 修改发送简信方式
     *
     * @param map
     * @return
     */
    @POST("wjj-saas-system/doc/app/employee/remind")
    Observable<BaseResponse<String>> remind(@Body HashMap map);

    /**
     * 发送验证码
     *
     * @param map
     * @return
     */

    @POST("wjj-saas-system/saas/message/wjjGmOpenToken/sendSms")
    Observable<BaseResponse<SmsCode>> sendSms(@Body HashMap map);

    /**
     * 登录
     */
    @POST("wjj-saas-system/saas/sysUser/wjjGmOpenToken/login")
    Observable<BaseResponse<LoginBean>> requestLogin(@Body HashMap map);

    /**
     * 登录验证码方式开关查询
     */

    @POST("wjj-web-manager/wjjGmOpenToken/message/captcha/queryCaptchaSwitch")
    Observable<BaseResponse<Object>> requestSendMode(@Body HashMap map);

    /**
     * 登录发送验证码
     *
     * @param map
     * @return
     */

    @POST("wjj-web-manager/message/captcha/sendCaptchaMessage")
    Observable<BaseResponse<SmsCode>> requestSendSmsLogin(@Body HashMap map);

    /**
     * 获取专家列表
     */
    @POST("wjj-saas-system/bgmanage/specialistDoctors/querySpecialistByLastDepartmentId/wjjGmOpenToken")
    Observable<BaseResponse<DoctorAllBean>> queryDoctorList(@Body HashMap map);


    /**
     * 查询用户已同意的协议
     */
    @POST("wjj-web-manager/protocol/getUserAgreedProtocol")
    Observable<BaseResponse<UpdateProtocolInfo>> getUserAgreedProtocol(@Body HashMap map);

    /**
     * 查询最新版协议
     */
    @POST("wjj-web-manager/protocol/getLatestEditionProtocolList/wjjGmOpenToken")
    Observable<BaseResponse<List<ProtocolInfo>>> getLatestProtocolInfo(@Body HashMap map);

    /**
     * 退出登录
     */
    @POST("wjj-saas-system/doc/app/employee/logout")
    Observable<BaseResponse<String>> logout(@Body HashMap map);

    /**
     * 同意最新版协议
     */
    @POST("wjj-web-manager/protocol/addUserAgreedProtocol")
    Observable<BaseResponse<Object>> addUserAgreedProtocol(@Body HashMap map);

    /**
     * 康复随访查询列表
     */
    @POST("wjj-hosp-follow/docApp/getFollowUpList")
    Observable<BaseResponse<ListWrapper<FollowReportBean>>> getFollowUpList(@Body HashMap map);

    /**
     * 康复随访阶段小结列表
     */
    @POST("wjj-hosp-follow/docApp/getFollowUpReportList")
    Observable<BaseResponse<ListWrapper<StageSummaryBean>>> getFollowUpReportList(@Body HashMap<String, Object> map);

    /**
     * Posts to the same getFollowUpReportList path as the method above, but asks the converter to
     * parse each wrapped element as RelationVO instead of StageSummaryBean. The request is
     * identical, and the method chosen decides which bean the same response becomes. Fields
     * missing from one bean are left at their defaults rather than raising an error, assuming the
     * usual lenient JSON converter behaviour.
     */
    @POST("wjj-hosp-follow/docApp/getFollowUpReportList")
    Observable<BaseResponse<ListWrapper<RelationVO>>> getFollowUpReportList2(@Body HashMap<String, Object> map);

    /**
     * 康复随访旧版小结列表
     */
    @POST("wjj-hosp-follow/docApp/getFollowUpSummaryList")
    Observable<BaseResponse<ListWrapper<SummaryItem>>> getSummaryList(@Body HashMap<String, Object> map);

    /**
     * Questionnaire detail lookup under doc/app/hospfollow. The body is a raw HashMap, so key
     * names and value types are checked only by the server, and the reply is parsed into
     * FollowInfoBean.
     */
    @POST("wjj-saas-system/doc/app/hospfollow/questionnaire/user/detail/byQId")
    Observable<BaseResponse<FollowInfoBean>> questionnairebyQId(@Body HashMap parms);

    /**
     * Same hospfollow prefix as the method above. The body map is sent as-is, and the reply
     * becomes a single FollowPatientBean rather than a list.
     */
    @POST("wjj-saas-system/doc/app/hospfollow/queryPatientInfoByPhoneAndRelationType")
    Observable<BaseResponse<FollowPatientBean>> queryPatientInfoByPhoneAndRelationType(@Body HashMap parms);

    /**
     * Returns one QuestionnaireItemBean even though the path ends in list/select. Any list the
     * server returns must therefore be a field inside that bean, not a top-level array.
     */
    @POST("wjj-saas-system/doc/app/hospfollow/questionnaire/user/list/select")
    Observable<BaseResponse<QuestionnaireItemBean>> getQuestionnaireList(@Body HashMap parms);

    /**
     * Posts feedback to the wjj-hosp-follow service rather than wjj-saas-system. The reply's data
     * field is parsed as a Boolean.
     */
    @POST("wjj-hosp-follow/questionnaireFeedback/commitQuestionnaireFeedback")
    Observable<BaseResponse<Boolean>> commitQuestionnaireFeedback(@Body HashMap params);

    /**
     * Inserts a read-status record under wjj-hosp-follow, with the reply's data field parsed as an
     * Integer. The Observable is cold, so subscribing twice sends two insert requests.
     */
    @POST("wjj-hosp-follow/questionnaireReadStatus/insert")
    Observable<BaseResponse<Integer>> questionnaireReadStatus(@Body HashMap params);
    /**
     * 审方中问题清单列表
     */
    @POST("wjj-saas-system/doc/app/medical/history/prescription/pharmacist/list")
    Observable<BaseResponse<List<AuditItemInfo>>> requestAuditList(@Body HashMap map);

}
