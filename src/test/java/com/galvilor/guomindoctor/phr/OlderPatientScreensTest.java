/*
 * Runs the older patient details screen under Robolectric. Before each test the backend is reset,
 * a doctor logs in by SMS, and PatientDetailsActivity is started directly with a consultation bill
 * id; the test waits until its record bean has loaded. The tag helper taps a labelled entry in the
 * tag list, checks which activity class opens, and checks that the expected texts appear in its
 * laid-out views. back closes that screen before the next tag is tapped. Row lookup and text
 * collection come from the static helpers of PatientVisitsTest.
 */
package com.galvilor.guomindoctor.phr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galvilor.guomindoctor.AppDriver;
import com.galvilor.guomindoctor.LoginJobsTest;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.mvp.ui.activity.CheckReportActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.ExpertConsultRecordDetailActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.InhospitalActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.OutpatientPrescriptionActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.OutpatientRecordsActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.PatientDetailsActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.PhysicalRecordActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.PulseListActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.ReportDetailActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.SuiFangActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.TongueListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The older patient screens: nothing in the app starts PatientDetailsActivity, so it is started with the extra its
 * code reads (the consultation bill) after a login; its tags open the other older screens with the extras they read.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderPatientScreensTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * Set in openOldDetails; tag looks up the tag list through it.
     */
    private PatientDetailsActivity details;

    @Before
    public void openOldDetails() throws Exception {
        // The backend is reset before the login, and stop() shuts it down after each test.
        AppDriver.freshBackend();
        Activity main = LoginJobsTest.loginBySms(driver, "13800000001");
        // The cast assumes driver.start returns the activity it started. The string extra
        // "consultationBillId" is what the screen reads to load its record.
        details = (PatientDetailsActivity) driver.start(new Intent(main, PatientDetailsActivity.class).putExtra("consultationBillId", "3001"));
        // The tags depend on the loaded record, so the test fails here if the bean never arrives
        // instead of failing later on a missing tag.
        assertTrue(AppDriver.waitFor(() -> details.getPatientPhrBean() != null));
    }

    @After
    public void stop() {
        AppDriver.backend.stop();
    }

    /** Taps the tag, checks the screen it opens shows each expected text (as part of a line), and returns it. */
    private Activity tag(String name, Class<? extends Activity> screen, String... expected) {
        // rowWithText climbs from the tag's TextView to the row held directly by rv_tag, so the
        // click lands on the row and not the inner label.
        Activity shown = driver.click(PatientVisitsTest.rowWithText(details.findViewById(R.id.rv_tag), name));
        // Comparing classes exactly means a subclass of the expected screen would fail.
        assertEquals(screen, shown.getClass());
        // Only the last expected text is waited for, and its result is not asserted; the loop
        // below then checks every text. expected must hold at least one string, because its last
        // element is read.
        AppDriver.waitFor(() -> PatientVisitsTest.shows(PatientVisitsTest.seen(shown), expected[expected.length - 1]));
        List<String> texts = PatientVisitsTest.seen(shown);
        // shows matches substrings, so "¥ 24.00" passes when some line contains it among other
        // text.
        for (String e : expected) assertTrue(e + " not in " + texts, PatientVisitsTest.shows(texts, e));
        return shown;
    }

    /**
     * Finishing the shown screen and calling driver.follow lets the next tag be tapped on the
     * details screen.
     */
    private void back(Activity shown) {
        shown.finish();
        driver.follow();
    }

    @Test
    public void recordTagsOpenVisitsStaysPrescriptionsAndReports() {
        back(tag("门诊记录", OutpatientRecordsActivity.class, "针灸科", "中医内科"));
        Activity stays = tag("住院记录", InhospitalActivity.class, "住院中", "已出院");
        // Of the two stays listed, exactly one has a tv_detail view.
        assertEquals(1, AppDriver.all(stays.getWindow().getDecorView(), R.id.tv_detail).size());
        back(stays);
        back(tag("门诊处方", OutpatientPrescriptionActivity.class, "¥ 24.00", "¥ 32.55"));
        Activity reports = tag("检查检验", CheckReportActivity.class, "胸部CT", "血常规", "肝功能");
        // The reports screen stays open, and a row in its own list is tapped to open the detail.
        Activity detail = driver.click(PatientVisitsTest.rowWithText(reports.findViewById(R.id.recyclerview), "血常规"));
        assertEquals(ReportDetailActivity.class, detail.getClass());
        assertTrue(AppDriver.waitFor(() -> PatientVisitsTest.seen(detail).contains("血红蛋白")));
    }

    @Test
    public void measurementTagsOpenTonguePulseConstitutionConsultsAndFollowUps() {
        back(tag("舌象记录", TongueListActivity.class, "舌淡红，苔薄白", "舌红，苔黄腻"));
        back(tag("脉象记录", PulseListActivity.class, "左手-弦脉", "左手-滑脉"));
        back(tag("体质记录", PhysicalRecordActivity.class, "平和质倾向，兼有气虚质", "气虚质"));
        back(tag("咨询记录", ExpertConsultRecordDetailActivity.class, "建议少食多餐", "睡前热水泡脚"));
        // The last screen is left open because the test ends here.
        tag("随访报告", SuiFangActivity.class, "高血压随访问卷", "营养评估问卷");
    }
}
