package com.galvilor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvilor.backend.Backend.Call;
import com.galvilor.backend.Backend.Fail;
import com.galvilor.backend.Backend.Handler;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** The account endpoints of the login and settings screens. */
final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long SMS_VALID_MS = 5 * 60 * 1000;
    private static final Set<String> FINISHED = Set.of("5", "6", "7", "8", "9");
    private static int nextUniqueCode = 100000 + RANDOM.nextInt(800000);

    static void register(Map<String, Handler> h) {
        h.put("wjj-web-manager/wjjGmOpenToken/message/captcha/queryCaptchaSwitch", c -> c.store.setting("captchaSwitch"));
        h.put("wjj-web-manager/message/captcha/sendCaptchaMessage", c -> {
            if ("1".equals(c.store.setting("captchaSwitch")) && (c.str("rid") == null || c.str("rid").isBlank())) throw new Fail("请先完成滑块验证");
            return sendCode(c);
        });
        h.put("wjj-saas-system/saas/message/wjjGmOpenToken/sendSms", AccountApi::sendCode);
        h.put("wjj-saas-system/saas/sysUser/wjjGmOpenToken/login", AccountApi::login);
        h.put("wjj-saas-system/saas/sysUserCheckLogin/wjjGmOpenToken/checkAccountIsFirstLogin",
                c -> Boolean.parseBoolean(Store.s(account(c, c.need("loginAccount", "请输入手机号")), "firstLogin")));
        h.put("wjj-saas-system/saas/sysUserCheckLogin/wjjGmOpenToken/forget/updatePassword", c -> {
            JsonObject account = checkCode(c, c.need("phone", "请输入手机号"));
            account.addProperty("password", c.need("newLoginKey", "请输入新密码"));
            return null;
        });
        h.put("wjj-saas-system/doc/app/employee/operation/update/password", c -> {
            JsonObject account = c.account();
            if (!c.need("loginKey", "请输入原密码").equals(Store.s(account, "password"))) throw new Fail("原密码错误");
            account.addProperty("password", c.need("newLoginKey", "请输入新密码"));
            c.store.sessions.values().removeIf(s -> Store.s(s, "accountNo").equals(Store.s(account, "accountNo")));
            return null;
        });
        h.put("wjj-saas-system/doc/app/employee/get", AccountApi::userInfo);
        h.put("wjj-saas-system/doc/app/employee/tenant/own/list", c -> clinics(c.store, Store.s(c.session, "accountNo")));
        h.put("wjj-saas-system/doc/app/employee/tenant/switch", c -> {
            JsonObject employee = usable(c.store, Store.s(c.session, "accountNo"), c.need("tenantId", "请选择诊所"), null);
            c.session.add("employeeId", employee.get("id"));
            return null;
        });
        h.put("wjj-web-manager/protocol/getLatestEditionProtocolList/wjjGmOpenToken",
                c -> latestProtocols(c.store, c.need("application", "application is required"), null));
        h.put("wjj-web-manager/protocol/getUserAgreedProtocol", c -> {
            JsonArray latest = latestProtocols(c.store, c.need("application", "application is required"),
                    c.need("userNo", "userNo is required"));
            JsonObject info = new JsonObject();
            int update = 1;
            for (JsonElement p : latest) update = Math.max(update, p.getAsJsonObject().get("isUpdate").getAsInt());
            info.addProperty("isUpdateProtocol", update);
            info.add("latestProtocol", latest);
            return info;
        });
        h.put("wjj-web-manager/protocol/addUserAgreedProtocol", AccountApi::agree);
        h.put("wjj-saas-system/doc/app/employee/common/updateAgreementRead", c -> {
            c.account().addProperty("agreementRead", c.need("agreementRead", "agreementRead is required"));
            return null;
        });
        h.put("wjj-saas-system/doc/app/employee/logout", c -> {
            c.store.sessions.remove(c.token);
            return null;
        });
        h.put("wjj-saas-system/doc/app/employee/remind", c -> {
            String remind = c.need("isRemind", "isRemind is required");
            if (!remind.equals("1") && !remind.equals("2")) throw new Fail("isRemind must be 1 or 2");
            c.employee().addProperty("isRemind", remind);
            return null;
        });
        h.put("wjj-web-manager/operate/physique/selectVersion", c -> {
            JsonObject newest = null;
            for (JsonObject v : c.store.where("appVersions", "os", c.need("os", "os is required"))) {
                if (newest == null || v.get("currentVersion").getAsInt() > newest.get("currentVersion").getAsInt()) newest = v;
            }
            return newest;
        });
        h.put("wjj-push-core/pushMessage/api/msg/confirm/wjjGmOpenToken", c -> {
            String msgId = c.need("msgId", "msgId is required");
            boolean sent = false; // only a message this server queued can be confirmed
            for (JsonElement m : c.store.list("imMessages")) sent |= msgId.equals(Store.s(m.getAsJsonObject(), "msgId"));
            JsonObject confirm = new JsonObject();
            confirm.addProperty("msgId", msgId);
            confirm.addProperty("type", c.str("type"));
            confirm.addProperty("time", System.currentTimeMillis());
            confirm.addProperty("accepted", sent);
            c.store.list("pushConfirms").add(confirm);
            if (!sent) throw new Fail("消息不存在");
            return null;
        });
        h.put("wjj-saas-system/conversation/conversationRecord/getImUserInfo", AccountApi::imUserInfo);
    }

    /** A public H5 page the app opens in WebViewActivity (h5/public/…), from data.json's h5Pages; false when none. */
    static boolean page(Store store, HttpExchange ex, String path) throws IOException {
        JsonObject page = store.find("h5Pages", "path", path);
        if (page == null) return false;
        byte[] out = Store.s(page, "html").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        return true;
    }

    /** The account whose phone number or account number is given. */
    static JsonObject account(Call c, String loginAccount) {
        JsonObject account = c.store.find("accounts", "phoneNo", loginAccount);
        if (account == null) account = c.store.find("accounts", "accountNo", loginAccount);
        if (account == null) throw new Fail("账号不存在");
        return account;
    }

    private static Object sendCode(Call c) {
        String phone = c.need("phoneNo", "请输入手机号");
        account(c, phone);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String uniqueCode = String.valueOf(nextUniqueCode++);
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("code", code);
        sms.addProperty("expires", System.currentTimeMillis() + SMS_VALID_MS);
        c.store.sms.put(uniqueCode, sms);
        // In this stub the verification code is not sent anywhere. It is only printed to standard
        // output and kept in the in-memory sms map, so a tester reads it from the console.
        System.out.println("SMS to " + phone + ": verification code " + code + " (uniqueCode " + uniqueCode + ")");
        JsonObject answer = new JsonObject();
        answer.addProperty("uniqueCode", uniqueCode);
        return answer;
    }

    /** Checks the SMS code sent under uniqueCode to the phone; answers the phone's account. */
    private static JsonObject checkCode(Call c, String phone) {
        String code = c.need("identifyCode", "请输入验证码");
        JsonObject sms = c.store.sms.get(c.str("uniqueCode"));
        if (sms == null || !phone.equals(Store.s(sms, "phone")) || !code.equals(Store.s(sms, "code"))
                || sms.get("expires").getAsLong() < System.currentTimeMillis()) {
            throw new Fail("验证码错误或已过期");
        }
        return account(c, phone);
    }

    private static Object login(Call c) {
        String loginAccount = c.need("loginAccount", "请输入手机号");
        JsonObject account;
        if ("1".equals(c.str("loginType"))) {
            account = c.store.find("accounts", "phoneNo", loginAccount);
            if (account == null || !c.need("loginKey", "请输入密码").equals(Store.s(account, "password"))) {
                throw new Fail("账号或密码错误");
            }
        } else if ("2".equals(c.str("loginType"))) {
            account = checkCode(c, c.str("phone") != null ? c.str("phone") : loginAccount);
        } else {
            throw new Fail("不支持的登录方式");
        }
        String accountNo = Store.s(account, "accountNo");
        JsonObject employee = usable(c.store, accountNo, c.str("tenantId"), c.str("employeeId"));
        account.addProperty("firstLogin", false);
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        session.addProperty("accountNo", accountNo);
        session.add("employeeId", employee.get("id"));
        c.store.sessions.put(token, session);
        c.exchange.getResponseHeaders().set("token", token);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.add("authPosition", employee.get("authPosition"));
        answer.add("doctorType", employee.get("doctorType"));
        answer.add("agreementRead", account.get("agreementRead"));
        answer.add("userTenantList", clinics(c.store, accountNo));
        return answer;
    }

    /** The account's employee in the tenant (the first one not forbidden when no tenant is given). */
    private static JsonObject usable(Store store, String accountNo, String tenantId, String employeeId) {
        for (JsonObject e : store.where("employees", "accountNo", accountNo)) {
            if ((tenantId == null || tenantId.equals(Store.s(e, "tenantId")))
                    && (employeeId == null || employeeId.equals(Store.s(e, "id")))
                    && !Boolean.parseBoolean(Store.s(e, "isForbidden"))) {
                return e;
            }
        }
        throw new Fail(tenantId == null ? "该账号没有可用的诊所" : "该诊所不可用");
    }

    /** ClinicBean list: every tenant the account belongs to, forbidden ones flagged. */
    private static JsonArray clinics(Store store, String accountNo) {
        JsonArray list = new JsonArray();
        for (JsonObject e : store.where("employees", "accountNo", accountNo)) {
            JsonObject clinic = new JsonObject();
            clinic.add("tenantId", e.get("tenantId"));
            clinic.addProperty("tenantName", Store.s(store.find("tenants", "tenantId", Store.s(e, "tenantId")), "tenantName"));
            clinic.add("employeeId", e.get("id"));
            clinic.addProperty("isForbidden", Boolean.parseBoolean(Store.s(e, "isForbidden")));
            list.add(clinic);
        }
        return list;
    }

    /** UserInfo: the account's fields and its employee's in the session's tenant, with the service counts. */
    private static Object userInfo(Call c) {
        JsonObject employee = c.employee();
        JsonObject user = new JsonObject();
        for (Map.Entry<String, JsonElement> e : c.account().entrySet()) {
            if (!List.of("password", "firstLogin").contains(e.getKey())) user.add(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, JsonElement> e : employee.entrySet()) {
            if (!e.getKey().equals("isForbidden")) user.add(e.getKey(), e.getValue());
        }
        user.addProperty("tenantName", Store.s(c.store.find("tenants", "tenantId", Store.s(employee, "tenantId")), "tenantName"));
        int served = 0;
        int video = 0;
        for (JsonObject a : c.store.where("appointments", "employeeId", Store.s(employee, "id"))) {
            if (FINISHED.contains(Store.s(a, "state"))) {
                served++;
                if (Boolean.parseBoolean(Store.s(a, "videoCall"))) video++;
            }
        }
        user.addProperty("serverNum", served);
        user.addProperty("videoNum", video);
        return user;
    }

    /** The newest edition of each protocol of the application; isUpdate 2 where userNo has not agreed to it. */
    private static JsonArray latestProtocols(Store store, String application, String userNo) {
        Map<String, JsonObject> newest = new LinkedHashMap<>();
        for (JsonObject p : store.where("protocols", "application", application)) {
            JsonObject seen = newest.get(Store.s(p, "protocolNo"));
            if (seen == null || p.get("protocolVersion").getAsInt() > seen.get("protocolVersion").getAsInt()) {
                newest.put(Store.s(p, "protocolNo"), p);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : newest.values()) {
            int agreed = 0;
            for (JsonObject a : store.where("agreedProtocols", "userNo", userNo)) {
                if (Store.s(p, "protocolNo").equals(Store.s(a, "protocolNo"))) agreed = Math.max(agreed, a.get("protocolVersion").getAsInt());
            }
            JsonObject info = p.deepCopy();
            info.remove("application");
            info.addProperty("isUpdate", userNo != null && agreed < p.get("protocolVersion").getAsInt() ? 2 : 1);
            list.add(info);
        }
        return list;
    }

    private static Object agree(Call c) {
        String userNo = c.need("userNo", "userNo is required");
        JsonElement versions = c.body.get("protocolVersion");
        if (versions == null || !versions.isJsonArray() || versions.getAsJsonArray().size() == 0) throw new Fail("协议不能为空");
        for (JsonElement v : versions.getAsJsonArray()) {
            JsonObject agreed = new JsonObject();
            agreed.addProperty("userNo", userNo);
            agreed.addProperty("protocolNo", Store.s(v.getAsJsonObject(), "protocolNo"));
            agreed.add("protocolVersion", v.getAsJsonObject().get("protocolVersion"));
            c.store.list("agreedProtocols").add(agreed);
        }
        return null;
    }

    /** IM credentials of the logged-in account: its IM id and signatures made with the server's IM secret. */
    private static Object imUserInfo(Call c) {
        String accountNo = c.need("accountNo", "accountNo is required");
        if (!accountNo.equals(Store.s(c.session, "accountNo"))) throw new Fail("账号不匹配");
        long timestamp = System.currentTimeMillis() / 1000;
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String secret = c.store.setting("imSecret");
        JsonObject leanCloud = new JsonObject();
        leanCloud.addProperty("signature", sha256(secret + ":" + accountNo + ":" + nonce + ":" + timestamp));
        leanCloud.addProperty("nonce", nonce);
        leanCloud.addProperty("timestamp", timestamp);
        JsonObject info = new JsonObject();
        info.addProperty("accountNo", accountNo);
        info.addProperty("tencentUserSig", sha256(secret + ":" + accountNo + ":" + timestamp));
        info.add("leanCloudUserSig", leanCloud);
        return info;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
