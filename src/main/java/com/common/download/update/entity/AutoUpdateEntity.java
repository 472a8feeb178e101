/*
 * Mutable holder the update dialog reads. The version name goes into the title, updateMessage into
 * the body and apkUrl into the download intent. isforce decides whether the dialog can be put off.
 * versionCode is kept as text, unlike the int codes of AppVersion.
 */
package com.common.download.update.entity;

public class AutoUpdateEntity {
    private String versionCode;
    private String versionName;
    private String apkUrl;
    private String updateMessage;
    /**
     * A forced update cannot be put off.
     */
    private boolean isforce;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    /**
     * Named getIsforce, not isIsforce. It reads false unless set to true.
     */
    public boolean getIsforce() {
        return isforce;
    }

    public void setIsforce(boolean isforce) {
        this.isforce = isforce;
    }
}
