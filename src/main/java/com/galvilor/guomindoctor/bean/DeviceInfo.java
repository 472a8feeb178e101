/*
 * Carries a device record that ties a phone device ID and a visible ID to an account, with a
 * deletion flag; it is Serializable and has only plain accessors.
 */
package com.galvilor.guomindoctor.bean;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    //编号
    private String visibleDeviceId;
    //账号
    private String accountNo;
    //设备ID
    private String phoneDeviceId;
    //是否删除
    private boolean isDel;

    public String getVisibleDeviceId() {
        return visibleDeviceId;
    }

    public void setVisibleDeviceId(String visibleDeviceId) {
        this.visibleDeviceId = visibleDeviceId;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getPhoneDeviceId() {
        return phoneDeviceId;
    }

    public void setPhoneDeviceId(String phoneDeviceId) {
        this.phoneDeviceId = phoneDeviceId;
    }

    /**
     * isDel starts false, so a record reads as not deleted until setDel(true) is called.
     */
    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
    }
}
