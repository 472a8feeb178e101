/*
 * Holds the state of one prescription entry as mutable fields with getters and setters: name and
 * warehouse strings, usage and frequency ids, process settings, four separate money amounts, audit
 * and signature strings, and a list of MainMedicAdapterBean items. No method computes or validates
 * anything, and each setter only stores its argument, so callers keep related fields, such as the
 * amounts, consistent. Several fields start from non-zero or non-null defaults, and an untouched
 * bean returns those from its getters. toString writes out most fields but leaves out the audit,
 * remark, id and signature ones.
 */
package com.galvilor.guomindoctor.adapterbean;

import com.common.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class PrescriptionRecycleAdapterBean extends BaseBean implements Serializable {
    /**
     * These strings default to null, except isProType and processTypeName, which start as empty
     * strings; their getters return "" on a new bean and return null only if a caller sets null.
     */
    private String tv_pre_name,warehouseName,warehouseCode,edi_try_type,usageDictId,
            edi_four_pinci,frequencyDictId,
            isProType="",
            processTypeName="",processTypeDictId;
    /**
     * medicinalType starts at 0 and isProcess at 2; the setters accept any int, so the meaning of
     * each value is up to the callers.
     */
    private int medicinalType,isProcess=2;
    /**
     * totalCFMoney is public and also has accessors, so it can be changed directly or through
     * setTotalCFMoney; both paths write the same field.
     */
    public double  totalCFMoney;
    public double getTotalCFMoney() {
        return totalCFMoney;
    }
    public void setTotalCFMoney(double totalCFMoney) {
        this.totalCFMoney = totalCFMoney;
    }
    public String getIsProType() {
        return isProType;
    }
    public void setIsProType(String isProType) {
        this.isProType = isProType;
    }
    public int getIsProcess() {
        return isProcess;
    }
    public int getStatus() {
        return status;
    }
    public double getTotalMoney() {
        return totalMoney;
    }
    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }
    /**
     * totalMoney, processMoney, charge and totalCFMoney are separate doubles, and no method
     * derives one from another; setting processMoney, for example, leaves totalMoney unchanged.
     */
    private  double totalMoney;
    public void setStatus(int status) {
        this.status = status;
    }
    private int status;
    public void setIsProcess(int isProcess) {
        this.isProcess = isProcess;
    }
    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this bean; the list is null until setMainMedicAdapterBeans is called.
     */
    public ArrayList<MainMedicAdapterBean> getMainMedicAdapterBeans() {
        return mainMedicAdapterBeans;
    }
    public String getWarehouseName() {
        return warehouseName;
    }
    /**
     * isEdi starts true and chargeNature 0, so a new bean reads isEdi() == true without any setter
     * call.
     */
    private boolean isEdi=true;
    private double charge;
    private int chargeNature=0;
    /**
     * These strings and pharmacistAuditStatus default to null and 0, and none of them appear in
     * toString, so a dumped bean does not show them.
     */
    private String edi_four_day_num,auditUser,remark,id,
            resubmitRemark,pharmacistAuditReason;
    private int pharmacistAuditStatus;
    private ArrayList<MainMedicAdapterBean> mainMedicAdapterBeans;
    public boolean isALLEnable() {
        return isALLEnable;
    }

    public void setALLEnable(boolean ALLEnable) {
        isALLEnable = ALLEnable;
    }

    /**
     * Starts true; the accessors are named isALLEnable/setALLEnable, so any tool that maps bean
     * properties by name sees ALLEnable rather than isALLEnable.
     */
    private boolean isALLEnable=true;
    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }
    public boolean isEdi() {
        return isEdi;
    }
    public void setEdi(boolean edi) {
        isEdi = edi;
    }
    public double getCharge() {
        return charge;
    }
    public void setCharge(double charge) {
        this.charge = charge;
    }
    public int getChargeNature() {
        return chargeNature;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public void setChargeNature(int chargeNature) {
        this.chargeNature = chargeNature;
    }
    public int getMedicinalType() {
        return medicinalType;
    }
    public void setMedicinalType(int medicinalType) {
        this.medicinalType = medicinalType;
    }
    /**
     * Keeps the given reference as is, so later edits to that list show through this bean; passing
     * null makes getMainMedicAdapterBeans return null again.
     */
    public void setMainMedicAdapterBeans(ArrayList<MainMedicAdapterBean> mainMedicAdapterBeans) {
        this.mainMedicAdapterBeans = mainMedicAdapterBeans;
    }
    public String getProcessTypeName() {
        return processTypeName;
    }
    public void setProcessTypeName(String processTypeName) {
        this.processTypeName = processTypeName;
    }
    public String getProcessTypeDictId() {
        return processTypeDictId;
    }
    public void setProcessTypeDictId(String processTypeDictId) {
        this.processTypeDictId = processTypeDictId;
    }
    public double getProcessMoney() {
        return processMoney;
    }
    public void setProcessMoney(double processMoney) {
        this.processMoney = processMoney;
    }
    private double processMoney;
    public int getDaysPage() {
        return daysPage;
    }
    public void setDaysPage(int daysPage) {
        this.daysPage = daysPage;
    }
    public int getMeiriPage() {
        return meiriPage;
    }
    public void setMeiriPage(int meiriPage) {
        this.meiriPage = meiriPage;
    }
    /**
     * Both start at -1, not 0, so a bean whose setters were never called returns -1 from
     * getMeiriPage and getDaysPage, which any set value of 0 or more can be told apart from.
     */
    private int meiriPage=-1,daysPage=-1;
    /**
     * Starts false and, unlike most flags here, is not part of toString.
     */
    private boolean isRemarkNeedWrite=false;


    /**
     * Quotes string fields and writes numbers and booleans bare, so a null string prints as 'null'
     * inside quotes; a new bean prints isProType='' and meiriPage=-1, and the list is printed
     * through its own toString.
     */
    @Override
    public String toString() {
        return "PrescriptionRecycleAdapterBean{" +
                "tv_pre_name='" + tv_pre_name + '\'' +
                ", warehouseName='" + warehouseName + '\'' +
                ", warehouseCode='" + warehouseCode + '\'' +
                ", medicinalType=" + medicinalType +
                ", edi_try_type='" + edi_try_type + '\'' +
                ", usageDictId='" + usageDictId + '\'' +
                ", edi_four_pinci='" + edi_four_pinci + '\'' +
                ", frequencyDictId='" + frequencyDictId + '\'' +
                ", isProType='" + isProType + '\'' +
                ", isProcess=" + isProcess +
                ", isEdi=" + isEdi +
                ", charge=" + charge +
                ", chargeNature=" + chargeNature +
                ", processTypeName='" + processTypeName + '\'' +
                ", processTypeDictId='" + processTypeDictId + '\'' +
                ", processMoney=" + processMoney +
                ", edi_four_meiri='" + edi_four_meiri + '\'' +
                ", edi_four_day_num='" + edi_four_day_num + '\'' +
                ", meiriPage=" + meiriPage +
                ", daysPage=" + daysPage +
                ", isALLEnable=" + isALLEnable +
                ", status=" + status +
                ", totalMoney=" + totalMoney +
                ", mainMedicAdapterBeans=" + mainMedicAdapterBeans+
                ", totalCFMoney=" + totalCFMoney +
                '}';
    }

    public String getEdi_four_day_num() {
        return edi_four_day_num;
    }

    public void setEdi_four_day_num(String edi_four_day_num) {
        this.edi_four_day_num = edi_four_day_num;
    }

    public String getUsageDictId() {
        return usageDictId;
    }

    public void setUsageDictId(String usageDictId) {
        this.usageDictId = usageDictId;
    }

    public String getFrequencyDictId() {
        return frequencyDictId;
    }

    public void setFrequencyDictId(String frequencyDictId) {
        this.frequencyDictId = frequencyDictId;
    }

    /**
     * Declared here but written out by toString as edi_four_meiri; it defaults to null.
     */
    private String edi_four_meiri;

    public String getEdi_four_meiri() {
        return edi_four_meiri;
    }

    public void setEdi_four_meiri(String edi_four_meiri) {
        this.edi_four_meiri = edi_four_meiri;
    }

    public String getEdi_four_pinci() {
        return edi_four_pinci;
    }

    public void setEdi_four_pinci(String edi_four_pinci) {
        this.edi_four_pinci = edi_four_pinci;
    }

    public String getTv_pre_name() {
        return tv_pre_name;
    }

    public void setTv_pre_name(String tv_pre_name) {
        this.tv_pre_name = tv_pre_name;
    }

    public String getEdi_try_type() {
        return edi_try_type;
    }

    public void setEdi_try_type(String edi_try_type) {
        this.edi_try_type = edi_try_type;
    }

    /**
     * Both signature strings default to null and are stored as given, with no checks on format or
     * length.
     */
    private String caSignImg;
    private String caPharmacistSignImg;

    public String getCaPharmacistSignImg() {
        return caPharmacistSignImg;
    }

    public void setCaPharmacistSignImg(String caPharmacistSignImg) {
        this.caPharmacistSignImg = caPharmacistSignImg;
    }

    public String getCaSignImg() {
        return caSignImg;
    }

    public void setCaSignImg(String caSignImg) {
        this.caSignImg = caSignImg;
    }

    public String getPharmacistAuditReason() {
        return pharmacistAuditReason;
    }

    public void setPharmacistAuditReason(String pharmacistAuditReason) {
        this.pharmacistAuditReason = pharmacistAuditReason;
    }

    public int getPharmacistAuditStatus() {
        return pharmacistAuditStatus;
    }

    public void setPharmacistAuditStatus(int pharmacistAuditStatus) {
        this.pharmacistAuditStatus = pharmacistAuditStatus;
    }

    public String getResubmitRemark() {
        return resubmitRemark;
    }

    public void setResubmitRemark(String resubmitRemark) {
        this.resubmitRemark = resubmitRemark;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAuditUser() {
        return auditUser;
    }

    public void setAuditUser(String auditUser) {
        this.auditUser = auditUser;
    }

    public String getCaPharmacistUserName() {
        return caPharmacistUserName;
    }

    public void setCaPharmacistUserName(String caPharmacistUserName) {
        this.caPharmacistUserName = caPharmacistUserName;
    }

    /**
     * Defaults to null and, like the other ca* fields, is left out of toString.
     */
    private String caPharmacistUserName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public boolean isRemarkNeedWrite() {
        return isRemarkNeedWrite;
    }

    public void setRemarkNeedWrite(boolean remarkNeedWrite) {
        isRemarkNeedWrite = remarkNeedWrite;
    }
}
