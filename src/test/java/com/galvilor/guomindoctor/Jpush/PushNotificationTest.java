/*
 * Checks where push notifications lead by feeding MyJPushMessageReceiver hand-built
 * NotificationMessage objects, whose extras JSON carries jumpType, info and jumpParam. An arrived
 * type 100 must become a notification the app posts itself, and tapping it must open the patient
 * above the main screen. Tapped types 4 to 8 must bring back the running MainActivity on a given
 * expert tab, and any other type must start SplashActivity. Before each test the backend is made
 * fresh and an SMS login must end on MainActivity; after each test the backend is stopped.
 */
package com.galvilor.guomindoctor.Jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.galvilor.guomindoctor.AppDriver;
import com.galvilor.guomindoctor.InquiryListTest;
import com.galvilor.guomindoctor.LoginJobsTest;
import com.galvilor.guomindoctor.MainActivity;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.mvp.ui.activity.PatientDetails2Activity;
import com.galvilor.guomindoctor.mvp.ui.activity.SplashActivity;
import com.galvilor.guomindoctor.mvp.ui.fragment.FamousInquiryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.NotificationMessage;

/** J61: pushes an expert gets, arrived and tapped (types 101 and 103 are the follow-up screens', tested there). */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own driver and application
     * handle.
     */
    private final AppDriver driver = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        AppDriver.freshBackend();
        LoginJobsTest.loginBySms(driver, "13800000005");
        // The failure message carries the top screen and the latest toast, so a failed login shows
        // where it stopped and what the app said.
        assertTrue(driver.top() + " " + ShadowToast.getTextOfLatestToast(), driver.top() instanceof MainActivity);
    }

    @After
    public void stop() {
        AppDriver.backend.stop();
    }

    @Test
    public void arrivedType100IsShownAsTheAppsOwnNotification() {
        // Only the arrived callback runs here; the shadow manager below is where its posted
        // notification can be seen.
        new MyJPushMessageReceiver().onNotifyMessageArrived(app, message("{\"jumpType\":\"100\",\"info\":\"患者已进入候诊\",\"jumpParam\":\"3001\"}"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Exactly one notification, so one arrived message posts one notification.
        assertEquals(1, shadowOf(manager).size());
        // The check reads the first channel the manager holds, so the notification must go on a
        // channel with this id.
        assertEquals("国民健康医生提醒消息", manager.getNotificationChannels().get(0).getId());
    }

    /** Tapped types 4–8 bring the running main screen back on the expert list's tab the type names. */
    @Test
    public void tappedTypes4To8SelectTheirExpertTab() {
        Activity main = driver.top();
        FamousInquiryFragment famous = InquiryListTest.fragment(main, FamousInquiryFragment.class);
        ViewPager tabs = famous.requireView().findViewById(R.id.inquiryViewPager);
        // The tab indexes below assume six expert tabs, so the test waits until the extra tab
        // named in the trailing comment has been added.
        assertTrue(AppDriver.waitFor(() -> tabs.getAdapter().getCount() == 6)); // 我的推送 added
        ViewPager pages = main.findViewById(R.id.mViewPager);
        // Each pair is a jumpType and the expert tab index it must select, e.g. type 4 selects tab
        // 2 and type 5 selects tab 0.
        String[][] expected = {{"4", "2"}, {"5", "0"}, {"6", "5"}, {"7", "3"}, {"8", "4"}};
        for (String[] jump : expected) {
            // Going back to the home tab before each tap gives every type the same starting
            // screen, so the page checks below reflect only that tap.
            driver.click(main.findViewById(R.id.tb_home));
            new MyJPushMessageReceiver().onNotifyMessageOpened(app, message("{\"jumpType\":\"" + jump[0] + "\",\"jumpParam\":\"\"}"));
            // The tap must bring back the same MainActivity instance, not start a second one.
            assertSame(main, driver.follow());
            // Lets posted work run before the pager positions are read.
            AppDriver.settle();
            // Whatever the type, the main pager must end on its first page, where the expert tabs
            // are held.
            assertEquals(0, pages.getCurrentItem());
            assertEquals("type " + jump[0], Integer.parseInt(jump[1]), tabs.getCurrentItem());
        }
    }

    /** Tapping the app's own type-100 notification opens the patient above the main screen. */
    @Test
    public void tappedType100OpensThePatient() {
        new MyJPushMessageReceiver().onNotifyMessageArrived(app, message("{\"jumpType\":\"100\",\"info\":\"患者已进入候诊\",\"jumpParam\":\"6001\"}"));
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Activity patient = null;
        // The last saved intent is the patient screen, so after the loop patient holds the
        // activity that intent started.
        for (Intent each : shadowOf(shown.contentIntent).getSavedIntents()) patient = driver.start(each); // the system opens the stack in order
        assertTrue(String.valueOf(patient), patient instanceof PatientDetails2Activity);
        // The jumpParam of the pushed message is handed on as the consultationBillId extra.
        assertEquals("6001", patient.getIntent().getStringExtra("consultationBillId"));
        patient.onBackPressed();
        // Going back from the patient must show the main screen started below it from the same
        // stack.
        assertTrue(String.valueOf(driver.top()), driver.follow() instanceof MainActivity);
    }

    /** Any other type (here one the app does not know) opens the app at its start, which goes on to the main screen. */
    @Test
    public void tappedOtherTypeOpensTheAppAtItsStart() {
        new MyJPushMessageReceiver().onNotifyMessageOpened(app, message("{\"jumpType\":\"9\"}"));
        // peekNextStartedActivity reads the intent without removing it, so driver.follow below can
        // still start the splash and go on from it.
        Intent started = shadowOf(app).peekNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(String.valueOf(driver.follow()), driver.top() instanceof MainActivity);
    }

    /**
     * Only notificationExtras is set; the receiver code under test reads the jump data from it.
     */
    private static NotificationMessage message(String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        return message;
    }
}
