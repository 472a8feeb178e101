/*
 * Holds one contact entry as a serializable, mutable record: account numbers, picture, phone,
 * name, group, IM key and call details, plus two flag fields. Every field is read and written only
 * through plain getters and setters with no validation, so any value, including null, is stored as
 * given.
 */
package com.galvilor.guomindoctor.bean;

import java.io.Serializable;

public class ContactsInfo implements Serializable{
    private String accountNo;
    private String contactPicture;
    private String contactPhone;
    private String contactUserName;
    /**
     * Kept apart from accountNo; the class never compares or links the two, so callers decide
     * which one identifies the contact.
     */
    private String contactsAccountNo;
    private String contactsWay;
    private String grouping;//分组
    private String contactsImKey;
    /**
     * The accessor pair isVideo/setVideo follows the JavaBeans boolean pattern, so accessor-based
     * tools see a property named video, while anything that reads fields directly sees isVideo.
     */
    private boolean isVideo;
    private String initiatorIdentity;
    /**
     * Both flags start false on each new instance; Java deserialization restores whatever value
     * was serialized instead.
     */
    private boolean isSelected = false;
    private boolean isLeave = false;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getGrouping() {
        return grouping;
    }

    public void setGrouping(String grouping) {
        this.grouping = grouping;
    }

    public String getContactsAccountNo() {
        return contactsAccountNo;
    }

    public void setContactsAccountNo(String contactsAccountNo) {
        this.contactsAccountNo = contactsAccountNo;
    }

    public String getContactsWay() {
        return contactsWay;
    }

    public void setContactsWay(String contactsWay) {
        this.contactsWay = contactsWay;
    }

    public String getContactPicture() {
        return contactPicture;
    }

    public void setContactPicture(String contactPicture) {
        this.contactPicture = contactPicture;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactUserName() {
        return contactUserName;
    }

    public void setContactUserName(String contactUserName) {
        this.contactUserName = contactUserName;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getContactsImKey() {
        return contactsImKey;
    }

    public void setContactsImKey(String contactsImKey) {
        this.contactsImKey = contactsImKey;
    }

    public String getInitiatorIdentity() {
        return initiatorIdentity;
    }

    public void setInitiatorIdentity(String initiatorIdentity) {
        this.initiatorIdentity = initiatorIdentity;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isLeave() {
        return isLeave;
    }

    public void setLeave(boolean leave) {
        isLeave = leave;
    }
}
