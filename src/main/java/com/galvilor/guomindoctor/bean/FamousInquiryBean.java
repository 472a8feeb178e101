/*
 * Bundles six integer counters with one ExpertVOPageVO page object, extending BaseBean. The counts
 * and the page are independent fields; nothing here checks that they agree, for example that
 * allTotal matches the page contents.
 */
package com.galvilor.guomindoctor.bean;

import com.common.bean.BaseBean;

public class FamousInquiryBean extends BaseBean{

    /**
     * Each count is a primitive int, so a value that is never set stays 0 rather than null and
     * cannot be told apart from a real zero.
     */
    private int allTotal;
    private int appointedTotal;
    private int servicingTotal;
    private int todayServiceTotal;
    private int myPushTotal;
    private int inReviewTotal;
    private ExpertVOPageVO expertVOPageVO;

    public int getAllTotal() {
        return allTotal;
    }

    public void setAllTotal(int allTotal) {
        this.allTotal = allTotal;
    }

    public int getAppointedTotal() {
        return appointedTotal;
    }

    public void setAppointedTotal(int appointedTotal) {
        this.appointedTotal = appointedTotal;
    }

    public int getServicingTotal() {
        return servicingTotal;
    }

    public void setServicingTotal(int servicingTotal) {
        this.servicingTotal = servicingTotal;
    }

    public int getTodayServiceTotal() {
        return todayServiceTotal;
    }

    public void setTodayServiceTotal(int todayServiceTotal) {
        this.todayServiceTotal = todayServiceTotal;
    }

    public ExpertVOPageVO getExpertVOPageVO() {
        return expertVOPageVO;
    }

    public void setExpertVOPageVO(ExpertVOPageVO expertVOPageVO) {
        this.expertVOPageVO = expertVOPageVO;
    }

    public int getMyPushTotal() {
        return myPushTotal;
    }

    public void setMyPushTotal(int myPushTotal) {
        this.myPushTotal = myPushTotal;
    }

    public int getInReviewTotal() {
        return inReviewTotal;
    }

    public void setInReviewTotal(int inReviewTotal) {
        this.inReviewTotal = inReviewTotal;
    }

    /**
     * Prints allTotal, appointedTotal, servicingTotal, todayServiceTotal and expertVOPageVO;
     * string concatenation turns a null page into the text null rather than throwing.
     */
    @Override
    public String toString() {
        return "FamousInquiryBean{" +
                "allTotal=" + allTotal +
                ", appointedTotal=" + appointedTotal +
                ", servicingTotal=" + servicingTotal +
                ", todayServiceTotal=" + todayServiceTotal +
                ", expertVOPageVO=" + expertVOPageVO +
                '}';
    }
}
