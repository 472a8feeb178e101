/*
 * Serializable record of one uploaded media item that also serves as an XBanner entry through
 * BaseBannerInfo. The banner takes its image from uploadUrl and its title from takeTime.
 */
package com.galvilor.guomindoctor.bean;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.io.Serializable;

public class UploadBean implements Serializable , BaseBannerInfo {

    private String takeTime ;//拍摄时间

    private String uploadUrl ;

    /**
     * uploadType and uploadSize stay 0 when an instance is built from a URL alone.
     */
    private int uploadType ;

    private long uploadSize ;


    public UploadBean(){}

    public UploadBean(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }


    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public long getUploadSize() {
        return uploadSize;
    }

    public void setUploadSize(long uploadSize) {
        this.uploadSize = uploadSize;
    }

    @Override
    public String getXBannerUrl() {
        return uploadUrl;
    }

    @Override
    public String getXBannerTitle() {
        return takeTime;
    }
}
