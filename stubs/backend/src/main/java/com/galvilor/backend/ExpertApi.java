package com.galvilor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvilor.backend.Backend.Call;
import com.galvilor.backend.Backend.Fail;
import com.galvilor.backend.Backend.Handler;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

/**
 * The expert (doctorType 5) consultation services: the patient's info for a service or appointment, the advice
 * record the expert writes and reads back, the review of the health steward's analysis, and the service result
 * recorded when a video call connects.
 */
final class ExpertApi {
    /** Service states: booked, in service, done. */
    private static final int IN_SERVICE = 2;
    private static final int DONE = 3;
    /** Analysis states: under review, passed, rejected. */
    private static final String REVIEWING = "1";

    static void register(Map<String, Handler> h) {
        h.put("wjj-saas-system/doc/app/appointment/patient/info/select", ExpertApi::patientInfo);
        h.put("wjj-saas-system/kang/consultingExpertApp/getServiceSuggestDetail", c -> {
            String id = c.need("id", "id is required");
            JsonObject famous = c.store.find("famousConsultations", "consultationBillId", id);
            return famous != null && c.store.find("expertServices", "id", id) == null ? famousDetail(famous) : suggestDetail(c.store, service(c, id));
        });
        h.put("wjj-saas-system/kang/consultingExpertApp/getWriteSuggestResult", ExpertApi::writeSuggest);
        h.put("wjj-saas-system/kang/consultingExpertApp/examineAnalysis", ExpertApi::examine);
        h.put("wjj-saas-system/consultingService/getConsultingServiceResult", c -> {
            JsonObject service = service(c, c.need("id", "id is required"));
            if (service.get("serviceState").getAsInt() < IN_SERVICE) service.addProperty("serviceState", IN_SERVICE);
            if (!service.has("videoTime")) service.addProperty("videoTime", now());
            return suggestDetail(c.store, service);
        });
    }

    static String now() {
        return LocalDateTime.now().format(UploadApi.TIME);
    }

    private static JsonObject service(Call c, String id) {
        JsonObject service = c.store.find("expertServices", "id", id);
        if (service == null) throw new Fail("咨询服务不存在");
        return service;
    }

    /** The appointment whose id or consultationBillId is given, or else the expert service with that id. */
    static JsonObject billOrService(Store store, String id) {
        JsonObject bill = store.find("appointments", "id", id);
        if (bill == null) bill = store.find("appointments", "consultationBillId", id);
        return bill != null ? bill : store.find("expertServices", "id", id);
    }

    /** PatientInfoSelectBean of the consultation (appointment or expert service) and its patient. */
    private static Object patientInfo(Call c) {
        JsonObject bill = billOrService(c.store, c.need("consultationBillId", "consultationBillId is required"));
        if (bill == null) throw new Fail("问诊单不存在");
        JsonObject patient = c.store.find("patients", "patientId", Store.s(bill, "patientId"));
        JsonObject employee = c.store.find("employees", "id", Store.s(bill, "employeeId"));
        JsonObject info = new JsonObject();
        for (String key : List.of("allergyHistory", "pastHistory", "reason", "accompanyingSymptoms", "birthday", "idCard", "cloudPharmacyCode",
                "lastDiagnosis", "lastDiagnosisTime", "lastDiagnosisDoctorName", "doctorTeamName", "patientcase", "famousDoctorName", "relationType")) {
            info.addProperty(key, "");
        }
        for (String key : List.of("allergyHistoryImg", "reasonImg", "pastHistoryImg", "accompanyingSymptomsImg", "answerTemplateItemList")) {
            info.add(key, new JsonArray());
        }
        for (Map.Entry<String, JsonElement> e : bill.entrySet()) info.add(e.getKey(), e.getValue());
        info.add("consultationBillId", bill.get("id"));
        info.addProperty("relationType", "TI1");
        info.add("patientId", patient.get("patientId"));
        info.add("patientFileId", patient.get("patientId"));
        info.addProperty("patientFileNo", "PF" + Store.s(patient, "patientId"));
        info.add("patientName", patient.get("patientName"));
        info.add("patientPhoneNo", patient.get("phone"));
        info.add("accountNo", patient.get("accountNo"));
        info.add("headImage", patient.get("headImage"));
        info.addProperty("sex", Integer.parseInt(Store.s(patient, "sex")));
        info.addProperty("age", Integer.parseInt(Store.s(patient, "age")));
        info.add("doctorId", employee.get("id"));
        info.addProperty("doctorName", Store.s(c.store.find("accounts", "accountNo", Store.s(employee, "accountNo")), "userName"));
        info.add("dapartName", employee.get("departmentName"));
        info.addProperty("state", Integer.parseInt(Store.s(bill, bill.has("state") ? "state" : "serviceState")));
        info.addProperty("type", 1);
        info.addProperty("moreServiceListRecordsFlag", false);
        info.addProperty("isNeedSelectPayMode", "true".equals(Store.s(c.store.find("tenantSettings", "tenantId", Store.s(bill, "tenantId")), "isNeedSelectPayMode")));
        info.remove("analysis");
        info.remove("steward");
        return info;
    }

    /** FamousDoctorConsultationVOBean2: the service with its patient, its expert's advice and the steward's analysis. */
    private static JsonObject suggestDetail(Store store, JsonObject service) {
        JsonObject patient = store.find("patients", "patientId", Store.s(service, "patientId"));
        JsonObject employee = store.find("employees", "id", Store.s(service, "employeeId"));
        JsonObject account = store.find("accounts", "accountNo", Store.s(employee, "accountNo"));
        JsonObject detail = new JsonObject();
        detail.add("id", service.get("id"));
        detail.add("serviceState", service.get("serviceState"));
        detail.add("doctorId", employee.get("specialistId"));
        detail.add("doctorName", account.get("userName"));
        detail.add("doctorPhoneNo", account.get("phoneNo"));
        detail.add("officeName", employee.get("departmentName"));
        detail.addProperty("hospName", Store.s(store.find("tenants", "tenantId", Store.s(employee, "tenantId")), "tenantName"));
        detail.add("patientId", patient.get("patientId"));
        detail.add("patientName", patient.get("patientName"));
        detail.add("patientSex", patient.get("sex"));
        detail.add("patientAge", patient.get("age"));
        detail.add("phone", patient.get("phone"));
        detail.addProperty("relationType", "TI1");
        detail.add("doctorSuggest", service.get("doctorSuggest"));
        detail.add("imageList", service.has("imageList") ? service.get("imageList") : new JsonArray());
        detail.add("voiceList", service.has("voiceList") ? service.get("voiceList") : new JsonArray());
        detail.add("serviceListAnalysisExamineVO", service.get("analysis"));
        return detail;
    }

    /** The expert's advice on a consultation of the doctor's own (a case's famousDoctorConsultationVO). */
    private static JsonObject famousDetail(JsonObject famous) {
        JsonObject detail = new JsonObject();
        String[][] keys = {{"id", "consultationBillId"}, {"doctorId", "famousDoctorId"}, {"doctorName", "famousDoctorName"},
                {"patientName", "patientName"}, {"patientSex", "patientSex"}, {"patientAge", "patientAge"},
                {"doctorSuggest", "supplement"}, {"imageList", "imgUrls"}};
        for (String[] key : keys) detail.add(key[0], famous.get(key[1]));
        detail.add("voiceList", new JsonArray());
        return detail;
    }

    /** Stores the expert's advice (once) with its images and voices, notifies the chosen colleagues, ends the service. */
    private static Object writeSuggest(Call c) {
        JsonObject service = service(c, c.need("id", "id is required"));
        if (!Store.s(service, "employeeId").equals(Store.s(c.session, "employeeId"))) throw new Fail("不是您的咨询服务");
        if (service.has("doctorSuggest")) throw new Fail("咨询记录已提交，不能修改");
        String suggest = c.str("doctorSuggest");
        JsonArray images = c.body.has("images") ? c.body.getAsJsonArray("images") : new JsonArray();
        JsonArray voices = c.body.has("voices") ? c.body.getAsJsonArray("voices") : new JsonArray();
        if ((suggest == null || suggest.isBlank()) && images.size() == 0 && voices.size() == 0) throw new Fail("图片和备注和语音必填一项");
        if (images.size() > 10 || voices.size() > 5) throw new Fail("图片最多10张，语音最多5条");
        service.addProperty("doctorSuggest", suggest == null ? "" : suggest);
        service.add("imageList", images);
        service.add("voiceList", voices);
        service.addProperty("suggestTime", now());
        service.addProperty("serviceState", DONE);
        if (c.body.has("receiveMessageDoctorMap")) {
            for (JsonElement m : c.body.getAsJsonArray("receiveMessageDoctorMap")) {
                for (Map.Entry<String, JsonElement> doctor : m.getAsJsonObject().entrySet()) {
                    JsonObject notice = new JsonObject();
                    notice.addProperty("doctorId", doctor.getKey());
                    notice.add("doctorName", doctor.getValue());
                    notice.add("serviceId", service.get("id"));
                    notice.addProperty("fromDoctorId", c.str("sendMessageDoctorId"));
                    notice.addProperty("fromDoctorName", c.str("sendMessageDoctorName"));
                    notice.addProperty("content", c.str("sendMessageDoctorName") + "医生邀请您查看患者" + c.str("patientName") + "的专家咨询记录");
                    notice.addProperty("time", now());
                    c.store.list("doctorNotices").add(notice);
                }
            }
        }
        return true;
    }

    /** Passes (2) or rejects (3, with a reason, images or voices) the steward's analysis under review. */
    private static Object examine(Call c) {
        String id = c.need("id", "id is required");
        JsonObject analysis = null;
        for (JsonElement e : c.store.list("expertServices")) {
            JsonObject a = e.getAsJsonObject().getAsJsonObject("analysis");
            if (a != null && id.equals(Store.s(a, "id"))) {
                if (!Store.s(e.getAsJsonObject(), "employeeId").equals(Store.s(c.session, "employeeId"))) throw new Fail("不是您的咨询服务");
                analysis = a;
            }
        }
        if (analysis == null) throw new Fail("健康管家分析不存在");
        if (!REVIEWING.equals(Store.s(analysis, "analyseState"))) throw new Fail("该分析已审核");
        String state = c.need("analyseState", "analyseState is required");
        if (state.equals("3")) {
            String reason = c.str("failReasonString");
            JsonArray images = c.body.has("failImageList") ? c.body.getAsJsonArray("failImageList") : new JsonArray();
            JsonArray voices = c.body.has("failVoiceList") ? c.body.getAsJsonArray("failVoiceList") : new JsonArray();
            if ((reason == null || reason.isBlank()) && images.size() == 0 && voices.size() == 0) throw new Fail("请填写未通过原因");
            analysis.addProperty("failReasonString", reason == null ? "" : reason);
            analysis.add("failImageList", images);
            analysis.add("failVoiceList", voices);
        } else if (!state.equals("2")) {
            throw new Fail("analyseState must be 2 or 3");
        }
        analysis.addProperty("analyseState", Integer.parseInt(state));
        analysis.addProperty("examineTime", now());
        return true;
    }
}
