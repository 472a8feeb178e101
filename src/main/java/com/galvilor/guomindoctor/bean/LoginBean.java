/*
 * Holds a set of integer status and role fields, two agreement markers and a list of ClinicBean
 * tenant entries, all behind plain accessors on top of BaseBean.
 */
package com.galvilor.guomindoctor.bean;

import com.common.bean.BaseBean;

import java.util.List;

public class LoginBean extends BaseBean {

    /**
     * All int fields default to 0 when never set; the code attaches no meaning to particular
     * values, so callers must compare against whatever codes they expect.
     */
    private int authPosition;
    private int tenantStatus;
    private int isFamousDoctors;
    private int isActive;
    //是否同意协议
    private int famousDoctorAgreementRead;
    private int doctorType;
    //App的服务协议
    private String agreementRead;
    private List<ClinicBean> userTenantList;

    public String getAgreementRead() {
        return agreementRead;
    }

    public void setAgreementRead(String agreementRead) {
        this.agreementRead = agreementRead;
    }

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<ClinicBean> getUserTenantList() {
        return userTenantList;
    }

    public void setUserTenantList(List<ClinicBean> userTenantList) {
        this.userTenantList = userTenantList;
    }

    public int getAuthPosition() {
        return authPosition;
    }

    public void setAuthPosition(int authPosition) {
        this.authPosition = authPosition;
    }

    public int getTenantStatus() {
        return tenantStatus;
    }

    public void setTenantStatus(int tenantStatus) {
        this.tenantStatus = tenantStatus;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsFamousDoctors() {
        return isFamousDoctors;
    }

    public void setIsFamousDoctors(int isFamousDoctors) {
        this.isFamousDoctors = isFamousDoctors;
    }

    public int getFamousDoctorAgreementRead() {
        return famousDoctorAgreementRead;
    }

    public void setFamousDoctorAgreementRead(int famousDoctorAgreementRead) {
        this.famousDoctorAgreementRead = famousDoctorAgreementRead;
    }

    public int getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(int doctorType) {
        this.doctorType = doctorType;
    }
}
