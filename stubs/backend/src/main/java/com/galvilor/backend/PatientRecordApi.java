package com.galvilor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvilor.backend.Backend.Call;
import com.galvilor.backend.Backend.Fail;
import com.galvilor.backend.Backend.Handler;
import com.galvilor.backend.Backend.Raw;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The patient's health record (PHR): overview, hospital visits, reports, BMI, tongue/pulse/constitution records. */
final class PatientRecordApi {
    private static final String PHR = "gm-ihospital-sentinel/phr/weining/";
    private static final String DIAGNOSIS = "gm-ihospital-sentinel/phr/diagnosis/";
    static final String PDF_PATH = "wjj-web-manager/wjjGmOpenToken/physique/constitution/report";
    static final String IMAGE_PATH = "wjj-web-manager/wjjGmOpenToken/image";
    static final String VOICE_PATH = "wjj-web-manager/wjjGmOpenToken/voice";

    static void register(Map<String, Handler> h) {
        h.put("gm-ihospital-sentinel/doc/app/appointment/patient/info/select", PatientRecordApi::phrInfo);
        h.put("wjj-web-manager/physique/patientInfo/getBmiByDate", c -> {
            String member = c.need("memberId", "memberId is required");
            return bmi(Query.select(c.store, "bmiRecords", "gaugeDate", b -> member.equals(Store.s(b, "memberId"))
                    && Query.within(Store.s(b, "gaugeDate"), c.str("gaugeBeginDate"), c.str("gaugeEndDate"))));
        });
        h.put("wjj-saas-system/kang/consultingExpertApp/getExpertHisList", c -> {
            JsonObject member = memberByPhone(c.store, c.need("phone", "phone is required"), c.str("relationType"));
            JsonObject answer = new JsonObject();
            answer.add("list", Query.array(Query.select(c.store, "expertRecords", "appointmentTimeString",
                    r -> Store.s(member, "memberId").equals(Store.s(r, "memberId")))));
            return answer;
        });

        h.put("gm-health-steward-platform/kang/healthSteward/queryCompleteReportInfoItemList", c -> {
            JsonObject m = Query.need(c.store, "members", "memberId", c.need("memberId", "memberId is required"), "就诊人不存在");
            String phone = Store.s(c.store.find("patients", "patientId", Store.s(m, "patientId")), "phone");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : Query.select(c.store, "questionnaireSnapshots", "createTime", q -> phone.equals(Store.s(q, "phoneNo")))) {
                JsonObject row = new JsonObject();
                row.add("userQuestionnaireSnapshotId", q.get("id"));
                row.add("questionnaireName", q.get("name"));
                row.add("questionnaireVO", q.get("questionnaireVO"));
                rows.add(row);
            }
            return FollowApi.page(rows, c);
        });
        h.put(PHR + "getAllClinicRegist", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Query.memberItems(c, "clinicVisits", "jzsj")) {
                JsonObject v = Query.without(e.getAsJsonObject(), "record", "memberId");
                String ghxh = Store.s(v, "ghxh");
                v.addProperty("hasClinicOrder", !c.store.where("clinicOrders", "ghxh", ghxh).isEmpty());
                v.addProperty("hasClinicRecord", e.getAsJsonObject().has("record"));
                v.addProperty("hasReport", !c.store.where("reports", "jzlsh", ghxh).isEmpty());
                list.add(v);
            }
            return list;
        });
        h.put(PHR + "getAllClinicOrderDetailByGhxh", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : c.store.where("clinicOrders", "ghxh", c.need("ghxh", "ghxh is required"))) list.add(orderDetail(c.store, o));
            return list;
        });
        h.put(PHR + "findClinicOrderInfo", c -> {
            JsonObject o = Query.need(c.store, "clinicOrders", "cfxh", c.need("cfxh", "cfxh is required"), "处方不存在");
            if (c.str("memberId") != null && !c.str("memberId").equals(Store.s(o, "memberId"))) throw new Fail("处方不属于该就诊人");
            return orderDetail(c.store, o);
        });
        h.put(PHR + "getAllClinicOrder", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Query.memberItems(c, "clinicOrders", "kfsj")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String k : new String[]{"cfxh", "cflx", "kfsj", "kfksmc", "kfysmc"}) row.add(k, o.get(k));
                row.addProperty("je", String.format("%.2f", amount(o)));
                list.add(row);
            }
            return list;
        });
        h.put(PHR + "getClinicRecords", c -> {
            JsonObject v = Query.need(c.store, "clinicVisits", "ghxh", c.need("ghxh", "ghxh is required"), "就诊记录不存在");
            if (!v.has("record")) throw new Fail("该次就诊没有门诊病历");
            JsonObject record = personal(c.store, Store.s(v, "memberId"));
            record.add("departmentName", v.get("ksmc"));
            record.add("doctorName", v.get("ysmc"));
            record.add("recordContentList", v.get("record"));
            return record;
        });
        h.put(PHR + "getAllLiveHospRecord", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Query.memberItems(c, "hospitalStays", "zyrq")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String k : new String[]{"jzlsh", "ryksmc", "zyrq", "liveType"}) row.add(k, s.get(k));
                LocalDate out = s.has("cyrq") ? Query.date(Store.s(s, "cyrq")) : LocalDate.now();
                row.addProperty("zyts", Math.max(1, ChronoUnit.DAYS.between(Query.date(Store.s(s, "zyrq")), out)));
                row.addProperty("hasReport", !c.store.where("reports", "jzlsh", Store.s(s, "jzlsh")).isEmpty());
                row.addProperty("hasOutHospitalSummary", s.has("outSummary"));
                row.addProperty("hasEntryHospitalRecord", s.has("entryRecord"));
                list.add(row);
            }
            return list;
        });
        h.put(PHR + "getEntryHospitalRecord", c -> {
            JsonObject s = stay(c);
            if (!s.has("entryRecord")) throw new Fail("暂无入院记录");
            JsonObject answer = new JsonObject();
            answer.add("recordContentList", s.get("entryRecord"));
            return answer;
        });
        h.put(PHR + "getOutHospitalSummary", c -> {
            JsonObject s = stay(c);
            if (!s.has("outSummary")) throw new Fail("暂无出院小结");
            JsonObject answer = personal(c.store, Store.s(s, "memberId"));
            answer.add("hospitalNo", s.get("jzlsh"));
            answer.add("entryHospitalTime", s.get("zyrq"));
            answer.add("outHospitalTime", s.get("cyrq"));
            answer.add("recordContentList", s.get("outSummary"));
            return answer;
        });
        h.put(PHR + "getReportList", c -> {
            String type = c.str("type");
            JsonArray list = new JsonArray();
            for (JsonElement e : Query.memberItems(c, "reports", "bgfbsj")) {
                if (type == null || type.isBlank() || type.equals("0") || type.equals(category(c.store, e.getAsJsonObject()))) {
                    list.add(Query.without(e.getAsJsonObject(), "memberId", "jzlsh", "items", "sqysmc", "jcbw", "bblx"));
                }
            }
            return list;
        });
        h.put(PHR + "getPHRCheckDetailList", c -> reportDetail(c.store, report(c, "1")));
        h.put(PHR + "getPHRInspectDetailResultVO", c -> reportDetail(c.store, report(c, "2")));
        h.put(PHR + "getAllReportDetailByGhxh", c -> {
            JsonArray check = new JsonArray();
            JsonArray inspect = new JsonArray();
            for (JsonObject r : c.store.where("reports", "jzlsh", c.need("jzlsh", "jzlsh is required"))) {
                ("1".equals(Store.s(r, "type")) ? check : inspect).add(reportDetail(c.store, r));
            }
            JsonObject answer = new JsonObject();
            answer.add("phrCheckDetailResultVOList", check);
            answer.add("phrInspectDetailResultVOList", inspect);
            return answer;
        });

        h.put(DIAGNOSIS + "getTongueRecordList", c -> withoutMember(Query.memberItems(c, "tongues", "createTime")));
        h.put(DIAGNOSIS + "getVeinRecordList", c -> withoutMember(Query.memberItems(c, "veins", "createTime")));
        h.put(DIAGNOSIS + "getConstitutionQuestionnaire", c -> constitutions(Query.memberItems(c, "constitutions", "createTime")));
        h.put(PDF_PATH, c -> new Raw("application/pdf", pdf(Query.need(c.store, "constitutions", "id", query(c, "id"), "报告不存在"))));
        h.put(IMAGE_PATH, c -> new Raw("image/png", png(query(c, "color"))));
        h.put(VOICE_PATH, c -> new Raw("audio/wav", wav(Integer.parseInt(query(c, "seconds")))));
    }

    private static String query(Call c, String key) {
        String q = c.exchange.getRequestURI().getQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                if (pair.startsWith(key + "=")) return pair.substring(key.length() + 1);
            }
        }
        throw new Fail(key + " is required");
    }

    static JsonObject member(Store store, String patientId) {
        return store.find("members", "patientId", patientId);
    }

    private static JsonObject memberByPhone(Store store, String phone, String relationType) {
        for (JsonObject p : store.where("patients", "phone", phone)) {
            JsonObject m = member(store, Store.s(p, "patientId"));
            if (m != null && (relationType == null || relationType.equals(Store.s(m, "relationType")))) return m;
        }
        throw new Fail("就诊人不存在");
    }

    /** FamilyMemberVO: the member with the patient's name, sex, age, phone and account. */
    private static JsonObject familyMember(Store store, JsonObject patient) {
        JsonObject m = member(store, Store.s(patient, "patientId")).deepCopy();
        m.add("realName", patient.get("patientName"));
        m.add("nickName", patient.get("patientName"));
        m.add("sex", patient.get("sex"));
        m.add("age", patient.get("age"));
        m.add("headImg", patient.get("headImage"));
        m.add("accountNo", patient.get("accountNo"));
        m.add("accountPhoneNo", patient.get("phone"));
        m.add("phoneNo", patient.get("phone"));
        return m;
    }

    /** Name, sex and age of the member, as the PHR documents head them. */
    private static JsonObject personal(Store store, String memberId) {
        JsonObject m = store.find("members", "memberId", memberId);
        JsonObject p = store.find("patients", "patientId", Store.s(m, "patientId"));
        JsonObject o = new JsonObject();
        o.add("patientName", p.get("patientName"));
        o.addProperty("sex", "1".equals(Store.s(p, "sex")) ? "男" : "女");
        o.add("age", p.get("age"));
        return o;
    }

    /** PatientInfoSelectBean of the consultation (appointment or expert service): patient, member and the latest case history. */
    static JsonObject consultationInfo(Store store, JsonObject a) {
        JsonObject p = ConsultationApi.patient(store, a);
        JsonObject member = familyMember(store, p);
        JsonObject doctor = store.find("employees", "id", Store.s(a, "employeeId"));
        JsonObject settings = store.find("tenantSettings", "tenantId", Store.s(a, "tenantId"));
        JsonObject info = new JsonObject();
        for (String k : new String[]{"consultationWay", "dailySerialNumber", "date", "startTime", "endTime", "noteRemind", "state", "reason"}) {
            info.add(k, a.get(k));
        }
        if (!a.has("state")) info.add("state", a.get("serviceState"));
        if (!a.has("startTime")) info.add("startTime", a.get("createTime"));
        info.add("consultationBillId", a.get("id"));
        info.add("doctorId", a.get("employeeId"));
        info.addProperty("doctorName", Store.s(store.find("accounts", "accountNo", Store.s(doctor, "accountNo")), "userName"));
        info.add("dapartName", doctor.get("departmentName"));
        for (String k : new String[]{"patientId", "patientName", "accountNo", "age", "sex", "headImage"}) info.add(k, p.get(k));
        info.add("patientFileId", p.get("patientId"));
        info.addProperty("patientFileNo", "DA" + Store.s(p, "patientId"));
        info.add("patientPhoneNo", p.get("phone"));
        info.add("relationType", member.get("relationType"));
        info.add("birthday", member.get("birthday"));
        info.add("allergyHistory", member.get("allergyHistory"));
        info.add("pastHistory", member.get("pastHistory"));
        info.add("allergyHistoryImg", new JsonArray());
        info.add("pastHistoryImg", new JsonArray());
        info.add("reasonImg", new JsonArray());
        info.add("accompanyingSymptomsImg", new JsonArray());
        info.add("answerTemplateItemList", a.has("answerTemplateItemList") ? a.get("answerTemplateItemList") : new JsonArray());
        info.add("familyMemberVO", member);
        info.addProperty("type", 1);
        info.addProperty("isNeedSelectPayMode", false);
        info.addProperty("useCloudPharmacy", settings == null ? "0" : Store.s(settings, "useCloudPharmacy"));
        info.addProperty("cloudPharmacyCode", settings == null ? "" : Store.s(settings, "cloudPharmacyCode"));
        info.addProperty("moreServiceListRecordsFlag", false);
        List<JsonObject> visits = new ArrayList<>();
        for (JsonObject r : Query.select(store, "medicalRecords", "createTime", r -> true)) {
            JsonObject other = store.find("appointments", "id", Store.s(r, "consultationBillId"));
            if (Store.s(p, "patientId").equals(Store.s(other, "patientId"))) visits.add(r);
        }
        info.addProperty("medicalHistory", visits.size());
        if (!visits.isEmpty()) {
            JsonObject last = visits.get(0);
            JsonObject lastVisit = store.find("appointments", "id", Store.s(last, "consultationBillId"));
            JsonObject lastDoctor = store.find("employees", "id", Store.s(lastVisit, "employeeId"));
            List<String> diagnoses = new ArrayList<>();
            for (JsonElement d : ConsultationApi.ids(last.getAsJsonObject("medicalHistoryDescribeDTO").get("chineseDiagnoseDTOList"))) {
                diagnoses.add(Store.s(d.getAsJsonObject(), "diseaseName") + " " + String.valueOf(Store.s(d.getAsJsonObject(), "syndromeTcmName")).replace("null", ""));
            }
            info.addProperty("lastDiagnosis", String.join("；", diagnoses).trim());
            info.add("lastDiagnosisTime", last.get("createTime"));
            info.add("lastDiagnosisDoctorId", lastVisit.get("employeeId"));
            info.addProperty("lastDiagnosisDoctorName", Store.s(store.find("accounts", "accountNo", Store.s(lastDoctor, "accountNo")), "userName"));
            info.addProperty("patientcase", Store.s(last.getAsJsonObject("medicalHistoryDescribeDTO"), "chiefComplaint"));
        }
        List<JsonObject> expert = Query.select(store, "expertRecords", "appointmentTimeString",
                r -> Store.s(member, "memberId").equals(Store.s(r, "memberId")));
        if (!expert.isEmpty()) info.add("serviceListRecordVO", expert.get(0));
        return info;
    }

    /** PatientPhrInfoBean: the consultation info with the member's latest prescription, reports and records. */
    private static Object phrInfo(Call c) {
        JsonObject info = consultationInfo(c.store, ConsultationApi.bill(c, c.need("consultationBillId", "consultationBillId is required")));
        String member = Store.s(info.getAsJsonObject("familyMemberVO"), "memberId");
        JsonObject phr = new JsonObject();
        phr.add("consultationInfoDTO", info);
        List<JsonObject> orders = Query.select(c.store, "clinicOrders", "kfsj", o -> member.equals(Store.s(o, "memberId")));
        if (!orders.isEmpty()) {
            JsonObject o = orders.get(0);
            JsonObject last = new JsonObject();
            for (String k : new String[]{"cfxh", "cflx", "kfsj", "kfksmc"}) last.add(k, o.get(k));
            last.addProperty("hasMore", orders.size() > 1);
            JsonArray drugs = new JsonArray();
            for (JsonElement d : o.getAsJsonArray("detailList")) {
                JsonObject drug = new JsonObject();
                drug.add("drugName", d.getAsJsonObject().get("xmmc"));
                drug.addProperty("drugDesc", Store.s(d.getAsJsonObject(), "ypgg") + " " + Store.s(d.getAsJsonObject(), "yfmc")
                        + " 每次" + Store.s(d.getAsJsonObject(), "ypjl") + Store.s(d.getAsJsonObject(), "jldw"));
                drugs.add(drug);
            }
            last.add("drugInfoList", drugs);
            phr.add("phrLastClinicOrder", last);
        }
        List<JsonObject> physique = Query.select(c.store, "constitutions", "createTime", o -> member.equals(Store.s(o, "memberId")));
        if (!physique.isEmpty()) phr.add("phrPhysicalInfoVO", constitutions(Query.array(physique.subList(0, 1))).get(0));
        List<JsonObject> reports = Query.select(c.store, "reports", "bgfbsj", o -> member.equals(Store.s(o, "memberId")));
        JsonArray lastReports = new JsonArray();
        for (JsonObject r : reports.subList(0, Math.min(3, reports.size()))) {
            lastReports.add(Query.without(r, "memberId", "jzlsh", "items", "sqysmc", "jcbw", "bblx", "sqsj"));
        }
        phr.add("phrLastReportList", lastReports);
        phr.add("phrTongueInfoVOList", withoutMember(Query.array(Query.select(c.store, "tongues", "createTime", o -> member.equals(Store.s(o, "memberId"))))));
        phr.add("phrVeinInfoVOList", withoutMember(Query.array(Query.select(c.store, "veins", "createTime", o -> member.equals(Store.s(o, "memberId"))))));
        phr.add("bmiVo", bmi(Query.select(c.store, "bmiRecords", "gaugeDate", o -> member.equals(Store.s(o, "memberId")))));
        return phr;
    }

    /** BMIBean rows, the index computed from height (cm) and weight (kg). */
    private static JsonArray bmi(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject b : rows) {
            JsonObject row = Query.without(b, "memberId");
            double metres = Query.dbl(b, "height") / 100;
            row.addProperty("bmi", String.format("%.1f", Query.dbl(b, "weight") / (metres * metres)));
            list.add(row);
        }
        return list;
    }

    private static JsonArray withoutMember(JsonArray rows) {
        JsonArray list = new JsonArray();
        for (JsonElement e : rows) list.add(Query.without(e.getAsJsonObject(), "memberId"));
        return list;
    }

    private static JsonArray constitutions(JsonArray rows) {
        JsonArray list = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject q = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("createTime", q.get("createTime"));
            row.add("summary", q.get("summary"));
            row.addProperty("pdfUrl", Backend.URL + PDF_PATH + "?id=" + Store.s(q, "id"));
            list.add(row);
        }
        return list;
    }

    private static double amount(JsonObject order) {
        double sum = 0;
        for (JsonElement d : order.getAsJsonArray("detailList")) sum += Query.dbl(d.getAsJsonObject(), "xmsl") * Query.dbl(d.getAsJsonObject(), "xmdj");
        return Math.round(sum * 100) / 100.0;
    }

    /** PrescriptionDetailBean of a clinic order, each line's amount and the total computed. */
    private static JsonObject orderDetail(Store store, JsonObject o) {
        JsonObject p = personal(store, Store.s(o, "memberId"));
        JsonObject d = new JsonObject();
        for (String k : new String[]{"ghxh", "cfxh", "kfsj", "kfksmc", "cflx"}) d.add(k, o.get(k));
        d.add("kfysqm", o.get("kfysmc"));
        d.addProperty("cardType", "自费");
        d.add("hzxm", p.get("patientName"));
        d.add("sex", p.get("sex"));
        d.add("age", p.get("age"));
        d.addProperty("je", amount(o));
        JsonArray lines = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("detailList")) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            line.addProperty("je", Math.round(Query.dbl(line, "xmsl") * Query.dbl(line, "xmdj") * 100) / 100.0);
            lines.add(line);
        }
        d.add("detailList", lines);
        return d;
    }

    private static JsonObject stay(Call c) {
        return Query.need(c.store, "hospitalStays", "jzlsh", c.need("jzlsh", "jzlsh is required"), "住院记录不存在");
    }

    private static JsonObject report(Call c, String type) {
        String bgdh = c.need("bgdh", "bgdh is required");
        for (JsonObject r : c.store.where("reports", "bgdh", bgdh)) {
            if (type.equals(Store.s(r, "type")) && (c.str("bglbdm") == null || c.str("bglbdm").isEmpty() || c.str("bglbdm").equals(Store.s(r, "bglbdm")))) return r;
        }
        throw new Fail("报告不存在");
    }

    /** The list filter's report type: 1 outpatient check, 2 outpatient lab, 3 inpatient check, 4 inpatient lab. */
    private static String category(Store store, JsonObject r) {
        boolean inpatient = store.find("hospitalStays", "jzlsh", Store.s(r, "jzlsh")) != null;
        return String.valueOf(("1".equals(Store.s(r, "type")) ? 1 : 2) + (inpatient ? 2 : 0));
    }

    /** PhrCheckDetailResultVO (type 1) or PhrInspectDetailResultVO (else); lab values outside the reference range flagged. */
    private static JsonObject reportDetail(Store store, JsonObject r) {
        JsonObject p = personal(store, Store.s(r, "memberId"));
        JsonObject d = new JsonObject();
        d.add("hzxm", p.get("patientName"));
        d.add("sex", p.get("sex"));
        d.add("age", p.get("age"));
        d.addProperty("jzlb", store.find("hospitalStays", "jzlsh", Store.s(r, "jzlsh")) != null ? "住院" : "门诊");
        for (String k : new String[]{"sqsj", "bgfbsj", "sqysmc"}) d.add(k, r.get(k));
        d.add("sqks", r.get("sqksmc"));
        d.add("sjsj", r.get("sqsj"));
        if ("1".equals(Store.s(r, "type"))) {
            d.add("jcbw", r.get("jcbw"));
            d.add("checkDetailTempVOS", r.get("items"));
            return d;
        }
        d.add("bblx", r.get("bblx"));
        JsonArray items = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.add("bgdh", r.get("bgdh"));
            item.add("bglbdm", r.get("bglbdm"));
            item.addProperty("ycbz", flag(Store.s(item, "jyjg"), Store.s(item, "jgckz")));
            items.add(item);
        }
        d.add("inspectdetailVOList", items);
        return d;
    }

    /** "↑" above, "↓" below the "low-high" reference range, "" within it or when not numeric. */
    private static String flag(String value, String range) {
        try {
            String[] bounds = range.split("-");
            double v = Double.parseDouble(value);
            if (v > Double.parseDouble(bounds[1])) return "↑";
            if (v < Double.parseDouble(bounds[0])) return "↓";
        } catch (RuntimeException e) {
            return "";
        }
        return "";
    }

    /** A one-page PDF (Helvetica, ASCII) listing the questionnaire's date and constitution scores. */
    static byte[] pdf(JsonObject q) {
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 50 780 Td (Constitution questionnaire report) Tj /F1 11 Tf 0 -28 Td");
        text.append(" (Member ").append(Store.s(q, "memberId")).append("  Date ").append(Store.s(q, "createTime")).append(") Tj");
        for (Map.Entry<String, JsonElement> s : q.getAsJsonObject("scores").entrySet()) {
            text.append(" 0 -18 Td (").append(s.getKey()).append(": ").append(s.getValue().getAsString()).append(") Tj");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A small PNG of one colour (hex RRGGBB), the stand-in for a captured photo. */
    private static byte[] png(String hex) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode("#" + hex).getRGB();
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A WAV clip of a 440 Hz tone (8 kHz, 8-bit mono), the stand-in for a recorded voice message. */
    private static byte[] wav(int seconds) {
        int samples = 8000 * Math.max(1, Math.min(seconds, 60));
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        return b.array();
    }
}
