/*
 * Drives the real activities under Robolectric against an in-process backend, which AppDriver
 * replaces before each test and stops after it. Most tests log in through LoginJobsTest.loginBySms
 * and move on with driver.click, whose return value the tests use as the activity the tap leads
 * to. After finishing pages they call driver.follow. Dialogs are found in one of two ways. The
 * helpers scan Robolectric's shown-dialog list from newest to oldest, or they scan the support
 * fragments for CustomDialog instances. The static flags BaseApplication.isDebug and isRun are set
 * inside the tests, and isDebug is put back to false after each one.
 */
package com.galvilor.guomindoctor;

import static com.galvilor.guomindoctor.AppDriver.withText;
import static com.galvilor.guomindoctor.LoginJobsTest.assertAt;
import static com.galvilor.guomindoctor.LoginJobsTest.loginBySms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.base.BaseApplication;
import com.common.base.CustomDialog;
import com.common.download.update.AutoUpdateDialog;
import com.common.util.SPUtilImpl;
import com.common.util.UserManagerTool;
import com.galvilor.backend.Backend;
import com.galvilor.backend.Store;
import com.galvilor.guomindoctor.mvp.ui.activity.ClinicSelectActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.CodeLoginActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.DoctorMessageActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.GuideActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.PersonageMessageActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.privacy.CameraPermissionActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.privacy.MikePermissionActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.privacy.PersonalInfoAndPermissionActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.privacy.PicturePermissionActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.privacy.SystemPermissionActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.privacy.ThirdShareActivity;
import com.galvilor.guomindoctor.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** J8, J9, J10, J19, J20, J59 and the guide: the account screens around login and Home. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final AppDriver driver = new AppDriver();

    @Before
    public void backend() throws Exception {
        // A new backend store for each test keeps rows added here, such as app versions, from
        // reaching the next test.
        AppDriver.freshBackend();
    }

    @After
    public void stop() {
        AppDriver.backend.stop();
        // isDebug is a static flag that outlives the test, so it is reset for later tests.
        BaseApplication.isDebug = false;
    }

    /** J8: the check at start offers a newer version; Home and Settings then show the tip; Settings checks again, as does a logged-in start. */
    @Test
    public void updateCheckOffersANewerVersion() {
        // The static isRun flag is cleared before each launch that should go through the start-up
        // path with its version check; the later launch below does the same.
        BaseApplication.isRun = false;
        // The version row is one JsonObject kept by reference in the store's list. The test later
        // changes miniVersion on this same object, and the backend serves the change without
        // adding the row again.
        JsonObject v = new JsonObject();
        v.addProperty("os", 5);
        v.addProperty("currentVersion", 2);
        v.addProperty("miniVersion", 1);
        v.addProperty("versionName", "3.4.0");
        v.addProperty("versionDesc", "新增复诊提醒");
        v.addProperty("downloadUrl", Backend.URL + "download/doctor-3.4.0.apk");
        AppDriver.backend.store.list("appVersions").add(v);
        Activity login = driver.launch();
        // The check runs in the background, so the test polls until an AutoUpdateDialog shows up.
        AppDriver.waitFor(() -> updateDialog() != null);
        Dialog update = updateDialog();
        assertTrue(update.isShowing());
        assertEquals("发现新版本 3.4.0", text(update, com.xing.commonbase.R.id.common_update_title));
        assertEquals("新增复诊提醒", text(update, com.xing.commonbase.R.id.common_update_message));
        driver.click(update.findViewById(com.xing.commonbase.R.id.common_update_later));
        assertFalse(update.isShowing());
        // Choosing Later must record isTipsUpgrade; the Home and Settings tips checked below
        // depend on that flag.
        assertTrue(SharedPreferencesUtil.getBooleanData(login, "isTipsUpgrade", false));

        Activity main = loginBySms(driver, "13800000005");
        driver.click(main.findViewById(R.id.tb_home));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_upgrade_tips).getVisibility());
        Activity settings = driver.click(main.findViewById(R.id.ll_set));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_upgrade_tips).getVisibility());

        // Raising miniVersion from 1 to 2 turns the offer into a forced one, so the next dialog
        // must hide its Later button.
        v.addProperty("miniVersion", 2);
        driver.click(settings.findViewById(R.id.cl_version));
        // Dialogs are compared by identity: the wait ends only when a new AutoUpdateDialog
        // instance is on the list.
        AppDriver.waitFor(() -> updateDialog() != update);
        Dialog forced = updateDialog();
        assertTrue(forced != update && forced.isShowing());
        assertEquals(View.GONE, forced.findViewById(com.xing.commonbase.R.id.common_update_later).getVisibility());
        // Install Now opens the download address with ACTION_VIEW; the intent is read from the
        // application's queue of started activities.
        forced.findViewById(com.xing.commonbase.R.id.common_update_now).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Backend.URL + "download/doctor-3.4.0.apk", download.getDataString());

        AppDriver.backend.store.list("appVersions").remove(v);
        forced.dismiss();
        driver.click(settings.findViewById(R.id.cl_version));
        // With the row removed and the forced dialog dismissed, a tap on the version row shows no
        // new update dialog, so the newest one is still the forced one.
        assertEquals(forced, updateDialog());

        BaseApplication.isRun = false;
        v.addProperty("miniVersion", 1);
        AppDriver.backend.store.list("appVersions").add(v);
        // A new driver launches the app again while logged in, so the app opens straight into
        // MainActivity and must check for updates there too.
        assertAt(MainActivity.class, new AppDriver().launch());
        AppDriver.waitFor(() -> updateDialog() != forced);
        assertTrue(updateDialog() != forced && updateDialog().isShowing());
        // miniVersion is back to 1, so this offer can again be put off.
        assertEquals(View.VISIBLE, updateDialog().findViewById(com.xing.commonbase.R.id.common_update_later).getVisibility());
    }

    /** J9: storage, then the overlay grant in system settings, then the notification and background-start pages. */
    @Test
    public void permissionRequestsAtMainStart() {
        Activity main = loginBySms(driver, "13800000005");
        // Logging in lands in MainActivity, which must request storage access with request code
        // 100.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The grant is delivered by hand, with one result per permission; two grants are passed
        // here.
        main.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Time is moved on so that work scheduled after the grant has run before the tips are
        // looked up.
        AppDriver.advance(500);
        // Notifications are turned off before the tips are shown, so the notification tip is
        // expected to appear later.
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);

        // Several tip dialogs can be up together, so each one is found by its message text, not by
        // position.
        tipButton(main, "您的悬浮窗权限未打开，可能会影响视频通话功能", R.id.common_dialog_positive).performClick();
        AppDriver.settle();
        Intent overlay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + main.getPackageName(), overlay.getDataString());
        // Cancelling in system settings still leads on to the next tips.
        shadowOf(main).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        AppDriver.settle();

        // The notification tip only has to be present. Its button is not tapped; the test taps the
        // background-start tip instead.
        assertNotNull(tipButton(main, "您的通知权限未打开，可能会收不到消息", R.id.common_dialog_positive));
        tipButton(main, "您的后台弹出界面权限未打开，可能会收不到消息", R.id.common_dialog_positive).performClick();
        AppDriver.settle();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }

    /** J10: a debug build shows the environment at login and on a long press of Home's date; picking one stores it and clears "config". */
    @Test
    public void debugBuildSwitchesEnvironment() {
        BaseApplication.isDebug = true;
        Activity login = driver.launch();
        TextView env = login.findViewById(R.id.tv_huanjing);
        // With a debug build and nothing chosen yet, the login page labels the current environment
        // as production.
        assertEquals("生产环境", env.getText().toString());
        driver.click(env);
        AlertDialog first = latestAlert();
        assertEquals(5, first.getListView().getCount());
        // Even the negative button leaves "3" stored, the same index a release build stores in
        // UrlUtilsTest.
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("3", new SPUtilImpl().getHuanJing());

        Activity main = loginBySms(driver, "13800000001");
        // With isDebug off, a long press on the date must open no dialog, so the newest alert is
        // still the one from the login page.
        BaseApplication.isDebug = false;
        main.findViewById(R.id.ll_time).performLongClick();
        assertEquals(first, latestAlert());
        BaseApplication.isDebug = true;
        main.findViewById(R.id.ll_time).performLongClick();
        AlertDialog dialog = latestAlert();
        assertTrue(dialog != first && dialog.isShowing());
        // Picks row 1, which must end up stored as "1" once the positive button is pressed.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertEquals("1", new SPUtilImpl().getHuanJing());
        assertEquals("请重新启动", ShadowToast.getTextOfLatestToast());
        // Switching the environment empties the "config" preferences, on top of asking for a
        // restart.
        assertTrue(main.getSharedPreferences("config", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    /** J19: the cached personal information and the doctor's introduction with its tags. */
    @Test
    public void personalInformationAndDoctorTags() {
        Activity main = loginBySms(driver, "13800000001");
        driver.click(main.findViewById(R.id.tb_home));
        Activity person = driver.click(main.findViewById(R.id.ll_personage));
        assertAt(PersonageMessageActivity.class, person);
        List<String> shown = AppDriver.texts(person.getWindow().getDecorView());
        // The shown list is passed as the failure message, so a mismatch prints every text that
        // was on screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("张明", "13800000001", "zhangming@example.com", "中医内科", "主治医师", "医生")));
        person.finish();
        // After the page is finished, follow lets the driver return to MainActivity before the
        // next tap.
        driver.follow();
        Activity doctor = driver.click(main.findViewById(R.id.ll_doctor));
        assertAt(DoctorMessageActivity.class, doctor);
        shown = AppDriver.texts(doctor.findViewById(R.id.id_flowlayout));
        // The tags must appear in exactly this order, with nothing else inside the flow layout.
        assertEquals(List.of("脾胃病", "失眠"), shown);
        assertEquals("从事中医内科临床工作十余年。", ((TextView) doctor.findViewById(R.id.tv_remark)).getText().toString());
    }

    /** J20: Home lists the usable clinics; the chosen one is confirmed and the session moves to it. */
    @Test
    public void switchClinicFromHome() {
        Activity main = loginBySms(driver, "13800000001");
        // The SMS login for this number starts the session on employee 2001.
        assertEquals("2001", UserManagerTool.getEmployeeId());
        driver.click(main.findViewById(R.id.tb_home));
        driver.click(main.findViewById(R.id.ll_doctor_switchover));
        Activity clinics = LoginJobsTest.leave(driver, main);
        assertAt(ClinicSelectActivity.class, clinics);
        assertTrue(AppDriver.texts(clinics.getWindow().getDecorView()).contains("切换诊所"));
        RecyclerView list = clinics.findViewById(R.id.mRecyclerView);
        // Only the two usable clinics are listed; child 1 is the second one.
        assertEquals(2, list.getAdapter().getItemCount());
        driver.click(list.getChildAt(1));
        driver.click(clinics.findViewById(R.id.bt_join));
        // Joining asks for confirmation first, naming the clinic that was picked.
        assertNotNull(withText(dialogRoot(clinics), "是否将诊所切换为：城东第二诊所"));
        driver.click(dialogRoot(clinics).findViewById(R.id.common_dialog_positive));
        Activity next = LoginJobsTest.leave(driver, clinics);
        assertAt(MainActivity.class, next);
        // Confirming opens a new MainActivity and finishes the old one.
        assertTrue(next != main && main.isFinishing());
        assertEquals("2002", UserManagerTool.getEmployeeId());
        assertEquals("城东第二诊所", UserManagerTool.getUserInfo().getTenantName());
        // The backend's session for the current token must also point at the new employee.
        assertEquals("2002", Store.s(AppDriver.backend.store.sessions.get(UserManagerTool.getToken()), "employeeId"));
        // Opened again, joining without a tap keeps the clinic now in use.
        driver.click(next.findViewById(R.id.tb_home));
        driver.click(next.findViewById(R.id.ll_doctor_switchover));
        clinics = LoginJobsTest.leave(driver, next);
        // No row is tapped here, so the confirmation names the clinic the session now uses.
        driver.click(clinics.findViewById(R.id.bt_join));
        assertNotNull(withText(dialogRoot(clinics), "是否将诊所切换为：城东第二诊所"));
    }

    /** J59: the personal-information and permission disclosures and the third-party sharing list, from Settings. */
    @Test
    public void permissionDisclosuresAndThirdPartySharing() {
        Activity main = loginBySms(driver, "13800000005");
        driver.click(main.findViewById(R.id.tb_home));
        Activity settings = driver.click(main.findViewById(R.id.ll_set));
        Activity info = driver.click(settings.findViewById(R.id.ll_user_info_permission));
        assertAt(PersonalInfoAndPermissionActivity.class, info);
        Activity system = driver.click(info.findViewById(R.id.txt_system_permission));
        assertAt(SystemPermissionActivity.class, system);
        // Each row holds a view id, the page it must open, and the opening words of its
        // description.
        Object[][] pages = {{R.id.txt_picture, PicturePermissionActivity.class, "用于选择、上传和保存图片"},
                {R.id.txt_camera, CameraPermissionActivity.class, "用于拍摄照片"}, {R.id.txt_mike, MikePermissionActivity.class, "用于语音录入"}};
        for (Object[] p : pages) {
            Activity page = driver.click(system.findViewById((Integer) p[0]));
            assertEquals(p[1], page.getClass());
            // startsWith is used because each description continues past these opening words.
            assertTrue(AppDriver.texts(page.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith((String) p[2])));
            page.finish();
            driver.follow();
        }
        system.finish();
        driver.follow();
        Activity me = driver.click(info.findViewById(R.id.txt_personal_info));
        assertAt(PersonageMessageActivity.class, me);
        assertTrue(AppDriver.texts(me.getWindow().getDecorView()).contains("王建国"));
        me.finish();
        // Both pages are finished before follow, so the driver returns to Settings.
        info.finish();
        driver.follow();
        Activity share = driver.click(settings.findViewById(R.id.ll_third_share));
        assertAt(ThirdShareActivity.class, share);
        List<String> shown = AppDriver.texts(share.findViewById(R.id.content_layout));
        // Only a sample of the sharing list is checked, the numbered entries and one provider
        // name.
        assertTrue(shown.toString(), shown.containsAll(List.of("1、腾讯音视频", "2、极光推送", "6、短信服务", "上海创蓝云智信息科技股份有限公司")));
    }

    /** GuideActivity, started with the guide images its starter fills in: dots follow the page, the last image leads to login. */
    @Test
    public void guidePagesLeadToLogin() {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class);
        // The images are set on the instance before setup, because the pager and the dots are
        // built from them when the activity is created.
        GuideActivity guide = controller.get();
        guide.setImageId(new Integer[] {R.drawable.ic_protocol_no, R.drawable.ic_protocol_yes, R.mipmap.ic_launcher});
        controller.setup();
        ViewPager pager = guide.findViewById(R.id.vpad);
        android.view.ViewGroup dots = guide.findViewById(R.id.ll_index_container);
        // Three images give three pages and three dots, with only the first dot enabled.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled() && !dots.getChildAt(2).isEnabled());
        assertEquals(View.GONE, guide.findViewById(R.id.goHome).getVisibility());
        // Jumping without animation lets the page-change listener run at once.
        pager.setCurrentItem(2, false);
        AppDriver.settle();
        assertTrue(!dots.getChildAt(0).isEnabled() && dots.getChildAt(2).isEnabled());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.goHome).getVisibility());
        // The pager keeps only some pages as children. Each child with a click listener is tapped,
        // and that tap must finish the guide and open the login page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
        }
        assertTrue(guide.isFinishing());
        assertAt(CodeLoginActivity.class, driver.follow());
    }

    /**
     * Returns the newest AlertDialog on Robolectric's list, skipping other dialog types, or null
     * when there is none.
     */
    private static AlertDialog latestAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) return (AlertDialog) shown.get(i);
        }
        return null;
    }

    /**
     * Returns the newest AutoUpdateDialog on the list, or null. The update test waits on this and
     * compares the instances it returns.
     */
    private static Dialog updateDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AutoUpdateDialog) return shown.get(i);
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        // Fails with an exception when the id is missing from the dialog or is not a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The root view of the CustomDialog the activity shows. */
    private static View dialogRoot(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // A CustomDialog fragment with no view has not been created or was already torn down,
            // so it is skipped.
            if (f instanceof CustomDialog && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no dialog");
    }

    /** A button of the CustomDialog whose content is the given tip. */
    private static View tipButton(Activity activity, String tip, int id) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Matching on the tip text picks the right dialog when several CustomDialogs are up at
            // once.
            if (f instanceof CustomDialog && f.getView() != null && withText(f.getView(), tip) != null) return f.getView().findViewById(id);
        }
        throw new AssertionError("no dialog " + tip);
    }
}
