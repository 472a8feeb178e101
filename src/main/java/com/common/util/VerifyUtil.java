/*
 * Regex checks for mobile numbers and passwords; null input fails both.
 */
package com.common.util;

import java.util.regex.Pattern;

public class VerifyUtil {
    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 8 to 16 letters and digits, with at least one of each.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,16}$");

    public static boolean isMobileNO(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isPaw(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
