package com.galvilor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.galvilor.backend.Backend.Call;
import com.galvilor.backend.Backend.Fail;
import com.galvilor.backend.Backend.Handler;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The follow-up (rehabilitation plan) endpoints of the doctorType 5 follow-up tab: plans, stage summaries, report
 * rows per job type, questionnaire snapshots with their read records and doctor feedback, and the specialist
 * doctors of a department.
 */
final class FollowApi {
    /** Stage summary status: waiting for the doctor, and done. */
    private static final String PENDING = "2";
    private static final String DONE = "3";

    static void register(Map<String, Handler> h) {
        h.put("wjj-hosp-follow/docApp/getFollowUpList", FollowApi::plans);
        h.put("wjj-hosp-follow/docApp/getFollowUpSummaryList", FollowApi::summaries);
        h.put("wjj-hosp-follow/stageSummary/stageSummaryDetail", c -> summaryDetail(c.store, summary(c)));
        h.put("wjj-hosp-follow/docApp/doctorEditStageSummary", FollowApi::editSummary);
        h.put("wjj-hosp-follow/docApp/getFollowUpReportList", FollowApi::reports);
        h.put("wjj-saas-system/doc/app/hospfollow/questionnaire/user/detail/byQId", c -> snapshot(c, "id").deepCopy());
        h.put("wjj-hosp-follow/questionnaireReadStatus/insert", FollowApi::read);
        h.put("wjj-saas-system/doc/app/hospfollow/queryPatientInfoByPhoneAndRelationType", FollowApi::patientByPhone);
        h.put("wjj-hosp-follow/questionnaireFeedback/commitQuestionnaireFeedback", FollowApi::feedback);
        h.put("wjj-saas-system/bgmanage/specialistDoctors/querySpecialistByLastDepartmentId/wjjGmOpenToken", c -> {
            JsonObject answer = new JsonObject();
            answer.add("list", page(c.store.where("specialistDoctors", "departmentId", c.need("specialistEmployeeId", "请选择科室")), c).get("list"));
            return answer;
        });
    }

    /** FollowReportBean page: the plans matching the department, doctor, my-patients, member, date and state filters. */
    private static Object plans(Call c) {
        String department = c.str("doctorSelfDepartmentId");
        Set<String> doctors = strings(c.body.get("doctorIds"));
        boolean mine = "true".equals(c.str("isMyPatient"));
        String state = c.str("state");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.store.list("followPlans")) {
            JsonObject plan = e.getAsJsonObject();
            String doctor = Store.s(plan, "doctorId");
            if ((department != null && !department.equals(Store.s(plan, "departmentId")))
                    || (!doctors.isEmpty() && !doctors.contains(doctor))
                    || (mine && !doctor.equals(c.str("doctorSelfId")))
                    || (c.str("memberId") != null && !c.str("memberId").equals(Store.s(plan, "memberId")))
                    || !inRange(c, Store.s(plan, "creatDate"))) {
                continue;
            }
            JsonObject row = planRow(c.store, plan);
            boolean toHandle = row.get("summaryToBeHandle").getAsBoolean();
            if (("1".equals(state) && !toHandle) || ("2".equals(state) && toHandle)) continue;
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Store.s(r, "creatDate")).reversed());
        Map<String, List<JsonObject>> byMember = new LinkedHashMap<>();
        for (JsonObject r : rows) byMember.computeIfAbsent(Store.s(r, "memberId"), k -> new ArrayList<>()).add(r);
        for (List<JsonObject> same : byMember.values()) {
            for (JsonObject r : same) r.addProperty("memberIdCount", same.size());
        }
        if ("true".equals(c.str("samePatientFilter"))) {
            rows = new ArrayList<>();
            for (List<JsonObject> same : byMember.values()) rows.add(same.get(0));
        }
        return page(rows, c);
    }

    private static JsonObject planRow(Store store, JsonObject plan) {
        JsonObject patient = store.find("patients", "patientId", Store.s(plan, "memberId"));
        JsonObject doctor = store.find("specialistDoctors", "id", Store.s(plan, "doctorId"));
        JsonObject row = new JsonObject();
        row.add("followUpPlanId", plan.get("followUpPlanId"));
        row.add("followUpPlanName", plan.get("followUpPlanName"));
        row.add("memberId", plan.get("memberId"));
        row.add("creatDate", plan.get("creatDate"));
        String name = Store.s(patient, "patientName");
        String phone = Store.s(patient, "phone");
        row.addProperty("userName", name);
        row.addProperty("desensitizationUserName", name == null ? null : name.charAt(0) + "*".repeat(name.length() - 1));
        row.addProperty("phoneNo", phone == null ? null : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
        row.addProperty("sex", Integer.parseInt(Store.s(patient, "sex")));
        row.addProperty("age", Integer.parseInt(Store.s(patient, "age")));
        JsonObject doctorVO = new JsonObject();
        doctorVO.add("id", doctor.get("id"));
        doctorVO.add("userName", doctor.get("userName"));
        doctorVO.add("departmentName", doctor.get("departmentName"));
        doctorVO.add("employeeId", doctor.get("employeeId"));
        row.add("doctorVO", doctorVO);
        boolean toHandle = false;
        Set<String> feedbackDoctors = new LinkedHashSet<>();
        for (JsonObject s : store.where("stageSummaries", "followPlanId", Store.s(plan, "followUpPlanId"))) {
            if (PENDING.equals(Store.s(s, "status"))) toHandle = true;
            if (DONE.equals(Store.s(s, "status"))) {
                feedbackDoctors.add(Store.s(store.find("specialistDoctors", "id", Store.s(s, "doctorId")), "userName"));
            }
        }
        row.addProperty("summaryToBeHandle", toHandle);
        JsonArray names = new JsonArray();
        feedbackDoctors.forEach(names::add);
        row.add("feedbackDoctorNameList", names);
        return row;
    }

    /** SummaryItem page: the stage summaries of the plan (or member) for the given doctors, status and dates. */
    private static Object summaries(Call c) {
        Set<String> doctors = strings(c.body.get("doctorIds"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.store.list("stageSummaries")) {
            JsonObject s = e.getAsJsonObject();
            if (!ofPlanOrMember(c, s) || (!doctors.isEmpty() && !doctors.contains(Store.s(s, "doctorId")))
                    || (c.str("status") != null && !c.str("status").equals(Store.s(s, "status")))
                    || !inRange(c, Store.s(s, "createTime"))) {
                continue;
            }
            rows.add(s);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Store.s(r, "createTime")).reversed());
        return page(rows, c);
    }

    private static JsonObject summary(Call c) {
        JsonObject summary = c.store.find("stageSummaries", "id", c.need("id", "id is required"));
        if (summary == null) throw new Fail("阶段小结不存在");
        return summary;
    }

    /** SummaryDetailBean: the summary with the report rows it sums up. */
    private static JsonObject summaryDetail(Store store, JsonObject summary) {
        JsonObject detail = summary.deepCopy();
        JsonArray relations = new JsonArray();
        for (JsonObject r : store.where("followReports", "stageSummaryId", Store.s(summary, "id"))) relations.add(reportRow(store, r));
        detail.add("relationVOList", relations);
        return detail;
    }

    /** Saves the doctor's feedback as a draft (2, 1, status 2) or submits it (1, 2, status 3). */
    private static Object editSummary(Call c) {
        JsonObject summary = summary(c);
        if (!Store.s(summary, "doctorId").equals(Store.s(c.employee(), "specialistId"))) throw new Fail("该小结不属于当前医生");
        if (DONE.equals(Store.s(summary, "status"))) throw new Fail("该小结已提交，不能修改");
        String feedback = c.need("doctorFeedback", "请填写随访小结");
        String flags = c.str("doctorDraftFlag") + c.str("doctorProcessedFlag") + c.str("status");
        if (!flags.equals("212") && !flags.equals("123")) throw new Fail("小结状态不正确");
        String now = LocalDateTime.now().format(UploadApi.TIME);
        summary.addProperty("doctorDraftFlag", Integer.parseInt(c.str("doctorDraftFlag")));
        summary.addProperty("doctorProcessedFlag", Integer.parseInt(c.str("doctorProcessedFlag")));
        summary.addProperty("status", Integer.parseInt(c.str("status")));
        summary.addProperty("doctorFeedback", feedback);
        summary.addProperty("doctorFeedbackDate", now);
        summary.addProperty("updateTime", now);
        return summaryDetail(c.store, summary);
    }

    /** One page of report rows of the plan (or member) with the asked job types; type 16 rows are the stage summaries. */
    private static Object reports(Call c) {
        Set<String> types = strings(c.body.get("userJobTypeList"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.store.list("followReports")) {
            JsonObject r = e.getAsJsonObject();
            if ((types.isEmpty() || types.contains(Store.s(r, "userJobType"))) && ofPlanOrMember(c, r) && inRange(c, Store.s(r, "updateTime"))) {
                rows.add(reportRow(c.store, r));
            }
        }
        if (types.isEmpty() || types.contains("16")) {
            for (JsonElement e : c.store.list("stageSummaries")) {
                JsonObject s = e.getAsJsonObject();
                if (!ofPlanOrMember(c, s) || !inRange(c, Store.s(s, "updateTime"))) continue;
                JsonObject row = new JsonObject();
                row.add("id", s.get("id"));
                row.addProperty("userJobType", 16);
                row.add("stageSummaryId", s.get("id"));
                row.add("followUpTaskId", s.get("followUpTaskId"));
                row.add("updateTime", s.get("updateTime"));
                row.add("followUpPlanName", plan(c.store, s).get("followUpPlanName"));
                row.addProperty("extendTwo", "");
                row.add("questionAnswerVOList", new JsonArray());
                row.add("summaryDetailVO", summaryDetail(c.store, s));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Store.s(r, "updateTime")).reversed());
        return page(rows, c);
    }

    /** RelationVO: the report row with its plan name and, for questionnaires, the answered snapshot. */
    private static JsonObject reportRow(Store store, JsonObject report) {
        JsonObject row = report.deepCopy();
        row.add("followUpPlanName", plan(store, report).get("followUpPlanName"));
        if (row.has("snapshotId")) row.add("userQuestionnaireSnapshotDetailVO", store.find("questionnaireSnapshots", "id", Store.s(row, "snapshotId")));
        if (!row.has("questionAnswerVOList")) row.add("questionAnswerVOList", new JsonArray());
        if (!row.has("extendTwo")) row.addProperty("extendTwo", "");
        return row;
    }

    private static JsonObject plan(Store store, JsonObject record) {
        return store.find("followPlans", "followUpPlanId", Store.s(record, "followPlanId"));
    }

    /** Whether the record belongs to the request's followPlanId, or else to its memberId within doctorSelfDepartmentId. */
    private static boolean ofPlanOrMember(Call c, JsonObject record) {
        if (c.str("followPlanId") != null) return c.str("followPlanId").equals(Store.s(record, "followPlanId"));
        if (c.str("memberId") == null) return false;
        JsonObject plan = plan(c.store, record);
        String department = c.str("doctorSelfDepartmentId");
        return c.str("memberId").equals(Store.s(plan, "memberId")) && (department == null || department.equals(Store.s(plan, "departmentId")));
    }

    private static JsonObject snapshot(Call c, String key) {
        JsonObject snapshot = c.store.find("questionnaireSnapshots", "id", c.need(key, key + " is required"));
        if (snapshot == null) throw new Fail("问卷不存在");
        return snapshot;
    }

    /** Records that the doctor read the questionnaire (once per doctor); answers the read record's id. */
    private static Object read(Call c) {
        JsonObject snapshot = snapshot(c, "userQuestionnaireSnapshotId");
        String doctorId = c.need("doctorId", "doctorId is required");
        for (JsonObject r : c.store.where("questionnaireReads", "doctorId", doctorId)) {
            if (Store.s(r, "userQuestionnaireSnapshotId").equals(Store.s(snapshot, "id"))) return r.get("id").getAsInt();
        }
        int id = 7400 + c.store.list("questionnaireReads").size() + 1;
        JsonObject read = new JsonObject();
        read.addProperty("id", id);
        read.addProperty("doctorId", doctorId);
        read.add("userQuestionnaireSnapshotId", snapshot.get("id"));
        read.addProperty("readTime", LocalDateTime.now().format(UploadApi.TIME));
        c.store.list("questionnaireReads").add(read);
        snapshot.addProperty("readStatus", 1);
        return id;
    }

    /** FollowPatientBean of the member known by the phone and relation type (TI1: the patient himself). */
    private static Object patientByPhone(Call c) {
        String phone = c.need("phoneNo", "phoneNo is required");
        String relation = c.need("relationType", "relationType is required");
        for (JsonObject r : c.store.where("patientRelatives", "phoneNo", phone)) {
            if (relation.equals(Store.s(r, "relationType"))) return r;
        }
        JsonObject patient = "TI1".equals(relation) ? c.store.find("patients", "phone", phone) : null;
        if (patient == null) throw new Fail("未找到该就诊人");
        JsonObject bean = patient.deepCopy();
        bean.add("id", patient.get("patientId"));
        bean.add("memberId", patient.get("patientId"));
        bean.add("phoneNo", patient.get("phone"));
        bean.add("headImg", patient.get("headImage"));
        bean.addProperty("relationType", relation);
        return bean;
    }

    /** Stores the doctor's one feedback on a questionnaire: text, images and voices, at least one of them. */
    private static Object feedback(Call c) {
        JsonObject snapshot = snapshot(c, "userQuestionnaireSnapshotId");
        if (snapshot.has("questionnaireFeedbackVO")) throw new Fail("该问卷已反馈");
        String text = c.str("textFeedback");
        JsonArray images = c.body.has("images") ? c.body.getAsJsonArray("images") : new JsonArray();
        JsonArray voices = c.body.has("voices") ? c.body.getAsJsonArray("voices") : new JsonArray();
        if ((text == null || text.isBlank()) && images.size() == 0 && voices.size() == 0) throw new Fail("语音、图片、文字必须选填一项");
        JsonObject feedback = new JsonObject();
        feedback.addProperty("createTime", LocalDateTime.now().format(UploadApi.TIME));
        feedback.addProperty("doctorId", Integer.parseInt(c.need("doctorId", "doctorId is required")));
        feedback.addProperty("feedbackDoctorName", c.need("feedbackDoctorName", "feedbackDoctorName is required"));
        feedback.addProperty("textFeedback", text == null ? "" : text);
        feedback.add("images", images);
        feedback.add("voices", voices);
        feedback.add("userQuestionnaireSnapshotId", snapshot.get("id"));
        snapshot.add("questionnaireFeedbackVO", feedback);
        return true;
    }

    /** The values of a JSON array (or single value) as text; empty for null. */
    static Set<String> strings(JsonElement e) {
        Set<String> out = new LinkedHashSet<>();
        if (e == null || e.isJsonNull()) return out;
        for (JsonElement v : e.isJsonArray() ? e.getAsJsonArray() : List.of(e)) {
            if (v.isJsonNull()) continue;
            JsonPrimitive p = v.getAsJsonPrimitive();
            out.add(p.isNumber() ? p.getAsBigDecimal().stripTrailingZeros().toPlainString() : p.getAsString());
        }
        return out;
    }

    /** Whether the time (yyyy-MM-dd HH:mm:ss) lies within the request's startDate..endDate, when both are given. */
    static boolean inRange(Call c, String time) {
        String start = c.str("startDate");
        String end = c.str("endDate");
        if (start == null || end == null || start.isEmpty() || end.isEmpty()) return true;
        return time != null && time.compareTo(start) >= 0 && time.compareTo(end) <= 0;
    }

    /** ListWrapper: the request's page (pageNo from 1, pageSize) of the rows, and their total. */
    static JsonObject page(List<JsonObject> rows, Call c) {
        long pageNo = Math.max(1, c.str("pageNo") == null ? 1 : Long.parseLong(c.str("pageNo")));
        long pageSize = c.str("pageSize") == null ? 20 : Long.parseLong(c.str("pageSize"));
        if (pageSize < 1) throw new Fail("pageSize must be positive");
        JsonArray list = new JsonArray();
        for (long i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) list.add(rows.get((int) i));
        JsonObject wrapper = new JsonObject();
        wrapper.add("list", list);
        wrapper.addProperty("total", rows.size());
        return wrapper;
    }
}
