/*
 * Holds the values for one entry: a tvCasenameLength string, the pairs ediCasename/ediCasenameNum
 * and ediCaseType/ediCaseTypeNum, an enable flag and tcimWesFlag. Each of the four constructors
 * fills a different subset, and any field a constructor skips keeps its declared default.
 */
package com.galvilor.guomindoctor.bean;

import com.common.bean.BaseBean;

public class AddLocalTcimDiaBean extends BaseBean {
    /**
     * Package-private rather than private, so code in the same package can change it without the
     * setter; it starts true.
     */
    boolean isAllEnable=true;
    /**
     * Starts at 1, which the no-argument and three-string constructors keep.
     */
    private int tcimWesFlag=1;
    /**
     * Leaves every default: ediCasename and ediCaseType are "", and the Num fields and
     * tvCasenameLength are null.
     */
    public AddLocalTcimDiaBean() {
    }
    public AddLocalTcimDiaBean(String tvCasenameLength, int tcimWesFlag) {
        this.tcimWesFlag=tcimWesFlag;
        this.tvCasenameLength = tvCasenameLength;
    }
    public String getEdiCasename() {
        return ediCasename;
    }

    public void setEdiCasename(String ediCasename) {
        this.ediCasename = ediCasename;
    }

    public String getEdiCasenameNum() {
        return ediCasenameNum;
    }

    public void setEdiCasenameNum(String ediCasenameNum) {
        this.ediCasenameNum = ediCasenameNum;
    }

    public String getEdiCaseType() {
        return ediCaseType;
    }

    public void setEdiCaseType(String ediCaseType) {
        this.ediCaseType = ediCaseType;
    }

    public String getEdiCaseTypeNum() {
        return ediCaseTypeNum;
    }

    public void setEdiCaseTypeNum(String ediCaseTypeNum) {
        this.ediCaseTypeNum = ediCaseTypeNum;
    }

    /**
     * ediCasename and ediCaseType start as "", while both Num fields start null and are set only
     * through their setters, since no constructor touches them.
     */
    private String ediCasename="",ediCasenameNum,ediCaseType="",ediCaseTypeNum;
    private String tvCasenameLength;
    public int getTcimWesFlag() {
        return tcimWesFlag;
    }

    public void setTcimWesFlag(int tcimWesFlag) {
        this.tcimWesFlag = tcimWesFlag;
    }

    public String getTvCasenameLength() {
        return tvCasenameLength;
    }

    public void setTvCasenameLength(String tvCasenameLength) {
        this.tvCasenameLength = tvCasenameLength;
    }

    @Override
    public String toString() {
        return "AddLocalTcimDiaBean{" +
                "isAllEnable=" + isAllEnable +
                ", tcimWesFlag=" + tcimWesFlag +
                ", tvCasenameLength='" + tvCasenameLength + '\'' +
                ", ediCasename='" + ediCasename + '\'' +
                ", ediCasenameNum='" + ediCasenameNum + '\'' +
                ", ediCaseType='" + ediCaseType + '\'' +
                ", ediCaseTypeNum='" + ediCaseTypeNum + '\'' +
                '}';
    }

    /**
     * Passing null here replaces the "" defaults, so getEdiCasename can then return null;
     * tcimWesFlag stays 1.
     */
    public AddLocalTcimDiaBean(String tvCasenameLength, String ediCasename, String ediCaseType) {
        this.tvCasenameLength = tvCasenameLength;
        this.ediCasename = ediCasename;
        this.ediCaseType = ediCaseType;

    }

    /**
     * The only constructor that sets isAllEnable; passing false, for example, gives a bean whose
     * isAllEnable() is false from the start.
     */
    public AddLocalTcimDiaBean(boolean isAllEnable,String tvCasenameLength, String ediCasename, String ediCaseType,int tcimWesFlag) {
        this.isAllEnable=isAllEnable;
        this.tcimWesFlag=tcimWesFlag;
        this.tvCasenameLength = tvCasenameLength;
        this.ediCasename = ediCasename;
        this.ediCaseType = ediCaseType;
    }

    public boolean isAllEnable() {
        return isAllEnable;
    }

    public void setAllEnable(boolean allEnable) {
        isAllEnable = allEnable;
    }
}
