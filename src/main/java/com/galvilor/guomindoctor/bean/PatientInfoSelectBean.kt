package com.galvilor.guomindoctor.bean

import com.common.bean.BaseBean

/**
 * Only source, tongueVeinInfoVO and serviceListRecordVO may be null; every other field is non-null
 * in Kotlin, lists included. equals, hashCode and copy are still generated from every constructor
 * field, so they cover the two fields that toString omits. useCloudPharmacy is a String, so its
 * "1"/"0" flag has to be compared as text rather than as an Int.
 */
data class PatientInfoSelectBean(
    //moreServiceListRecordsFlag	boolean	医生端专属：是否展示多服务栏标识
    //false：不展示	true：展示
    val moreServiceListRecordsFlag: Boolean,
    val accountNo: String, // string 账户号码
    val age: Int, // integer($int32) 年龄
    val allergyHistory: String, // string 过敏史
    val allergyHistoryImg: List<String>, // Array[string] 过敏史图片
    val appointmentSetting: Int, // 0:不设置 1:设置
    val birthday: String, // string 出生日期
    val chargeId: Int, // 交费ID
    val cloudPharmacyCode: String, // string 云药房天猫编号
    val consultationBillId: Int, // 订单id
    val consultationRecordCreateTime: String, // string 最新问诊记录创建时间
    val consultationWay: Int, // integer($int32) 问诊方式
    val dailySerialNumber: String, // string 每日序号
    val date: String, // string 日期
    val doctorId: Int, // 医生ID
    val doctorName: String, // string 医生名字
    val doctorTeamId: Int, // 所属医生团ID
    val doctorTeamName: String, // string 所属医生团名字
    val endTime: String, // string 结束时间
    val headImage: String, // string 头像
    val idCard: String,
    val isNeedSelectPayMode: Boolean, // boolean 是否需要支付选择支付方式
    val lastDiagnosis: String, // string 最后的诊断
    val lastDiagnosisDoctorId: Int, // 最后诊断的医生ID
    val lastDiagnosisDoctorName: String, // string 最后诊断的医生名字
    val lastDiagnosisTime: String, // string 最后诊断的时间
    val medicalHistory: Int, // integer($int32) 近3个月就诊次数
    val noteRemind: Int, // integer($int32) 签约提醒
    val patientFileNo: String, // string 患者档案编号
    val patientId: Int, // 患者ID
    val patientFileId: Int, // 患者档案ID
    val patientName: String, // string 患者姓名
    val patientPhoneNo: String, // string 患者手机号码
    val reason: String,  // string 问诊原因
    val reasonImg: List<String>, // Array[string] 问诊原因图片
    val familyMemberVO: FamilyMemberVO, // 家庭成员
    val pastHistory: String, // string 既往史
    val pastHistoryImg: List<String>, // Array[string] 既往史图片
    val registerTime: String, // string 注册时间
    val relationType: String,
    val sex: Int, // integer($int32) 性别
    val source: String?, //	选填	患者的订单来源类型  NORMAL：正常  DRUG_DELIVERY:送药入组
    val startTime: String, // string 开始时间
    val state: Int, // 状态 0:建档 1:服务中 2:解约 3:自约 4:诊毕
    val tongueVeinInfoVO: TongueVeinInfoVO?, // TongueVeinInfoVO	选填
    val serviceListRecordVO: ServiceListRecordVO?, // 选填  在使用默认问诊项中将组成多栏服务 ，正常有几个原始问诊项就是几栏服务选择时以此标识优先进入问诊服务界面
    val type: Int, // integer($int32) 类型 1:一般患者 2:专属患者
    val dapartName: String, // string 科室
    val patientcase: String, // string 病历
    val famousDoctorGrouping: Int,
    val famousDoctorName: String, // string 中草药医生
    val useCloudPharmacy: String, // string 是否使用线上云药房 1:是 0：否
    val accompanyingSymptoms: String, // string 伴随症状
    val answerTemplateItemList: List<AnswerTemplateItemDTO>, // Array[AnswerTemplateItem]
    val accompanyingSymptomsImg: List<String>, // Array[string] 伴随症状图片
) : BaseBean() {

    // Leaves out moreServiceListRecordsFlag and familyMemberVO
    override fun toString(): String {
        // Because toString is overridden by hand, a newly added constructor field will not show up
        // here until it is added to this string. Fields appear in declaration order, apart from
        // the two that are skipped. String fields are wrapped in quotes, but the nullable source
        // and the nested objects are not, so a missing value prints as null rather than 'null'.
        return "PatientInfoSelectBean(accountNo='$accountNo', age=$age, allergyHistory='$allergyHistory', " +
                "allergyHistoryImg=$allergyHistoryImg, appointmentSetting=$appointmentSetting, " +
                "birthday='$birthday', chargeId=$chargeId, cloudPharmacyCode='$cloudPharmacyCode', " +
                "consultationBillId=$consultationBillId, " +
                "consultationRecordCreateTime='$consultationRecordCreateTime', " +
                "consultationWay=$consultationWay, dailySerialNumber='$dailySerialNumber', date='$date', " +
                "doctorId=$doctorId, doctorName='$doctorName', doctorTeamId=$doctorTeamId, " +
                "doctorTeamName='$doctorTeamName', endTime='$endTime', headImage='$headImage', " +
                "idCard='$idCard', isNeedSelectPayMode=$isNeedSelectPayMode, lastDiagnosis='$lastDiagnosis', " +
                "lastDiagnosisDoctorId=$lastDiagnosisDoctorId, " +
                "lastDiagnosisDoctorName='$lastDiagnosisDoctorName', lastDiagnosisTime='$lastDiagnosisTime', " +
                "medicalHistory=$medicalHistory, noteRemind=$noteRemind, patientFileNo='$patientFileNo', " +
                "patientId=$patientId, patientFileId=$patientFileId, patientName='$patientName', " +
                "patientPhoneNo='$patientPhoneNo', reason='$reason', reasonImg=$reasonImg, " +
                "pastHistory='$pastHistory', pastHistoryImg=$pastHistoryImg, registerTime='$registerTime', " +
                "relationType='$relationType', sex=$sex, source=$source, startTime='$startTime', " +
                "state=$state, tongueVeinInfoVO=$tongueVeinInfoVO, serviceListRecordVO=$serviceListRecordVO, " +
                "type=$type, dapartName='$dapartName', patientcase='$patientcase', " +
                "famousDoctorGrouping=$famousDoctorGrouping, famousDoctorName='$famousDoctorName', " +
                "useCloudPharmacy='$useCloudPharmacy', accompanyingSymptoms='$accompanyingSymptoms', " +
                "answerTemplateItemList=$answerTemplateItemList, accompanyingSymptomsImg=$accompanyingSymptomsImg)"
    }
}
