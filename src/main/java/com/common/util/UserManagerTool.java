/*
 * Keeps the login session and user details as separate SPUtil entries, one key per value. Login
 * and logout are announced as plain string events on the default EventBus. Login state is derived
 * only from whether the "token" entry is non-empty.
 */
package com.common.util;

import android.text.TextUtils;

import com.common.bean.UserInfo;
import com.common.http.HttpUtils;

import org.greenrobot.eventbus.EventBus;

public class UserManagerTool {
    /**
     * Blanks the token, the user info and the two tim entries, then posts "logOutSucceed". The
     * employee, doctor, phone, auth position and doctor type entries are left as they are.
     */
    public static void logOut() {
        SPUtil.put("token", "");
        SPUtil.put("userInfo", "");
        SPUtil.put("tim_user_id", "");
        SPUtil.put("tim_user_sign", "");
        EventBus.getDefault().post("logOutSucceed");
    }


    public static boolean isLogin(){
        return !TextUtils.isEmpty(UserManagerTool.getToken());
    }

    public static String getToken() {
        return SPUtil.getString("token");
    }

    public static void setToken(String token) {
        SPUtil.put("token", token);
    }

    public static void saveTimUserId(String userId) {
        SPUtil.put("tim_user_id", userId);
    }

    public static void saveTimUserSign(String timUserSign) {
        SPUtil.put("tim_user_sign", timUserSign);
    }

    public static String getTimUserId() {
        return SPUtil.getString("tim_user_id");
    }

    public static String getTimUserSign() {
        return SPUtil.getString("tim_user_sign");
    }


    public static void saveAuthPosition(int position) {
        SPUtil.put("auth_position", position);
    }

    public static int getAuthPosition() {
        // Returns 1 when no value has been saved.
        return SPUtil.getInt("auth_position", 1);
    }

    /**
     * 保存登录人类型
     *
     * @param doctorType doctorType
     */
    public static void saveDoctorType(int doctorType) {
        SPUtil.put("doctor_type", doctorType);
    }

    public static int getDoctorType() {
        // Returns 1 when no value has been saved.
        return SPUtil.getInt("doctor_type", 1);
    }

    /**
     * 保存手机号
     *
     * @param phone 手机号
     */
    public static void saveLastPhoneNo(String phone) {
        SPUtil.put("phone_no", phone);
    }

    public static String getLastPhoneNo() {
        return SPUtil.getString("phone_no");
    }

    /**
     * 保存个人信息
     */
    public static void saveUserInfo(UserInfo userInfo) {
        // A null user clears the entry without posting any event; a non-null one is stored as Gson
        // JSON and followed by a "logSucceed" event.
        if (userInfo == null) {
            SPUtil.put("userInfo", "");
        } else {
            SPUtil.put("userInfo", HttpUtils.mGson.toJson(userInfo));
            EventBus.getDefault().post("logSucceed");
        }
    }

    /**
     * 获取个人信息
     */
    public static UserInfo getUserInfo() {
        // An empty entry yields null; otherwise the JSON is parsed back with the same Gson
        // instance that saveUserInfo used.
        if (TextUtils.isEmpty(SPUtil.getString("userInfo"))) {
            return null;
        }
        return HttpUtils.mGson.fromJson(SPUtil.getString("userInfo"), UserInfo.class);
    }

    public static void saveEmployeeId(String id){
        SPUtil.put("employee_id", id);
    }
    public static String getEmployeeId(){
       return SPUtil.getString("employee_id");
    }


    public static void saveDoctorId(String id){
        SPUtil.put("doctor_id", id);
    }
    public static String getDoctorId(){
        return SPUtil.getString("doctor_id");
    }

}
