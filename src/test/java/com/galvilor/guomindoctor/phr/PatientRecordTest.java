/*
 * Drives the newer patient details screen the way a user reaches it. openPatient logs in, finds
 * the waiting-list fragment (argument type "2") inside InquiryFragment, taps its first row, and
 * waits for the phone number to fill. row and layOut measure a RecyclerView at a fixed 1080x6000
 * and lay it out so it binds view holders with no real screen; column, text and list read values
 * out of those bound views. Tests then switch pager tabs by tapping their titles and check what
 * each tap opens. openPatient is also called by PatientVisitsTest.
 */
package com.galvilor.guomindoctor.phr;

import static com.galvilor.guomindoctor.AppDriver.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.widget.RefreshRecyclerView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.galvilor.guomindoctor.AppDriver;
import com.galvilor.guomindoctor.LoginJobsTest;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.mvp.ui.activity.BMIActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.ImagePlayAndWatermarkActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.PDFViewrActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.PatientDetails2Activity;
import com.galvilor.guomindoctor.mvp.ui.activity.ShowImgAndWatermarkActivity;
import com.galvilor.guomindoctor.mvp.ui.fragment.ExpertConsultRecordDetailFragment;
import com.galvilor.guomindoctor.mvp.ui.fragment.FollowReportFragment;
import com.galvilor.guomindoctor.mvp.ui.fragment.InquiryFragment;
import com.galvilor.guomindoctor.mvp.ui.fragment.InquiryListFragment;
import com.galvilor.guomindoctor.mvp.ui.fragment.PhysicalRecordFragment;
import com.galvilor.guomindoctor.widget.GuomingPDFViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.LocalDate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The patient's health record (JOBS §3, J63–J65): opened from the consultation list after a login. */
@RunWith(RobolectricTestRunner.class)
public class PatientRecordTest {
    /**
     * JUnit creates a new instance for each test, so the driver is never shared between tests.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * Set in open() before every test; tab() and the tests read views from it.
     */
    private PatientDetails2Activity details;

    /**
     * Logs in as 13800000001 through the login screens and taps the first row of the 待就诊 tab (陈静, bill 3001);
     * returns the patient details screen once its overview has loaded.
     */
    public static PatientDetails2Activity openPatient(AppDriver driver) {
        Activity main = LoginJobsTest.loginBySms(driver, "13800000001");
        // Pending main-thread work is run first so the home screen's fragments exist before they
        // are searched.
        AppDriver.settle();
        InquiryListFragment waiting = null;
        // Only the direct children of InquiryFragment are scanned. If several have type "2", the
        // last one wins.
        for (Fragment f : fragment((FragmentActivity) main, InquiryFragment.class).getChildFragmentManager().getFragments()) {
            // If no child has type "2", waiting stays null and the next line fails with a
            // NullPointerException.
            if (f instanceof InquiryListFragment && "2".equals(f.getArguments().getString("type"))) waiting = (InquiryListFragment) f;
        }
        // Position 0 is the first bound row of the waiting list. The driver returns whatever
        // activity the tap opened.
        Activity details = driver.click(row(waiting.requireView().findViewById(R.id.mRecyclerView), 0));
        // The activity's string is the failure message, so a wrong screen is named in the report.
        assertTrue(String.valueOf(details), details instanceof PatientDetails2Activity);
        // A non-empty txt_num is the signal that the overview has loaded. The wait's result is not
        // asserted here, but later reads of the same views would fail.
        AppDriver.waitFor(() -> ((TextView) details.findViewById(R.id.txt_num)).getText().length() > 0);
        return (PatientDetails2Activity) details;
    }

    /**
     * Only top-level fragments of the support manager are searched, after a settle. The first one
     * of the given type is returned, and nested child fragments are never reached.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        AppDriver.settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Scrolls the list to this position, lays it out as on a phone screen and returns the row there. */
    static View row(RecyclerView list, int position) {
        // A first layout binds the rows that fit in 6000 px. Only when the wanted position is
        // still unbound does the list scroll there and lay out again.
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            layOut(list);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        // A position that stays unbound after scrolling (for example, one past the adapter's end)
        // fails here with its index in the message.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static void layOut(RecyclerView list) {
        // EXACTLY specs force a 1080-wide, 6000-tall size whatever the parent would allow. The
        // tall height lets many rows bind in one pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }

    /** The text of the view with this id in each row of the list. */
    static List<String> column(RecyclerView list, int id) {
        // Each position goes through row, which may scroll the list. Rows without a view of this
        // id are skipped, so the result can be shorter than the item count.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i).findViewById(id);
            if (v != null) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /**
     * The view is cast to TextView, so an id of another view type throws ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Before
    public void open() throws Exception {
        // The backend is reset and then the patient is opened afresh, so each test starts from the
        // overview page.
        AppDriver.freshBackend();
        details = openPatient(driver);
    }

    @After
    public void stop() {
        AppDriver.backend.stop();
    }

    /** J21 + J64: the masked name and phone, the eye toggle, "more" links switching tabs, the head image viewer. */
    @Test
    public void overviewMasksPatientAndLinksToTabs() {
        // The masked name keeps the first character and replaces the rest with "*".
        assertEquals("陈*", text(details, R.id.txt_name));
        // The masked phone keeps the first three and last four digits: "13900000001" shows as
        // "139****0001".
        assertEquals("139****0001", text(details, R.id.txt_num));
        assertEquals("34岁", text(details, R.id.txt_age));
        // One tap on the eye shows the full name and number; the second tap below masks them
        // again.
        driver.click(details.findViewById(R.id.img_eye));
        assertEquals("陈静", text(details, R.id.txt_name));
        assertEquals("13900000001", text(details, R.id.txt_num));
        driver.click(details.findViewById(R.id.img_eye));
        assertEquals("陈*", text(details, R.id.txt_name));
        // Collapsing the header puts the masked name into the title.
        ((AppBarLayout) details.findViewById(R.id.app_bar)).setExpanded(false, false);
        // Advancing the clock by 100 ms lets the screen react to the collapsed header before the
        // title is read.
        AppDriver.advance(100);
        assertEquals("陈*患者的信息", text(details, R.id.txt_title));

        ViewPager pager = details.findViewById(R.id.mViewPager);
        View prescriptions = details.findViewById(R.id.tv_prescription_more), reports = details.findViewById(R.id.tv_report_more),
                tongues = details.findViewById(R.id.tv_tongue_more);
        // The three "more" links only move the ViewPager: to page 5, then 6, then 7. No new
        // activity is opened.
        driver.click(prescriptions);
        assertEquals(5, pager.getCurrentItem());
        driver.click(reports);
        assertEquals(6, pager.getCurrentItem());
        driver.click(tongues);
        assertEquals(7, pager.getCurrentItem());

        Activity image = driver.click(details.findViewById(R.id.img_head));
        assertTrue(String.valueOf(image), image instanceof ShowImgAndWatermarkActivity);
        // Only the end of the URL is checked, so the server host and port may vary.
        assertTrue(image.getIntent().getStringExtra("imgUrl").endsWith("image?color=6f42c1"));
        // The wait passes once the image load has put a drawable on the photo view.
        assertTrue(AppDriver.waitFor(() -> ((ImageView) image.findViewById(R.id.photoView)).getDrawable() != null));
        // The watermark line is matched by prefix (department and doctor, then a space), so
        // whatever follows may vary.
        assertTrue(AppDriver.texts(image.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("中医内科 张明 ")));
        // The back arrow returns to the details screen; the returned activity's type proves it.
        assertTrue(driver.click(image.findViewById(R.id.iv_back)) instanceof PatientDetails2Activity);
    }

    /** J22: the overview's BMI "more" lists the member's measurements, newest first, with the height. */
    @Test
    public void bmiHistoryListsMeasurements() {
        Activity bmi = driver.click(details.findViewById(R.id.tv_bmi_more));
        assertTrue(String.valueOf(bmi), bmi instanceof BMIActivity);
        // The height text fills in after the request, so it is waited for before the exact
        // assertion below.
        AppDriver.waitFor(() -> text(bmi, R.id.tv_height).contains("162"));
        assertEquals("身高：162", text(bmi, R.id.tv_height));
        // The weights are read from the tv_weight view of each row, newest first.
        assertEquals(List.of("55.0", "56.2", "57.5"), column(list(bmi, R.id.recyclerview), R.id.tv_weight));

        // The date filter: confirming without dates is refused; then from the 1st of this month to today.
        driver.click(bmi.findViewById(R.id.tv_add_time));
        // The date filter opens as a popup window, so its content is taken from the latest popup
        // shadowed by the application.
        View calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        driver.click(calendar.findViewById(R.id.txt_sure));
        // Confirming with no days picked shows a toast, and no filter is applied.
        assertEquals("请选择时间", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        LocalDate today = LocalDate.now();
        // day skips the first seven grid positions, so the "1" matched is a day cell of the shown
        // month.
        driver.click(day(calendar, 1));
        driver.click(day(calendar, today.getDayOfMonth()));
        driver.click(calendar.findViewById(R.id.txt_sure));
        List<String> expected = new ArrayList<>();
        // Each pair is the number of days before today and a weight in tenths. A pair is expected
        // only if that day is on or after the 1st of this month. If today is the 10th, then 1 day
        // ago is kept as "55.0", while 15 and 40 days ago fall in the previous month and are
        // dropped.
        for (int[] r : new int[][]{{1, 550}, {15, 562}, {40, 575}}) {
            if (!today.minusDays(r[0]).isBefore(today.withDayOfMonth(1))) expected.add(String.format("%.1f", r[1] / 10.0));
        }
        AppDriver.settle();
        // When no measurement falls in the range, the list is not read and the assertion compares
        // an empty list with itself.
        assertEquals(expected, expected.isEmpty() ? List.of() : column(list(bmi, R.id.recyclerview), R.id.tv_weight));
        // LocalDate.toString gives yyyy-MM-dd; substring(5) drops the year and its dash, leaving
        // MM-dd for the start label.
        assertEquals(today.withDayOfMonth(1).toString().substring(5), text(bmi, R.id.txt_start));
    }

    /** The calendar's cell of this day of the shown month. */
    private static View day(View calendar, int dayOfMonth) {
        // Cells are found by position in the grid adapter, binding each through row.
        RecyclerView grid = calendar.findViewById(R.id.recycler_view);
        // Starting at 7 skips the first seven adapter positions, so only the cells that follow are
        // compared with the day number.
        for (int i = 7; i < grid.getAdapter().getItemCount(); i++) {
            View cell = row(grid, i);
            // The text must equal the day number exactly, so "1" does not match "10" or "21".
            if (String.valueOf(dayOfMonth).equals(((TextView) cell.findViewById(R.id.textview)).getText().toString())) return cell;
        }
        // Fails when the shown month has no such day cell.
        throw new AssertionError("no day " + dayOfMonth);
    }

    /** J23 + J65: the follow-up tab lists the member's reports newest first, pages on, and a questionnaire's photos page in the viewer. */
    @Test
    public void followReportsPageAndPhotosOpenInViewer() {
        // Index 1 is the follow-up tab; tab() asserts that the pager moved there.
        FollowReportFragment tab = tab(FollowReportFragment.class, 1);
        RecyclerView list = tab.requireView().findViewById(R.id.recycler_view);
        // The wait ends once the first page (at least five items) has arrived.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() >= 5);
        assertTrue(AppDriver.texts(row(list, 0)).contains("血脂管理随访计划"));
        assertTrue(AppDriver.texts(row(list, 1)).contains("复查心电图报告"));
        assertTrue(AppDriver.texts(row(list, 2)).contains("近一周的血压记录表"));
        // The blood pressure reading spans several text views, so the row's texts are joined
        // before the substring check.
        assertTrue(String.join("", AppDriver.texts(row(list, 3))).contains("146mmhg/92mmhg"));
        assertTrue(AppDriver.texts(row(list, 4)).contains("空腹：血糖值：5.6mmol/L"));
        // Binding the list's end asks for the next pages until the server's total (12) is reached.
        assertTrue(AppDriver.waitFor(() -> row(list, list.getAdapter().getItemCount() - 1) != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 12));
        // Position 11 is the last of the 12 items, so it comes from a later page than the first
        // five.
        assertTrue(String.join("", AppDriver.texts(row(list, 11))).contains("158mmhg/98mmhg"));

        // The first report's two photos are found through their view_img views.
        List<View> photos = all(row(list, 0), R.id.view_img);
        assertEquals(2, photos.size());
        // The tap goes to the photo's parent, which carries the click. Tapping the second photo
        // opens the viewer at index 1.
        Activity viewer = driver.click((View) photos.get(1).getParent());
        assertTrue(String.valueOf(viewer), viewer instanceof ImagePlayAndWatermarkActivity);
        assertEquals("请上传近期血脂化验单", text(viewer, R.id.txt_title));
        // The pager is the first child of the banner view.
        ViewPager pages = (ViewPager) ((ViewGroup) viewer.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        // Going to page 0 and settling makes the pager hold both pages, each of which must then
        // get a drawable.
        pages.setCurrentItem(0);
        AppDriver.settle();
        assertTrue(AppDriver.waitFor(() -> pages.getChildCount() == 2 && ((ImageView) pages.getChildAt(0)).getDrawable() != null
                && ((ImageView) pages.getChildAt(1)).getDrawable() != null));
    }

    /** J24: the consultation tab lists the member's expert consultations; a voice clip plays to its end. */
    @Test
    public void expertHistoryListsConsultationsAndPlaysVoice() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is recorded through its shadow, so the test can read
        // the state of the player the tap starts.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ExpertConsultRecordDetailFragment tab = tab(ExpertConsultRecordDetailFragment.class, 2);
        RecyclerView list = ((RefreshRecyclerView) tab.requireView().findViewById(R.id.rv_expert_consult_record)).getRecycler_view();
        // The two consultations arrive asynchronously; the checks below read from bound rows.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("胃脘不适与饮食不节相关，建议少食多餐。", ((TextView) row(list, 0).findViewById(R.id.consult_suggestion_content)).getText().toString());
        assertEquals("睡眠欠佳，建议睡前热水泡脚。", ((TextView) row(list, 1).findViewById(R.id.consult_suggestion_content)).getText().toString());
        // The second consultation has no voice clips or pictures, so both of its lists are hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.rv_voice).getVisibility());
        assertEquals(2, ((RecyclerView) row(list, 0).findViewById(R.id.rv_pic)).getAdapter().getItemCount());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.rv_pic).getVisibility());
        List<View> clips = all(row(list, 0), R.id.voice_txt);
        assertEquals(2, clips.size());
        assertEquals("3s", ((TextView) clips.get(0)).getText().toString());

        // The clip's URL is read from the backend's stored record, so the media info is registered
        // for the exact data source the app will set.
        String url = AppDriver.backend.store.list("expertRecords").get(0).getAsJsonObject().getAsJsonArray("voiceList")
                .get(0).getAsJsonObject().get("voiceUrl").getAsString();
        // ShadowMediaPlayer needs media info for a data source before it will play it.
        // MediaInfo(3000, 0) gives a 3000 ms clip with no preparation delay, which matches the
        // "3s" label.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        driver.click(clips.get(0));
        // The wave animation is the clip label's left compound drawable, at index 0.
        AnimationDrawable wave = (AnimationDrawable) ((TextView) clips.get(0)).getCompoundDrawables()[0];
        assertTrue(AppDriver.waitFor(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED));
        assertTrue(wave.isRunning());
        // Idling the main looper for 3 seconds, the clip's full length, runs playback to
        // completion.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, players.get(0).getState());
        // The animation stops when playback completes.
        assertTrue(!wave.isRunning());
    }

    /** J63: a constitution record of the 体质记录 tab opens its PDF report, downloaded from the server. */
    @Test
    public void constitutionRecordOpensPdfReport() throws Exception {
        // Index 9 is the constitution tab.
        PhysicalRecordFragment tab = tab(PhysicalRecordFragment.class, 9);
        RecyclerView list = ((RefreshRecyclerView) tab.requireView().findViewById(R.id.recycler_records)).getRecycler_view();
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("平和质倾向，兼有气虚质", "气虚质"), column(list, R.id.txt_constitution));
        Activity pdf = driver.click(row(list, 0));
        assertTrue(String.valueOf(pdf), pdf instanceof PDFViewrActivity);
        // The progress view going GONE marks the end of the download.
        assertTrue(AppDriver.waitFor(() -> pdf.findViewById(R.id.loading_progress).getVisibility() == View.GONE));
        // The PDF pager is the second child of cl_pdf_content.
        assertTrue(((ViewGroup) pdf.findViewById(R.id.cl_pdf_content)).getChildAt(1) instanceof GuomingPDFViewPager);
        // Exactly one .pdf file is expected in the cache directory after the download.
        File[] files = pdf.getCacheDir().listFiles((dir, name) -> name.endsWith(".pdf"));
        assertEquals(1, files.length);
        // The file is read as US-ASCII. It must begin with the %PDF header and contain text from
        // the report the backend generated.
        String content = new String(java.nio.file.Files.readAllBytes(files[0].toPath()), java.nio.charset.StandardCharsets.US_ASCII);
        assertTrue(content, content.startsWith("%PDF") && content.contains("Qi deficiency: 45"));
    }

    /** Taps the tab's title as a person does and returns its page's fragment. */
    private <T extends Fragment> T tab(Class<T> type, int index) {
        // Tapping the title's parent, not the title itself, is how a person's tap reaches the tab.
        SlidingTabLayout tabs = details.findViewById(R.id.mSlidingTabLayout);
        driver.click((View) tabs.getTitleView(index).getParent());
        // The pager must have moved to the tapped index before the fragment is looked up.
        assertEquals(index, ((ViewPager) details.findViewById(R.id.mViewPager)).getCurrentItem());
        // Returns the first fragment of this type attached to the details screen.
        return fragment(details, type);
    }

    /** The list inside a RefreshRecyclerView with this id. */
    static RecyclerView list(Activity activity, int id) {
        // Fails with ClassCastException if the id is not a RefreshRecyclerView.
        return ((RefreshRecyclerView) activity.findViewById(id)).getRecycler_view();
    }
}
