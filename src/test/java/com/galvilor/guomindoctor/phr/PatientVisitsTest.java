/*
 * Checks the record tabs of the newer patient details screen. Before each test the backend is
 * reset and the patient is opened through PatientRecordTest.openPatient; each test then taps a tab
 * by its title and reads its page. seen lays a view out at 1080x6000 and collects its texts, and
 * rows and rowWithText find bound rows to count or tap. visit taps, checks the opened activity and
 * closes it again. popup and pickDay drive the calendar and filter popups. seen, shows and
 * rowWithText are also used by OlderPatientScreensTest.
 */
package com.galvilor.guomindoctor.phr;

import static com.galvilor.guomindoctor.AppDriver.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.galvilor.guomindoctor.AppDriver;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.mvp.ui.activity.InhospitalHistoryActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.OutpatientHistoryActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.OutpatientPrescriptionDetailsActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.OutpatientRecordsPrescriptionDetailsActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.OuthospitalConsulsionActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.PDFViewrActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.ReportDetailActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.ShowImgAndWatermarkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** J25–J29: the record tabs of a patient's health record, opened from the consultation list after a login. */
@RunWith(RobolectricTestRunner.class)
public class PatientVisitsTest {
    /**
     * JUnit creates a new test object for each test, so each test has its own driver.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * Set in openPatient before each test; tab() and the tests read views from it.
     */
    private Activity details;

    @Before
    public void openPatient() throws Exception {
        AppDriver.freshBackend();
        details = PatientRecordTest.openPatient(driver);
    }

    @After
    public void stop() {
        AppDriver.backend.stop();
    }

    /** Taps the tab with this title and returns the screen's page fragment of that type. */
    private <T extends Fragment> T tab(String title, Class<T> type) {
        // Every tab whose title equals the text is tapped. If none matches, no tap happens.
        SlidingTabLayout tabs = details.findViewById(R.id.mSlidingTabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(tabs.getTitleView(i).getText().toString())) driver.click((View) tabs.getTitleView(i).getParent());
        }
        // Settling after the tap lets the pager attach the page before its fragment is looked up.
        AppDriver.settle();
        // The first fragment of the type is returned whether or not its tab was tapped. The error
        // is raised only when no fragment of that type exists.
        for (Fragment f : ((FragmentActivity) details).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + title);
    }

    /** Lays the view out on a tall screen, so that every row of its lists is bound, and returns the texts shown. */
    static List<String> seen(View root) {
        // A RecyclerView that has not been laid out binds no rows, so measuring and laying out
        // first is what lets texts() see the list contents.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return AppDriver.texts(root);
    }

    static List<String> seen(Activity activity) {
        return seen(activity.getWindow().getDecorView());
    }

    static List<String> seen(Fragment fragment) {
        return seen(fragment.requireView());
    }

    /** The rows a list shows (a RecyclerView, or the list of a RefreshRecyclerView under root). */
    static List<View> rows(View root) {
        // A root that is not itself a RecyclerView must contain one with id recycler_view.
        RecyclerView rv = root instanceof RecyclerView ? (RecyclerView) root : root.findViewById(R.id.recycler_view);
        // seen is called only for its layout, which binds the rows before the holders are read.
        seen(rv);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Positions that are still unbound give a null holder and are left out.
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // Holders with a view type of 0x100 or more are left out, so the counts the tests
            // assert cover only lower-typed rows.
            if (h != null && h.getItemViewType() < 0x100) out.add(h.itemView);
        }
        return out;
    }

    /** The list row (or view) under root showing this text, to tap. */
    static View rowWithText(View root, String text) {
        // Laying out first binds the list rows, so text inside them can be found.
        seen(root);
        // The search is depth-first and returns the first visible TextView whose whole text equals
        // the string; a substring match does not count.
        View v = find(root, text);
        assertTrue("no " + text + " in " + AppDriver.texts(root), v != null);
        while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static View find(View root, String text) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Opens a screen from a tap, checks what it shows, and goes back. */
    private List<String> visit(View tap, Class<? extends Activity> screen, String... expected) {
        // visit waits for the first expected text, unlike OlderPatientScreensTest.tag, which waits
        // for the last.
        Activity shown = driver.click(tap);
        assertEquals(screen, shown.getClass());
        // The wait's result is not asserted; the loop below checks every text.
        AppDriver.waitFor(() -> shows(seen(shown), expected[0]));
        List<String> texts = seen(shown);
        for (String e : expected) assertTrue(e + " not in " + texts, shows(texts, e));
        // Finishing and then following puts the next step back on the details screen.
        shown.finish();
        driver.follow();
        return texts;
    }

    /** Whether a line shown holds the text. */
    static boolean shows(List<String> texts, String part) {
        // Matches any line that contains the text as a substring.
        return texts.stream().anyMatch(t -> t.contains(part));
    }

    static View popup() {
        AppDriver.settle();
        // The filter and calendar open as popup windows, so the latest one shadowed by the
        // application is taken.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Laying out the popup binds its lists so rowWithText and rows can find their cells.
        seen(content);
        return content;
    }

    /** Picks a day in the open calendar popup (the month paged with its arrows). */
    static void pickDay(AppDriver driver, View calendar, LocalDate day) {
        // The calendar title is year + "年" + month + "月" with no zero padding; month 3 reads as
        // "3月".
        String month = day.getYear() + "年" + day.getMonthValue() + "月";
        // At most 24 taps. A day before today pages back with iv_pre; today or a later day pages
        // forward with iv_next. For today no tap is made once the title matches.
        for (int i = 0; i < 24 && !month.equals(((TextView) calendar.findViewById(R.id.tv_data_time)).getText().toString()); i++) {
            // If the month is not reached after 24 taps, the day search below runs on whatever
            // month is shown.
            driver.click(calendar.findViewById(LocalDate.now().isAfter(day) ? R.id.iv_pre : R.id.iv_next));
        }
        RecyclerView grid = calendar.findViewById(R.id.recycler_view);
        for (View cell : rows(grid)) {
            // Positions below 7 are skipped. A cell matches only if its texts are exactly the one
            // day number, so "1" does not match "11".
            if (grid.getChildAdapterPosition(cell) >= 7 && AppDriver.texts(cell).equals(List.of(String.valueOf(day.getDayOfMonth())))) {
                // The first matching cell is clicked and the method returns, so a day is never
                // picked twice.
                driver.click(cell);
                return;
            }
        }
        throw new AssertionError("no day " + day);
    }

    /** J25: the member's two visits, newest first; the one with orders, reports and notes opens each. */
    @Test
    public void outpatientVisitsOpenPrescriptionReportsAndNotes() {
        Fragment visits = tab("门诊记录", com.galvilor.guomindoctor.mvp.ui.fragment.OutpatientRecordsFragment.class);
        AppDriver.waitFor(() -> seen(visits).contains("针灸科"));
        List<String> texts = seen(visits);
        // indexOf gives -1 for a missing text, so the newest-first order check also fails if
        // "中医内科" is absent.
        assertTrue(texts.toString(), texts.indexOf("针灸科") < texts.indexOf("中医内科") && texts.contains("专家挂号") && texts.contains("急诊挂号"));
        // Only one of the two visits has a prescription link.
        assertEquals(1, all(visits.requireView(), R.id.txt_prescription).size());
        // Each link is looked up again after a visit, since visit has closed and reopened screens
        // in between.
        visit(all(visits.requireView(), R.id.txt_prescription).get(0), OutpatientRecordsPrescriptionDetailsActivity.class, "黄芪", "奥美拉唑肠溶胶囊");
        visit(all(visits.requireView(), R.id.txt_inspection).get(0), ReportDetailActivity.class, "双肺纹理清晰，未见明显实质性病变", "白细胞计数");
        visit(all(visits.requireView(), R.id.txt_history).get(0), OutpatientHistoryActivity.class, "胃脘隐痛一月", "中医内科");
    }

    /** J26: the stay in hospital and the finished one; only the finished one has reports and a discharge summary. */
    @Test
    public void inpatientStaysOpenReportsSummaryAndAdmission() {
        Fragment stays = tab("住院记录", com.galvilor.guomindoctor.mvp.ui.fragment.InHospitalFragment.class);
        AppDriver.waitFor(() -> seen(stays).contains("已出院"));
        List<String> texts = seen(stays);
        // The stay still in hospital is listed before the discharged one.
        assertTrue(texts.toString(), texts.indexOf("住院中") < texts.indexOf("已出院") && texts.contains("10天"));
        assertEquals(1, all(stays.requireView(), R.id.tv_detail).size());
        assertEquals(1, all(stays.requireView(), R.id.tv_out_conclusion).size());
        // Both stays have an admission record. Index 1 is the discharged stay, whose address text
        // is then checked.
        assertEquals(2, all(stays.requireView(), R.id.tv_in_history).size());
        visit(all(stays.requireView(), R.id.tv_detail).get(0), ReportDetailActivity.class, "谷丙转氨酶");
        visit(all(stays.requireView(), R.id.tv_out_conclusion).get(0), OuthospitalConsulsionActivity.class, "急性胃炎（好转）", "ZY1001");
        visit(all(stays.requireView(), R.id.tv_in_history).get(1), InhospitalHistoryActivity.class, "上腹痛三天", "城东路1号");
    }

    /** J27: the member's two prescriptions with type and amount; a row opens its lines. */
    @Test
    public void outpatientPrescriptionsOpenTheirDetail() {
        Fragment orders = tab("门诊处方", com.galvilor.guomindoctor.mvp.ui.fragment.OutpatientPrescriptionFragment.class);
        AppDriver.waitFor(() -> seen(orders).contains("西药"));
        List<String> texts = seen(orders);
        // The Western medicine prescription is listed before the Chinese one, and both amounts are
        // shown.
        assertTrue(texts.toString(), texts.indexOf("西药") < texts.indexOf("中药") && texts.contains("¥ 24.00") && texts.contains("¥ 32.55"));
        visit(rowWithText(orders.requireView(), "中药"), OutpatientPrescriptionDetailsActivity.class, "黄芪", "白术");
    }

    /** J28: both report kinds open their detail; the report type, from its own popup or the 筛选 box, keeps that kind only. */
    @Test
    public void reportsOpenBothKindsAndFilterByType() {
        Fragment reports = tab("检查检验", com.galvilor.guomindoctor.mvp.ui.fragment.CheckReportFragment.class);
        AppDriver.waitFor(() -> seen(reports).contains("肝功能"));
        // Three report rows before any filter.
        assertEquals(3, rows(reports.requireView()).size());
        visit(rowWithText(reports.requireView(), "胸部CT"), ReportDetailActivity.class, "双肺纹理清晰，未见明显实质性病变");
        visit(rowWithText(reports.requireView(), "血常规"), ReportDetailActivity.class, "白细胞计数", "11.2");
        driver.click(reports.requireView().findViewById(R.id.txt_report_type));
        View choice = popup();
        driver.click(rowWithText(choice, "门诊检验报告"));
        // The type popup needs its confirm button; picking a row alone does not filter.
        driver.click(choice.findViewById(R.id.txt_sure));
        // The filter reloads the list asynchronously, so the row count is waited for.
        AppDriver.waitFor(() -> rows(reports.requireView()).size() == 1);
        List<String> texts = seen(reports);
        assertTrue(texts.toString(), texts.contains("血常规") && !texts.contains("胸部CT") && !texts.contains("肝功能"));
        driver.click(reports.requireView().findViewById(R.id.view_select));
        View screen = popup();
        driver.click(rowWithText(screen, "住院检验报告"));
        // The 筛选 popup has its own confirm id, txt_screen_sure.
        driver.click(screen.findViewById(R.id.txt_screen_sure));
        AppDriver.waitFor(() -> seen(reports).contains("肝功能"));
        assertEquals(1, rows(reports.requireView()).size());
        // The type label follows the choice made in the 筛选 popup, so both routes set the same
        // filter.
        assertEquals("住院检验报告", ((TextView) reports.requireView().findViewById(R.id.txt_report_type)).getText().toString());
    }

    /** J29: tongue, pulse and constitution records, two each; the tongue list's date range (checked before it is sure) keeps yesterday's. */
    @Test
    public void tonguePulseAndConstitutionRecordsFilterByDate() {
        Fragment tongues = tab("舌象记录", com.galvilor.guomindoctor.mvp.ui.fragment.TongueListFragment.class);
        AppDriver.waitFor(() -> seen(tongues).contains("舌红，苔黄腻"));
        assertTrue(seen(tongues).toString(), seen(tongues).contains("舌淡红，苔薄白"));
        // The first tongue row's image opens the image viewer; the URL ends with that record's
        // color parameter.
        Activity image = driver.click(all(tongues.requireView(), R.id.iv_tongue).get(0));
        assertEquals(ShowImgAndWatermarkActivity.class, image.getClass());
        assertTrue(image.getIntent().getStringExtra("imgUrl").endsWith("color=c8706e"));
        image.finish();
        driver.follow();

        driver.click(tongues.requireView().findViewById(R.id.tv_add_time));
        View calendar = popup();
        // Confirming before any day is picked is refused with a toast, and the list is left as it
        // was.
        driver.click(calendar.findViewById(R.id.txt_sure));
        assertEquals(List.of("请选择时间"), AppDriver.texts(ShadowToast.getLatestToast().getView()));
        // Yesterday is picked first and today second, so the range runs forward from yesterday.
        pickDay(driver, calendar, LocalDate.now().minusDays(1));
        pickDay(driver, calendar, LocalDate.now());
        driver.click(calendar.findViewById(R.id.txt_sure));
        // The wait ends once the filtered list no longer shows the other tongue record.
        AppDriver.waitFor(() -> !seen(tongues).contains("舌红，苔黄腻"));
        assertTrue(seen(tongues).toString(), seen(tongues).contains("舌淡红，苔薄白") && !seen(tongues).contains("舌红，苔黄腻"));

        Fragment pulses = tab("脉象记录", com.galvilor.guomindoctor.mvp.ui.fragment.PulseListFragment.class);
        AppDriver.waitFor(() -> seen(pulses).contains("左手：滑脉"));
        assertTrue(seen(pulses).toString(), seen(pulses).contains("左手：弦脉") && seen(pulses).contains("右手：细脉"));

        Fragment physique = tab("体质记录", com.galvilor.guomindoctor.mvp.ui.fragment.PhysicalRecordFragment.class);
        AppDriver.waitFor(() -> seen(physique).contains("气虚质"));
        assertTrue(seen(physique).toString(), seen(physique).contains("平和质倾向，兼有气虚质"));
        // performClick is used here instead of driver.click, so the started intent is read from
        // the shadow application and the PDF screen is not opened.
        rowWithText(physique.requireView(), "平和质倾向，兼有气虚质").performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it can be read
        // only once.
        android.content.Intent pdf = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PDFViewrActivity.class.getName(), pdf.getComponent().getClassName());
        // The URL must end with this record's id query.
        assertTrue(pdf.getStringExtra("url").endsWith("?id=9001"));
    }
}
