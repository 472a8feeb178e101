/*
 * Holds one calendar day's appointment summary: a date plus offline and online counts, each paired
 * with its schedule total, all as strings. The getters and setters read and write the fields
 * directly with no parsing, so comparing a count with its limit needs conversion first. For
 * example, "3".compareTo("10") is positive even though 3 is less than 10.
 */
package com.galvilor.guomindoctor.bean;

import com.common.bean.BaseBean;

public class CalendarOverviewBean extends BaseBean {
    private String appointmentCalendarDate;
    private String offlineAppoStringmentCount;
    private String offlineScheduleTotalLimit;
    private String onlineAppoStringmentCount;
    private String onlineScheduleTotalLimit;

    /**
     * This accessor pair uses the name AppoStringmentCalendarDate while reading and writing the
     * field appointmentCalendarDate.
     */
    public String getAppoStringmentCalendarDate() {
        return appointmentCalendarDate;
    }

    public void setAppoStringmentCalendarDate(String appointmentCalendarDate) {
        this.appointmentCalendarDate = appointmentCalendarDate;
    }

    public String getOfflineAppoStringmentCount() {
        return offlineAppoStringmentCount;
    }

    public void setOfflineAppoStringmentCount(String offlineAppoStringmentCount) {
        this.offlineAppoStringmentCount = offlineAppoStringmentCount;
    }

    public String getOfflineScheduleTotalLimit() {
        return offlineScheduleTotalLimit;
    }

    public void setOfflineScheduleTotalLimit(String offlineScheduleTotalLimit) {
        this.offlineScheduleTotalLimit = offlineScheduleTotalLimit;
    }

    public String getOnlineAppoStringmentCount() {
        return onlineAppoStringmentCount;
    }

    public void setOnlineAppoStringmentCount(String onlineAppoStringmentCount) {
        this.onlineAppoStringmentCount = onlineAppoStringmentCount;
    }

    public String getOnlineScheduleTotalLimit() {
        return onlineScheduleTotalLimit;
    }

    public void setOnlineScheduleTotalLimit(String onlineScheduleTotalLimit) {
        this.onlineScheduleTotalLimit = onlineScheduleTotalLimit;
    }
}
