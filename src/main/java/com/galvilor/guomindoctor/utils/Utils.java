package com.galvilor.guomindoctor.utils;

import com.common.http.HttpUtils;
import com.common.util.SPUtil;
import com.galvilor.guomindoctor.bean.ProtocolInfo;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * At most two decimals, rounded half up, without trailing zeros: 12.5049 gives "12.5", 49.699999
     * gives "49.7", 10.0 gives "10". A null amount gives "0".
     */
    public static String formatPriceStr(Number price) {
        if (price == null) {
            return "0";
        }
        return new BigDecimal(price.toString()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * Names of the latest protocols, saved as JSON under "procotol_list"; empty when none are saved.
     */
    public static List<String> getProcotolNameList() {
        List<String> names = new ArrayList<>();
        for (ProtocolInfo info : savedProtocols()) {
            names.add(info.getProtocolName());
        }
        return names;
    }

    /**
     * Contents of the saved protocols, in the order of {@link #getProcotolNameList()}.
     */
    public static List<String> getProcotolContentList() {
        List<String> contents = new ArrayList<>();
        for (ProtocolInfo info : savedProtocols()) {
            contents.add(info.getProtocolContent());
        }
        return contents;
    }

    private static List<ProtocolInfo> savedProtocols() {
        List<ProtocolInfo> list = null;
        try {
            list = HttpUtils.mGson.fromJson(SPUtil.getString("procotol_list"), new TypeToken<List<ProtocolInfo>>() {}.getType());
        } catch (RuntimeException ignored) {
        }
        return list != null ? list : new ArrayList<>();
    }
}
