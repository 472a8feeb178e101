/*
 * Logs in by SMS as 13800000005 and checks the expert consultation shell. It covers the main
 * pager's three pages, the six counted tabs of FamousInquiryFragment, the rows each tab loads, the
 * 全部 tab's date filter, and that tab's paging. A fresh backend is started before and stopped after
 * each test; allTabLoadsNextPageAtItsEnd edits its store before logging in. The helper tab shows a
 * page and returns its list fragment, and rows returns the BaseQuickAdapter behind it, so loaded
 * data can be counted without laying rows out.
 */
package com.galvilor.guomindoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.util.TimeUtils;
import com.galvilor.guomindoctor.bean.FamousPageVO;
import com.galvilor.guomindoctor.mvp.ui.fragment.FamousInquiryFragment;
import com.galvilor.guomindoctor.mvp.ui.fragment.FamousInquiryListFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J17 with J11's expert shell: an expert (doctorType 5) sees the counted service tabs, 我的推送 and the dated 全部 list. */
@RunWith(RobolectricTestRunner.class)
public class ExpertInquiryListTest {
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
     * Login used by both tests. The 咨询 label on the first bottom tab and the three pager pages
     * tell this shell from the two-page one of a normal doctor.
     */
    private FamousInquiryFragment logIn() {
        Activity main = LoginJobsTest.loginBySms(driver, "13800000005");
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertEquals("咨询", ((RadioButton) main.findViewById(R.id.rb_detection)).getText().toString());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.mViewPager)).getAdapter().getCount()); // 咨询, 随访, home
        return InquiryListTest.fragment(main, FamousInquiryFragment.class);
    }

    /** The list fragment of the tab, shown. */
    static FamousInquiryListFragment tab(FamousInquiryFragment famous, int index) {
        // Selecting the page and settling lets the pager attach that page's fragment before it is
        // returned. Callers still wait for its data.
        ViewPager tabs = famous.requireView().findViewById(R.id.inquiryViewPager);
        tabs.setCurrentItem(index);
        AppDriver.settle();
        return (FamousInquiryListFragment) ((FragmentPagerAdapter) tabs.getAdapter()).getItem(index);
    }

    private static BaseQuickAdapter<?, ?> rows(FamousInquiryListFragment list) {
        // getData is the adapter's loaded list, so rows are counted without a layout.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) list.requireView().findViewById(R.id.mRecyclerView)).getAdapter();
    }

    @Test
    public void tabsCountServicesAndPushedOnesGetTheirTab() {
        FamousInquiryFragment famous = logIn();
        List<String> titles = List.of("今日服务(2)", "服务中(3)", "已预约(3)", "审核中(2)", "我的推送(2)", "全部(7)");
        // Titles are polled rather than read once, since the counts come from the backend after
        // the tabs appear.
        assertTrue(AppDriver.waitFor(() -> titles.equals(AppDriver.texts(famous.requireView().findViewById(R.id.inquirySlidingTabLayout)))));
        assertEquals(6, ((ViewPager) famous.requireView().findViewById(R.id.inquiryViewPager)).getAdapter().getCount());
        // the first tab, shown at login, is loaded once: each service one row
        List<Long> firstTab = new java.util.ArrayList<>();
        // Collects the first tab's row ids in adapter order.
        for (Object row : rows(tab(famous, 0)).getData()) firstTab.add(((FamousPageVO) row).getId());
        assertEquals(List.of(6006L, 6001L), firstTab);
        FamousInquiryListFragment pushed = tab(famous, 4);
        // Other tabs load when shown, so their row counts are awaited.
        assertTrue(AppDriver.waitFor(() -> rows(pushed).getData().size() == 2));
        FamousInquiryListFragment all = tab(famous, 5);
        assertTrue(AppDriver.waitFor(() -> rows(all).getData().size() == 7));

        // the 全部 list's date range, picked from its time control: the last month
        driver.click(all.requireView().findViewById(R.id.tv_all_select_time));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        driver.click(picker.findViewById(R.id.textView_one_mon));
        driver.click(picker.findViewById(R.id.bn_right));
        String today = TimeUtils.getData(System.currentTimeMillis(), TimeUtils.FORMAT_DATA_PAINT);
        // Formatted as yyyy.MM.dd to match the label the app writes. Today comes from the app's
        // own TimeUtils format.
        String monthAgo = java.time.LocalDate.now().minusMonths(1).format(java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        assertTrue(AppDriver.waitFor(() -> rows(all).getData().size() == 5)); // not the two still to come
        // The label shows the range from one month ago through today.
        assertEquals("预约日期：" + monthAgo + " - " + today, ((TextView) all.requireView().findViewById(R.id.tv_select_text)).getText().toString());
    }

    /** The 全部 tab asks for twenty a page and fetches the next page when its end is shown (issue 3: BRVAH load-more). */
    @Test
    public void allTabLoadsNextPageAtItsEnd() {
        // Adds twenty copies of the service at index 6, with ids 6100 to 6119, before login,
        // giving 7 + 20 = 27 services. The test relies on the backend serving this array.
        JsonArray services = AppDriver.backend.store.list("expertServices");
        for (int i = 0; i < 20; i++) {
            JsonObject more = services.get(6).getAsJsonObject().deepCopy();
            more.addProperty("id", 6100 + i);
            services.add(more);
        }
        FamousInquiryListFragment all = tab(logIn(), 5);
        // A first page of twenty out of 27 shows the tab asks for twenty a page.
        assertTrue(AppDriver.waitFor(() -> rows(all).getData().size() == 20));
        RecyclerView rv = all.requireView().findViewById(R.id.mRecyclerView);
        // Scrolling to the last row and laying out at 1080 by 1920 binds the end of the list,
        // which makes the adapter ask for the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // The second page brings the remaining seven: 20 + 7 = 27.
        assertTrue(AppDriver.waitFor(() -> rows(all).getData().size() == 27));
        // Settling again and rechecking shows no further page is fetched once all 27 are loaded.
        AppDriver.settle();
        assertEquals(27, rows(all).getData().size());
    }
}
