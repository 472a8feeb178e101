/*
 * Robolectric tests of video calls in the doctor app, where the other party's actions are HTTP
 * POSTs that other() sends under a per-account session token. Messages the backend queues in
 * imMessages reach the app only when deliverIm hands them over. deliverIm moves the `delivered`
 * cursor forward, so within one test each queued message is examined once. Assertions read backend
 * store collections (videoCalls and their members, appointments, expertServices, videoRecords,
 * pushConfirms) together with screen text, toasts, dialogs and windows. Setup starts a fresh
 * backend and grants the camera and microphone. Teardown finishes every open activity before
 * stopping the backend. text and dialogButton are package-visible and shared with
 * MultiVideoCallTest.
 */
package com.galvilor.guomindoctor.video;

import static com.galvilor.guomindoctor.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.util.UserManagerTool;
import com.galvilor.backend.Backend;
import com.galvilor.backend.Store;
import com.galvilor.guomindoctor.AppDriver;
import com.galvilor.guomindoctor.LoginJobsTest;
import com.galvilor.guomindoctor.MyApplication;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.adapter.InquiryListAdapter;
import com.galvilor.guomindoctor.bean.InquiryBean;
import com.galvilor.guomindoctor.bean.TxMessageModel;
import com.galvilor.guomindoctor.mvp.ui.activity.ChooseSuggestionActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.EdiCaseHisActivity2;
import com.galvilor.guomindoctor.mvp.ui.activity.SettingActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.VideoCallActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMManager;

import cn.leancloud.im.v2.LCIMMessageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Video calls (JOBS §7, J62). The other side of a call (the patient's or the health steward's app) talks to the
 * backend replacement over HTTP here; the server's IM events reach the app through the TIM and LeanCloud stand-ins,
 * handed on as Tencent's and LeanCloud's clouds would.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    private static final String DOCTOR = "D13800000001";
    private static final String EXPERT = "D13800000005";
    private static final String PATIENT = "P13900000002";
    private static final String STEWARD = "H13700000001";
    /**
     * Path prefix of the IM service endpoints, appended to Backend.URL by other().
     */
    private static final String IM = "wjj-saas-system/saas/ImService/";
    private final AppDriver driver = new AppDriver();
    /**
     * Index in imMessages of the next message deliverIm examines. It only grows, so a message
     * addressed to another account is passed over for good.
     */
    private int delivered;

    @Before
    public void backend() throws Exception {
        AppDriver.freshBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() {
        // The process ends: no call screen is left for the next test's application to find.
        for (Activity a : new java.util.ArrayList<>(MyApplication.Companion.getActivityList())) a.finish();
        // Lets the driver process the finishes just requested before the backend goes away.
        driver.follow();
        AppDriver.backend.stop();
    }

    private Activity logIn(String phone) {
        Activity main = LoginJobsTest.loginBySms(driver, phone);
        // Both conditions must hold: a TIM login status alone, or a signature alone, fails with
        // "TIM login".
        assertTrue("TIM login", AppDriver.waitFor(() -> V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED
                && !UserManagerTool.getTimUserSign().isEmpty()));
        return main;
    }

    /** A request of the other side's app, under its own session. */
    private static JsonObject other(String accountNo, String path, String body) throws Exception {
        JsonObject session = new JsonObject();
        session.addProperty("accountNo", accountNo);
        // The session is registered under "other-" plus the account, the same string sent as the
        // token header below, so the backend sees the request as coming from that account. Calling
        // again for the same account overwrites the same key.
        AppDriver.backend.store.sessions.put("other-" + accountNo, session);
        HttpURLConnection http = (HttpURLConnection) new URL(Backend.URL + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("token", "other-" + accountNo);
        http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Reading the response sends the request; HttpURLConnection throws an IOException here on
        // an error status.
        JsonObject answer = JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Any code other than 200 fails the test, with the whole answer as the message.
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        return answer;
    }

    private static JsonObject patientCalls(String patient, String callee, String billId) throws Exception {
        // extend is JSON carried as a string inside the JSON body, so its quotes arrive escaped:
        // for bill "3002" the body holds
        // {\"callerUserCard\":1,\"consultationBillId\":\"3002\",\"serviceId\":3002}. serviceId is
        // unquoted, so billId must be numeric.
        String extend = "{\\\"callerUserCard\\\":1,\\\"consultationBillId\\\":\\\"" + billId + "\\\",\\\"serviceId\\\":" + billId + "}";
        // Returns only the answer's "data" object.
        return other(patient, IM + "createVideoCall", "{\"callType\":2,\"calledAccountNo\":\"" + callee
                + "\",\"calledUserCard\":5,\"callerUserCard\":1,\"extend\":\"" + extend + "\"}").getAsJsonObject("data");
    }

    /** Tencent's cloud: hands the server's IM messages for the account to the TIM stand-in. */
    private Activity deliverIm(String to) {
        JsonArray box = AppDriver.backend.store.list("imMessages");
        // Messages are handed over only once TIM reports a login.
        assertTrue(AppDriver.waitFor(() -> V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED));
        // Resumes where the previous delivery stopped. Example: with 3 messages already passed and
        // 5 queued, only indexes 3 and 4 are checked.
        for (; delivered < box.size(); delivered++) {
            JsonObject m = box.get(delivered).getAsJsonObject();
            if (to.equals(Store.s(m, "to"))) {
                V2TIMManager.getInstance().deliverC2CTextMessage(Store.s(m, "msgId"), Store.s(m, "from"), Store.s(m, "text"));
            }
        }
        // Returns whatever activity the driver reaches after the deliveries, often a newly opened
        // call screen.
        return driver.follow();
    }

    private static JsonObject lastCall() {
        JsonArray calls = AppDriver.backend.store.list("videoCalls");
        // Always the most recently stored call. An empty list makes get(-1) throw.
        return calls.get(calls.size() - 1).getAsJsonObject();
    }

    private static JsonObject member(String accountNo) {
        // Searches the members of the last call only, and fails with an AssertionError naming the
        // account when it is absent.
        for (JsonElement m : lastCall().getAsJsonArray("members")) {
            if (accountNo.equals(Store.s(m.getAsJsonObject(), "memberAccount"))) return m.getAsJsonObject();
        }
        throw new AssertionError("no member " + accountNo);
    }

    /** The text of the last (custom-view) toast. */
    private static String toast() {
        // Casts the toast's custom view to a TextView, so it only works for toasts whose view is
        // one.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view with this text in a dialog the activity shows. */
    static View dialogButton(Activity activity, String text) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Only dialog fragments whose dialog exists are searched, in fragment-manager order,
            // and the first match wins.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View v = withText(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                if (v != null) return v;
            }
        }
        throw new AssertionError("no dialog button " + text);
    }

    /** The visible view with this id in the call's member list whose row shows the name. */
    private static View memberButton(Activity call, String name, int id) {
        RecyclerView list = call.findViewById(R.id.rv_other_contain);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row qualifies only if it shows the name and its button is shown; rows without a
            // laid-out child are never searched.
            if (withText(row, name) != null && row.findViewById(id).isShown()) return row.findViewById(id);
        }
        // The error lists the texts of the list, to show which rows were there.
        throw new AssertionError("no " + name + " row with that button: " + AppDriver.texts(list));
    }

    private Activity followTo(Class<?> type) {
        // Up to 20 rounds: follow, and settle if the target type is not on top yet. top() is
        // returned even when the target never appears, so callers must check its type.
        for (int i = 0; i < 20 && !type.isInstance(driver.follow()); i++) AppDriver.settle();
        return driver.top();
    }

    /** The IM event is lost (the doctor was on another screen); back on the main screen the app asks the server. */
    private Activity callFoundOnForeground(Activity main) throws InterruptedException {
        Activity settings = driver.start(new Intent(main, SettingActivity.class));
        // Both the wall clock and the scheduler move 1100 ms while the settings screen is on top.
        // Finishing it then returns to the main screen, where the call must appear.
        Thread.sleep(1100);
        AppDriver.advance(1100);
        settings.finish();
        Activity call = followTo(VideoCallActivity.class);
        assertTrue(call.getClass().getName(), call instanceof VideoCallActivity);
        return call;
    }

    private static int callScreens() {
        int n = 0;
        // Counts only call screens that are not finishing, so a duplicate opened for one event
        // shows up as 2.
        for (Activity a : MyApplication.Companion.getActivityList()) if (a instanceof VideoCallActivity && !a.isFinishing()) n++;
        return n;
    }

    /** J46 (IM) + J48 + J49: a patient's call arrives as an IM event, is answered by voice, controlled, and hung up. */
    @Test
    public void incomingCallAnsweredByVoiceControlledAndHungUpToCaseEditor() throws Exception {
        logIn("13800000001");
        // The patient creates the call on bill 3002, and the resulting IM messages are then
        // delivered to the doctor.
        patientCalls(PATIENT, DOCTOR, "3002");
        Activity call = deliverIm(DOCTOR);
        assertTrue(call.getClass().getName(), call instanceof VideoCallActivity);
        assertEquals("刘强", text(call, R.id.tv_user_name));
        assertEquals("邀您视频通话...", text(call, R.id.tv_call_tips));

        driver.click(call.findViewById(R.id.btn_bottom_switch_audio));
        // Answering with the audio-switch button changes the doctor member's callType to 1; the
        // second switch below expects 2 again.
        assertTrue(AppDriver.waitFor(() -> member(DOCTOR).get("callType").getAsInt() == 1));
        driver.follow();
        // 30 is the member status every answer in these tests waits for.
        assertEquals(30, member(DOCTOR).get("memberStatus").getAsInt());
        assertEquals(call.getString(R.string.switch_video), text(call, R.id.btn_bottom_switch_audio));
        assertEquals("刘强(患者)", text(call, R.id.tv_call_name));
        assertTrue(AppDriver.texts(call.findViewById(R.id.rv_other_contain)).contains("我"));
        driver.click(call.findViewById(R.id.btn_right_hide));
        // The hide and show buttons toggle only the member list's visibility.
        assertEquals(View.GONE, call.findViewById(R.id.rv_other_contain).getVisibility());
        driver.click(call.findViewById(R.id.btn_right_show));
        assertEquals(View.VISIBLE, call.findViewById(R.id.rv_other_contain).getVisibility());
        // The call sets the appointment's videoCall field to the string "true".
        assertTrue(Store.s(AppDriver.backend.store.find("appointments", "id", "3002"), "videoCall").equals("true"));

        driver.click(call.findViewById(R.id.btn_bottom_close_sound));
        assertEquals(call.getString(R.string.cancel_close_sound), text(call, R.id.btn_bottom_close_sound));
        driver.click(call.findViewById(R.id.btn_bottom_switch_audio));
        assertTrue(AppDriver.waitFor(() -> member(DOCTOR).get("callType").getAsInt() == 2));
        // Back in video mode, the mute button is hidden.
        assertEquals(View.GONE, call.findViewById(R.id.btn_bottom_close_sound).getVisibility());

        // "写病历" shrinks the call into the floating window and opens the case editor.
        ShadowSettings.setCanDrawOverlays(true);
        Activity editor = driver.click(call.findViewById(R.id.btn_bottom_three));
        assertTrue(editor instanceof EdiCaseHisActivity2);
        assertEquals("编辑病历", text(editor, R.id.tv_title_name));
        // The invitation carried the consultation: the editor shows its patient.
        assertEquals("刘强", text(editor, R.id.textView_name));
        assertEquals("58岁", text(editor, R.id.tv_age));
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        View window = null;
        // Scans the views added to the WindowManager for one holding fl_contain_alert; if several
        // match, the last one is kept.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.fl_contain_alert) != null) window = v;
        }
        assertNotNull("floating window", window);
        window.performClick();
        // Clicking the floating window brings back the same call activity instance, not a new one.
        assertTrue(driver.follow() == call);

        driver.click(call.findViewById(R.id.btn_bottom_two));
        // Confirming the hang-up opens a new case editor while the call activity finishes.
        editor = driver.click(dialogButton(call, "确认"));
        assertTrue(editor instanceof EdiCaseHisActivity2);
        assertTrue(call.isFinishing());
        assertEquals("ended", Store.s(lastCall(), "state"));
        // A hang-up after answering ends the call with 2003; a cancel before any answer ends with
        // 2001 (see the outgoing test).
        assertEquals("2003", Store.s(lastCall(), "endEventType"));
        // Calling the patient back from the case editor places a new call.
        assertTrue(driver.click(editor.findViewById(R.id.tv_start_video)) instanceof VideoCallActivity);
        // The count is 3, not 2, because the store already holds one call before this test places
        // any; the outgoing test reaches 2 after a single call.
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend.store.list("videoCalls").size() == 3));
        // 20 is the status of a member who has been invited but has not answered; the outgoing
        // test checks the same value.
        assertEquals(20, member(PATIENT).get("memberStatus").getAsInt());
    }

    /** J46 (query on foreground) + J49: the call a doctor finds carries its consultation, so answering and hanging up work. */
    @Test
    public void callFoundOnForegroundIsAnsweredAndHungUpToCaseEditor() throws Exception {
        Activity main = logIn("13800000001");
        patientCalls(PATIENT, DOCTOR, "3002");
        // The call is reached through the foreground query path, not through deliverIm.
        Activity call = callFoundOnForeground(main);
        driver.click(call.findViewById(R.id.btn_bottom_accept));
        // Accepting increments the appointment's visitCount, which is stored as the string "1".
        assertTrue(AppDriver.waitFor(() -> "1".equals(Store.s(AppDriver.backend.store.find("appointments", "id", "3002"), "visitCount"))));
        driver.follow();
        driver.click(call.findViewById(R.id.btn_bottom_two));
        Activity editor = driver.click(dialogButton(call, "确认"));
        assertTrue(String.valueOf(editor), editor instanceof EdiCaseHisActivity2);
        // The editor receives the bill id the call was created with.
        assertEquals("3002", editor.getIntent().getStringExtra("consultationBillId"));
    }

    /** J46: a ringing call is rejected; a second one rings out after two minutes. */
    @Test
    public void incomingCallRejectedOrUnanswered() throws Exception {
        Activity main = logIn("13800000001");
        patientCalls(PATIENT, DOCTOR, "3002");
        Activity call = deliverIm(DOCTOR);
        // Rejecting the call goes straight back to the main screen.
        assertTrue(driver.click(call.findViewById(R.id.btn_bottom_one)) == main);
        assertEquals(40, member(DOCTOR).get("memberStatus").getAsInt());
        assertEquals("2003", Store.s(lastCall(), "endEventType"));
        JsonArray box = AppDriver.backend.store.list("imMessages");
        JsonObject toPatient = box.get(box.size() - 1).getAsJsonObject();
        assertEquals(PATIENT, Store.s(toPatient, "to"));
        // The event sits in the message text as escaped JSON, hence the escaped quotes in the
        // match.
        assertTrue(Store.s(toPatient, "text"), Store.s(toPatient, "text").contains("\\\"eventType\\\":2004"));

        patientCalls(PATIENT, DOCTOR, "3002");
        // deliverIm continues from the cursor, so only the second call's messages are delivered.
        call = deliverIm(DOCTOR);
        assertTrue(call instanceof VideoCallActivity);
        // 121 000 ms on the scheduler is just past two minutes, enough for the ring to time out.
        AppDriver.advance(121_000);
        assertTrue(driver.follow() == main);
        assertEquals("通话结束", toast());
        assertEquals(50, member(DOCTOR).get("memberStatus").getAsInt());
        assertEquals("2005", Store.s(lastCall(), "endEventType"));
    }

    /** J46 (query on foreground) + J48 shielding + J49 (doctorType 5): the expert's ringing call is found and answered. */
    @Test
    public void expertAnswersCallFoundOnForegroundShieldsStewardAndGoesToSuggestion() throws Exception {
        Activity main = logIn("13800000005");
        patientCalls("P13900000001", EXPERT, "6001");
        // The steward's request, made under its own session before the expert answers, is followed
        // by the steward showing up among the call's members later on.
        other(STEWARD, IM + "getImVideoConversationRoomInfoVO", "{\"roomId\":" + Store.s(lastCall(), "roomId") + "}");
        Activity call = callFoundOnForeground(main);
        assertEquals("陈静", text(call, R.id.tv_user_name));

        driver.click(call.findViewById(R.id.btn_bottom_accept));
        assertTrue(AppDriver.waitFor(() -> member(EXPERT).get("memberStatus").getAsInt() == 30));
        driver.follow();
        assertEquals("陈静(患者)", text(call, R.id.tv_call_name));
        // The shield button on the steward's row moves the steward to status 25 and shows a toast.
        driver.click(memberButton(call, "健康管家 赵丽", R.id.layout_shield));
        assertTrue(AppDriver.waitFor(() -> member(STEWARD).get("memberStatus").getAsInt() == 25));
        assertEquals("管家已被移出房间", toast());
        // The invitation button on the same row brings the steward back to status 30.
        driver.click(memberButton(call, "健康管家 赵丽", R.id.bg_shield_invitation));
        assertTrue(AppDriver.waitFor(() -> member(STEWARD).get("memberStatus").getAsInt() == 30));
        // The expert service record gains a videoTime field during the call.
        assertTrue(AppDriver.backend.store.find("expertServices", "id", "6001").has("videoTime"));

        driver.click(call.findViewById(R.id.btn_bottom_two));
        Activity next = driver.click(dialogButton(call, "确认"));
        // For this expert account, hanging up leads to ChooseSuggestionActivity instead of the
        // case editor.
        assertTrue(next.getClass().getName(), next instanceof ChooseSuggestionActivity);
        assertEquals("ended", Store.s(lastCall(), "state"));
    }

    /** J47 + J49 (remote): the case editor's video button calls the patient, who answers and hangs up. */
    @Test
    public void outgoingCallFromCaseEditor() throws Exception {
        Activity main = logIn("13800000001");
        RecyclerView list = null;
        for (View v : allLists(main.getWindow().getDecorView())) {
            // Keeps the last shown RecyclerView whose adapter is an InquiryListAdapter with at
            // least one item.
            if (((RecyclerView) v).getAdapter() instanceof InquiryListAdapter && ((RecyclerView) v).getAdapter().getItemCount() > 0) list = (RecyclerView) v;
        }
        assertNotNull("a consultation list", list);
        // The row's 开始视频 calls its patient; cancelled before an answer, the call ends (2001).
        int at = -1;
        // Keeps the last laid-out row whose start-video button is shown.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(R.id.tv_start_video).isShown()) at = i;
        assertTrue("a row with 开始视频", at >= 0);
        // The child is mapped back to its adapter position to find the row's bean, because child
        // index and data index may differ.
        InquiryBean called = (InquiryBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(list.getChildAdapterPosition(list.getChildAt(at)));
        Activity rowCall = driver.click(list.getChildAt(at).findViewById(R.id.tv_start_video));
        assertTrue(String.valueOf(rowCall), rowCall instanceof VideoCallActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend.store.list("videoCalls").size() == 2));
        assertEquals(20, member(called.getAccountNo()).get("memberStatus").getAsInt());
        driver.click(rowCall.findViewById(R.id.btn_bottom_two));
        assertTrue(rowCall.isFinishing());
        // Cancelling before the patient answers ends the call with 2001.
        assertEquals("2001", Store.s(lastCall(), "endEventType"));
        // The editor is opened for the first data row, which need not be the row called above.
        InquiryBean row = (InquiryBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        TxMessageModel module = new TxMessageModel();
        module.setInquiryBean(row);
        // Opened as the list's case-history button opens it (edit mode, the row in the module).
        Activity editor = driver.start(new Intent(main, EdiCaseHisActivity2.class).putExtra("consultationBillId", row.getConsultationBillId())
                .putExtra("intent_message_moudle", module).putExtra("intent_is_show_case_act", 0));
        // With both permissions denied, the video button asks for them, and CAMERA comes first in
        // the request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        driver.click(editor.findViewById(R.id.tv_start_video));
        assertEquals(Manifest.permission.CAMERA, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        // Refused: the editor explains what is missing, and no call starts.
        editor.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[]{-1, 0});
        driver.follow();
        // The dialog text names the camera permission as the one missing.
        assertNotNull(dialogButton(editor, "由于您未授权会导致部分功能无法使用(相机权限)"));
        driver.click(dialogButton(editor, "取消"));
        // Cancelling leaves the editor on top, and no call screen opens.
        assertTrue(driver.top() == editor);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Both permissions are granted now, so the same callback starts the call.
        editor.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[]{0, 0});
        Activity call = driver.follow();
        assertTrue(call.getClass().getName(), call instanceof VideoCallActivity);
        assertEquals("正在等待对方接受邀请…", text(call, R.id.tv_call_tips));
        // Third stored call: the pre-existing one, the row's call and this one.
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend.store.list("videoCalls").size() == 3));
        String patient = row.getAccountNo();
        assertEquals(20, member(patient).get("memberStatus").getAsInt());

        // After the patient's room-info request, the next delivery to the doctor is followed by
        // one videoRecords entry and the connected state.
        other(patient, IM + "getImVideoConversationRoomInfoVO", "{\"roomId\":" + Store.s(lastCall(), "roomId") + "}");
        deliverIm(DOCTOR);
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend.store.list("videoRecords").size() == 1));
        driver.follow();
        assertEquals("挂断", text(call, R.id.btn_bottom_two));
        // Once connected, the button label changes and the call timer becomes visible.
        assertEquals(View.VISIBLE, call.findViewById(R.id.tv_call_time).getVisibility());

        // The patient ends the call with eventType 2003; delivering that to the doctor finishes
        // the call and opens a new case editor, distinct from the one the call came from.
        other(patient, IM + "cancelVideoCall", "{\"roomId\":" + Store.s(lastCall(), "roomId") + ",\"eventType\":2003}");
        Activity next = deliverIm(DOCTOR);
        assertTrue(next.getClass().getName(), next instanceof EdiCaseHisActivity2 && next != editor);
        assertTrue(call.isFinishing());
    }

    private static View[] allLists(View root) {
        java.util.List<View> out = new java.util.ArrayList<>();
        collectLists(root, out);
        // Collects shown RecyclerViews depth-first in tree order; the caller keeps the last match.
        return out.toArray(new View[0]);
    }

    private static void collectLists(View v, java.util.List<View> out) {
        // Only lists that are shown count, though hidden ones are still descended into.
        if (v instanceof RecyclerView && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectLists(((ViewGroup) v).getChildAt(i), out);
    }

    /** J62: both channels are open with the server's signatures; an event on both is handled and confirmed once. */
    @Test
    public void channelsDeliverEachEventOnceAndConfirmIt() throws Exception {
        logIn("13800000001");
        // The TIM user id is the doctor's account number.
        assertEquals(DOCTOR, UserManagerTool.getTimUserId());
        patientCalls(PATIENT, DOCTOR, "3002");
        // The first IM message is the call event created just above.
        JsonObject event = AppDriver.backend.store.list("imMessages").get(0).getAsJsonObject();
        // waitFor retries until deliver returns true, which this assertion treats as the LeanCloud
        // client being open; the text is wrapped in [ ] as a one-element array.
        assertTrue("LeanCloud client open", AppDriver.waitFor(() ->
                LCIMMessageManager.deliver(DOCTOR, "990001", PATIENT, "[" + Store.s(event, "text") + "]")));
        driver.follow();
        assertEquals(1, callScreens());
        V2TIMManager.getInstance().deliverC2CTextMessage(Store.s(event, "msgId"), PATIENT, Store.s(event, "text"));
        driver.follow();
        // The same event through the second channel still leaves exactly one call screen.
        assertEquals(1, callScreens());
        // Handling it twice produced exactly one push confirmation, carrying the event's msgId and
        // type "2".
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend.store.list("pushConfirms").size() == 1));
        JsonObject confirm = AppDriver.backend.store.list("pushConfirms").get(0).getAsJsonObject();
        assertEquals(Store.s(event, "msgId"), Store.s(confirm, "msgId"));
        assertEquals("2", Store.s(confirm, "type"));
        assertFalse(UserManagerTool.getTimUserSign().isEmpty());
        // A confirmation the server refuses is retried, ten tries in all.
        long unknown = Long.parseLong(Store.s(event, "msgId")) + 1000;
        V2TIMManager.getInstance().deliverC2CTextMessage(String.valueOf(unknown), PATIENT, "{\"msgId\": " + unknown + ", \"msgType\": \"TEXT\"}");
        // 11 entries means the earlier confirmation plus ten tries for the unknown id. Settling
        // and counting 11 again shows no eleventh try, and index 10 is the last of them.
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend.store.list("pushConfirms").size() == 11));
        AppDriver.settle();
        assertEquals(11, AppDriver.backend.store.list("pushConfirms").size());
        assertEquals(String.valueOf(unknown), Store.s(AppDriver.backend.store.list("pushConfirms").get(10).getAsJsonObject(), "msgId"));
    }
}
