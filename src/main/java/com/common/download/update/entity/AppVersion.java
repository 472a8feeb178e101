/*
 * Server bean for the version check, filled by Gson and read only through getters. Its ints read 0
 * and its strings read null when the answer leaves them out.
 */
package com.common.download.update.entity;

import com.common.bean.BaseBean;

/**
 * The newest version the server offers; currentVersion and miniVersion are version codes.
 */
public class AppVersion extends BaseBean {
    private int currentVersion;
    private int miniVersion;
    private String versionName;
    private String versionDesc;
    private String downloadUrl;

    public int getCurrentVersion() {
        return currentVersion;
    }

    public int getMiniVersion() {
        return miniVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
