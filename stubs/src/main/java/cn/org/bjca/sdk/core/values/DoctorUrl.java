// Stand-in for BJCA's DoctorUrl: the base address of the CA service, which the stand-in keeps on the device itself.
package cn.org.bjca.sdk.core.values;

import android.content.Context;

public class DoctorUrl {
    private static final DoctorUrl instance = new DoctorUrl();

    public static DoctorUrl getInstance(Context context) {
        return instance;
    }

    public String getBaseUrl() {
        return "http://localhost/";
    }
}
