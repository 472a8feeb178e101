package com.galvilor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galvilor.backend.Backend.Call;
import com.galvilor.backend.Backend.Fail;
import com.galvilor.backend.Backend.Handler;

import java.util.Map;
import java.util.Set;

/**
 * Video call signalling: a call ("videoCalls") has a room, a conversation and members (IM key = account number)
 * whose status is, as the app reads it, 20 called, 30 in the call, 25 shielded, 40 rejected, 50 unanswered or 60 left.
 * Media itself runs through the TRTC stand-in, so a called member who asks for the room's members (the app asks only
 * once it is in the room) counts as joined. Each change is sent to the other members as an IM event (CUSTOM, type 5,
 * a TxMessageModel; the invitation, 2008, with the consultation's InquiryBean), kept in "imMessages" as
 * {to, from, msgId, text} for the IM channels to hand on.
 */
final class VideoCallApi {
    private static final int RINGING = 20;
    private static final int IN_CALL = 30;
    private static final int SHIELDED = 25;
    private static final int REJECTED = 40;
    private static final int UNANSWERED = 50;
    private static final int LEFT = 60;
    /** IM message ids only grow, as the app keeps the highest it has handled. */
    private static long lastMsgId;
    private static final Set<String> HANG_UP_EVENTS = Set.of("2001", "2003", "2005");

    static void register(Map<String, Handler> h) {
        h.put("wjj-saas-system/saas/ImService/createVideoCall", VideoCallApi::create);
        h.put("wjj-saas-system/saas/ImService/cancelVideoCall", VideoCallApi::cancel);
        h.put("wjj-saas-system/saas/ImService/audioVideoSwitchType", c -> {
            String type = c.need("callType", "callType is required");
            if (!type.equals("1") && !type.equals("2")) throw new Fail("callType must be 1 or 2");
            JsonObject call = ongoing(c);
            JsonObject me = member(call, Store.s(c.session, "accountNo"));
            me.addProperty("callType", Integer.parseInt(type));
            notify(c.store, call, me, 2006);
            return true;
        });
        h.put("wjj-saas-system/saas/ImService/getImVideoConversationRoomInfoVO", VideoCallApi::roomInfo);
        h.put("wjj-saas-system/saas/ImService/forbidMember", c -> forbid(c, true));
        h.put("wjj-saas-system/saas/ImService/cancelForbidMember", c -> forbid(c, false));
        h.put("wjj-saas-system/kang/consultingExpertApp/queryCallStatus", VideoCallApi::status);
        h.put("wjj-saas-system/doc/app/appointment/visit/profile/update", c -> {
            JsonObject bill = bill(c, "consultationBillId");
            bill.addProperty("visitCount", bill.has("visitCount") ? bill.get("visitCount").getAsInt() + 1 : 1);
            bill.addProperty("videoCall", true);
            JsonObject answer = new JsonObject();
            answer.add("id", bill.get("id"));
            answer.add("visitCount", bill.get("visitCount"));
            return answer;
        });
        h.put("wjj-saas-system/consultationBill/videoRecord", c -> {
            JsonObject bill = bill(c, "id");
            JsonObject record = new JsonObject();
            record.add("consultationBillId", bill.get("id"));
            record.add("employeeId", c.session.get("employeeId"));
            for (JsonElement e : c.store.list("videoCalls")) {
                if (find(e.getAsJsonObject(), Store.s(c.session, "accountNo")) != null && isOngoing(e.getAsJsonObject())) {
                    record.add("roomId", e.getAsJsonObject().get("roomId"));
                }
            }
            record.addProperty("time", ExpertApi.now());
            c.store.list("videoRecords").add(record);
            return true;
        });
        h.put("wjj-saas-system/conversation/conversationRecord/sendSingleConversation", c -> {
            c.need("recipientId", "recipientId is required");
            JsonObject message = c.body.deepCopy();
            message.addProperty("id", 660000 + c.store.list("conversationMessages").size() + 1);
            message.addProperty("sendTime", ExpertApi.now());
            c.store.list("conversationMessages").add(message);
            return message.get("id");
        });
    }

    private static JsonObject bill(Call c, String key) {
        JsonObject bill = ExpertApi.billOrService(c.store, c.need(key, key + " is required"));
        if (bill == null) throw new Fail("问诊单不存在");
        return bill;
    }

    /** Opens a call from the logged-in account to the called account: a new room and conversation, the callee ringing. */
    private static Object create(Call c) {
        String callerNo = Store.s(c.session, "accountNo");
        String calledNo = c.need("calledAccountNo", "calledAccountNo is required");
        String callType = c.need("callType", "callType is required");
        JsonObject callee = person(c.store, calledNo);
        if (callee == null) throw new Fail("被叫用户不存在");
        if (busy(c.store, callerNo)) throw new Fail("您正在通话中");
        if (busy(c.store, calledNo)) throw new Fail("对方正在通话中，请稍后再拨");
        JsonArray calls = c.store.list("videoCalls");
        JsonObject call = new JsonObject();
        call.addProperty("roomId", 880000 + calls.size() + 1);
        call.addProperty("conversationId", 990000 + calls.size() + 1);
        call.addProperty("callType", Integer.parseInt(callType));
        call.addProperty("state", "calling");
        call.addProperty("callerAccountNo", callerNo);
        call.addProperty("extend", c.str("extend"));
        call.addProperty("createTime", ExpertApi.now());
        String serviceId = null;
        if (c.str("extend") != null && !c.str("extend").isBlank()) {
            serviceId = Store.s(JsonParser.parseString(c.str("extend")).getAsJsonObject(), "consultationBillId");
        }
        call.addProperty("serviceId", serviceId);
        JsonArray members = new JsonArray();
        call.add("members", members);
        members.add(newMember(call, person(c.store, callerNo), 0, IN_CALL, c.str("callerUserCard"), 1));
        members.add(newMember(call, callee, 1, RINGING, c.str("calledUserCard"), 1));
        JsonObject service = serviceId == null ? null : c.store.find("expertServices", "id", serviceId);
        if (service != null && service.has("steward")) members.add(newMember(call, service.getAsJsonObject("steward"), 1, RINGING, "6", 0));
        calls.add(call);
        notify(c.store, call, find(call, callerNo), 2008);
        JsonObject answer = new JsonObject();
        answer.add("roomId", call.get("roomId"));
        answer.add("conversationId", call.get("conversationId"));
        return answer;
    }

    /** A member's IM card: a patient's or a doctor's account (or a steward given as such a card). */
    private static JsonObject person(Store store, String accountNo) {
        JsonObject patient = store.find("patients", "accountNo", accountNo);
        JsonObject account = store.find("accounts", "accountNo", accountNo);
        JsonObject person = new JsonObject();
        if (patient != null) {
            person.addProperty("accountNo", accountNo);
            person.add("nickname", patient.get("patientName"));
            person.addProperty("gender", Integer.parseInt(Store.s(patient, "sex")));
            person.add("headPortrait", patient.get("headImage"));
        } else if (account != null) {
            person.addProperty("accountNo", accountNo);
            person.add("nickname", account.get("userName"));
            person.addProperty("gender", 1);
            person.add("headPortrait", account.get("headImg"));
        } else {
            return null;
        }
        return person;
    }

    private static JsonObject newMember(JsonObject call, JsonObject person, int type, int status, String userCard, int keyMember) {
        JsonObject m = new JsonObject();
        m.add("accountNo", person.get("accountNo"));
        m.add("memberAccount", person.get("accountNo"));
        m.add("nickname", person.get("nickname"));
        m.add("gender", person.get("gender"));
        m.add("headPortrait", person.get("headPortrait"));
        m.addProperty("memberType", type);
        m.addProperty("memberStatus", status);
        m.addProperty("userCard", Integer.parseInt(userCard == null ? "1" : userCard));
        m.addProperty("isKeyMember", keyMember);
        m.add("callType", call.get("callType"));
        m.add("roomId", call.get("roomId"));
        m.add("conversationId", call.get("conversationId"));
        m.addProperty("enterRoomTime", status == IN_CALL ? ExpertApi.now() : "0");
        m.addProperty("exitRoomTime", "0");
        return m;
    }

    private static boolean isOngoing(JsonObject call) {
        return !"ended".equals(Store.s(call, "state"));
    }

    private static boolean busy(Store store, String accountNo) {
        for (JsonElement e : store.list("videoCalls")) {
            JsonObject m = find(e.getAsJsonObject(), accountNo);
            if (isOngoing(e.getAsJsonObject()) && m != null && (m.get("memberStatus").getAsInt() == RINGING || m.get("memberStatus").getAsInt() == IN_CALL)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject member(JsonObject call, String accountNo) {
        JsonObject m = find(call, accountNo);
        if (m == null) throw new Fail("您不在该通话中");
        return m;
    }

    private static JsonObject find(JsonObject call, String accountNo) {
        for (JsonElement m : call.getAsJsonArray("members")) {
            if (accountNo != null && accountNo.equals(Store.s(m.getAsJsonObject(), "memberAccount"))) return m.getAsJsonObject();
        }
        return null;
    }

    /** The call of the request's roomId (and conversationId, when given). */
    private static JsonObject call(Call c) {
        JsonObject call = c.store.find("videoCalls", "roomId", c.need("roomId", "roomId is required"));
        if (call == null || (c.str("conversationId") != null && !c.str("conversationId").equals(Store.s(call, "conversationId")))) {
            throw new Fail("通话不存在");
        }
        return call;
    }

    private static JsonObject ongoing(Call c) {
        JsonObject call = call(c);
        if (!isOngoing(call)) throw new Fail("通话已结束");
        return call;
    }

    /**
     * Hang-up (2003), cancel before answer (2001) or no-answer timeout (2005): the member leaves (a called member
     * rejects, 2004, or lets it ring out); a key member ends the call.
     */
    private static Object cancel(Call c) {
        JsonObject call = ongoing(c);
        String event = c.need("eventType", "eventType is required");
        if (!HANG_UP_EVENTS.contains(event)) throw new Fail("不支持的事件类型");
        JsonObject me = member(call, Store.s(c.session, "accountNo"));
        String now = ExpertApi.now();
        boolean called = me.get("memberStatus").getAsInt() == RINGING;
        notify(c.store, call, me, called && event.equals("2003") ? 2004 : Integer.parseInt(event));
        me.addProperty("memberStatus", !called ? LEFT : event.equals("2005") ? UNANSWERED : REJECTED);
        me.addProperty("exitRoomTime", now);
        if (me.get("isKeyMember").getAsInt() == 1) {
            call.addProperty("state", "ended");
            call.addProperty("endEventType", Integer.parseInt(event));
            call.addProperty("endTime", now);
            for (JsonElement e : call.getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                int status = m.get("memberStatus").getAsInt();
                if (status == RINGING || status == IN_CALL) {
                    m.addProperty("memberStatus", LEFT);
                    m.addProperty("exitRoomTime", now);
                }
            }
        }
        return true;
    }

    /** RoomMembersInfo of the room; the asking member, when still ringing, has joined. */
    private static Object roomInfo(Call c) {
        JsonObject call = call(c);
        JsonObject me = find(call, Store.s(c.session, "accountNo"));
        if (isOngoing(call) && me != null && me.get("memberStatus").getAsInt() == RINGING) {
            me.addProperty("memberStatus", IN_CALL);
            me.addProperty("enterRoomTime", ExpertApi.now());
            call.addProperty("state", "talking");
            notify(c.store, call, me, 2007);
        }
        JsonObject info = new JsonObject();
        info.add("roomMembersInfo", call.getAsJsonArray("members"));
        return info;
    }

    /** Shields (or unshields) a member who is not a key member of the call. */
    private static Object forbid(Call c, boolean forbidden) {
        JsonObject call = ongoing(c);
        String me = Store.s(c.session, "accountNo");
        if (c.str("imKey") != null && !c.str("imKey").equals(me)) throw new Fail("imKey 与当前账号不符");
        member(call, me);
        JsonObject target = find(call, c.need("forbidMemberImKey", "forbidMemberImKey is required"));
        if (target == null) throw new Fail("该成员不在通话中");
        if (target.get("isKeyMember").getAsInt() == 1) throw new Fail("不能屏蔽主要成员");
        target.addProperty("memberStatus", forbidden ? SHIELDED : IN_CALL);
        notify(c.store, call, target, forbidden ? 2009 : 2010);
        return true;
    }

    /** Sends the event that the sponsor caused to every other member who is called or in the call. */
    private static synchronized void notify(Store store, JsonObject call, JsonObject sponsor, int eventType) {
        JsonObject model = new JsonObject();
        model.add("callType", sponsor.get("callType"));
        model.add("conversationId", call.get("conversationId"));
        model.addProperty("eventName", eventType == 2008 ? "INVITE" : "EVENT_" + eventType);
        model.addProperty("eventType", eventType);
        model.add("isKeyMember", sponsor.get("isKeyMember"));
        model.add("roomId", call.get("roomId"));
        model.add("sponsorHeadPortrait", sponsor.get("headPortrait"));
        model.add("sponsorImKey", sponsor.get("memberAccount"));
        model.add("sponsorNickName", sponsor.get("nickname"));
        model.add("extend", call.get("extend"));
        JsonObject appointment = eventType == 2008 ? store.find("appointments", "id", Store.s(call, "serviceId")) : null;
        if (appointment != null) model.add("inquiryBean", ConsultationApi.inquiry(store, appointment));
        JsonArray box = store.list("imMessages");
        for (JsonElement e : call.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            int status = m.get("memberStatus").getAsInt();
            if (m == sponsor || (status != RINGING && status != IN_CALL && status != SHIELDED)) continue;
            JsonObject dto = new JsonObject();
            dto.addProperty("type", 5);
            dto.addProperty("data", Backend.GSON.toJson(model));
            JsonObject content = new JsonObject();
            content.add("imMessageCustomDTO", dto);
            JsonObject text = new JsonObject();
            lastMsgId = Math.max(lastMsgId + 1, System.currentTimeMillis());
            text.addProperty("msgId", lastMsgId);
            text.addProperty("msgType", "CUSTOM");
            text.add("msgContent", content);
            JsonObject message = new JsonObject();
            message.add("to", m.get("memberAccount"));
            message.add("from", sponsor.get("memberAccount"));
            message.add("msgId", text.get("msgId"));
            message.addProperty("text", Backend.GSON.toJson(text));
            box.add(message);
        }
    }

    /** CallStatusBean: the ongoing call in which the logged-in account is being called, if any. */
    private static Object status(Call c) {
        JsonObject status = new JsonObject();
        status.addProperty("isCalling", false);
        String me = Store.s(c.session, "accountNo");
        for (JsonElement e : c.store.list("videoCalls")) {
            JsonObject call = e.getAsJsonObject();
            JsonObject m = find(call, me);
            if (!isOngoing(call) || m == null || m.get("memberStatus").getAsInt() != RINGING) continue;
            JsonObject caller = find(call, Store.s(call, "callerAccountNo"));
            JsonObject bill = ExpertApi.billOrService(c.store, Store.s(call, "serviceId"));
            status.addProperty("isCalling", true);
            status.add("serviceId", bill == null ? null : bill.get("id"));
            status.add("callType", call.get("callType"));
            status.add("fromAccountNo", caller.get("accountNo"));
            status.add("fromImKey", caller.get("memberAccount"));
            status.add("callerNickname", caller.get("nickname"));
            status.add("callerHeadPortrait", caller.get("headPortrait"));
            status.add("conversationId", call.get("conversationId"));
            status.add("roomId", call.get("roomId"));
        }
        return status;
    }
}
