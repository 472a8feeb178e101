/*
 * Drives the call screen after an SMS login, starting it directly with a filled MessageModule
 * extra rather than through an IM event. The test checks the incoming tip, then answers with the
 * third bottom button and waits for the backend's conversation messages to hold 2004. It then
 * hangs up through the second bottom button and its confirm dialog, which must land in the case
 * editor. Finally it waits for 2005 and checks that the first stored message is addressed to the
 * patient. Each test gets a fresh backend with camera and microphone already granted, and the
 * backend is stopped afterwards.
 */
package com.galvilor.guomindoctor.video;

import static com.galvilor.guomindoctor.video.VideoCallTest.dialogButton;
import static com.galvilor.guomindoctor.video.VideoCallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.common.util.UserManagerTool;
import com.galvilor.backend.Store;
import com.galvilor.guomindoctor.AppDriver;
import com.galvilor.guomindoctor.LoginJobsTest;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.bean.MessageModule;
import com.galvilor.guomindoctor.mvp.ui.activity.EdiCaseHisActivity2;
import com.galvilor.guomindoctor.mvp.ui.activity.MultiVideoCallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J50, in a JVM with java.io opened for the ring tone's file descriptor (see the pom's "ring" execution). */
@RunWith(RobolectricTestRunner.class)
public class MultiVideoCallTest {
    /**
     * Used both as the module's target user and as the recipientId the final assertion expects.
     */
    private static final String PATIENT = "P13900000002";
    private final AppDriver driver = new AppDriver();

    @Before
    public void backend() throws Exception {
        AppDriver.freshBackend();
        // Granted on the application before any screen starts, so the test never has to answer a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() {
        // Stops the backend that freshBackend started, so the next test can start its own.
        AppDriver.backend.stop();
    }

    /** J50: the one-to-one IM call screen, started with the module extra its code reads, answered and hung up. */
    @Test
    public void multiVideoCallAnsweredAndHungUp() throws Exception {
        Activity main = LoginJobsTest.loginBySms(driver, "13800000001");
        // The call screen is opened only once login has produced a non-empty TIM signature.
        assertTrue(AppDriver.waitFor(() -> !UserManagerTool.getTimUserSign().isEmpty()));
        // Every media source reports a 3000 ms duration and no preparation delay, so the ring tone
        // can be prepared and played under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ring -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MessageModule module = new MessageModule();
        module.setType("videoCall");
        module.setCallAction("ACTION_INCOMING_CALL");
        module.setName("刘强");
        module.setToUser(PATIENT);
        module.setRoomId(880100);
        module.setConversationId("990100");
        module.setConsultationBillId("3002");
        module.setImMessageChannelType(2);
        module.setInitiatorIdentity("2");
        // The activity gets everything it needs from the "module" extra; no IM delivery takes
        // place.
        Activity call = driver.start(new Intent(main, MultiVideoCallActivity.class).putExtra("module", module));
        assertEquals("邀您视频通话...", text(call, R.id.tv_call_tips));
        // Before answering, the third bottom button accepts the call; afterwards the same button
        // reads "写病历".
        driver.click(call.findViewById(R.id.btn_bottom_three));
        // waitFor polls until the serialised conversation messages contain the 2004 event code.
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend.store.list("conversationMessages").toString().contains("2004")));
        assertEquals("写病历", text(call, R.id.btn_bottom_three));
        driver.click(call.findViewById(R.id.btn_bottom_two));
        // The driver returns the activity reached by the click, which here is the case editor
        // opened after hang-up.
        Activity editor = driver.click(dialogButton(call, "确认"));
        assertTrue(editor instanceof EdiCaseHisActivity2);
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend.store.list("conversationMessages").toString().contains("2005")));
        // get(0) is the first stored conversation message, so the patient must be the recipient of
        // that one.
        assertEquals(PATIENT, Store.s(AppDriver.backend.store.list("conversationMessages").get(0).getAsJsonObject(), "recipientId"));
    }
}
