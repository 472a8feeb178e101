package com.galvilor.backend;

import com.google.gson.JsonObject;
import com.galvilor.backend.Backend.Fail;
import com.galvilor.backend.Backend.Handler;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.Set;

/**
 * The CA self-sign (auto-sign) request: the doctor asks the server to allow signing without a PIN for 4, 8 or 16 hours;
 * the BJCA SDK stand-in reads the request's period here, as the SDK reads it from BJCA's cloud.
 */
final class CaApi {
    private static final Set<String> HOURS = Set.of("4", "8", "16");

    static void register(Map<String, Handler> h) {
        h.put("wjj-saas-system/ca/self/sign/Request", c -> {
            String hours = c.need("sessionTime", "sessionTime is required");
            if (!HOURS.contains(hours)) throw new Fail("免密时长只能是4、8或16小时");
            LocalDateTime now = LocalDateTime.now();
            JsonObject request = new JsonObject();
            request.add("employeeId", c.session.get("employeeId"));
            request.add("phone", c.store.find("accounts", "accountNo", Store.s(c.session, "accountNo")).get("phoneNo"));
            request.addProperty("sessionTime", Integer.parseInt(hours));
            request.addProperty("startTime", now.format(UploadApi.TIME));
            request.addProperty("endTime", now.plusHours(Integer.parseInt(hours)).format(UploadApi.TIME));
            c.store.list("selfSignRequests").add(request);
            return request;
        });
        // BJCA's cloud, played here: the SDK asks it for the latest request of the certificate's phone.
        h.put("bjca/selfSign/session", c -> {
            JsonObject latest = null;
            for (JsonObject request : c.store.where("selfSignRequests", "phone", c.need("phone", "phone is required"))) latest = request;
            if (latest == null) throw new Fail("没有待授权的自动签名请求");
            return latest;
        });
    }
}
