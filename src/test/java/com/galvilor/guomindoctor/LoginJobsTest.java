/*
 * Runs the login jobs from app launch through the real screens against the backend replacement,
 * whose store hands out SMS codes and holds the accounts, employees, settings and sessions the app
 * changes. The static helpers drive screens and find views, and other tests reuse them: loginBySms
 * is what PushNotificationTest and CaCertificateTest log in with. Every test gets a fresh backend
 * before it runs and stops it after, and each test reads the store directly to check what the app
 * sent. Toast texts are compared exactly, so a change to app wording breaks these checks.
 */
package com.galvilor.guomindoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.Switch;

import java.util.List;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.common.util.UserManagerTool;
import com.galvilor.guomindoctor.mvp.ui.activity.ClinicSelectActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.CodeLoginActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.ForgetActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.LoginActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.SettingActivity;
import com.galvilor.backend.Store;
import com.galvilor.guomindoctor.widget.InputCustomView;
import com.galvilor.guomindoctor.widget.SmCaptchaDialog;
import com.ishumei.sdk.captcha.SmCaptchaWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login jobs (J1, J2, J5 …) from the launcher on, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * A new driver per test instance; a test that needs a second app launch makes another
     * AppDriver.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void backend() throws Exception {
        AppDriver.freshBackend();
    }

    @After
    public void stop() {
        AppDriver.backend.stop();
    }

    /**
     * Launches the app and logs in with an SMS code through the login screens (agreement, code, login; the captcha
     * when the switch asks for it; the first clinic when there are several). Returns the screen reached.
     */
    public static Activity loginBySms(AppDriver driver, String phone) {
        // Expects to start logged out, so the first screen is the SMS-code login screen.
        Activity login = driver.launch();
        type(login, R.id.icw_phone, phone);
        driver.click(login.findViewById(R.id.iv_protocol));
        driver.click(login.findViewById(R.id.tv_code));
        // passCaptcha does nothing when no captcha dialog is open, so this path works whether the
        // captcha switch is on or off.
        passCaptcha(driver, login);
        // The code reaches the store asynchronously, so the test waits until the store holds one
        // for this phone.
        AppDriver.waitFor(() -> AppDriver.backend.store.lastSmsCode(phone) != null);
        // Lets the app handle the code request's answer before the code is typed.
        AppDriver.settle();
        type(login, R.id.icw_code, AppDriver.backend.store.lastSmsCode(phone));
        driver.click(login.findViewById(R.id.bt_login));
        Activity next = leave(driver, login);
        // ClinicSelectActivity only appears when the account has more than one clinic; bt_join
        // joins the one already selected.
        if (next instanceof ClinicSelectActivity) {
            driver.click(next.findViewById(R.id.bt_join));
            next = leave(driver, next);
        }
        return next;
    }

    /** Follows the app until another screen than this one is on top (answers may come late on a busy machine). */
    static Activity leave(AppDriver driver, Activity screen) {
        // waitFor keeps calling follow until the top screen differs from the one given, then the
        // new top is returned.
        AppDriver.waitFor(() -> driver.follow() != screen);
        return driver.top();
    }

    static void assertAt(Class<? extends Activity> screen, Activity shown) {
        // The latest toast goes into the message, so a wrong screen shows what the app reported; a
        // null screen is compared as a null class.
        assertEquals("toast: " + ShadowToast.getTextOfLatestToast(), screen, shown == null ? null : shown.getClass());
    }

    /**
     * The id must belong to an InputCustomView, or the cast fails.
     */
    static void type(Activity activity, int id, String text) {
        ((InputCustomView) activity.findViewById(id)).setText(text);
    }

    /** Taps the slide captcha of an open SmCaptchaDialog, if one is shown. */
    static void passCaptcha(AppDriver driver, Activity activity) {
        // Looks through the activity's support fragments and clicks the SmCaptchaWebView inside
        // the decor view of every open SmCaptchaDialog.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof SmCaptchaDialog) driver.click(find(((SmCaptchaDialog) f).getDialog().getWindow().getDecorView(), SmCaptchaWebView.class));
        }
    }

    /**
     * Depth-first search that checks the root itself first and returns the first match in child
     * order, or null if the tree holds none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void startsLoggedOutAtCodeLoginAndLoggedInAtMain() {
        Activity first = driver.launch();
        assertAt(CodeLoginActivity.class, first);
        assertFalse(UserManagerTool.isLogin());
        Activity main = loginBySms(driver, "13800000005");
        assertAt(MainActivity.class, main);
        assertTrue(UserManagerTool.isLogin());
        // A second, independent launch lands straight on MainActivity, so the login state is kept
        // between launches.
        assertAt(MainActivity.class, new AppDriver().launch());
    }

    @Test
    public void smsLoginWithCaptchaAndClinicChoice() {
        // Setting captchaSwitch to "1" in the stored settings makes the app ask for the captcha
        // before sending a code.
        AppDriver.backend.store.data.getAsJsonObject("settings").addProperty("captchaSwitch", "1");
        Activity login = driver.launch();
        type(login, R.id.icw_phone, "1380000");
        driver.click(login.findViewById(R.id.tv_code));
        // A seven-digit number is rejected with a toast before the agreement is even ticked.
        assertEquals("请输入正确的手机号格式", ShadowToast.getTextOfLatestToast());
        type(login, R.id.icw_phone, "13800000001");
        driver.click(login.findViewById(R.id.iv_protocol));
        driver.click(login.findViewById(R.id.tv_code));
        assertTrue(((FragmentActivity) login).getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SmCaptchaDialog));
        // While the captcha is open no code has been sent yet; a code is only sent once the
        // captcha is passed.
        assertEquals(null, AppDriver.backend.store.lastSmsCode("13800000001"));
        passCaptcha(driver, login);
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend.store.lastSmsCode("13800000001") != null));
        AppDriver.settle();
        type(login, R.id.icw_code, AppDriver.backend.store.lastSmsCode("13800000001"));
        driver.click(login.findViewById(R.id.bt_login));
        Activity clinics = leave(driver, login);
        assertAt(ClinicSelectActivity.class, clinics);
        RecyclerView list = clinics.findViewById(R.id.mRecyclerView);
        // This account has two clinics; clicking the second row must decide the employee id
        // checked at the end.
        assertEquals(2, list.getAdapter().getItemCount());
        driver.click(list.getChildAt(1));
        driver.click(clinics.findViewById(R.id.bt_join));
        assertAt(MainActivity.class, leave(driver, clinics));
        assertEquals("2002", UserManagerTool.getEmployeeId());
    }

    @Test
    public void passwordLoginWithFirstLoginSmsCheck() {
        Activity pwd = driver.click(driver.launch().findViewById(R.id.tv_paw));
        assertAt(LoginActivity.class, pwd);
        type(pwd, R.id.icw_phone, "13800000002");
        driver.click(pwd.findViewById(R.id.iv_protocol));
        type(pwd, R.id.icw_paw, "Abc12345");
        driver.click(pwd.findViewById(R.id.bt_login));
        // Logging in by password for the first time opens a dialog that asks for an SMS code.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        driver.click(first.findViewById(R.id.tv_dialog_open));
        // Confirming with no code typed is rejected with a toast and the dialog stays open for the
        // steps below.
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        driver.click(first.findViewById(R.id.tv_dialog_code));
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend.store.lastSmsCode("13800000002") != null));
        AppDriver.settle();
        ((EditText) first.findViewById(R.id.et_code)).setText(AppDriver.backend.store.lastSmsCode("13800000002"));
        driver.click(first.findViewById(R.id.tv_dialog_open));
        assertAt(MainActivity.class, leave(driver, pwd));
        // After the check passes the backend records that the account's first login is done.
        assertEquals("false", Store.s(AppDriver.backend.store.find("accounts", "phoneNo", "13800000002"), "firstLogin"));
    }

    @Test
    public void passwordLoginRejectsWrongPasswordAndResetsForgottenOne() {
        Activity pwd = driver.click(driver.launch().findViewById(R.id.tv_paw));
        type(pwd, R.id.icw_phone, "13800000005");
        driver.click(pwd.findViewById(R.id.iv_protocol));
        type(pwd, R.id.icw_paw, "Wrong999");
        driver.click(pwd.findViewById(R.id.bt_login));
        // The wrong-password answer comes from the backend, so the test waits until any toast is
        // shown.
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        Activity forget = driver.click(pwd.findViewById(R.id.tv_forget));
        assertAt(ForgetActivity.class, forget);
        driver.click(forget.findViewById(R.id.tv_code));
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend.store.lastSmsCode("13800000005") != null));
        AppDriver.settle();
        ((EditText) forget.findViewById(R.id.et_code)).setText(AppDriver.backend.store.lastSmsCode("13800000005"));
        type(forget, R.id.icw_paw1, "Newpass123");
        type(forget, R.id.icw_paw2, "Newpass124");
        driver.click(forget.findViewById(R.id.bt_submit));
        // Differing new passwords are rejected locally and the reset screen stays open.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.icw_paw2, "Newpass123");
        driver.click(forget.findViewById(R.id.bt_submit));
        // A successful reset goes back to the password login screen, which is still pwd and is
        // reused with the new password.
        assertAt(LoginActivity.class, leave(driver, forget));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.icw_paw, "Newpass123");
        driver.click(pwd.findViewById(R.id.bt_login));
        assertAt(MainActivity.class, leave(driver, pwd));
    }

    @Test
    public void homeCardReminderToggleAndLogout() {
        Activity main = loginBySms(driver, "13800000001");
        driver.click(main.findViewById(R.id.tb_home));
        List<String> card = AppDriver.texts(main.findViewById(R.id.mViewPager));
        assertTrue(card.toString(), card.contains("张明"));
        Activity settings = driver.click(main.findViewById(R.id.ll_set));
        assertAt(SettingActivity.class, settings);
        Switch remind = settings.findViewById(R.id.remindwitch);
        // The stored isRemind value is expected to become "2" when the switch was on and "1" when
        // it was off.
        boolean was = remind.isChecked();
        driver.click(remind);
        // The change is sent to the backend asynchronously, so the test waits for it before
        // asserting.
        AppDriver.waitFor(() -> (was ? "2" : "1").equals(Store.s(AppDriver.backend.store.find("employees", "id", "2001"), "isRemind")));
        assertEquals(was ? "2" : "1", Store.s(AppDriver.backend.store.find("employees", "id", "2001"), "isRemind"));
        // The token is read before logout, because logging out must also remove this session from
        // the backend.
        String token = UserManagerTool.getToken();
        driver.click(settings.findViewById(R.id.bt_logout));
        // Logout asks for confirmation in a dialog fragment, found through dialogView.
        driver.click(dialogView(settings, R.id.common_dialog_positive));
        Activity after = leave(driver, settings);
        assertAt(CodeLoginActivity.class, after);
        assertFalse(UserManagerTool.isLogin());
        assertFalse(AppDriver.backend.store.sessions.containsKey(token));
    }

    @Test
    public void changePasswordFromSettings() {
        Activity main = loginBySms(driver, "13800000005");
        driver.click(main.findViewById(R.id.tb_home));
        Activity settings = driver.click(main.findViewById(R.id.ll_set));
        Activity change = driver.click(settings.findViewById(R.id.ll_password));
        type(change, R.id.old_paw, "Abc12345");
        type(change, R.id.new_paw1, "Newpass123");
        type(change, R.id.new_paw2, "Newpass12");
        driver.click(change.findViewById(R.id.bt_submit));
        // The second new password differs by one character, so submitting is rejected with a
        // toast.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.new_paw2, "Newpass123");
        driver.click(change.findViewById(R.id.bt_submit));
        // A successful change logs the doctor out and returns to the SMS-code login screen.
        assertAt(CodeLoginActivity.class, leave(driver, change));
        assertFalse(UserManagerTool.isLogin());
        assertEquals("Newpass123", Store.s(AppDriver.backend.store.find("accounts", "phoneNo", "13800000005"), "password"));
    }

    /** A view of the dialog fragment the activity shows. */
    static View dialogView(Activity activity, int id) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View v = ((DialogFragment) f).getDialog().findViewById(id);
                if (v != null) return v;
            }
        }
        throw new AssertionError("no dialog view " + id);
    }
}
