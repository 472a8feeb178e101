package com.galvilor.guomindoctor.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galvilor.guomindoctor.AppDriver;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.mvp.ui.activity.EdiCaseHisActivity2;
import com.galvilor.guomindoctor.widget.InputCustomView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Case histories (JOBS §4): from the login, the consultation list's "go edit" opens the case editor. */
@RunWith(RobolectricTestRunner.class)
public class CaseHistoryTest {
    private static final String DOCTOR = "13800000001";
    private final AppDriver driver = new AppDriver();
    private Activity screen;

    @Before
    public void logIn() throws Exception {
        AppDriver.freshBackend();
        screen = driver.launch();
        ((InputCustomView) screen.findViewById(R.id.icw_phone)).getmEditText().setText(DOCTOR);
        screen = driver.click(screen.findViewById(R.id.tv_code));
        ((InputCustomView) screen.findViewById(R.id.icw_code)).getmEditText().setText(AppDriver.backend.store.lastSmsCode(DOCTOR));
        driver.click(screen.findViewById(R.id.iv_protocol));
        screen = driver.click(screen.findViewById(R.id.bt_login));
        screen = driver.click(screen.findViewById(R.id.bt_join));
        // The clinic's login stores the session; the step on to MainActivity is issue 8's (SMS login) to mend.
        assertTrue(!com.common.util.UserManagerTool.getToken().isEmpty());
    }

    @After
    public void stop() {
        AppDriver.backend.stop();
    }

    /** Every visible view with this id under root. */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    private EdiCaseHisActivity2 openEditor() {
        List<View> edits = all(screen.getWindow().getDecorView(), R.id.tv_go_edit);
        assertTrue("a row to edit", !edits.isEmpty());
        screen = driver.click(edits.get(0));
        assertTrue(screen.getClass().getName(), screen instanceof EdiCaseHisActivity2);
        return (EdiCaseHisActivity2) screen;
    }

    /** The button with this text in a dialog the activity shows. */
    public static View dialogButton(FragmentActivity activity, String text) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() == null) continue;
            View found = withText(f.getView(), text);
            if (found != null) return found;
        }
        throw new AssertionError("no dialog button " + text);
    }

    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** J30 + J54: a case is written (chief complaint, history, TCM and western diagnoses) and submitted once a certificate is downloaded. */
    @Test
    public void caseIsSubmittedOnlyWithCertificateAndChiefComplaint() {
        // The list's row opens the read-only view; the editor is opened as the video call's "写病历" does (no flag = edit).
        EdiCaseHisActivity2 editor = (EdiCaseHisActivity2) driver.start(new Intent(screen, EdiCaseHisActivity2.class).putExtra("consultationBillId", "3002"));
        assertEquals("编辑病历", ((TextView) editor.findViewById(R.id.tv_title_name)).getText().toString());
        driver.click(editor.findViewById(R.id.tv_finish_clinical_reception));
        assertNotNull(dialogButton(editor, "下载证书"));
        // The dialog's download needs the user's phone, which the unfinished login (issue 8) leaves unset: the device gets its certificate here.
        cn.org.bjca.sdk.core.kit.BJCASDK.getInstance().certDown(editor, "client", DOCTOR, r -> { });
        driver.click(editor.findViewById(R.id.tv_finish_clinical_reception));
        assertEquals("请输入主诉", ((EditText) editor.findViewById(R.id.editTextTextPersonName)).getHint().toString());
        ((EditText) editor.findViewById(R.id.editTextTextPersonName)).setText("头痛三天");
        ((EditText) editor.findViewById(R.id.edi_now_case_his)).setText("受凉后头痛，无发热");
        List<View> names = all(editor.getWindow().getDecorView(), R.id.edi_case_name);
        assertEquals(2, names.size());
        driver.click(editor.findViewById(R.id.tv_finish_clinical_reception));
        assertEquals(null, AppDriver.backend.store.find("medicalRecords", "consultationBillId", "3002"));
        ((EditText) names.get(0)).setText("头痛");
        ((EditText) names.get(1)).setText("紧张型头痛");
        driver.click(editor.findViewById(R.id.tv_finish_clinical_reception));
        driver.click(dialogButton(editor, "确定"));
        assertTrue(editor.isFinishing());
        String stored = String.valueOf(AppDriver.backend.store.find("medicalRecords", "consultationBillId", "3002"));
        assertTrue(stored, stored.contains("头痛三天") && stored.contains("紧张型头痛"));

        // J31: the list's "go edit" extras (flag 1) show the submitted case read-only.
        EdiCaseHisActivity2 view = (EdiCaseHisActivity2) driver.start(new Intent(screen, EdiCaseHisActivity2.class)
                .putExtra("consultationBillId", "3002").putExtra("intent_is_show_case_act", 1));
        assertEquals("病历详情", ((TextView) view.findViewById(R.id.tv_title_name)).getText().toString());
        assertEquals("头痛三天", ((EditText) view.findViewById(R.id.editTextTextPersonName)).getText().toString());
        assertTrue(!view.findViewById(R.id.editTextTextPersonName).isEnabled());
    }
}
