package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.base.BaseApplication;

/**
 * The chosen environment index. Kept outside "config", which is cleared on switching environments.
 */
public class SPUtilImpl {
    private final SharedPreferences sp = BaseApplication.getApplication()
            .getSharedPreferences("environment", Context.MODE_PRIVATE);

    public String getHuanJing() {
        return sp.getString("huanJing", "");
    }

    public void setHuanJing(String index) {
        sp.edit().putString("huanJing", index).commit();
    }
}
