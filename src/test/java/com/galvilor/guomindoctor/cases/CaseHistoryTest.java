/*
 * Drives the doctor app's case-history screens through Robolectric against a backend that is reset
 * and logged into before each test and stopped after it. Each test reaches a screen from the main
 * activity, changes fields the way a user would, and checks the records the backend then stores.
 * Static helpers do the repetitive work: rows() lays out lists so their rows exist,
 * addPrescription() fills the herbal editor, tapKey() presses the app's own keyboard and pick()
 * answers the wheel dialogs. The helpers share one AppDriver, so the order of clicks, starts and
 * follow() calls decides which activity the next step acts on.
 */
package com.galvilor.guomindoctor.cases;

import static com.galvilor.guomindoctor.AppDriver.all;
import static com.galvilor.guomindoctor.AppDriver.dialogButton;
import static com.galvilor.guomindoctor.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvilor.backend.Store;
import com.galvilor.guomindoctor.AppDriver;
import com.galvilor.guomindoctor.LoginJobsTest;
import com.galvilor.guomindoctor.MainActivity;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.bean.MessageModule;
import com.galvilor.guomindoctor.adapterbean.EdiCaseMainBean;
import com.galvilor.guomindoctor.utils.SharedPreferencesUtil;
import com.galvilor.guomindoctor.mvp.ui.activity.CreatChuFangActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.DownCASucessActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.EdiCaseHisActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.EdiCaseHisActivity2;
import com.galvilor.guomindoctor.mvp.ui.activity.EdiTCIMActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.FamousConsulationRecordActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.HistoryDiseaseActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.HistoryDiseaseFragmentActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.ImagePlayActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.LookPictureActivitry;
import com.galvilor.guomindoctor.mvp.ui.dialog.DialogCheckPayType;
import com.galvilor.guomindoctor.mvp.ui.dialog.DialogCheckProcess;
import com.galvilor.guomindoctor.mvp.ui.fragment.InquiryFragment;
import com.galvilor.guomindoctor.mvp.ui.fragment.InquiryListFragment;
import com.galvilor.guomindoctor.widget.CommonSingleDialog;
import com.galvilor.guomindoctor.widget.MultiSelectPopupWindows;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Case histories and prescriptions (JOBS §4), from the SMS login on. */
@RunWith(RobolectricTestRunner.class)
public class CaseHistoryTest {
    /**
     * Account every test here signs in with by SMS before opening screens from the main activity.
     */
    private static final String DOCTOR = "13800000001";
    /**
     * Path that follows the app's base URL, with a value for its color parameter after it, to
     * build the picture URLs attached in the past-consultation test.
     */
    private static final String IMAGE = "wjj-web-manager/wjjGmOpenToken/image?color=";
    /**
     * Shared by the tests and every helper, so clicks, starts and follow() calls all act on the
     * same run of screens.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * Main screen reached by logging in; intents are built from it, and list() searches its
     * fragments.
     */
    private Activity main;

    /**
     * Runs before each test: a fresh backend, then SMS login, so each test starts from the same
     * stored data and the main screen.
     */
    @Before
    public void logIn() throws Exception {
        AppDriver.freshBackend();
        main = LoginJobsTest.loginBySms(driver, DOCTOR);
        if (!(main instanceof MainActivity)) { // the IM login before the main screen may answer late on a busy machine
            // Waits until some activity start is queued, then follows it; the assertion below
            // still fails if that screen is not the main one.
            AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            main = driver.follow();
        }
        assertTrue(String.valueOf(main), main instanceof MainActivity);
    }

    /**
     * Stops the backend after each test so the next logIn() can start a fresh one.
     */
    @After
    public void stop() {
        AppDriver.backend.stop();
    }

    /** J30 + J54 + J31 + J34: a case is refused until certified and complete, then stored; a rejected one opens read-only from the list. */
    @Test
    public void caseIsSubmittedOnlyWithCertificateAndChiefComplaint() {
        // The pharmacist rejects a prescription of bill 3010 (seen in J31) and an expert advised on it (J34).
        JsonObject rejected = AppDriver.backend.store.find("prescriptions", "id", "8004");
        // Status 7 with an audit reason is what the list and the read-only case later show as
        // '审核不通过'.
        rejected.addProperty("status", 7);
        rejected.addProperty("pharmacistAuditReason", "剂量偏大");
        // Copies the first expert consultation instead of editing it, so the original stays and a
        // second one, with a new id, is tied to bill 3010.
        JsonObject famous = AppDriver.backend.store.list("famousConsultations").get(0).getAsJsonObject().deepCopy();
        famous.addProperty("id", 2);
        famous.addProperty("consultationBillId", 3010);
        AppDriver.backend.store.list("famousConsultations").add(famous);
        // The video call's "写病历" opens the editor with the bill alone (edit mode).
        EdiCaseHisActivity2 editor = (EdiCaseHisActivity2) driver.start(new Intent(main, EdiCaseHisActivity2.class).putExtra("consultationBillId", "3002"));
        assertEquals("编辑病历", text(editor, R.id.tv_title_name));
        // The expert's two pictures on this bill open full screen (J65).
        RecyclerView pictures = editor.findViewById(R.id.rv_famous_img_contain);
        // Two pictures come with this bill; the second one is opened below.
        assertEquals(2, pictures.getAdapter().getItemCount());
        // rows() lays the list out first, so the view holder of position 1 exists and can be
        // clicked.
        Activity picture = driver.click(rows(pictures).get(1));
        assertTrue(String.valueOf(picture), picture instanceof ImagePlayActivity);
        // Finishing the viewer and following brings the driver back to the editor before the
        // certificate step.
        picture.finish();
        driver.follow();
        // Without a certificate the first submit only offers the download, so this has to come
        // before any check of the case fields.
        downloadCertificate(editor);
        driver.click(editor.findViewById(R.id.tv_finish_clinical_reception));
        // After this submit the complaint field's hint asks for what is missing, and no record is
        // stored.
        assertEquals("请输入主诉", ((EditText) editor.findViewById(R.id.editTextTextPersonName)).getHint().toString());
        // The complaint is filled but both diagnosis names are still empty, so the next submit
        // must store nothing.
        List<View> names = describe(editor, "头痛三天");
        driver.click(editor.findViewById(R.id.tv_finish_clinical_reception));
        // find returns null while no medical record carries this bill id.
        assertEquals(null, AppDriver.backend.store.find("medicalRecords", "consultationBillId", "3002"));
        ((EditText) names.get(0)).setText("头痛");
        ((EditText) names.get(1)).setText("紧张型头痛");
        // With both names set, submit asks for confirmation, and '确定' stores the record and closes
        // the editor.
        driver.click(editor.findViewById(R.id.tv_finish_clinical_reception));
        driver.click(dialogButton(editor, "确定"));
        assertTrue(editor.isFinishing());
        // The stored record is checked as JSON text, so only its content counts, not where the
        // fields sit.
        String stored = String.valueOf(AppDriver.backend.store.find("medicalRecords", "consultationBillId", "3002"));
        assertTrue(stored, stored.contains("头痛三天") && stored.contains("紧张型头痛"));
        // The draft kept on pause holds what was typed.
        assertEquals("头痛三天", SharedPreferencesUtil.getListData(editor, "sp_edicase_page_data_temp", EdiCaseMainBean.class).get(0).getTvZhusu());

        // J31: the list, refreshed on submit, offers "编辑病历" on the rejected bill, which shows the case read-only.
        View row = rowWith(list("-1"), R.id.tv_go_edit);
        // The same editor class opens from the list, this time read-only with the stored case of
        // the rejected bill 3010.
        EdiCaseHisActivity2 view = (EdiCaseHisActivity2) driver.click(row.findViewById(R.id.tv_go_edit));
        assertEquals("病历详情", text(view, R.id.tv_title_name));
        // The complaint comes from bill 3010's stored case, not from the one just submitted for
        // bill 3002.
        assertEquals("失眠三月", text(view, R.id.editTextTextPersonName));
        assertFalse(view.findViewById(R.id.editTextTextPersonName).isEnabled());
        assertEquals("审核不通过", text(rows(view.findViewById(R.id.recycle_prescription)).get(0), R.id.tv_status));

        // J34: the expert's record leads to the patient's case histories.
        Activity record = driver.click(view.findViewById(R.id.tv_famous_record_detail));
        assertTrue(String.valueOf(record), record instanceof FamousConsulationRecordActivity);
        assertEquals("王建国", text(record, R.id.doctor_name));
        // The supplement text comes from the copied consultation, so it matches whatever the first
        // one held.
        assertEquals(Store.s(famous, "supplement"), text(record, R.id.et_supply));
        Activity history = driver.click(record.findViewById(R.id.tv_history));
        assertTrue(String.valueOf(history), history instanceof HistoryDiseaseFragmentActivity);
        RecyclerView cases = history.findViewById(R.id.recycler_view);
        // Two cases are listed for the patient, and the page text must name the guiding expert.
        assertEquals(2, cases.getAdapter().getItemCount());
        String shown = String.valueOf(AppDriver.texts(history.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("指导名医：王建国"));
        // Closing history and record, then following, returns the driver to the read-only case so
        // its back button can be clicked.
        history.finish();
        record.finish();
        driver.follow();
        // Back from the read-only case returns to the list.
        assertTrue(driver.click(view.findViewById(R.id.img_case_back)) instanceof MainActivity);
    }

    /** J32 + J33 + J54: two herbal prescriptions are written, one deleted, the other reopened in the herbal editor and its usage, frequency, days and processing set, then signed on submit. */
    @Test
    public void herbalPrescriptionIsWrittenEditedAndSigned() {
        EdiCaseHisActivity2 editor = (EdiCaseHisActivity2) driver.start(new Intent(main, EdiCaseHisActivity2.class).putExtra("consultationBillId", "3002"));
        // The certificate is downloaded first, so the later submits reach the checks on the case
        // fields.
        downloadCertificate(editor);
        // Only the first (TCM) name field is set in this test, and the case is still stored at the
        // end.
        List<View> names = describe(editor, "心悸失眠");
        ((EditText) names.get(0)).setText("不寐");
        // Warehouse entry 1 with the default type, search 'z' and dose 10; the next call adds one
        // with the default warehouse, type entry 1, search 'kl' and dose 9.
        addPrescription(editor, 1, -1, "z", "10");
        addPrescription(editor, -1, 1, "kl", "9");
        RecyclerView prescriptions = editor.findViewById(R.id.recycle_prescription);
        assertEquals(2, prescriptions.getAdapter().getItemCount());

        View second = rows(prescriptions).get(1);
        // Deleting the second prescription takes a confirmation in a dialog before the list
        // shrinks to one.
        driver.click(second.findViewById(R.id.img_del_drug_bn));
        driver.click(dialogButton(editor, "确定"));
        assertEquals(1, prescriptions.getAdapter().getItemCount());
        // Its medicine type opens the prescription again in the herbal editor; the dose changed there comes back.
        EdiTCIMActivity again = (EdiTCIMActivity) driver.click(rows(prescriptions).get(0).findViewById(R.id.edi_four_test2222));
        // The reopened prescription keeps warehouse entry 1, chosen when it was added, instead of
        // the default '中心药房'.
        assertEquals("西区药房", text(again, R.id.tv_select_item));
        EditText amount = rows(again.findViewById(R.id.recv_drug_list)).get(0).findViewById(R.id.edi_item_drug_num);
        assertEquals("10", amount.getText().toString());
        // Saving finishes the herbal editor and writes the new dose of 43 back into the case's
        // prescription.
        amount.setText("43");
        driver.click(again.findViewById(R.id.tv_save_medic_list));
        assertTrue(again.isFinishing());

        View first = rows(prescriptions).get(0);
        // The one that remains is named '处方1'.
        assertEquals("处方1", ((TextView) first.findViewById(R.id.tv_pre_name)).getText().toString());
        driver.click(first.findViewById(R.id.view_usage));
        pick(editor, "外用");
        driver.click(rows(prescriptions).get(0).findViewById(R.id.view_frequency));
        pick(editor, "一日三次");
        // Usage and frequency are set but days are not, so this submit stores nothing.
        driver.click(editor.findViewById(R.id.tv_finish_clinical_reception));
        assertEquals(null, AppDriver.backend.store.find("medicalRecords", "consultationBillId", "3002")); // no days yet
        ((EditText) rows(prescriptions).get(0).findViewById(R.id.edi_four_day_num)).setText("7");
        driver.click(rows(prescriptions).get(0).findViewById(R.id.edi_four_isjiagong));
        // The processing dialog is found by its fragment tag; its second option is checked and
        // confirmed with the right button.
        DialogCheckProcess process = (DialogCheckProcess) editor.getSupportFragmentManager().findFragmentByTag("diaProcess");
        driver.click(rows(process.getView().findViewById(R.id.recyclerView2)).get(1).findViewById(R.id.buttonCheck));
        driver.click(process.getView().findViewById(R.id.btn_right));
        // The prescription's own screen shows the doses entered and the total (43 g x 0.20 x 7 doses + 7 x 2.00 代煎).
        Activity shown = driver.start(new Intent(editor, CreatChuFangActivity.class).putExtra("preScription", editor.getListPrescription().get(0)));
        assertTrue(text(shown, R.id.tv_content), text(shown, R.id.tv_content).startsWith("白术  43"));
        // 43 × 0.20 × 7 = 60.2 for the herb, plus 7 × 2.00 = 14 for processing, gives 74.2.
        assertEquals("合计：￥74.2", text(shown, R.id.tv_total_money));
        shown.finish();
        driver.follow();
        // A temperature typed key by key, its field still focused at submit, is sent whole.
        EditText temperature = editor.findViewById(R.id.edi_temperature);
        temperature.requestFocus();
        shadowOf(editor).setCurrentFocus(temperature); // Robolectric's getCurrentFocus reads this
        // Appending one character at a time stands for typing; the assertion confirms the field
        // holds the whole value before submit.
        for (String key : new String[] {"3", "6", ".", "5"}) temperature.append(key);
        assertEquals("36.5", temperature.getText().toString());
        driver.click(editor.findViewById(R.id.tv_finish_clinical_reception));
        // A price is due, so submit first asks to confirm the total of 74.2; the lookup by that
        // message text must find the dialog.
        assertNotNull(dialogButton(editor, "本次处方费用为:74.2元，是否确认提交？"));
        driver.click(dialogButton(editor, "确认"));
        assertTrue(editor.isFinishing());
        // The record's animalHeat holds the temperature that was typed while the field kept focus.
        JsonObject record = AppDriver.backend.store.find("medicalRecords", "consultationBillId", "3002");
        assertTrue(String.valueOf(record), String.valueOf(record).contains("\"animalHeat\":36.5"));
        JsonObject written = null;
        // Finds the prescription written for this record by comparing medicalHistoryId with the
        // record id; if several match, the last one is kept.
        for (Object p : AppDriver.backend.store.list("prescriptions")) {
            if (Store.s((JsonObject) p, "medicalHistoryId").equals(Store.s(record, "id"))) written = (JsonObject) p;
        }
        String rx = String.valueOf(written);
        // The serialized prescription must carry the chosen usage, frequency, processing ('先煎',
        // '代煎'), dose 43 and the codes, and must not contain GR001.
        assertTrue(rx, rx.contains("外用") && rx.contains("一日三次") && rx.contains("HM004") && rx.contains("\"onceQuantity\":43") && rx.contains("WH02") && rx.contains("先煎") && rx.contains("代煎") && !rx.contains("GR001"));
    }

    /** J34 + J67: the four tabs of a past consultation; an attached picture opens full screen. */
    @Test
    public void pastConsultationShowsItsFourTabs() {
        // Gives prescription 8001 a usage containing a comma; the page must show the whole string.
        AppDriver.backend.store.find("prescriptions", "id", "8001").addProperty("usageName", "口服, 饭后温服");
        JsonObject describe = AppDriver.backend.store.find("medicalRecords", "consultationBillId", "3005").getAsJsonObject("medicalHistoryDescribeDTO");
        // Two attachment URLs, built from the base URL and IMAGE, are added to the description of
        // bill 3005's record, so its picture list has two entries.
        describe.add("medicalHistoryAttachmentDTOList", JsonParser.parseString("[{\"url\":\"" + com.common.util.BaseUrl.BASE_URL + IMAGE + "d9534f\"},{\"url\":\"" + com.common.util.BaseUrl.BASE_URL + IMAGE + "5bc0de\"}]"));
        // Nothing in the app starts it any more: started with the extras its fragments read.
        Activity past = driver.start(new Intent(main, HistoryDiseaseActivity.class).putExtra("consultationBillId", "3005"));
        ViewPager pager = past.findViewById(R.id.mViewPager);
        // The pager holds four pages, and the first one shows the complaint.
        assertEquals(4, pager.getAdapter().getCount());
        String basics = String.valueOf(AppDriver.texts(past.getWindow().getDecorView()));
        assertTrue(basics, basics.contains("胃脘胀痛两周"));
        RecyclerView pictures = past.findViewById(R.id.rv_inspect);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // The second picture opens the viewer at '2/2', meaning position 2 of 2.
        Activity picture = driver.click(rows(pictures).get(1));
        assertTrue(String.valueOf(picture), picture instanceof LookPictureActivitry);
        assertEquals("2/2", text(picture, R.id.tv_num));
        driver.click(picture.findViewById(R.id.iv_back));
        // Each tab is selected and the looper settled in turn, so every page's fragment has loaded
        // its data before the texts are read.
        for (int tab = 1; tab < 4; tab++) {
            pager.setCurrentItem(tab);
            AppDriver.settle();
        }
        String all = String.valueOf(AppDriver.texts(past.getWindow().getDecorView()));
        // The texts of all pages together must show both herb lines, the given usage and the other
        // therapy entries.
        assertTrue(all, all.contains("甘草 6克 无  ¥0.12/克") && all.contains("茯苓 15克 无  ¥0.10/克") && all.contains("早餐前服") && all.contains("针灸治疗") && all.contains("艾灸") && all.contains("口服, 饭后温服"));
        // Its case, opened read-only, lists the western medicines also when no audit reason came with them.
        AppDriver.backend.store.find("prescriptions", "id", "8002").remove("pharmacistAuditReason");
        // A show-case flag of 1 opens the editor read-only; the western list must still hold both
        // medicines.
        Activity view = driver.start(new Intent(main, EdiCaseHisActivity2.class).putExtra("consultationBillId", "3005").putExtra("intent_is_show_case_act", 1));
        assertEquals(2, ((RecyclerView) view.findViewById(R.id.rv_contain_western)).getAdapter().getItemCount());
    }

    /** The older case editor: a case with a prescription asks how it is paid, and is stored with that choice. */
    @Test
    public void olderEditorAsksHowThePrescriptionIsPaid() {
        // Nothing in the app starts it: started with the extras its code reads (edit mode).
        Activity editor = driver.start(new Intent(main, EdiCaseHisActivity.class).putExtra("consultationBillId", "3002")
                .putExtra("intent_message_moudle", new MessageModule()).putExtra("intent_is_show_case_act", 0));
        // A flag of 0 gives the edit title; the missing toast shows the visit type was loaded.
        assertEquals("编辑病历", text(editor, R.id.tv_title_name));
        assertFalse("first or repeat visit read", ShadowToast.showedToast("网络异常，请稍后重试"));
        List<View> names = describe(editor, "咳嗽三天");
        ((EditText) names.get(1)).setText("急性支气管炎");
        // Default warehouse and type, search 'z', dose 5.
        addPrescription(editor, -1, -1, "z", "5");
        RecyclerView prescriptions = editor.findViewById(R.id.recycle_prescription);
        // Usage and frequency are chosen through the wheel dialogs of this editor's own fields.
        driver.click(rows(prescriptions).get(0).findViewById(R.id.edi_try_type));
        pick((FragmentActivity) editor, "口服");
        driver.click(rows(prescriptions).get(0).findViewById(R.id.edi_four_pinci));
        pick((FragmentActivity) editor, "一日两次");
        ((EditText) rows(prescriptions).get(0).findViewById(R.id.edi_four_meiri)).setText("1");
        ((EditText) rows(prescriptions).get(0).findViewById(R.id.edi_four_day_num)).setText("7");
        // A case with a prescription makes submit open the pay-type dialog, which is found by its
        // class among the activity's fragments.
        driver.click(editor.findViewById(R.id.tv_finish_clinical_reception));
        DialogCheckPayType pay = null;
        for (Fragment f : ((FragmentActivity) editor).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogCheckPayType) pay = (DialogCheckPayType) f;
        }
        assertNotNull(pay);
        assertTrue(((TextView) pay.getView().findViewById(R.id.textView4)).getText().toString().startsWith("本次操作同时产生收费单"));
        // Choosing the offline option and confirming stores the case with paymentMode '1' and
        // closes the editor.
        driver.click(pay.getView().findViewById(R.id.radioButton_offline));
        driver.click(pay.getView().findViewById(R.id.btn_right));
        assertTrue(editor.isFinishing());
        JsonObject record = AppDriver.backend.store.find("medicalRecords", "consultationBillId", "3002");
        assertEquals("1", Store.s(record, "paymentMode"));
        assertTrue(String.valueOf(record), String.valueOf(record).contains("急性支气管炎"));
    }

    /** The older case editor: a submitted case is edited only on its consultation day, then saved. */
    @Test
    public void olderEditorEditsOnlyOnTheConsultationDay() {
        AppDriver.backend.store.find("prescriptions", "id", "8004").addProperty("status", 1); // still unpaid: editable
        MessageModule module = new MessageModule();
        // LocalDate prints as year-month-day, so this is yesterday at 11:00, outside the
        // consultation day.
        module.setYuyueTime(java.time.LocalDate.now().minusDays(1) + " 11:00");
        Activity editor = driver.start(new Intent(main, EdiCaseHisActivity.class).putExtra("consultationBillId", "3010")
                .putExtra("intent_message_moudle", module).putExtra("intent_is_show_case_act", 1));
        assertEquals("病历详情", text(editor, R.id.tv_title_name));
        // Asking to edit shows a notice that is closed with '知道了', and the save button stays
        // hidden.
        driver.click(editor.findViewById(R.id.img_bn_case_his));
        driver.click(dialogButton((FragmentActivity) editor, "知道了"));
        assertEquals(View.GONE, editor.findViewById(R.id.tv_save_bn).getVisibility());
        // Finishing and following returns to the main screen before the case is opened again.
        editor.finish();
        driver.follow();

        // Today's date makes the same case editable.
        module.setYuyueTime(java.time.LocalDate.now() + " 11:00");
        editor = driver.start(new Intent(main, EdiCaseHisActivity.class).putExtra("consultationBillId", "3010")
                .putExtra("intent_message_moudle", module).putExtra("intent_is_show_case_act", 1));
        // Recreated (as on rotation) with the processing choice open, the screen comes back without it.
        driver.click(all(editor.getWindow().getDecorView(), R.id.edi_four_isjiagong).get(0));
        assertNotNull(((FragmentActivity) editor).getSupportFragmentManager().findFragmentByTag("diaProcess"));
        // recreate() returns the new activity instance, and the dialog fragment is not restored
        // with it.
        editor = driver.recreate();
        assertEquals(null, ((FragmentActivity) editor).getSupportFragmentManager().findFragmentByTag("diaProcess"));
        // This time asking to edit shows the save button, and the complaint field accepts input.
        driver.click(editor.findViewById(R.id.img_bn_case_his));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.tv_save_bn).getVisibility());
        EditText complaint = editor.findViewById(R.id.editTextTextPersonName);
        assertTrue(complaint.isEnabled());
        complaint.setText("失眠三月，近日加重");
        EditText temperature = editor.findViewById(R.id.edi_temperature);
        // Focus is set both on the view and in the shadow, so the temperature is still the focused
        // field when save is pressed.
        temperature.requestFocus();
        shadowOf(editor).setCurrentFocus(temperature);
        temperature.setText("36.8");
        // Saving finishes the editor and stores the new complaint and the temperature 36.8.
        driver.click(editor.findViewById(R.id.tv_save_bn));
        assertTrue(editor.isFinishing());
        String stored = String.valueOf(AppDriver.backend.store.find("medicalRecords", "consultationBillId", "3010"));
        assertTrue(stored, stored.contains("失眠三月，近日加重") && stored.contains("\"animalHeat\":36.8"));
    }

    /** Writes chief complaint and present illness; returns the diagnosis name fields (TCM, western). */
    private static List<View> describe(Activity editor, String complaint) {
        ((EditText) editor.findViewById(R.id.editTextTextPersonName)).setText(complaint);
        ((EditText) editor.findViewById(R.id.edi_now_case_his)).setText("近一周加重");
        // Fails unless the layout holds exactly two name fields; callers rely on index 0 for TCM
        // and index 1 for western.
        List<View> names = all(editor.getWindow().getDecorView(), R.id.edi_case_name);
        assertEquals(2, names.size());
        return names;
    }

    /** No certificate: submit asks to download one, which the download dialog does. */
    private void downloadCertificate(Activity editor) {
        // Needs an editor without a certificate, where submit shows only the download prompt.
        driver.click(editor.findViewById(R.id.tv_finish_clinical_reception));
        // The download button leads to the success screen, which is closed so the driver follows
        // back to the editor.
        Activity done = driver.click(dialogButton((FragmentActivity) editor, "下载证书"));
        assertTrue(String.valueOf(done), done instanceof DownCASucessActivity);
        done.finish();
        driver.follow();
    }

    /** Adds a herbal prescription: warehouse and medicine type (-1: the defaults), search, the first herb, its dose and decoction, saved to the case. */
    private void addPrescription(Activity editor, int warehouse, int type, String search, String dose) {
        // The add button opens the herbal editor, which starts on the default warehouse '中心药房'.
        EdiTCIMActivity tcim = (EdiTCIMActivity) driver.click(editor.findViewById(R.id.tv_addprescription));
        assertEquals("中心药房", text(tcim, R.id.tv_select_item));
        // Any negative value skips the selector and keeps the default; the same holds for type
        // below.
        if (warehouse >= 0) {
            driver.click(tcim.findViewById(R.id.tv_select_item));
            choose(tcim.getProductsMultiSelectPopupWindows(), warehouse);
        }
        if (type >= 0) {
            driver.click(tcim.findViewById(R.id.tv_select_macd));
            choose(tcim.getTcimMacdSelPowin(), type);
        }
        ((EditText) tcim.findViewById(R.id.edi_input_searMac)).setText(search);
        // Settling lets the search run; exactly two results are required, and the first one is
        // added.
        AppDriver.settle();
        List<View> found = rows(tcim.findViewById(R.id.recyclerView));
        assertEquals(2, found.size());
        driver.click(found.get(0).findViewById(R.id.linea_rv_bn));
        View herb = rows(tcim.findViewById(R.id.recv_drug_list)).get(0);
        EditText amount = herb.findViewById(R.id.edi_item_drug_num);
        // Focusing and clicking the dose field brings up the app's keyboard, which tapKey needs to
        // find.
        amount.requestFocus();
        driver.click(amount);
        // Each char widens to its code, e.g. '4' to 52, so keys are matched by character code.
        for (char digit : dose.toCharArray()) tapKey(tcim, digit);
        // The done key's code is read from the app's resources and ends input on the field.
        tapKey(tcim, tcim.getResources().getInteger(R.integer.action_done));
        assertEquals(dose, amount.getText().toString());
        driver.click(herb.findViewById(R.id.real_drug_eat));
        // The decoction choice of the herb is made in a wheel dialog.
        pick(tcim, "先煎");
        // Saving finishes the herbal editor and hands the prescription to the case.
        driver.click(tcim.findViewById(R.id.tv_save_medic_list));
        assertTrue(tcim.isFinishing());
    }

    /** Taps the key with this code on the custom keyboard shown at the bottom of the window. */
    private static void tapKey(Activity activity, int code) {
        // Takes the first view under the decor view whose class is named KeyboardView; orElseThrow
        // fails the test when none is shown.
        View board = all(activity.getWindow().getDecorView(), View.NO_ID).stream()
                .filter(v -> v.getClass().getSimpleName().equals("KeyboardView")).findFirst().orElseThrow();
        try {
            // The key layout is read from the view's private keyboard field by reflection.
            java.lang.reflect.Field shown = board.getClass().getDeclaredField("keyboard");
            shown.setAccessible(true);
            for (Keyboard.Key key : ((Keyboard) shown.get(board)).getKeys()) {
                // Only each key's first code is compared.
                if (key.codes[0] != code) continue;
                // Touches the key's centre: a key at x 100 with width 60 is hit at x 130.
                float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                // A down and an up at the same point make one tap; settling then lets its effect
                // run.
                board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
                AppDriver.settle();
                return;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Reached only when no key has this code.
        throw new AssertionError("no key " + code);
    }

    /** Taps an entry of an open selector popup. */
    private void choose(MultiSelectPopupWindows popup, int position) {
        ListView entries = popup.getContentView().findViewById(R.id.listView_selector);
        // A row is built fresh from the adapter for that position, and its search layout is
        // clicked, so the popup list does not have to be laid out.
        driver.click(entries.getAdapter().getView(position, null, entries).findViewById(R.id.relativeLayout_search));
    }

    /** Chooses an entry of the open single-choice wheel and confirms it. */
    private void pick(FragmentActivity activity, String entry) {
        // Settles first, so a dialog that was just requested is attached.
        AppDriver.settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The first CommonSingleDialog that has a view is used.
            if (f instanceof CommonSingleDialog && f.getView() != null) {
                cn.qqtheme.framework.widget.WheelView wheel = f.getView().findViewById(R.id.wheelView);
                // The wheel index is the entry's position in the dialog's DATAS argument list.
                wheel.setSelectedIndex(f.getArguments().getStringArrayList("DATAS").indexOf(entry));
                driver.click(f.getView().findViewById(R.id.tv_sure));
                return;
            }
        }
        throw new AssertionError("no choice dialog");
    }

    /**
     * Finds the inquiry list of this type among the child fragments of the main screen's inquiry
     * fragment, after settling so both are attached.
     */
    private InquiryListFragment list(String type) {
        AppDriver.settle();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (!(f instanceof InquiryFragment)) continue;
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof InquiryListFragment && type.equals(c.getArguments().getString("type"))) return (InquiryListFragment) c;
            }
        }
        throw new AssertionError("no list " + type);
    }

    /**
     * Returns the first row in which the view with this id is visible.
     */
    private static View rowWith(InquiryListFragment list, int id) {
        for (View row : rows(list.requireView().findViewById(R.id.mRecyclerView))) {
            if (row.findViewById(id).getVisibility() == View.VISIBLE) return row;
        }
        throw new AssertionError("no row with a visible button");
    }

    /** The laid-out rows of a list. */
    static List<View> rows(RecyclerView list) {
        // Lays the list out at 1080 by 6000 px so that each item gets a view holder; a row below
        // that height would fail the null check below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            assertNotNull("row " + i, holder);
            out.add(holder.itemView);
        }
        return out;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
