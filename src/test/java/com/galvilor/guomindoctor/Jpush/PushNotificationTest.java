package com.galvilor.guomindoctor.Jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;

import com.galvilor.guomindoctor.AppDriver;
import com.galvilor.guomindoctor.LoginJobsTest;
import com.galvilor.guomindoctor.MainActivity;
import com.galvilor.guomindoctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.NotificationMessage;

/** J61: an arrived jump-type-100 push is shown as the app's own notification. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final AppDriver driver = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        AppDriver.freshBackend();
        LoginJobsTest.loginBySms(driver, "13800000005");
        assertTrue(driver.top() + " " + ShadowToast.getTextOfLatestToast(), driver.top() instanceof MainActivity);
    }

    @After
    public void stop() {
        AppDriver.backend.stop();
    }

    @Test
    public void arrivedType100IsShownAsTheAppsOwnNotification() {
        new MyJPushMessageReceiver().onNotifyMessageArrived(app, message("{\"jumpType\":\"100\",\"info\":\"患者已进入候诊\",\"jumpParam\":\"3001\"}"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).size());
        assertEquals("国民健康医生提醒消息", manager.getNotificationChannels().get(0).getId());
    }

    private static NotificationMessage message(String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        return message;
    }
}
