/*
 * Carries one instant-message or call signalling payload between users. It holds sender and target
 * accounts, room and video state, conversation and tenant ids, patient IM details, an optional
 * InquiryBean and a night-doctor flag. The class has no behaviour beyond accessors and a toString
 * that prints most fields. The int fields default to 0 and isNightDoctor to false, so an unset
 * value reads the same as an explicit 0 or false.
 */
package com.galvilor.guomindoctor.bean;

import java.io.Serializable;

/**
 * Java serialization also writes inquiryBean. A non-null value must therefore be of a serializable
 * type, or writing the whole message fails with NotSerializableException.
 */
public class MessageModule implements Serializable {

    //消息体
     private   String type;
     private   String account;
     private   String name;
     private   String phone;
     /**
      * grouping1, grouping2, roomId, videoState and imMessageChannelType are primitive ints. They
      * can never be null, so a message that never set them reports 0.
      */
     private    int grouping1;
     private  int grouping2;
     private int  roomId;
     private  String  portrait;
     private  int  videoState;
    private  String  requestUser;
    private  String  consultationBillId;//会诊单ID
    private String  targetAccountNo;//目标账号
    private  String  callAction;//操作行为
    private  String  otherDeviceId;//医生的其他账号现在的deviceId
  private String  toUser;
     private String  conversationId;//会话ID
    private String  tenantId;
    private  int  imMessageChannelType;
    private  String  initiatorIdentity;//发起会话的身份
    private String patientIMNo;//病人的IM
    private String patientIMHead;//病人的IM头像

    /**
     * Null until setInquiryBean is called. In that case toString prints "inquiryBean=null" rather
     * than calling the nested object's toString.
     */
    private InquiryBean inquiryBean;

    public InquiryBean getInquiryBean() {
        return inquiryBean;
    }

    public void setInquiryBean(InquiryBean inquiryBean) {
        this.inquiryBean = inquiryBean;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getGrouping2() {
        return grouping2;
    }

    /**
     * Declared partway down the class, which Java allows because fields are visible throughout it.
     * This value is not part of the toString output.
     */
    private String yuyueTime;

    public String getYuyueTime() {
        return yuyueTime;
    }

    public void setYuyueTime(String yuyueTime) {
        this.yuyueTime = yuyueTime;
    }

    public void setGrouping2(int grouping2) {
        this.grouping2 = grouping2;
    }

    public int getGrouping1() {
        return grouping1;
    }

    public void setGrouping1(int grouping1) {
        this.grouping1 = grouping1;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRequestUser() {
        return requestUser;
    }

    public void setRequestUser(String requestUser) {
        this.requestUser = requestUser;
    }

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    public String getConsultationBillId() {
        return consultationBillId;
    }

    public void setConsultationBillId(String consultationBillId) {
        this.consultationBillId = consultationBillId;
    }

    public String getCallAction() {
        return callAction;
    }

    public void setCallAction(String callAction) {
        this.callAction = callAction;
    }

    public String getTargetAccountNo() {
        return targetAccountNo;
    }

    public void setTargetAccountNo(String targetAccountNo) {
        this.targetAccountNo = targetAccountNo;
    }

    public String getOtherDeviceId() {
        return otherDeviceId;
    }

    public void setOtherDeviceId(String otherDeviceId) {
        this.otherDeviceId = otherDeviceId;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public int getImMessageChannelType() {
        return imMessageChannelType;
    }

    public void setImMessageChannelType(int imMessageChannelType) {
        this.imMessageChannelType = imMessageChannelType;
    }

    public String getInitiatorIdentity() {
        return initiatorIdentity;
    }

    public void setInitiatorIdentity(String initiatorIdentity) {
        this.initiatorIdentity = initiatorIdentity;
    }

    public String getPatientIMNo() {
        return patientIMNo;
    }

    public void setPatientIMNo(String patientIMNo) {
        this.patientIMNo = patientIMNo;
    }

    public String getPatientIMHead() {
        return patientIMHead;
    }

    public void setPatientIMHead(String patientIMHead) {
        this.patientIMHead = patientIMHead;
    }

    /**
     * The accessor pair isNightDoctor and setNightDoctor follows the JavaBeans boolean pattern, so
     * introspection sees a property named nightDoctor. Tools that read fields directly instead see
     * the name isNightDoctor.
     */
    private boolean isNightDoctor = false;

    public boolean isNightDoctor() {
        return isNightDoctor;
    }

    public void setNightDoctor(boolean nightDoctor) {
        isNightDoctor = nightDoctor;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation. Null strings appear as 'null' inside quotes, and the
        // int fields appear without quotes. Every field except yuyueTime is included, among them
        // phone, patient IM number and avatar.
        return "MessageModule{" +
                "type='" + type + '\'' +
                ", account='" + account + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", grouping1=" + grouping1 +
                ", grouping2=" + grouping2 +
                ", roomId=" + roomId +
                ", portrait='" + portrait + '\'' +
                ", videoState=" + videoState +
                ", requestUser='" + requestUser + '\'' +
                ", consultationBillId='" + consultationBillId + '\'' +
                ", targetAccountNo='" + targetAccountNo + '\'' +
                ", callAction='" + callAction + '\'' +
                ", otherDeviceId='" + otherDeviceId + '\'' +
                ", toUser='" + toUser + '\'' +
                ", conversationId='" + conversationId + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", imMessageChannelType=" + imMessageChannelType +
                ", initiatorIdentity='" + initiatorIdentity + '\'' +
                ", patientIMNo='" + patientIMNo + '\'' +
                ", patientIMHead='" + patientIMHead + '\'' +
                ", inquiryBean=" + inquiryBean +
                ", isNightDoctor=" + isNightDoctor +
                '}';
    }
}
