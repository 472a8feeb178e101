/*
 * Stores the basic configuration for CA signing: result codes and the path for syncing
 * prescriptions, plus string values kept in one private SharedPreferences file. The values are
 * reached two ways. Static helpers take a caller's Context, while the singleton from getInstance
 * uses the application context that init stores. Every instance method (getEnvType, set,
 * getString) reads mContext, so init must run before any of them. getClientId does not read that
 * file. It picks one of two fixed ids from a setting read through SPUtil.
 */
package com.galvilor.guomindoctor.constans;

import android.content.Context;
import android.content.SharedPreferences;

import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.sdk.core.values.EnvType;

import com.common.util.SPUtil;

/*
 * 保存CA签名相关的基本配置信息
 * */
public class CAValues {

    public static String CLIENTID_DEFAULT = "YOUR_CLIENT_ID";
    /**
     * 同步处方相关类型
     */
    public static final int SYN_SUCCESS = 1005;//成功
    public static final int SYN_FAILURE = 1006;//失败

    /**
     * Relative path that synDataForSign appends to the SDK base URL.
     */
    public static final String SYN_DATA_URL = "AppOAuthDemo/synSdkRecipeInfoForBatch";

    public static final String QR_RESULT_TEXT = "qrText";

    /**
     * SharedPreferences文件名
     */
    private static final String FILE_DEMO = "demoFile";

    //默认环境参数 选用集成环境
    private static final EnvType mDefEvnType = EnvType.INTEGRATE;

    private Context mContext;

    private CAValues() {

    }

    /**
     * Creates the instance lazily and checks again inside the lock, so two threads that call first
     * together still share one object. The instance has no Context until init is called.
     */
    public static CAValues getInstance() {
        if (instance == null) {
            synchronized (CAValues.class) {
                if (instance == null) {
                    instance = new CAValues();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so the long-lived singleton
        // does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    public EnvType getEnvType() {
        // Reads the stored name under ENV_TYPE and falls back to the string form of INTEGRATE.
        // Enum.valueOf throws IllegalArgumentException if the stored text matches no EnvType
        // constant.
        return Enum.valueOf(EnvType.class, getString(KeyDemo.ENV_TYPE, mDefEvnType.toString()));
    }

    /**
     * 设置clientid
     *
     * @param mContext
     * @param clientId
     * @return
     */
    public static boolean setClientId(Context mContext, String clientId) {
        // Writes to the same file and key that getString(KeyDemo.CLIENT_ID) reads. commit writes
        // synchronously and returns whether the write succeeded.
        SharedPreferences preferences = mContext.getSharedPreferences(FILE_DEMO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyDemo.CLIENT_ID, clientId);
        return editor.commit();

    }

    /**
     * 获取clientId
     *
     * @param mContext
     * @return
     * @desc 根据环境变量获取
     */
    public static String getClientId(Context mContext) {
        // The Context argument is not used. Only the exact string "3" selects the first id; any
        // other value, including a missing one, returns the second.
        String aString = SPUtil.getString("huanjing");
        if ("3".equals(aString)) {
            return "YOUR_CLIENT_ID";
        }

        return "YOUR_OTHER_CLIENT_ID";
    }

    /**
     * 设置当前登录用户身份id
     *
     * @param mContext
     * @param doctorId
     * @return
     */
    public static boolean setDoctorId(Context mContext, String doctorId) {
        SharedPreferences preferences = mContext.getSharedPreferences(FILE_DEMO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KeyDemo.DOCTOR_ID, doctorId);
        return editor.commit();
    }

    /**
     * 获取当前登录用户身份id
     *
     * @param mContext
     * @return
     */
    public static String getDoctorId(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(FILE_DEMO, Context.MODE_PRIVATE);
        // Returns "" when no doctor id has been stored, so callers should test for empty rather
        // than null.
        String clientId = preferences.getString(KeyDemo.DOCTOR_ID, "");
        return clientId;
    }

    /**
     * Key names shared by the static helpers and by set/getString, all in the FILE_DEMO file.
     */
    public class KeyDemo {
        public static final String ENV_TYPE = "envType";
        public static final String CLIENT_ID = "clientId";
        public static final String DOCTOR_ID = "doctor";
    }

    private static CAValues instance;

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(FILE_DEMO, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    /**
     * sharePreference的 key/value对 统一保存与读取
     *
     * @param key
     * @param value
     */
    public void set(final String key, final String value) {
        // commit blocks until the write finishes, and its success flag is discarded here.
        final SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * @param key
     * @return
     * @desc sharePreference的 key/value对 类型为String的值读取
     */
    public String getString(final String key) {
        // Returns null when the key is absent.
        return getString(key, null);
    }

    /**
     * @param key
     * @param value
     * @return
     * @desc sharePreference的 key/value对 类型为String的值读取
     */
    public String getString(final String key, final String value) {
        return getSharedPreferences().getString(key, value);
    }


    public static final String SIGNATURE_IMG_URL = "https://images.example/signature";


    /**
     * 同步Url
     *
     * @param context
     * @return
     */
    public static String synDataForSign(Context context) {
        // Joins the two strings directly with no separator added, so the base URL must already end
        // where SYN_DATA_URL can follow.
        return DoctorUrl.getInstance(context).getBaseUrl() + SYN_DATA_URL;
    }

}
