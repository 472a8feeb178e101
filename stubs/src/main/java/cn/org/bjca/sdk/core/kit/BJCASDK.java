// Stand-in for BJCA's BJCASDK (the doctor's CA certificate and signing service: BJCA's cloud and its screens, not
// reachable here). The certificate is kept on the device in SharedPreferences: existsCert is false until certDown
// succeeds, clearCert removes it with the stamp, PIN exemption and auto-sign session. Each call answers its listener
// with the JSON the SDK sends: "status" ("0" success; "002x039" when the device holds no certificate, the code the app
// answers with a new download; "1" for other refusals), "message", and the call's data ("stampPic",
// "data.selfSignSession.endTime", ...), built from the call's input and the kept state. An auto-sign session lasts
// the period of the self-sign request the app's server made, fetched from BJCA's cloud (the backend replacement).
package cn.org.bjca.sdk.core.kit;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.org.bjca.sdk.core.values.EnvType;

public class BJCASDK {
    private static final String STATUS_OK = "0";
    private static final String STATUS_NO_CERT = "002x039";
    private static final String STATUS_REFUSED = "1";
    private static final String KEY_CERT = "cert";
    private static final String KEY_STAMP = "stampPic";
    private static final String KEY_PIN_EXEMPT_UNTIL = "pinExemptUntil";
    private static final String KEY_AUTO_SIGN_UNTIL = "autoSignUntil";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final BJCASDK instance = new BJCASDK();

    public static BJCASDK getInstance() {
        return instance;
    }

    /** Chooses BJCA's production or integration service; the stand-in answers alike for both. */
    public void setServerUrl(EnvType envType) {
    }

    public boolean existsCert(Context context) {
        return prefs(context).contains(KEY_CERT);
    }

    public void clearCert(Context context) {
        prefs(context).edit().clear().apply();
    }

    public void certDown(Context context, String clientId, String phone, YWXListener listener) {
        if (TextUtils.isEmpty(phone)) {
            listener.callback(answer(STATUS_REFUSED, "手机号为空", null));
            return;
        }
        JSONObject cert = json("clientId", clientId, "phone", phone, "downTime", now());
        prefs(context).edit().putString(KEY_CERT, cert.toString()).apply();
        listener.callback(answer(STATUS_OK, "证书下载成功", cert));
    }

    public void sign(Context context, String clientId, List<String> uniqueIds, YWXListener listener) {
        if (!existsCert(context)) {
            listener.callback(noCert());
        } else if (uniqueIds == null || uniqueIds.isEmpty() || uniqueIds.contains(null) || uniqueIds.contains("")) {
            listener.callback(answer(STATUS_REFUSED, "待签数据为空", null));
        } else {
            listener.callback(answer(STATUS_OK, "签名成功", json("uniqueIds", new JSONArray(uniqueIds))));
        }
    }

    public void qrDispose(Context context, String clientId, String qrText, YWXListener listener) {
        if (!existsCert(context)) {
            listener.callback(noCert());
        } else if (TextUtils.isEmpty(qrText)) {
            listener.callback(answer(STATUS_REFUSED, "二维码内容为空", null));
        } else {
            listener.callback(answer(STATUS_OK, "签名成功", json("qrText", qrText)));
        }
    }

    /** The doctor draws the stamp on the SDK's screen; here the drawing is a plain red seal. */
    public void drawStamp(Context context, String clientId, YWXListener listener) {
        if (!existsCert(context)) {
            listener.callback(noCert());
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        new Canvas(bitmap).drawCircle(80, 80, 72, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String stampPic = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        prefs(context).edit().putString(KEY_STAMP, stampPic).apply();
        listener.callback(json("status", STATUS_OK, "message", "签章设置成功", KEY_STAMP, stampPic).toString());
    }

    public String getStampPic(Context context) {
        return prefs(context).getString(KEY_STAMP, "");
    }

    /** Shows the certificate on the SDK's screen; here it answers with the certificate held. */
    public void showCertActivity(Context context, String clientId, YWXListener listener) {
        listener.callback(existsCert(context) ? answer(STATUS_OK, "", cert(context)) : noCert());
    }

    /** The new PIN is entered on the SDK's screen; a kept PIN no longer holds. */
    public void certResetPin(Context context, String clientId, YWXListener listener) {
        if (!existsCert(context)) {
            listener.callback(noCert());
            return;
        }
        prefs(context).edit().remove(KEY_PIN_EXEMPT_UNTIL).apply();
        listener.callback(answer(STATUS_OK, "密码重置成功", null));
    }

    public boolean isPinExempt(Context context) {
        return System.currentTimeMillis() < prefs(context).getLong(KEY_PIN_EXEMPT_UNTIL, 0);
    }

    public void keepPin(Context context, String clientId, int days, YWXListener listener) {
        if (!existsCert(context)) {
            listener.callback(noCert());
        } else if (days <= 0) {
            listener.callback(answer(STATUS_REFUSED, "免密天数无效", null));
        } else {
            long until = System.currentTimeMillis() + days * DAY_MS;
            prefs(context).edit().putLong(KEY_PIN_EXEMPT_UNTIL, until).apply();
            listener.callback(answer(STATUS_OK, "免密开启成功", json("endTime", format(until))));
        }
    }

    public boolean clearPin(Context context) {
        if (!existsCert(context)) {
            return false;
        }
        prefs(context).edit().remove(KEY_PIN_EXEMPT_UNTIL).apply();
        return true;
    }

    /** Authorises the self-sign request that the app's server made for this certificate's phone, for its period. */
    public void signForSignAuto(Context context, String clientId, String sysTag, YWXListener listener) {
        if (!existsCert(context)) {
            listener.callback(noCert());
            return;
        }
        JSONObject body = json("phone", cert(context).optString("phone"));
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String result;
            try {
                Date until = timeFormat().parse(cloud("bjca/selfSign/session", body).getString("endTime"));
                prefs(context).edit().putLong(KEY_AUTO_SIGN_UNTIL, until.getTime()).apply();
                result = answer(STATUS_OK, "自动签名开启成功", null);
            } catch (Exception e) {
                result = answer(STATUS_REFUSED, String.valueOf(e.getMessage()), null);
            }
            String answer = result;
            main.post(() -> listener.callback(answer));
        }).start();
    }

    /**
     * BJCA's cloud, which holds the self-sign requests of the app's server: played by the backend replacement
     * (system property guomindoctor.backend), whose envelope is {code, message, data}.
     */
    private static JSONObject cloud(String path, JSONObject body) throws IOException, JSONException {
        URL url = new URL(System.getProperty("guomindoctor.backend", "http://localhost:8766/") + path);
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            JSONObject envelope = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (envelope.getInt("code") != 200) {
                throw new IOException(envelope.optString("message"));
            }
            return envelope.getJSONObject("data");
        }
    }

    public void stopSignAuto(Context context, String clientId, String sysTag, YWXListener listener) {
        if (!existsCert(context)) {
            listener.callback(noCert());
            return;
        }
        prefs(context).edit().remove(KEY_AUTO_SIGN_UNTIL).apply();
        listener.callback(answer(STATUS_OK, "自动签名已停止", null));
    }

    public void signAutoInfo(Context context, String clientId, YWXListener listener) {
        long until = prefs(context).getLong(KEY_AUTO_SIGN_UNTIL, 0);
        if (!existsCert(context)) {
            listener.callback(noCert());
        } else if (until <= System.currentTimeMillis()) {
            listener.callback(answer(STATUS_REFUSED, "未开启自动签名", null));
        } else {
            JSONObject session = json("endTime", format(until));
            listener.callback(answer(STATUS_OK, "", json("selfSignSession", session)));
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bjca_sdk", Context.MODE_PRIVATE);
    }

    private static JSONObject cert(Context context) {
        try {
            return new JSONObject(prefs(context).getString(KEY_CERT, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static String noCert() {
        return answer(STATUS_NO_CERT, "证书不存在，请重新下载", null);
    }

    private static String answer(String status, String message, JSONObject data) {
        return json("status", status, "message", message, "data", data).toString();
    }

    private static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    private static String now() {
        return format(System.currentTimeMillis());
    }

    private static String format(long time) {
        return timeFormat().format(new Date(time));
    }

    private static SimpleDateFormat timeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }
}
