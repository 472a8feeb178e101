/*
 * Links to public H5 pages, built once at class load from BaseUrl.BASE_PUBLIC_URL_H5; later
 * reassigning that field leaves them unchanged.
 */
package com.common.util;

public class NetConstantURL {
    public static final String URL_H5_USER_PRIVACY = BaseUrl.BASE_PUBLIC_URL_H5 + "user_privacy.html";
    public static final String URL_H5_ASK_AGREEMENT = BaseUrl.BASE_PUBLIC_URL_H5 + "ask_agreement.html";
    public static final String URL_H5_USER_GM_SMART = BaseUrl.BASE_PUBLIC_URL_H5 + "user_gm_smart.html";
}
