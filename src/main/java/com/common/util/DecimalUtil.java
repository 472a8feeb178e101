package com.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtil {
    /**
     * The number (or numeric text) with two decimals, rounded half up: 3 → "3.00".
     */
    public static String to2(Object number) {
        if (number == null) {
            return "0.00";
        }
        return new BigDecimal(String.valueOf(number)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
