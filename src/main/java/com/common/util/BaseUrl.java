/*
 * Builds each environment's server settings as five-slot arrays and picks slot 3 as the active
 * values when the class loads. each appends a path to BACKEND, and each5 copies one value into all
 * five slots, so every slot of an array holds the same value and the chosen index changes nothing
 * yet. The active fields are not final and can be reassigned; the arrays keep the per-slot values.
 */
package com.common.util;

import java.util.Arrays;

/**
 * Server addresses per environment (index = UrlUtils' environment list). Every entry comes from
 * one setting: the system property guomindoctor.backend, default http://localhost:8766/.
 */
public class BaseUrl {
    public static final String BACKEND = System.getProperty("guomindoctor.backend", "http://localhost:8766/");

    public static final String[] BASE_URLS = each("");
    public static final String[] BASE_URL_H5S = each("h5/");
    public static final String[] AFTER_SALE_H5S = each("h5/after-sale/");
    public static final String[] BASE_PUBLIC_URL_H5S = each("h5/public/");
    public static final String[] BASE_URL_H5_MALLS = each("h5/mall/");
    public static final String[] BASE_LEAN_CLOUD_URL = each("leancloud/");
    public static final String[] BASE_LEAN_CLOUD_APP_ID = each5("guomindoctor-local");
    public static final String[] BASE_LEAN_CLOUD_APP_KEY = each5("guomindoctor-local-key");
    public static final int[] SDKAPPID_LIST = {1400000001, 1400000001, 1400000001, 1400000001, 1400000001};

    /**
     * Slot 3 is read once, at class load, so values that other classes copied earlier stay as they
     * were after a reassignment.
     */
    public static String BASE_URL = BASE_URLS[3];
    public static String BASE_URL_H5 = BASE_URL_H5S[3];
    public static String AFTER_SALE_H5 = AFTER_SALE_H5S[3];
    public static String BASE_PUBLIC_URL_H5 = BASE_PUBLIC_URL_H5S[3];
    public static String BASE_URL_H5_MALL = BASE_URL_H5_MALLS[3];
    public static String LEAN_CLOUD_URL = BASE_LEAN_CLOUD_URL[3];
    public static String LEAN_CLOUD_APP_ID = BASE_LEAN_CLOUD_APP_ID[3];
    public static String LEAN_CLOUD_APP_KEY = BASE_LEAN_CLOUD_APP_KEY[3];
    public static int SDKAPPID = SDKAPPID_LIST[3];

    private static String[] each(String path) {
        return each5(BACKEND + path);
    }

    private static String[] each5(String value) {
        String[] values = new String[5];
        Arrays.fill(values, value);
        return values;
    }
}
