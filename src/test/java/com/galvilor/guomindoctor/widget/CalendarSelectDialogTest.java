/*
 * Exercises CalendarSelectDialog under Robolectric by recording each call of its selection
 * listener in a shared list and asserting on it in call order. One test drives pick and confirm
 * through an empty state, a finished range and a new single day. The other feeds overview beans
 * and checks the resulting scheme map keyed by date.
 */
package com.galvilor.guomindoctor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.base.BaseApplication;
import com.galvilor.guomindoctor.bean.CalendarOverviewBean;
import com.haibin.calendarview.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CalendarSelectDialogTest {
    /**
     * Holds each listener call as {start, end, mode}; JUnit creates a new test instance per
     * method, so every test starts with an empty list.
     */
    private final List<Object[]> picks = new ArrayList<>();

    private CalendarSelectDialog dialog() {
        CalendarSelectDialog dialog = new CalendarSelectDialog();
        dialog.setOnSelectCalendarListener((start, end, mode) -> picks.add(new Object[]{start, end, mode}));
        return dialog;
    }

    @Test
    public void confirmReturnsThePickedRangeOrDay() {
        CalendarSelectDialog dialog = dialog();
        assertFalse("nothing picked yet", dialog.confirm());
        assertTrue(picks.isEmpty());

        // A pick with false followed by one with true is expected to form a range, reported as
        // listener call 0 with mode 0.
        dialog.pick(new Calendar(2024, 3, 5), false);
        dialog.pick(new Calendar(2024, 3, 9), true);
        assertTrue(dialog.confirm());
        Object[] range = picks.get(0);
        assertEquals(new Calendar(2024, 3, 5), range[0]);
        assertEquals(new Calendar(2024, 3, 9), range[1]);
        assertEquals(0, range[2]);

        // a new start after a finished range drops the old end: a single day is reported
        dialog.pick(new Calendar(2024, 4, 1), false);
        assertTrue(dialog.confirm());
        // Index 1 because the range above was call 0; mode 1 marks a single day with no end.
        Object[] day = picks.get(1);
        assertEquals(new Calendar(2024, 4, 1), day[0]);
        assertNull(day[1]);
        assertEquals(1, day[2]);
    }

    @Test
    public void overviewDaysBecomeCalendarSchemes() {
        CalendarSelectDialog dialog = dialog();
        CalendarOverviewBean bean = new CalendarOverviewBean();
        bean.setAppoStringmentCalendarDate("2024-03-05");
        bean.setOnlineAppoStringmentCount("2");
        bean.setOfflineAppoStringmentCount("1");
        // Has no date set, and the expected key set shows it produces no scheme.
        CalendarOverviewBean undated = new CalendarOverviewBean();
        dialog.setOverview(java.util.Arrays.asList(bean, undated));

        Map<String, Calendar> schemes = dialog.schemes();
        // The key is the date with its dashes removed, so 2024-03-05 becomes 20240305, and the
        // scheme text puts the online count before the offline one.
        assertEquals(Collections.singleton("20240305"), schemes.keySet());
        assertEquals("线上2 线下1", schemes.get("20240305").getScheme());
    }
}
