/*
 * Runs the follow-up module end to end under Robolectric, as the expert account after an SMS login
 * against a fresh in-process backend. Every test clicks through real views with the shared
 * AppDriver, then checks the UI lists and the backend store. The tests share the `main` activity
 * set by logIn. The helpers build on each other: laidOut forces a layout pass, row finds a child
 * in a laid-out list, and choose and pickDay work popups through row. Pushes are simulated by
 * calling the JPush receiver directly, then advancing the clock so its delayed step runs.
 */
package com.galvilor.guomindoctor.follow;

import static com.galvilor.guomindoctor.AppDriver.dialogButton;
import static com.galvilor.guomindoctor.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.galvilor.backend.Store;
import com.galvilor.guomindoctor.AppDriver;
import com.galvilor.guomindoctor.LoginJobsTest;
import com.galvilor.guomindoctor.MainActivity;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.Jpush.MyJPushMessageReceiver;
import com.galvilor.guomindoctor.bean.FollowReportBean;
import com.galvilor.guomindoctor.expert.ExpertAdviceTest;
import com.galvilor.guomindoctor.modulars.follow.FollowBriefSummaryActivity;
import com.galvilor.guomindoctor.modulars.follow.FollowFragment;
import com.galvilor.guomindoctor.modulars.follow.FollowReportActivity;
import com.galvilor.guomindoctor.modulars.follow.bean.SummaryItem;
import com.galvilor.guomindoctor.modulars.follow.info.FollowInfoActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.FeedBackActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.FollowListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.jpush.android.api.NotificationMessage;

/** The follow-up module (JOBS §5) of the doctorType 5 expert, from the login on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class FollowJobsTest {
    /**
     * One driver per test; its click and follow calls return the activity in front after the
     * action, which the tests then assert on.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * Set by logIn before each test; followTab and the FollowListActivity intent start from it.
     */
    private Activity main;

    @Before
    public void logIn() throws Exception {
        // A fresh backend per test matters because tests change the store, for example by drafting
        // and submitting summary 7105, and the counts asserted here come from the seeded data.
        AppDriver.freshBackend();
        main = LoginJobsTest.loginBySms(driver, "13800000005");
        // The toast text goes into the failure message so a rejected login shows the app's reason.
        assertTrue(main + " " + ShadowToast.getTextOfLatestToast(), main instanceof MainActivity);
    }

    @After
    public void stop() {
        // Pairs with freshBackend in logIn.
        AppDriver.backend.stop();
    }

    /** Opens the 随访 tab the expert's shell adds and returns its fragment. */
    private FollowFragment followTab() {
        RadioGroup tabs = main.findViewById(R.id.mRadioGroup);
        // The label of child 1 is checked before clicking, so a reordered tab bar fails here and
        // not at the later fragment cast.
        assertEquals("随访", ((TextView) tabs.getChildAt(1)).getText().toString());
        driver.click(tabs.getChildAt(1));
        return followFragment(main);
    }

    private static FollowFragment followFragment(Activity main) {
        ViewPager pager = main.findViewById(R.id.mViewPager);
        // Requiring item 1 means the 随访 page is the one in front; the push test relies on this
        // because it reaches MainActivity without clicking a tab.
        assertEquals(1, pager.getCurrentItem());
        // Asks the pager's own adapter for the page at position 1, so the returned fragment is the
        // pager's page and not a new instance.
        return (FollowFragment) pager.getAdapter().instantiateItem(pager, 1);
    }

    private static List<Integer> plans(FollowFragment follow) {
        // Settles first so pending loads have reached the adapter before its data is read.
        AppDriver.settle();
        List<Integer> ids = new ArrayList<>();
        // Reads ids from the adapter's data list in order, so the asserts check the order as well
        // as the members, including rows not on screen.
        for (Object o : adapter(follow.getView(), R.id.recycler_follow).getData()) ids.add(((FollowReportBean) o).getFollowUpPlanId());
        return ids;
    }

    private static List<Integer> summaries(FollowFragment follow) {
        AppDriver.settle();
        List<Integer> ids = new ArrayList<>();
        for (Object o : adapter(follow.getView(), R.id.recycler_brief).getData()) ids.add(((SummaryItem) o).getId());
        return ids;
    }

    private static BaseQuickAdapter<?, ?> adapter(View root, int id) {
        // Assumes the recycler's adapter is a BaseQuickAdapter; the cast fails for any other
        // adapter.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list row (a direct child of the list) that shows this text. */
    private static View row(View list, String text) {
        // RecyclerView creates its child rows only during layout, so the list is laid out before
        // its children are scanned.
        ViewGroup group = (ViewGroup) laidOut(list);
        for (int i = 0; i < group.getChildCount(); i++) {
            // The first row whose subtree holds the text wins, so with repeated text the topmost
            // row is returned.
            if (withText(group.getChildAt(i), text) != null) return group.getChildAt(i);
        }
        // The failure lists every text under the list, which shows what was there instead.
        throw new AssertionError("no row " + text + " in " + AppDriver.texts(list));
    }

    /** The view after the window's next layout pass (a popup's window is laid out by the system). */
    private static View laidOut(View view) {
        AppDriver.settle();
        View root = view.getRootView();
        // A zero root width means the window was never laid out, as with popups here;
        // isLayoutRequested catches data that changed after the last pass.
        if (root.getWidth() == 0 || view.isLayoutRequested()) {
            int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
            int h = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
            // Measures the root exactly at display size and lays it out from the origin; the
            // class's h1500dp qualifier gives a tall display, so a longer list fits within one
            // pass.
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        return view;
    }

    private static View popup() {
        // Takes the newest popup from the application shadow; the isShowing check keeps a popup
        // already dismissed from being used by mistake.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return laidOut(window.getContentView());
    }

    /** Picks one entry of the single-choice list popup just opened and confirms. */
    private void choose(String entry) {
        View popup = popup();
        // The status, doctor and project choices all use this popup layout: the entry is matched
        // by text in recy_member, then txt_sure confirms.
        driver.click(row(popup.findViewById(R.id.recy_member), entry));
        driver.click(popup.findViewById(R.id.txt_sure));
    }

    /** Picks a day in the open calendar popup, paging months with its arrows. */
    private void pickDay(View calendar, LocalDate day) {
        // At most three arrow clicks, so the target must lie within three months of the month
        // shown, or the day is clicked in the wrong month.
        for (int i = 0; i < 3; i++) {
            // Parses the header: with text "Y年M月", removing 月 leaves "Y年M", and splitting on 年
            // gives [Y, M].
            String[] shown = text(calendar, R.id.tv_data_time).replace("月", "").split("年");
            YearMonth at = YearMonth.of(Integer.parseInt(shown[0]), Integer.parseInt(shown[1]));
            if (at.equals(YearMonth.from(day))) break;
            // Goes back when the shown month is after the target, otherwise forward.
            driver.click(calendar.findViewById(at.isAfter(YearMonth.from(day)) ? R.id.iv_pre : R.id.iv_next));
        }
        // The day cell is found by its day number as text once the right month is shown.
        driver.click(row(calendar.findViewById(R.id.recycler_view), String.valueOf(day.getDayOfMonth())));
    }

    /** The text of the latest toast, plain or with the app's own view. */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // With no toast this returns null; a toast with plain text returns that text.
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        // A toast with no plain text uses a custom view, so the texts in that view are joined
        // instead.
        return String.join("", AppDriver.texts(toast.getView()));
    }

    private static NotificationMessage tapped(String jumpType, String jumpParam) {
        NotificationMessage message = new NotificationMessage();
        com.google.gson.JsonObject extras = new com.google.gson.JsonObject();
        extras.addProperty("jumpType", jumpType);
        extras.addProperty("jumpParam", jumpParam);
        // The receiver reads the extras as one JSON string holding jumpType and jumpParam.
        message.notificationExtras = extras.toString();
        return message;
    }

    /** A tapped notification: the receiver starts the splash; the follow-up step comes 600 ms later. */
    private Activity tap(String jumpType, String jumpParam) {
        new MyJPushMessageReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), tapped(jumpType, jumpParam));
        // The first follow moves the driver onto the activity the receiver started, so the second
        // one after the 600 ms advance picks up the activity started by the delayed step.
        driver.follow();
        AppDriver.advance(600);
        return driver.follow();
    }

    /** J35: the plans of the department, filtered by date, doctor, same patient, my patients and state. */
    @Test
    public void plansAreFilteredByDateDoctorPatientAndState() {
        FollowFragment follow = followTab();
        View view = follow.getView();
        // Six is the size of the seeded plan list for the department.
        assertTrue(AppDriver.texts(view.findViewById(R.id.title_list)).contains("全部随访（6）"));
        // Compared as an exact sequence, so any change to the backend's ordering fails here.
        assertEquals(List.of(7006, 7004, 7003, 7002, 7001, 7005), plans(follow));
        assertTrue(AppDriver.texts(view).contains("冠心病术后随访计划"));

        // Each filter toggle is clicked a second time to clear it, so every assert sees exactly
        // one filter.
        driver.click(view.findViewById(R.id.txt_my_patient));
        assertEquals(List.of(7006, 7002, 7001), plans(follow));
        driver.click(view.findViewById(R.id.txt_my_patient));

        driver.click(view.findViewById(R.id.txt_screen_patient));
        assertEquals(List.of(7006, 7004, 7003, 7005), plans(follow));
        // In the per-patient view, the row for 刘* shows its plan count in tv_plan_name.
        assertEquals("随访计划：2个", text(row(view.findViewById(R.id.recycler_follow), "刘*"), R.id.tv_plan_name));
        driver.click(view.findViewById(R.id.txt_screen_patient));

        driver.click(view.findViewById(R.id.txt_handle));
        choose("待反馈");
        // The two states split the six plans: 4 under 待反馈 plus 2 under 已处理 gives 6.
        assertEquals(List.of(7006, 7003, 7002, 7001), plans(follow));
        driver.click(view.findViewById(R.id.txt_handle));
        choose("已处理");
        assertEquals(List.of(7004, 7005), plans(follow));
        driver.click(view.findViewById(R.id.txt_handle));
        // Resets the state so the doctor filter below starts from all plans.
        choose("全部状态");

        driver.click(view.findViewById(R.id.txt_screen_doctor));
        choose("陈志远");
        assertEquals(List.of(7004, 7003), plans(follow));
        // The filter button shows the chosen doctor's name.
        assertEquals("陈志远", text(view, R.id.txt_screen_doctor));
        driver.click(view.findViewById(R.id.txt_screen_doctor));
        choose("全部医生");

        driver.click(view.findViewById(R.id.tv_add_time));
        View calendar = popup();
        pickDay(calendar, LocalDate.now().minusDays(12));
        driver.click(calendar.findViewById(R.id.txt_sure));
        // Confirming with only a start day is refused with this toast, and the range is not
        // applied.
        assertEquals("请选择时间", toast());
        driver.click(calendar.findViewById(R.id.txt_time_end));
        pickDay(calendar, LocalDate.now());
        driver.click(calendar.findViewById(R.id.txt_sure));
        // From twelve days ago to today, three of the six plans remain.
        assertEquals(List.of(7006, 7004, 7003), plans(follow));
    }

    /** J36: a patient's stage summaries in the drawer; one is saved as a draft, then submitted, and the drawer follows. */
    @Test
    public void stageSummaryIsDraftedThenSubmitted() {
        FollowFragment follow = followTab();
        View view = follow.getView();
        driver.click(view.findViewById(R.id.txt_screen_patient));
        // The patient view must be active first; tv_all_questionnaire in a row opens the summary
        // drawer brief_view.
        driver.click(row(view.findViewById(R.id.recycler_follow), "刘*").findViewById(R.id.tv_all_questionnaire));
        assertEquals(View.VISIBLE, view.findViewById(R.id.brief_view).getVisibility());
        assertEquals(List.of(7105, 7103), summaries(follow));
        View drawer = view.findViewById(R.id.recycler_brief);
        // A stored draft is marked with 草稿 in its tv_tip.
        assertEquals("草稿", text(row(drawer, "术后恢复良好，偶有胸闷。"), R.id.tv_tip));

        // tv_to_fill on a drawer row opens that summary for editing.
        Activity summary = driver.click(row(drawer, "心功能II级，下肢轻度水肿。").findViewById(R.id.tv_to_fill));
        assertTrue(summary instanceof FollowBriefSummaryActivity);
        assertEquals("结论：心功能II级，下肢轻度水肿。", text(summary.getWindow().getDecorView(), R.id.tv_summary));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.g_tongue).getVisibility());
        assertEquals("下肢水肿照片", text(summary.getWindow().getDecorView(), R.id.tv_upload_content));
        // The upload grid is laid out first so child 1 exists; clicking it opens the image viewer.
        Activity image = driver.click(((ViewGroup) laidOut(summary.findViewById(R.id.recycle_upload))).getChildAt(1));
        // The viewer receives the image's full URL under the imgUrl extra.
        assertEquals(com.galvilor.backend.Backend.URL + "wjj-web-manager/wjjGmOpenToken/image?color=6bb18c", image.getIntent().getStringExtra("imgUrl"));
        image.onBackPressed();
        assertEquals(summary, driver.follow());
        driver.click(summary.findViewById(R.id.tv_submit));
        // With et_summary still empty, submit does not finish the screen.
        assertFalse("an empty summary is not sent", summary.isFinishing());
        driver.click(summary.findViewById(R.id.tv_summary_ref));
        ((EditText) summary.findViewById(R.id.et_summary)).append("，限盐限水");
        driver.click(summary.findViewById(R.id.tv_draft));
        assertTrue(summary.isFinishing());
        com.google.gson.JsonObject stored = AppDriver.backend.store.find("stageSummaries", "id", "7105");
        // Saving a draft stores doctorDraftFlag "2" on the record.
        assertEquals("2", Store.s(stored, "doctorDraftFlag"));
        // A drafted summary stays in the drawer, still in the same place.
        assertEquals(List.of(7105, 7103), summaries(follow));
        assertEquals("草稿", text(row(drawer, "心功能II级，下肢轻度水肿。"), R.id.tv_tip));

        summary = driver.click(row(drawer, "心功能II级，下肢轻度水肿。").findViewById(R.id.tv_to_fill));
        assertEquals("心功能II级，下肢轻度水肿。，限盐限水", text(summary.getWindow().getDecorView(), R.id.et_summary));
        driver.click(summary.findViewById(R.id.tv_submit));
        // Submitting sets status "3" and stores the edited text as doctorFeedback.
        assertEquals("3", Store.s(stored, "status"));
        assertEquals("心功能II级，下肢轻度水肿。，限盐限水", Store.s(stored, "doctorFeedback"));
        // A submitted summary leaves the drawer, so only 7103 remains.
        assertEquals(List.of(7103), summaries(follow));
    }

    /** J37: a plan's report with its four tabs; health monitoring filtered by project. */
    @Test
    public void followReportShowsItsFourTabs() {
        FollowFragment follow = followTab();
        // The row is found by its start time: LocalDate prints as yyyy-MM-dd, so the text is that
        // day thirty days ago followed by " 09:00:00".
        View rowView = row(follow.getView().findViewById(R.id.recycler_follow), LocalDate.now().minusDays(30) + " 09:00:00");
        Activity report = driver.click(rowView.findViewById(R.id.tv_look_questionnaire));
        assertTrue(report instanceof FollowReportActivity);
        View root = report.getWindow().getDecorView();
        assertTrue(AppDriver.texts(root).contains("陈*随访报告"));
        SlidingTabLayout tabs = report.findViewById(R.id.tabLayout);
        ViewPager pager = report.findViewById(R.id.viewPager);
        // The expected row counts for tabs 0 to 3, in tab order.
        int[] counts = {3, 5, 3, 2};
        for (int i = 0; i < 4; i++) {
            // The title view's parent is the clickable tab.
            driver.click((View) tabs.getTitleView(i).getParent());
            assertEquals(i, pager.getCurrentItem());
            // Each page is read only after its tab is selected, and settled, so its data has
            // loaded.
            View page = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            AppDriver.settle();
            // The tab title is the failure message, naming the tab whose count is off.
            assertEquals(tabs.getTitleView(i).getText().toString(), counts[i], adapter(page, R.id.recycler_view).getData().size());
        }
        View monitor = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        driver.click(monitor.findViewById(R.id.txt_project));
        // Filtering tab 1 by 血压 narrows its 5 rows to 2.
        choose("血压");
        assertEquals(2, adapter(monitor, R.id.recycler_view).getData().size());
    }

    /** J38 + J39: push 101 opens the questionnaire (marked read); feedback is refused empty, then sent with a photo and a voice clip, and the questionnaire reloads. */
    @Test
    @Config(shadows = ExpertAdviceTest.Microphone.class)
    public void pushedQuestionnaireIsReadAndGetsFeedback() throws Exception {
        Activity none = tap("101", ""); // a push without a questionnaire id opens none
        assertFalse(String.valueOf(none), none instanceof FollowInfoActivity);
        // With a questionnaire id the push opens FollowInfoActivity.
        Activity info = tap("101", "7301");
        assertTrue(String.valueOf(info), info instanceof FollowInfoActivity);
        AppDriver.settle();
        View root = info.getWindow().getDecorView();
        List<String> texts = AppDriver.texts(root);
        assertTrue(texts.toString(), texts.contains("陈静") && texts.contains("本人"));
        // Opening the questionnaire marks it read on the backend: readStatus becomes "1" and a
        // read record is stored for doctor 5001.
        assertEquals("1", Store.s(AppDriver.backend.store.find("questionnaireSnapshots", "id", "7301"), "readStatus"));
        assertNotNull(AppDriver.backend.store.find("questionnaireReads", "doctorId", "5001"));
        SlidingTabLayout tabs = info.findViewById(R.id.mSlidingTabLayout);
        // Tabs 1 and 2 show the advice and the assessment texts.
        driver.click((View) tabs.getTitleView(1).getParent());
        assertTrue(AppDriver.texts(root).toString(), AppDriver.texts(root).contains("建议：低盐饮食，规律服药，每日早晚测量血压。"));
        driver.click((View) tabs.getTitleView(2).getParent());
        assertTrue(AppDriver.texts(root).toString(), AppDriver.texts(root).contains("血压控制欠佳，伴头晕，建议专家评估用药。"));

        Activity feedback = driver.click(info.findViewById(R.id.txt_feedback));
        assertTrue(feedback instanceof FeedBackActivity);
        driver.click(feedback.findViewById(R.id.btn_finish));
        // Finishing with no photo, note or voice clip is refused with this toast.
        assertEquals("图片和备注和语音必填一项", toast());
        ((EditText) feedback.findViewById(R.id.et_supply)).setText("请下周复诊，调整降压药");
        // Granting these up front lets the camera and recorder paths run without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers the media content provider so MediaStore calls resolve in the test.
        org.robolectric.Robolectric.setupContentProvider(ExpertAdviceTest.MediaStoreProvider.class, "media");
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Shoot";
        // Without a resolvable activity for ACTION_IMAGE_CAPTURE the shoot button has nothing to
        // start.
        shadowOf(feedback.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        driver.click(laidOut(feedback.findViewById(R.id.rv_image_contain)).findViewById(R.id.iv_img_add));
        // The shoot choice sits in a dialog fragment, so it is found through dialogView.
        driver.click(dialogView((FragmentActivity) feedback, R.id.btn_shoot));
        ShadowActivity.IntentForResult shoot = shadowOf(feedback).getNextStartedActivityForResult();
        // The app has created the capture file in the external pictures folder before starting the
        // camera; the newest listed file is taken as that file.
        File[] shots = feedback.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        try (FileOutputStream out = new FileOutputStream(shots[shots.length - 1])) {
            // Writes a real 400x300 JPEG into that file, as a camera would, so the app can decode
            // the result.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(feedback).receiveResult(shoot.intent, Activity.RESULT_OK, null);
        // The image grid reaching two items shows the photo was added.
        assertTrue(AppDriver.waitFor(() -> adapter(feedback.getWindow().getDecorView(), R.id.rv_image_contain).getData().size() == 2));
        View voice = feedback.findViewById(R.id.btn_voice);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Holding the voice button while the clock advances 4000 ms records a clip the list labels
        // "4s".
        AppDriver.advance(4000);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 4000, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(feedback.findViewById(R.id.voice_recycle)).contains("4s")));
        driver.click(feedback.findViewById(R.id.btn_finish));
        // Confirming the dialog sends the feedback and returns to the questionnaire.
        Activity back = driver.click(dialogButton((FragmentActivity) feedback, "确定"));
        assertEquals(info, back);
        String stored = String.valueOf(AppDriver.backend.store.find("questionnaireSnapshots", "id", "7301").get("questionnaireFeedbackVO"));
        // The stored feedback holds the note, the doctor's name, the 4-second voice length and an
        // uploaded file path.
        assertTrue(stored, stored.contains("请下周复诊，调整降压药") && stored.contains("王建国") && stored.contains("\"voiceLength\":4") && stored.contains("files/"));
        // Once feedback exists the feedback button is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.txt_feedback).getVisibility());
    }

    private static View dialogView(FragmentActivity activity, int id) {
        // Scans every fragment's view for the id, as dialog fragments have no host view to search;
        // fragments without a view are skipped.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            View found = f.getView() == null ? null : f.getView().findViewById(id);
            if (found != null) return found;
        }
        throw new AssertionError("no dialog view " + id);
    }

    /** J40: push 103 opens the follow-up tab with the plan's stage-summary drawer. */
    @Test
    public void pushedSummaryOpensTheDrawer() {
        // Push 103 carries the plan id and patient name as a JSON string in jumpParam.
        Activity shown = tap("103", "{\"followPlanId\":\"7001\",\"patientName\":\"陈*\"}");
        assertTrue(String.valueOf(shown), shown instanceof MainActivity);
        // followFragment asserts the pager is on the follow tab, so the push must also select the
        // tab.
        FollowFragment follow = followFragment(shown);
        assertEquals(View.VISIBLE, follow.getView().findViewById(R.id.brief_view).getVisibility());
        // The drawer holds plan 7001's summaries and is titled with the patient name.
        assertEquals(List.of(7107, 7101), summaries(follow));
        assertTrue(AppDriver.texts(follow.getView().findViewById(R.id.brief_view)).contains("陈*阶段小结"));
        shown.onBackPressed();
        // Back first closes an open drawer instead of leaving the activity.
        assertEquals(View.GONE, follow.getView().findViewById(R.id.brief_view).getVisibility());
        assertFalse("back closes the drawer only", shown.isFinishing());
    }

    /** FollowListActivity: one patient's plans, with the extras its code reads (name, postMap). */
    @Test
    public void followListShowsOnePatientsPlans() {
        // The list screen posts postMap as its query: department, member and page size.
        HashMap<String, Object> postMap = new HashMap<>();
        postMap.put("doctorSelfDepartmentId", 304);
        postMap.put("memberId", 4001);
        postMap.put("pageSize", 20);
        Activity list = driver.start(new Intent(main, FollowListActivity.class).putExtra("name", "陈*").putExtra("postMap", postMap));
        AppDriver.settle();
        View root = list.getWindow().getDecorView();
        // The title combines the name extra with the plan count, here 2.
        assertTrue(AppDriver.texts(root.findViewById(R.id.title_list)).contains("陈*的随访问卷（2）"));
        List<Integer> ids = new ArrayList<>();
        for (Object o : adapter(root, R.id.recycler_follow).getData()) ids.add(((FollowReportBean) o).getFollowUpPlanId());
        assertEquals(List.of(7003, 7001), ids);
        // In this single-patient view the screen filter bar is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.screenView).getVisibility());
    }
}
