package com.galvilor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvilor.backend.Backend.Call;
import com.galvilor.backend.Backend.Fail;
import com.galvilor.backend.Backend.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Case histories (medical records) and their Chinese-medicine prescriptions, with the catalogues the editor uses. */
final class CaseApi {
    private static final String HISTORY = "wjj-saas-system/doc/app/medical/history/";
    private static final String DISCARDED = "99";

    static void register(Map<String, Handler> h) {
        h.put(HISTORY + "get", CaseApi::historyGet);
        h.put(HISTORY + "getFullInfo", c -> fullInfo(c.store, record(c, true)));
        h.put(HISTORY + "chinese/prescription/load", c -> {
            JsonObject load = new JsonObject();
            load.add("medicalHistoryPrescriptionChineseVOList", chineseVOs(c.store, record(c, false)));
            // In this stub each of the four load-info maps is always an empty object, whatever
            // prescriptions the record has.
            for (String k : new String[]{"chineseMedicineLoadInfoMap", "granulaDrugLoadInfoMap", "medicineLoadInfoMap", "refinedSlicesLoadInfoMap"}) {
                load.add(k, new JsonObject());
            }
            return load;
        });
        h.put(HISTORY + "submit/medical", CaseApi::submit);
        h.put(HISTORY + "discard/prescription", c -> {
            JsonObject p = Query.need(c.store, "prescriptions", "id", c.need("id", "id is required"), "处方不存在");
            ConsultationApi.appointment(c, Store.s(p, "consultationBillId"));
            if (!"7".equals(Store.s(p, "status"))) throw new Fail("只能作废审核不通过的处方");
            p.addProperty("status", Integer.parseInt(DISCARDED));
            return null;
        });
        h.put(HISTORY + "info/select", c -> historyVO(c.store, record(c, true)));
        h.put(HISTORY + "china/title/select", c -> chineseVOs(c.store, record(c, false)));
        h.put(HISTORY + "generic/title/select", c -> genericVO(c.store, record(c, false)));
        h.put(HISTORY + "get/treatment", c -> {
            JsonObject r = record(c, true);
            JsonArray items = new JsonArray();
            for (JsonElement e : ConsultationApi.ids(r.get("treatmentOrderProjectVOList"))) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("totalMoney", String.format("%.2f", Query.dbl(item, "quantity") * Query.dbl(item, "unitPrice")));
                items.add(item);
            }
            JsonObject treatment = new JsonObject();
            treatment.add("treatmentOrderProjectVOList", items);
            return treatment;
        });
        h.put(HISTORY + "list/select", c -> {
            String patient = c.need("patientFileId", "patientFileId is required");
            List<JsonObject> all = Query.select(c.store, "medicalRecords", "createTime", r -> patient.equals(
                    Store.s(c.store.find("appointments", "id", Store.s(r, "consultationBillId")), "patientId")));
            JsonArray list = new JsonArray();
            for (JsonObject r : Query.page(all, Query.num(c, "pageNo", 1), Query.num(c, "pageSize", 20))) {
                JsonObject vo = historyVO(c.store, r), describe = r.getAsJsonObject("medicalHistoryDescribeDTO");
                vo.add("doctorName", vo.get("employeeName"));
                vo.add("data", r.get("createTime"));
                vo.add("chineseDiagnoseDTOList", describe.get("chineseDiagnoseDTOList"));
                vo.add("westernDiagnoseDTOList", describe.get("westernDiagnoseDTOList"));
                list.add(vo);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.addProperty("total", all.size());
            return answer;
        });
        h.put("wjj-saas-system/inventory/get/inventoryInfoMap", CaseApi::inventory);
        h.put("wjj-saas-system/saas/sysTenant/get/detail", c -> {
            JsonObject tenant = c.store.find("tenants", "tenantId", Store.s(c.employee(), "tenantId")).deepCopy();
            JsonObject settings = c.store.find("tenantSettings", "tenantId", Store.s(tenant, "tenantId"));
            if (settings != null) settings.entrySet().forEach(e -> tenant.add(e.getKey(), e.getValue()));
            return tenant;
        });
        h.put("wjj-saas-system/warehouse/select/list", c -> {
            String tenant = Store.s(c.employee(), "tenantId");
            List<JsonObject> all = Query.select(c.store, "warehouses", null, w -> tenant.equals(Store.s(w, "tenantId")));
            int size = Query.num(c, "pageSize", 10);
            JsonObject answer = new JsonObject();
            answer.addProperty("current", Query.num(c, "pageNo", 1));
            answer.addProperty("size", size);
            answer.addProperty("total", all.size());
            answer.addProperty("pages", size <= 0 ? 0 : (all.size() + size - 1) / size);
            answer.addProperty("searchCount", true);
            answer.add("records", Query.array(Query.page(all, Query.num(c, "pageNo", 1), size)));
            return answer;
        });
        h.put("wjj-saas-system/saas/herbalMedicine/selectHerbalMedicineListByMedicineName", c -> medicines(c, "1"));
        h.put("wjj-saas-system/granulaDrug/select/granule/list", c -> medicines(c, "2"));
        h.put("wjj-saas-system/refinedSlices/select/list/by/name", c -> medicines(c, "3"));
        h.put("wjj-saas-system/dicManage/selectDicManageByTermTypeAndTenantId", c -> {
            String tenant = Store.s(c.employee(), "tenantId");
            String term = c.need("termType", "termType is required");
            return Query.array(Query.page(Query.select(c.store, "dictionary", null, d -> tenant.equals(Store.s(d, "tenantId"))
                    && term.equals(Store.s(d, "termType"))), Query.num(c, "pageNo", 1), Query.num(c, "pageSize", 99)));
        });
    }

    /** The record of the body's consultation id (key "id"); when required, a missing one fails. */
    private static JsonObject record(Call c, boolean required) {
        JsonObject a = ConsultationApi.appointment(c, c.need("id", "id is required"));
        JsonObject r = c.store.find("medicalRecords", "consultationBillId", Store.s(a, "id"));
        if (r == null && required) throw new Fail("病历不存在");
        return r;
    }

    /** The consultation's prescriptions in the status. */
    static List<JsonObject> prescriptions(Store store, String billId, String status) {
        return Query.select(store, "prescriptions", "createTime",
                p -> billId.equals(Store.s(p, "consultationBillId")) && status.equals(Store.s(p, "status")));
    }

    private static List<JsonObject> live(Store store, JsonObject record, String type) {
        String id = record == null ? "" : Store.s(record, "id");
        List<JsonObject> found = Query.select(store, "prescriptions", "createTime", p -> id.equals(Store.s(p, "medicalHistoryId"))
                && type.equals(Store.s(p, "prescriptionType")) && !DISCARDED.equals(Store.s(p, "status")));
        Collections.reverse(found);
        return found;
    }

    static JsonObject prescriptionVO(JsonObject p) {
        return Query.without(p, "pharmacistId");
    }

    private static JsonArray chineseVOs(Store store, JsonObject record) {
        JsonArray list = new JsonArray();
        for (JsonObject p : live(store, record, "1")) list.add(prescriptionVO(p));
        return list;
    }

    private static JsonObject genericVO(Store store, JsonObject record) {
        List<JsonObject> generic = live(store, record, "2");
        return generic.isEmpty() ? null : prescriptionVO(generic.get(0));
    }

    /** GetIsFirstBean / MedicalHistoryVO: the record with its consultation, patient and doctor. */
    static JsonObject historyVO(Store store, JsonObject record) {
        JsonObject a = store.find("appointments", "id", Store.s(record, "consultationBillId"));
        JsonObject vo = base(store, a);
        for (Map.Entry<String, JsonElement> e : record.entrySet()) {
            if (!e.getKey().equals("treatmentOrderProjectVOList")) vo.add(e.getKey(), e.getValue());
        }
        vo.addProperty("isAllowModPrescription", prescriptions(store, Store.s(a, "id"), "5").isEmpty());
        return vo;
    }

    private static JsonObject base(Store store, JsonObject a) {
        JsonObject p = ConsultationApi.patient(store, a);
        JsonObject employee = store.find("employees", "id", Store.s(a, "employeeId"));
        JsonObject vo = new JsonObject();
        vo.add("consultationBillId", a.get("id"));
        vo.add("tenantId", a.get("tenantId"));
        vo.add("consultationWay", a.get("consultationWay"));
        vo.add("consultationBillCreateDate", a.get("date"));
        vo.add("patientFileId", p.get("patientId"));
        vo.addProperty("fileNo", "DA" + Store.s(p, "patientId"));
        vo.add("name", p.get("patientName"));
        vo.add("sex", p.get("sex"));
        vo.add("patientAge", p.get("age"));
        vo.add("phone", p.get("phone"));
        vo.add("employeeId", a.get("employeeId"));
        vo.addProperty("employeeName", Store.s(store.find("accounts", "accountNo", Store.s(employee, "accountNo")), "userName"));
        vo.add("departmentName", employee.get("departmentName"));
        // These fields are fixed values in this stub, not read from the appointment or patient.
        // historyVO copies the record's own fields over them afterwards, so a paymentMode stored
        // by submit replaces the 2 set here.
        vo.addProperty("medicalHistoryType", 1);
        vo.addProperty("fromType", 1);
        vo.addProperty("paymentMode", 2);
        vo.addProperty("isPregnant", 0);
        vo.addProperty("msgPushCount", 0);
        vo.addProperty("dispensingMsgPushCount", 0);
        vo.addProperty("isAllowModifyMedicalHistoryDescribe", true);
        vo.addProperty("isAllowModPrescription", true);
        JsonObject famous = store.find("famousConsultations", "consultationBillId", Store.s(a, "id"));
        if (famous != null) {
            vo.add("famousDoctorConsultationVO", famous);
            vo.add("famousDoctorId", famous.get("famousDoctorId"));
            vo.add("famousDoctorName", famous.get("famousDoctorName"));
        }
        return vo;
    }

    /** The record when written (status 1), else status 0 with the histories of the patient's latest record filled in. */
    private static Object historyGet(Call c) {
        JsonObject a = ConsultationApi.appointment(c, c.need("id", "id is required"));
        JsonObject r = c.store.find("medicalRecords", "consultationBillId", Store.s(a, "id"));
        if (r != null) return historyVO(c.store, r);
        JsonObject vo = base(c.store, a);
        List<JsonObject> earlier = earlierRecords(c.store, a);
        JsonObject describe = new JsonObject();
        if (!earlier.isEmpty()) {
            JsonObject last = earlier.get(0).getAsJsonObject("medicalHistoryDescribeDTO");
            for (String k : new String[]{"previousHistory", "allergyHistory", "familyHistory"}) describe.add(k, last.get(k));
        }
        vo.add("medicalHistoryDescribeDTO", describe);
        vo.addProperty("status", 0);
        vo.addProperty("isFirst", earlier.isEmpty() ? 1 : 2);
        return vo;
    }

    private static List<JsonObject> earlierRecords(Store store, JsonObject a) {
        String patient = Store.s(a, "patientId");
        return Query.select(store, "medicalRecords", "createTime", r -> {
            JsonObject other = store.find("appointments", "id", Store.s(r, "consultationBillId"));
            return patient.equals(Store.s(other, "patientId")) && !Store.s(other, "id").equals(Store.s(a, "id"));
        });
    }

    static JsonObject fullInfo(Store store, JsonObject record) {
        JsonObject info = new JsonObject();
        info.add("medicalHistoryVO", historyVO(store, record));
        info.add("medicalHistoryPrescriptionGenericVO", genericVO(store, record));
        info.add("medicalHistoryPrescriptionChineseVOList", chineseVOs(store, record));
        // Always true in this stub; nothing here hides a prescription.
        info.addProperty("isAllowDisplayPrescription", true);
        return info;
    }

    private static String names(JsonElement list) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : ConsultationApi.ids(list)) {
            String n = Store.s(e.getAsJsonObject(), "name");
            if (n != null && !n.isBlank()) names.add(n.trim());
        }
        return String.join("，", names);
    }

    private static int named(JsonElement list) {
        int n = 0;
        for (JsonElement e : ConsultationApi.ids(list)) {
            String name = Store.s(e.getAsJsonObject(), "diseaseName");
            if (name != null && !name.isBlank()) n++;
        }
        return n;
    }

    private static int nextId(Store store, String list) {
        int max = 0;
        for (JsonElement e : store.list(list)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    /**
     * Stores the case history of the consultation (submitType 2 keeps the written history and replaces only the
     * prescriptions). Unaudited prescriptions are replaced by the submitted ones, which wait for the clinic's pharmacist.
     */
    private static Object submit(Call c) {
        JsonObject a = ConsultationApi.appointment(c, c.need("consultationBillId", "consultationBillId is required"));
        if (!Store.s(a, "employeeId").equals(Store.s(c.employee(), "id"))) throw new Fail("只能填写自己接诊的病历");
        int submitType = Query.num(c, "submitType", 0);
        String billId = Store.s(a, "id");
        JsonObject record = c.store.find("medicalRecords", "consultationBillId", billId);
        JsonObject describe = c.body.has("medicalHistoryDescribeDTO") && c.body.get("medicalHistoryDescribeDTO").isJsonObject()
                ? c.body.getAsJsonObject("medicalHistoryDescribeDTO").deepCopy() : new JsonObject();
        if (submitType != 2) {
            String chief = names(describe.get("chiefComplaintFeatureDtoList"));
            if (chief.isEmpty()) throw new Fail("请填写主诉");
            if (named(describe.get("chineseDiagnoseDTOList")) + named(describe.get("westernDiagnoseDTOList")) == 0) throw new Fail("请填写诊断");
            describe.addProperty("chiefComplaint", chief);
            describe.addProperty("symptom", names(describe.get("symptomFeatureDtoList")));
        } else if (record == null) {
            throw new Fail("请先填写病历");
        }
        List<JsonObject> submitted = prescriptionsOf(c, a);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("id", nextId(c.store, "medicalRecords"));
            record.add("consultationBillId", a.get("id"));
            record.addProperty("status", 1);
            record.addProperty("isFirst", earlierRecords(c.store, a).isEmpty() ? 1 : 2);
            record.addProperty("createTime", Query.now());
            c.store.list("medicalRecords").add(record);
        }
        if (c.body.has("paymentMode")) record.add("paymentMode", c.body.get("paymentMode"));
        if (submitType != 2) {
            describe.addProperty("updateTime", Query.now());
            record.add("medicalHistoryDescribeDTO", describe);
        }
        String recordId = Store.s(record, "id");
        List<JsonObject> passed = new ArrayList<>();
        for (JsonObject p : live(c.store, record, "1")) {
            if ("5".equals(Store.s(p, "status"))) passed.add(p);
            else if (!"30".equals(Store.s(p, "status"))) c.store.list("prescriptions").remove(p);
        }
        JsonObject pharmacist = null;
        for (JsonObject e : c.store.where("employees", "tenantId", Store.s(a, "tenantId"))) {
            if ("2".equals(Store.s(e, "authPosition")) && !Boolean.parseBoolean(Store.s(e, "isForbidden"))) pharmacist = e;
        }
        int created = 0;
        for (JsonObject p : submitted) {
            if (passed.stream().anyMatch(q -> sameDrugs(q, p))) continue;
            int id = nextId(c.store, "prescriptions");
            p.addProperty("id", String.valueOf(id));
            p.addProperty("medicalHistoryId", recordId);
            p.add("consultationBillId", a.get("id"));
            p.addProperty("prescriptionType", 1);
            p.addProperty("prescriptionNo", "CF" + id);
            p.addProperty("billNo", "BL" + id);
            p.addProperty("status", 3);
            p.addProperty("pharmacistAuditStatus", 3);
            p.addProperty("payStatus", 0);
            p.addProperty("dispensingStatus", 0);
            p.addProperty("quoteCount", 0);
            p.addProperty("takeType", 1);
            p.addProperty("createTime", Query.now());
            p.addProperty("billingTime", Query.now());
            p.addProperty("pharmacistAssignTime", Query.now());
            if (pharmacist != null) p.add("pharmacistId", pharmacist.get("id"));
            c.store.list("prescriptions").add(p);
            created++;
        }
        if (Set.of("2", "3", "4").contains(Store.s(a, "state"))) a.addProperty("state", "5");
        JsonObject answer = new JsonObject();
        answer.addProperty("medicalHistoryId", recordId);
        answer.addProperty("isNeedSign", created > 0);
        // In this stub caUniqueId is only a fresh random UUID and signUrl is always empty. No
        // signing session stands behind either.
        answer.addProperty("caUniqueId", created > 0 ? UUID.randomUUID().toString() : "");
        answer.addProperty("signUrl", "");
        return answer;
    }

    private static boolean sameDrugs(JsonObject p, JsonObject q) {
        List<String> a = new ArrayList<>();
        List<String> b = new ArrayList<>();
        ConsultationApi.ids(p.get("medicalHistoryPrescriptionChineseItemDTOList")).forEach(e -> a.add(Store.s(e.getAsJsonObject(), "herbalMedicineItemCode")));
        ConsultationApi.ids(q.get("medicalHistoryPrescriptionChineseItemDTOList")).forEach(e -> b.add(Store.s(e.getAsJsonObject(), "herbalMedicineItemCode")));
        return a.equals(b) && String.valueOf(Store.s(p, "title")).equals(String.valueOf(Store.s(q, "title")));
    }

    /** The body's prescriptions checked and priced from the catalogue; short stock fails with code 4001. */
    private static List<JsonObject> prescriptionsOf(Call c, JsonObject a) {
        JsonObject settings = c.store.find("tenantSettings", "tenantId", Store.s(a, "tenantId"));
        boolean checkStock = "2".equals(Store.s(settings, "isInventoryManage"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ConsultationApi.ids(c.body.get("medicalHistoryPrescriptionChineseDTOList"))) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (blank(p, "usageName")) throw new Fail("请选择处方用法");
            if (blank(p, "frequencyName")) throw new Fail("请选择处方频次");
            double perDay = Query.dbl(p, "everydayQuantity");
            double days = Query.dbl(p, "days");
            if (perDay <= 0) throw new Fail("请填写每日剂数");
            if (days <= 0) throw new Fail("请填写用药天数");
            JsonArray items = ConsultationApi.ids(p.get("medicalHistoryPrescriptionChineseItemDTOList"));
            if (items.size() == 0) throw new Fail("处方中没有药品");
            double total = "1".equals(Store.s(p, "isProcess")) ? Query.dbl(p, "processMoney") : 0;
            for (JsonElement ie : items) {
                JsonObject item = ie.getAsJsonObject();
                JsonObject m = c.store.find("medicines", "itemCode", Store.s(item, "herbalMedicineItemCode"));
                if (m == null) throw new Fail("药品不存在：" + Store.s(item, "herbalMedicineAlias"));
                double once = Query.dbl(item, "onceQuantity");
                if (once <= 0) throw new Fail("请填写" + Store.s(m, "medicineName") + "的剂量");
                boolean scattered = "2".equals(Store.s(item, "unitType"));
                double price = Query.dbl(m, scattered ? "scatteredPrice" : "salesUnitPrice");
                double money = price * once * perDay * days;
                JsonObject stock = stock(c.store, Store.s(p, "warehouseCode"), Store.s(m, "itemCode"));
                if (checkStock && once * perDay * days > Query.dbl(stock, scattered ? "scatteredInventoryNum" : "salesInventoryNum")) {
                    throw new Fail(4001, Store.s(m, "medicineName") + "库存不足");
                }
                item.add("herbalMedicineName", m.get("medicineName"));
                item.add("salesUnit", m.get(scattered ? "scatteredUnit" : "salesUnit"));
                item.addProperty("salesUnitPrice", String.format("%.2f", price));
                item.addProperty("salesUnitPriceRaw", price);
                item.addProperty("totalMoney", String.format("%.2f", money));
                item.addProperty("totalMoneyRaw", money);
                item.addProperty("usingStatus", 1);
                total += money;
            }
            p.addProperty("totalMoney", Math.round(total * 100) / 100.0);
            out.add(p);
        }
        return out;
    }

    private static boolean blank(JsonObject o, String key) {
        String v = Store.s(o, key);
        return v == null || v.isBlank();
    }

    private static JsonObject stock(Store store, String warehouse, String itemCode) {
        for (JsonObject s : store.where("stock", "warehouseCode", warehouse)) {
            if (itemCode.equals(Store.s(s, "itemCode"))) return s;
        }
        return new JsonObject();
    }

    /** itemCode → stock of each asked item in the warehouse. */
    private static Object inventory(Call c) {
        String warehouse = c.need("warehouseCode", "warehouseCode is required");
        JsonObject map = new JsonObject();
        for (JsonElement code : ConsultationApi.ids(c.body.get("itemCodes"))) {
            JsonObject m = c.store.find("medicines", "itemCode", code.getAsString());
            if (m == null) continue;
            JsonObject s = stock(c.store, warehouse, code.getAsString());
            JsonObject info = new JsonObject();
            info.add("itemType", m.get("medicinalType"));
            info.addProperty("salesInventoryNum", (int) Query.dbl(s, "salesInventoryNum"));
            info.addProperty("scatteredInventoryNum", (int) Query.dbl(s, "scatteredInventoryNum"));
            info.add("scatteredNumber", m.get("scatteredNumber"));
            map.add(code.getAsString(), info);
        }
        return map;
    }

    /** SelMedicByNameBean: the clinic's medicines of the type whose name, alias or abbreviation holds medicineName. */
    private static Object medicines(Call c, String type) {
        String tenant = Store.s(c.employee(), "tenantId");
        String name = c.str("medicineName") == null ? "" : c.str("medicineName").trim().toLowerCase();
        List<JsonObject> all = Query.select(c.store, "medicines", null, m -> tenant.equals(Store.s(m, "tenantId"))
                && type.equals(Store.s(m, "medicinalType")) && "1".equals(Store.s(m, "usingStatus"))
                && (Store.s(m, "medicineName").contains(name) || Store.s(m, "medicineAlias").contains(name)
                || Store.s(m, "medicineAbbreviations").toLowerCase().contains(name)));
        int pageNo = Query.num(c, "pageNo", 1);
        int pageSize = Query.num(c, "pageSize", 30);
        JsonArray list = new JsonArray();
        for (JsonObject m : Query.page(all, pageNo, pageSize)) {
            JsonObject item = m.deepCopy();
            JsonObject s = stock(c.store, c.str("warehouseCode"), Store.s(m, "itemCode"));
            item.addProperty("salesInventoryNum", (int) Query.dbl(s, "salesInventoryNum"));
            item.addProperty("scatteredInventoryNum", (int) Query.dbl(s, "scatteredInventoryNum"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("pageNo", pageNo);
        answer.addProperty("pageSize", pageSize);
        answer.addProperty("total", all.size());
        return answer;
    }
}
