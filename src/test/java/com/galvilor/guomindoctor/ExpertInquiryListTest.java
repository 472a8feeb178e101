package com.galvilor.guomindoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvilor.guomindoctor.mvp.ui.fragment.FamousInquiryFragment;
import com.galvilor.guomindoctor.widget.InputCustomView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J17 with J11's expert shell: an expert (doctorType 5) logs in and sees the counted service tabs. */
@RunWith(RobolectricTestRunner.class)
public class ExpertInquiryListTest {
    @After
    public void stop() {
        AppDriver.backend.stop();
    }

    private final AppDriver driver = new AppDriver();

    private Activity logIn() {
        Activity login = driver.launch();
        ((InputCustomView) login.findViewById(R.id.icw_phone)).getmEditText().setText("13800000005");
        driver.click(login.findViewById(R.id.tv_code));
        ((InputCustomView) login.findViewById(R.id.icw_code)).getmEditText()
                .setText(AppDriver.backend.store.lastSmsCode("13800000005"));
        driver.click(login.findViewById(R.id.iv_protocol));
        Activity main = driver.click(login.findViewById(R.id.bt_login));
        assertTrue(main.getClass().getSimpleName() + AppDriver.texts(main.getWindow().getDecorView()) + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), main instanceof MainActivity);
        return main;
    }

    private static RecyclerView tabList(FamousInquiryFragment famous, int tab) {
        ViewPager tabsPager = famous.requireView().findViewById(R.id.inquiryViewPager);
        tabsPager.setCurrentItem(tab);
        AppDriver.settle();
        return ((androidx.fragment.app.Fragment) tabsPager.getAdapter().instantiateItem(tabsPager, tab))
                .requireView().findViewById(R.id.mRecyclerView);
    }

    @Test
    public void expertTabsCountServicesAndPushJumpsToMyPush() throws Exception {
        AppDriver.freshBackend();
        Activity main = logIn();
        assertEquals("咨询", ((RadioButton) main.findViewById(R.id.rb_detection)).getText().toString());
        ViewPager pager = main.findViewById(R.id.mViewPager);
        assertEquals(3, pager.getAdapter().getCount()); // 咨询, 随访, home

        FamousInquiryFragment famous = InquiryListTest.fragment(main, FamousInquiryFragment.class);
        List<String> tabs = List.of("今日服务(2)", "服务中(3)", "已预约(3)", "审核中(2)", "我的推送(2)", "全部(7)");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(famous.requireView().findViewById(R.id.inquirySlidingTabLayout)).equals(tabs)));
        RecyclerView all = tabList(famous, 5);
        ViewPager tabsPager = famous.requireView().findViewById(R.id.inquiryViewPager);
        assertTrue(AppDriver.waitFor(() -> all.getAdapter().getItemCount() == 7));

        InquiryListTest.newIntent(main, new Intent().putExtra("JG_JUMP_TYPE", "8"));
        AppDriver.settle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(4, tabsPager.getCurrentItem());
    }

    /** The 全部 tab asks for twenty a page and fetches the next page when its end is shown (issue 3: BRVAH load-more). */
    @Test
    public void allTabLoadsNextPageAtItsEnd() throws Exception {
        AppDriver.freshBackend();
        com.google.gson.JsonArray services = AppDriver.backend.store.list("expertServices");
        for (int i = 0; i < 20; i++) {
            com.google.gson.JsonObject more = services.get(6).getAsJsonObject().deepCopy();
            more.addProperty("id", 6100 + i);
            services.add(more);
        }
        FamousInquiryFragment famous = InquiryListTest.fragment(logIn(), FamousInquiryFragment.class);
        RecyclerView all = tabList(famous, 5);
        assertTrue(AppDriver.waitFor(() -> all.getAdapter().getItemCount() >= 20));
        assertEquals(20, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) all.getAdapter()).getData().size());
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        all.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 1080, 1920);
        assertTrue(AppDriver.waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) all.getAdapter()).getData().size() == 27));
    }
}
