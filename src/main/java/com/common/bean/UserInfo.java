/*
 * Data bean that Gson fills by reflection. isRemind is the only field with a setter, so it is the
 * only value that can be changed after parsing. Roles and adept labels are nested beans, each with
 * one read-only field. Both lists stay null when the answer leaves them out.
 */
package com.common.bean;

import java.util.List;

/**
 * The logged-in doctor, as the server sends it and UserManagerTool stores it.
 */
public class UserInfo extends BaseBean {
    /**
     * Each string field is null when the answer leaves it out.
     */
    private String id;
    private String accountNo;
    private String userName;
    private String phoneNo;
    private String email;
    private String headImg;
    private String departmentId;
    private String departmentName;
    private String positionName;
    private String specialistId;
    private String tenantName;
    private String remark;
    /**
     * The int fields read 0 when the answer leaves them out. Nothing here tells a missing value
     * from a real 0.
     */
    private int doctorType;
    private int authPosition;
    private int serverNum;
    private int videoNum;
    /**
     * "1" when appointment reminders are on.
     */
    private String isRemind;
    /**
     * Null when the answer has no roles, so callers check for null before iterating.
     */
    private List<Role> roles;
    private List<AdeptLabel> adeptLabels;

    /**
     * A role carries only its name.
     */
    public static class Role extends BaseBean {
        private String roleName;

        public String getRoleName() {
            return roleName;
        }
    }

    /**
     * One label string per entry.
     */
    public static class AdeptLabel extends BaseBean {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public String getId() {
        return id;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getEmail() {
        return email;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getSpecialistId() {
        return specialistId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getRemark() {
        return remark;
    }

    public int getDoctorType() {
        return doctorType;
    }

    public int getAuthPosition() {
        return authPosition;
    }

    public int getServerNum() {
        return serverNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public String getIsRemind() {
        return isRemind;
    }

    /**
     * The only mutator. Changing the flag here alters just this object, not any stored copy.
     */
    public void setIsRemind(String isRemind) {
        this.isRemind = isRemind;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public List<AdeptLabel> getAdeptLabels() {
        return adeptLabels;
    }
}
