/*
 * Logs a normal doctor in through the login and clinic screens before every test, against a fresh
 * backend that is stopped afterwards. It then checks the main shell and the consultation list
 * tabs. Tabs are InquiryListFragments found by their "type" argument among InquiryFragment's child
 * fragments. list, recycler, row and names lay a tab out and read its rows, and dialog finds a
 * CustomDialog shown by a fragment. fragment is public static and is used by the other list tests,
 * and tapToday turns today's date into a touch on the calendar grid.
 */
package com.galvilor.guomindoctor;

import static com.galvilor.guomindoctor.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.base.CustomDialog;
import com.common.util.TimeUtils;
import com.galvilor.backend.Store;
import com.galvilor.guomindoctor.mvp.ui.activity.PatientDetails2Activity;
import com.galvilor.guomindoctor.mvp.ui.fragment.HomeFragment;
import com.galvilor.guomindoctor.mvp.ui.fragment.InquiryFragment;
import com.galvilor.guomindoctor.mvp.ui.fragment.InquiryListFragment;
import com.galvilor.guomindoctor.widget.InputCustomView;
import com.haibin.calendarview.CalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J11–J14: the main shell of a normal doctor and the consultation list tabs, from the login screens on. */
@RunWith(RobolectricTestRunner.class)
public class InquiryListTest {
    private final AppDriver driver = new AppDriver();
    /**
     * The MainActivity reached by logIn; every test starts from it.
     */
    private Activity main;

    @Before
    public void logIn() throws Exception {
        AppDriver.freshBackend();
        // Launch opens the login screen. The phone number gets an SMS code via tv_code, read back
        // with lastSmsCode, and iv_protocol is tapped before login.
        Activity login = driver.launch();
        ((InputCustomView) login.findViewById(R.id.icw_phone)).getmEditText().setText("13800000001");
        driver.click(login.findViewById(R.id.tv_code));
        ((InputCustomView) login.findViewById(R.id.icw_code)).getmEditText()
                .setText(AppDriver.backend.store.lastSmsCode("13800000001"));
        driver.click(login.findViewById(R.id.iv_protocol));
        // Login leads to the clinic screen, where bt_join opens the main shell.
        Activity clinics = driver.click(login.findViewById(R.id.bt_login));
        main = driver.click(clinics.findViewById(R.id.bt_join));
        // The failure message carries the reached screen's class, its texts and the latest toast,
        // to show where login stopped.
        assertTrue(main.getClass().getSimpleName() + AppDriver.texts(main.getWindow().getDecorView()) + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), main instanceof MainActivity);
    }

    @After
    public void stop() {
        AppDriver.backend.stop();
    }

    /** J11: doctorType 1 gets the consultation tab first and home second; a push jump returns to page 0. */
    @Test
    public void mainShellShowsConsultationsThenHome() {
        ViewPager pager = main.findViewById(R.id.mViewPager);
        assertTrue(fragment(main, InquiryFragment.class) != null);
        // A doctorType 1 shell has two pages, consultations at 0 and home at 1.
        assertEquals(2, pager.getAdapter().getCount());
        driver.click(main.findViewById(R.id.tb_home));
        assertEquals(1, pager.getCurrentItem());
        // instantiateItem returns the fragment already attached at page 1, which must be a
        // HomeFragment.
        assertTrue(((Fragment) pager.getAdapter().instantiateItem(pager, 1)) instanceof HomeFragment);
        // The test expects a push jump with JG_JUMP_TYPE "4" to bring the pager back to page 0.
        newIntent(main, new Intent().putExtra("JG_JUMP_TYPE", "4"));
        AppDriver.settle();
        assertEquals(0, pager.getCurrentItem());
    }

    /** J12: each state tab lists this week's bills of its state (all tab: every state); a row opens the patient. */
    @Test
    public void tabsListBillsByStateAndRowOpensPatient() {
        // The type strings select the tabs: "2" waiting, "4" in visit, "-1" all.
        List<String> waiting = names(list("2"));
        List<String> inVisit = names(list("4"));
        List<String> all = names(list("-1"));
        assertEquals(List.of("陈静"), waiting);
        assertEquals(List.of("刘强", "孙丽"), inVisit);
        assertEquals(6, all.size());
        // The waiting row opens PatientDetails2Activity with its bill id, 3001, as the
        // consultationBillId extra.
        Activity details = driver.click(row(list("2"), 0));
        assertTrue(details instanceof PatientDetails2Activity);
        assertEquals("3001", details.getIntent().getStringExtra("consultationBillId"));
    }

    /** J13: 短信提醒 on today's waiting bill asks, then the backend sends one SMS; the spent button stays disabled. */
    @Test
    public void smsRemindSendsOnceAfterConfirm() {
        InquiryListFragment waiting = list("2");
        // tv_note is the 短信提醒 button, visible on today's waiting bill.
        View note = row(waiting, 0).findViewById(R.id.tv_note);
        assertEquals(View.VISIBLE, note.getVisibility());
        driver.click(note);
        CustomDialog dialog = dialog(waiting);
        driver.click(dialog.getDialog().findViewById(R.id.common_dialog_positive));
        // The reminder is stored after the confirm request completes, so the test polls for
        // exactly one row.
        AppDriver.waitFor(() -> AppDriver.backend.store.list("reminders").size() == 1);
        assertEquals("3001", Store.s(AppDriver.backend.store.list("reminders").get(0).getAsJsonObject(), "consultationBillId"));
        // The appointment's noteRemind becomes "2", and after a reload the list shows it as a
        // disabled button.
        assertEquals("2", Store.s(AppDriver.backend.store.find("appointments", "id", "3001"), "noteRemind"));
        AppDriver.settle();
        // list("2") is fetched again so the row is read after the refresh.
        assertFalse(row(list("2"), 0).findViewById(R.id.tv_note).isEnabled());
    }

    /** J14: 完成问诊 on a bill in visit closes it in the backend and the tab drops it; one awaiting audit cannot. */
    @Test
    public void finishRemovesBillFromInVisitTab() {
        InquiryListFragment inVisit = list("4");
        View done = row(inVisit, 1).findViewById(R.id.bt_adjustment_information);
        assertEquals(View.GONE, done.getVisibility()); // 3010 waits for the pharmacist
        // Row 0 is bill 3002, whose state is checked after the tap.
        done = row(inVisit, 0).findViewById(R.id.bt_adjustment_information);
        assertEquals(View.VISIBLE, done.getVisibility());
        driver.click(done);
        // State "9" marks the bill closed in the store; polling covers the request completing
        // later.
        AppDriver.waitFor(() -> "9".equals(Store.s(AppDriver.backend.store.find("appointments", "id", "3002"), "state")));
        assertEquals("9", Store.s(AppDriver.backend.store.find("appointments", "id", "3002"), "state"));
        // The tab reloads without 3002, leaving only 孙丽.
        AppDriver.waitFor(() -> names(list("4")).size() == 1);
        assertEquals(List.of("孙丽"), names(list("4")));
    }

    /** J12: 问诊日期 opens the calendar with each day's booked counts; a picked day narrows every tab to it. */
    @Test
    public void pickedDayNarrowsEveryTab() {
        InquiryFragment inquiry = fragment(main, InquiryFragment.class);
        // ll_time shows the calendar as a DialogFragment tagged CalendarSelectDialog in
        // InquiryFragment's child manager.
        driver.click(inquiry.requireView().findViewById(R.id.ll_time));
        AppDriver.settle();
        View picker = ((DialogFragment) inquiry.getChildFragmentManager().findFragmentByTag("CalendarSelectDialog")).requireView();
        CalendarView calendar = LoginJobsTest.find(picker, CalendarView.class);
        // Two taps on the same day make it both start and end of the selected range, a range of
        // one day.
        tapToday(calendar);
        tapToday(calendar);
        // Today's cell scheme holds the day's booked counts, online then offline.
        assertEquals("线上0 线下3", calendar.getSelectCalendarRange().get(0).getScheme());
        driver.click(withText(picker, "确定"));
        String today = TimeUtils.getData(System.currentTimeMillis(), TimeUtils.FORMAT_DATA_PAINT);
        // The label shows the one-day range as start-end in the app's date format.
        assertEquals(today + "-" + today, ((TextView) inquiry.requireView().findViewById(R.id.tv_select_time)).getText().toString());
        // With today picked, the all tab keeps three bills and tab "3" has none.
        AppDriver.waitFor(() -> names(list("-1")).size() == 3);
        assertEquals(List.of("陈静", "刘强", "孙丽"), names(list("-1")));
        assertEquals(List.of(), names(list("3")));
    }

    /** Taps today's cell of the month the calendar shows (it opens on the current month). */
    private static void tapToday(CalendarView calendar) {
        // Lays the calendar out 700 pixels wide, 100 per column, at its natural height, so the
        // touch coordinates below land on its cells.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        calendar.layout(0, 0, 700, calendar.getMeasuredHeight());
        java.util.Calendar now = java.util.Calendar.getInstance();
        // index is the cell in the month grid: the day's position plus the weekday of the 1st,
        // with Sunday (DAY_OF_WEEK 1) as column 0. Example: the 1st on a Wednesday (4) and today
        // the 10th give index = 9 + 3 = 12, which is column 5, row 1.
        int index = now.get(java.util.Calendar.DAY_OF_MONTH) - 1;
        now.set(java.util.Calendar.DAY_OF_MONTH, 1);
        index += now.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        float dp = calendar.getResources().getDisplayMetrics().density;
        // Aims at the middle of the column; column 5 gives 550.
        float x = 100 * (index % 7) + 50;
        // Assumes a 32dp band above rows 48dp high and aims at the middle of the row. Row 1 gives
        // 32 + 48 + 24 = 104dp.
        float y = 32 * dp + 48 * dp * (index / 7) + 24 * dp;
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** What the system hands the running MainActivity when a tapped push opens it again. */
    static void newIntent(Activity activity, Intent intent) {
        try {
            // onNewIntent is protected, so it is called by reflection. getDeclaredMethod finds it
            // only if MainActivity itself declares it.
            java.lang.reflect.Method m = MainActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
            m.setAccessible(true);
            m.invoke(activity, intent);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an unchecked exception, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the first fragment of the given type in the activity's own fragment manager, or
     * null. Child fragments are not searched.
     */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private InquiryListFragment list(String type) {
        // Settles first so pending fragment transactions and loads finish before the child
        // fragments are read.
        AppDriver.settle();
        for (Fragment f : fragment(main, InquiryFragment.class).getChildFragmentManager().getFragments()) {
            // Tabs are told apart by their "type" argument; if none matches, the test fails.
            if (f instanceof InquiryListFragment && type.equals(f.getArguments().getString("type"))) return (InquiryListFragment) f;
        }
        throw new AssertionError("no list " + type);
    }

    /**
     * Finds the first CustomDialog among host's child fragments, after settling so its show
     * transaction has run.
     */
    private static CustomDialog dialog(Fragment host) {
        AppDriver.settle();
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof CustomDialog) return (CustomDialog) f;
        }
        throw new AssertionError("no dialog");
    }

    private static RecyclerView recycler(InquiryListFragment list) {
        RecyclerView rv = list.requireView().findViewById(R.id.mRecyclerView);
        // Lays out at 1080 by 4000 so every row of these short lists is bound. Without a layout no
        // view holders exist.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static View row(InquiryListFragment list, int position) {
        // Lays the list out again and fails with the position if no holder is bound there.
        RecyclerView.ViewHolder holder = recycler(list).findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static List<String> names(InquiryListFragment list) {
        RecyclerView rv = recycler(list);
        List<String> out = new ArrayList<>();
        // A hidden list yields no names, so an empty tab reads as an empty list.
        if (rv.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Each row is fetched through row, so a missing holder fails the test instead of being
            // skipped.
            out.add(((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }
}
