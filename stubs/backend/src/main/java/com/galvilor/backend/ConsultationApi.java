/*
 * Registers path-keyed handlers for a doctor's appointment list and day calendar, a one-time visit
 * reminder, an expert's service tabs with totals and a pharmacist's prescription audit, all
 * reading and changing JSON records in the shared Store. Most handlers limit records to the
 * session employee's id or clinic tenantId, and they throw Fail for an unknown id, another
 * clinic's appointment or a state that forbids the action. Changes are made in place: ending a
 * consultation sets state 9, a reminder moves noteRemind from 1 to 2 and appends to reminders, and
 * an audit sets status 5 or 7.
 */
package com.galvilor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvilor.backend.Backend.Call;
import com.galvilor.backend.Backend.Fail;
import com.galvilor.backend.Backend.Handler;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/** The consultation lists of the main tabs: appointments, calendar, reminders, expert lists, pharmacist audit. */
final class ConsultationApi {
    private static final String BASE = "wjj-saas-system/doc/app/";
    private static final String PHARMACIST = BASE + "medical/history/prescription/pharmacist/";

    static void register(Map<String, Handler> h) {
        h.put(BASE + "appointment/list/for/doctor/select", ConsultationApi::doctorList);
        h.put(BASE + "appointment/calendar/overview", ConsultationApi::calendar);
        h.put(BASE + "appointment/remind/send/message", ConsultationApi::remind);
        h.put(BASE + "appointment/complete/profile/update", c -> {
            JsonObject a = appointment(c, c.need("consultationBillId", "consultationBillId is required"));
            if (!Set.of("4", "5", "6", "7", "8").contains(Store.s(a, "state"))) throw new Fail("当前问诊状态不能结束");
            a.addProperty("state", "9");
            return null;
        });
        h.put("wjj-saas-system/kang/consultingExpertApp/getExpertList", ConsultationApi::expertList);
        h.put(PHARMACIST + "list", ConsultationApi::auditList);
        h.put(PHARMACIST + "prescriptionInfo", c -> auditInfo(c.store,
                Query.need(c.store, "prescriptions", "id", c.need("id", "id is required"), "处方不存在")));
        h.put(PHARMACIST + "auditPrescription", ConsultationApi::audit);
        h.put(PHARMACIST + "getOneWaitAuditPharmacistPrescriptionInfo", c -> {
            String current = c.str("id");
            List<JsonObject> waiting = Query.select(c.store, "prescriptions", "createTime",
                    p -> "3".equals(Store.s(p, "status")) && !p.get("id").getAsString().equals(current)
                            && Store.s(c.employee(), "id").equals(Store.s(p, "pharmacistId")));
            return waiting.isEmpty() ? null : auditInfo(c.store, waiting.get(waiting.size() - 1));
        });
    }

    /** The appointment with the id, in the session's clinic. */
    static JsonObject appointment(Call c, String id) {
        JsonObject a = c.store.find("appointments", "id", id);
        if (a == null || !Store.s(a, "tenantId").equals(Store.s(c.employee(), "tenantId"))) throw new Fail("问诊单不存在");
        return a;
    }

    /** The appointment or expert consultation service with the id, in the session's clinic. */
    static JsonObject bill(Call c, String id) {
        JsonObject b = ExpertApi.billOrService(c.store, id);
        if (b == null || !Store.s(b, "tenantId").equals(Store.s(c.employee(), "tenantId"))) throw new Fail("问诊单不存在");
        return b;
    }

    static JsonObject patient(Store store, JsonObject appointment) {
        return store.find("patients", "patientId", Store.s(appointment, "patientId"));
    }

    /** InquiryBean of an appointment, its record and prescription flags computed from the store. */
    static JsonObject inquiry(Store store, JsonObject a) {
        JsonObject p = patient(store, a);
        String id = Store.s(a, "id");
        boolean hasRecord = store.find("medicalRecords", "consultationBillId", id) != null;
        JsonObject b = new JsonObject();
        for (String k : new String[]{"id", "patientId", "dailySerialNumber", "consultationWay", "state", "noteRemind",
                "date", "startTime", "endTime", "reason"}) {
            b.add(k, a.get(k));
        }
        b.addProperty("consultationBillId", id);
        b.addProperty("doctorId", Store.s(a, "employeeId"));
        for (String k : new String[]{"patientName", "sex", "age", "headImage", "accountNo"}) b.add(k, p.get(k));
        b.addProperty("serverTime", String.valueOf(System.currentTimeMillis()));
        b.addProperty("medicalHistory", hasRecord ? "2" : "1");
        b.addProperty("consultationRecordFill", hasRecord ? 0 : 1);
        b.addProperty("prescriptionWaitAudit", !CaseApi.prescriptions(store, id, "3").isEmpty());
        b.addProperty("editFlag", !CaseApi.prescriptions(store, id, "7").isEmpty());
        return b;
    }

    /** The session doctor's appointments from appointmentStartTime to appointmentEndTime, of the state when given. */
    private static Object doctorList(Call c) {
        String employee = Store.s(c.employee(), "id");
        String state = c.str("state");
        List<JsonObject> found = Query.select(c.store, "appointments", null, a -> employee.equals(Store.s(a, "employeeId"))
                && (state == null || state.equals(Store.s(a, "state")))
                && Query.within(Store.s(a, "date"), c.str("appointmentStartTime"), c.str("appointmentEndTime")));
        found.sort(Comparator.comparing((JsonObject a) -> Store.s(a, "startTime")));
        JsonArray list = new JsonArray();
        for (JsonObject a : found) list.add(inquiry(c.store, a));
        return list;
    }

    /** Per day from calendarStartTime to calendarEndTime: the doctor's booked counts against the schedule limits. */
    private static Object calendar(Call c) {
        LocalDate from = Query.date(c.need("calendarStartTime", "calendarStartTime is required"));
        LocalDate to = Query.date(c.need("calendarEndTime", "calendarEndTime is required"));
        if (to.isBefore(from)) throw new Fail("结束日期不能早于开始日期");
        String employee = Store.s(c.employee(), "id");
        JsonObject schedule = c.store.find("schedules", "employeeId", employee);
        JsonArray days = new JsonArray();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            int online = 0;
            int offline = 0;
            for (JsonObject a : c.store.where("appointments", "employeeId", employee)) {
                if (!d.toString().equals(Store.s(a, "date")) || Set.of("10", "11").contains(Store.s(a, "state"))) continue;
                if (Set.of("3", "4").contains(Store.s(a, "consultationWay"))) online++;
                else offline++;
            }
            JsonObject day = new JsonObject();
            day.addProperty("appointmentCalendarDate", d.toString());
            day.addProperty("offlineAppoStringmentCount", String.valueOf(offline));
            day.addProperty("offlineScheduleTotalLimit", schedule == null ? "0" : Store.s(schedule, "offlineLimit"));
            day.addProperty("onlineAppoStringmentCount", String.valueOf(online));
            day.addProperty("onlineScheduleTotalLimit", schedule == null ? "0" : Store.s(schedule, "onlineLimit"));
            days.add(day);
        }
        return days;
    }

    /** Sends the patient the visit reminder once (noteRemind 1 → 2) and keeps the message sent. */
    private static Object remind(Call c) {
        JsonObject a = appointment(c, c.need("consultationBillId", "consultationBillId is required"));
        if (!"1".equals(Store.s(a, "noteRemind"))) throw new Fail("已提醒过该患者");
        if (!Set.of("2", "3").contains(Store.s(a, "state"))) throw new Fail("当前问诊状态不能提醒");
        JsonObject p = patient(c.store, a);
        JsonObject sms = new JsonObject();
        sms.addProperty("consultationBillId", Store.s(a, "id"));
        sms.addProperty("phone", Store.s(p, "phone"));
        sms.addProperty("text", Store.s(p, "patientName") + "，您预约的" + Store.s(a, "startTime") + "视频问诊即将开始，请准时进入。");
        sms.addProperty("time", Query.now());
        c.store.list("reminders").add(sms);
        a.addProperty("noteRemind", "2");
        System.out.println("SMS to " + Store.s(p, "phone") + ": " + Store.s(sms, "text"));
        return null;
    }

    /**
     * The expert's consultation services by tab type (1 today, 2 in service, 3 booked, 5 analysis under review, 4 all with
     * an optional date range, 6 pushed to me), one page of pageNo/pageSize, with every tab's total.
     */
    private static Object expertList(Call c) {
        String employee = Store.s(c.employee(), "id");
        String today = LocalDate.now().toString();
        String type = c.need("type", "type is required");
        Map<String, Predicate<JsonObject>> tabs = Map.of(
                "1", s -> today.equals(String.valueOf(Query.date(Store.s(s, "createTime")))) && Set.of("1", "2").contains(Store.s(s, "serviceState")),
                "2", s -> "2".equals(Store.s(s, "serviceState")),
                "3", s -> "1".equals(Store.s(s, "serviceState")),
                "5", s -> "1".equals(Store.s(s.getAsJsonObject("analysis"), "analyseState")),
                "4", s -> !"2".equals(c.str("dateType")) || Query.within(Store.s(s, "createTime"), c.str("startDate"), c.str("endDate")),
                "6", s -> Boolean.parseBoolean(Store.s(s, "pushed")));
        if (!tabs.containsKey(type)) throw new Fail("未知的列表类型");
        List<JsonObject> mine = Query.select(c.store, "expertServices", "createTime", s -> employee.equals(Store.s(s, "employeeId")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : mine) {
            if (!tabs.get(type).test(s)) continue;
            JsonObject p = patient(c.store, s);
            JsonObject row = new JsonObject();
            row.add("id", s.get("id"));
            row.add("patientId", s.get("patientId"));
            row.add("patientName", p.get("patientName"));
            row.add("patientSex", p.get("sex"));
            row.add("patientAge", p.get("age"));
            row.add("appointmentTime", s.get("createTime"));
            row.add("state", s.get("serviceState"));
            rows.add(row);
        }
        JsonObject page = new JsonObject();
        page.add("list", Query.array(Query.page(rows, Query.num(c, "pageNo", 1), Query.num(c, "pageSize", 20))));
        page.addProperty("total", rows.size());
        JsonObject answer = new JsonObject();
        answer.addProperty("todayServiceTotal", mine.stream().filter(tabs.get("1")).count());
        answer.addProperty("servicingTotal", mine.stream().filter(tabs.get("2")).count());
        answer.addProperty("appointedTotal", mine.stream().filter(tabs.get("3")).count());
        answer.addProperty("inReviewTotal", mine.stream().filter(tabs.get("5")).count());
        answer.addProperty("allTotal", mine.size());
        answer.addProperty("myPushTotal", mine.stream().filter(tabs.get("6")).count());
        answer.add("expertVOPageVO", page);
        return answer;
    }

    /** AuditListInfo: one page of AuditItemInfo rows of the pharmacist's prescriptions in the status, by createTime range, and their total. */
    private static Object auditList(Call c) {
        String pharmacist = Store.s(c.employee(), "id");
        String status = c.str("status") != null ? c.str("status") : c.need("type", "status is required");
        String start = c.str("startTime") != null ? c.str("startTime") : c.str("beginTime");
        List<JsonObject> found = Query.select(c.store, "prescriptions", "createTime", p -> pharmacist.equals(Store.s(p, "pharmacistId"))
                && status.equals(Store.s(p, "status")) && Query.within(Store.s(p, "createTime"), start, c.str("endTime")));
        JsonArray list = new JsonArray();
        for (JsonObject p : Query.page(found, Query.num(c, "pageNo", 1), Query.num(c, "pageSize", 20))) list.add(auditItem(c.store, p));
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("total", found.size());
        page.addProperty("pageNo", Query.num(c, "pageNo", 1));
        page.addProperty("pageSize", Query.num(c, "pageSize", 20));
        return page;
    }

    private static JsonObject auditItem(Store store, JsonObject p) {
        JsonObject a = store.find("appointments", "id", Store.s(p, "consultationBillId"));
        JsonObject patient = patient(store, a);
        JsonObject item = new JsonObject();
        for (String k : new String[]{"id", "medicalHistoryId", "createTime", "pharmacistAssignTime", "prescriptionNo", "prescriptionType", "title"}) {
            item.add(k, p.get(k));
        }
        item.addProperty("caPharmacistUniqueId", Store.s(p, "caPharmacistUniqueId"));
        item.addProperty("isNeedSign", false);
        item.add("name", patient.get("patientName"));
        item.add("patientAge", patient.get("age"));
        item.add("sex", patient.get("sex"));
        return item;
    }

    /** CaseFullDataBean of one prescription: its record and the prescription alone. */
    private static JsonObject auditInfo(Store store, JsonObject p) {
        JsonObject info = new JsonObject();
        info.add("medicalHistoryVO", CaseApi.historyVO(store, store.find("medicalRecords", "id", Store.s(p, "medicalHistoryId"))));
        JsonArray chinese = new JsonArray();
        if ("1".equals(Store.s(p, "prescriptionType"))) chinese.add(CaseApi.prescriptionVO(p));
        else info.add("medicalHistoryPrescriptionGenericVO", CaseApi.prescriptionVO(p));
        info.add("medicalHistoryPrescriptionChineseVOList", chinese);
        info.addProperty("isAllowDisplayPrescription", true);
        return info;
    }

    /** Passes (5) or rejects (7, remark required) a waiting prescription of the pharmacist. */
    private static Object audit(Call c) {
        JsonObject p = Query.need(c.store, "prescriptions", "id", c.need("id", "id is required"), "处方不存在");
        if (!Store.s(c.employee(), "id").equals(Store.s(p, "pharmacistId"))) throw new Fail("该处方不属于您审核");
        if (!"3".equals(Store.s(p, "status"))) throw new Fail("该处方已审核");
        String status = c.need("status", "status is required");
        if (!status.equals("5") && !status.equals("7")) throw new Fail("审核结果只能是通过或不通过");
        String remark = c.str("remark") == null ? "" : c.str("remark").trim();
        if (status.equals("7") && remark.isEmpty()) throw new Fail("请填写不通过原因");
        p.addProperty("status", Integer.parseInt(status));
        p.addProperty("pharmacistAuditStatus", Integer.parseInt(status));
        p.addProperty("pharmacistAuditReason", remark);
        p.addProperty("pharmacistAuditTime", Query.now());
        p.addProperty("caPharmacistUserName", Store.s(c.account(), "userName"));
        p.addProperty("auditUser", Store.s(c.account(), "userName"));
        JsonObject item = auditItem(c.store, p);
        if (status.equals("5")) {
            String unique = UUID.randomUUID().toString();
            p.addProperty("caPharmacistUniqueId", unique);
            item.addProperty("caPharmacistUniqueId", unique);
            item.addProperty("isNeedSign", true);
        }
        return item;
    }

    static JsonArray ids(JsonElement e) {
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }
}
