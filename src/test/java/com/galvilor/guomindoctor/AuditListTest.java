/*
 * Drives the pharmacist flow under Robolectric. It logs in by SMS as 13800000004 and reads the
 * AuditFragment tabs. It then opens a waiting prescription in ReviewPrescriptionActivity, passes
 * it, rejects the next one, and opens one from the passed tab. Each step is checked both on screen
 * and in the backend store that AppDriver.freshBackend sets up, and the backend is stopped after
 * the test. The helpers list, row and texts lay out a tab's RecyclerView so its rows exist before
 * they are read or clicked.
 */
package com.galvilor.guomindoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galvilor.backend.Store;
import com.galvilor.guomindoctor.mvp.ui.activity.DownCASucessActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.ReviewPrescriptionActivity;
import com.galvilor.guomindoctor.mvp.ui.fragment.AuditFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J16: the pharmacist's audit tabs of this week, and reviewing one prescription after another. */
@RunWith(RobolectricTestRunner.class)
public class AuditListTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void stop() {
        // Runs even when the test fails, so the backend started by freshBackend does not outlive
        // the test.
        AppDriver.backend.stop();
    }

    @Test
    public void auditTabsListThisWeeksPrescriptionsAndReviewGoesToTheNextWaiting() throws Exception {
        AppDriver.freshBackend();
        Activity main = LoginJobsTest.loginBySms(driver, "13800000004");
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        View audit = InquiryListTest.fragment(main, AuditFragment.class).requireView();
        ViewPager tabs = audit.findViewById(R.id.auditViewPager);
        SlidingTabLayout strip = audit.findViewById(R.id.auditSlidingTabLayout);
        List<String> titles = List.of("待审核(3)", "已通过(1)", "不通过(1)", "已失效(1)");
        // Visits the tabs from last to first and settles on each, so every page's fragment is
        // created and loaded before the titles are read. Ending on index 0 leaves the waiting tab
        // current.
        for (int i = 3; i >= 0; i--) {
            tabs.setCurrentItem(i);
            AppDriver.settle();
        }
        // Each title carries its tab's count, and the 3 of 待审核 matches the three waiting rows
        // checked next.
        assertEquals(titles, AppDriver.texts(strip));
        RecyclerView waiting = list(tabs, 0);
        assertEquals(List.of("六味地黄丸加减", "逍遥散加减", "归脾汤加减"), texts(waiting, R.id.tv_title));

        // Row 2 is the third waiting prescription, 归脾汤加减. The pass is later checked on
        // prescription 8004 in the store.
        Activity review = driver.click(row(waiting, 2));
        assertTrue(review instanceof ReviewPrescriptionActivity);
        assertTrue(AppDriver.texts(review.getWindow().getDecorView()).contains("黄芪"));
        // passing needs the certificate: the review offers its download first
        driver.click(review.findViewById(R.id.btn_submit));
        // Two confirmations in a row. This positive button leads to a second dialog in the same
        // activity, and that dialog's positive button opens the certificate download screen.
        driver.click(LoginJobsTest.dialogView(review, R.id.common_dialog_positive));
        Activity cert = driver.click(LoginJobsTest.dialogView(review, R.id.common_dialog_positive));
        assertTrue(String.valueOf(cert), cert instanceof DownCASucessActivity);
        // Going back from the certificate screen must return to the same review instance, which
        // the next assertion checks.
        cert.onBackPressed();
        assertEquals(review, driver.follow());
        // Submit was tapped before the certificate detour, so the test waits out the one-second
        // guard described further down before tapping again.
        Thread.sleep(1100);
        driver.click(review.findViewById(R.id.btn_submit));
        driver.click(LoginJobsTest.dialogView(review, R.id.common_dialog_positive));
        // After a pass the store holds status "5" for the prescription. waitFor polls because the
        // request completes after the tap.
        AppDriver.waitFor(() -> "5".equals(status("8004")));
        assertEquals("已签名并完成审核", toast());
        AppDriver.advance(1100); // the result toast shows a second, then the next waiting one is loaded
        // 白术 belongs to the next waiting prescription, showing the screen moved on instead of
        // closing.
        assertTrue(AppDriver.texts(review.getWindow().getDecorView()).contains("白术"));

        // rejecting needs a reason
        driver.click(review.findViewById(R.id.iv_switch));
        // The tap comes after the switch from passing to rejecting, with the reason still empty.
        driver.click(review.findViewById(R.id.btn_submit));
        assertEquals("请填写原因", toast());
        // The empty reason stops the request: 8005 keeps its waiting status "3".
        assertEquals("3", status("8005"));
        ((EditText) review.findViewById(R.id.edi_no_pass_reason)).setText("用量不清");
        Thread.sleep(1100); // the submit button ignores a tap within a second of the last
        driver.click(review.findViewById(R.id.btn_submit));
        AppDriver.waitFor(() -> "7".equals(status("8005")));
        // The typed reason reaches the store as pharmacistAuditReason.
        assertEquals("用量不清", Store.s(AppDriver.backend.store.find("prescriptions", "id", "8005"), "pharmacistAuditReason"));
        AppDriver.advance(1100);
        assertTrue(AppDriver.texts(review.getWindow().getDecorView()).contains("柴胡"));

        // an audited prescription opens read-only
        review.finish();
        // After finishing the review, the driver goes on from the activity now on top, so the tab
        // lists can be used again.
        driver.follow();
        Activity passed = driver.click(row(list(tabs, 1), 0));
        assertTrue(passed instanceof ReviewPrescriptionActivity && passed != review);
        // Read-only shows as a hidden submit button and a disabled mode switch.
        assertEquals(View.GONE, passed.findViewById(R.id.btn_submit).getVisibility());
        assertFalse(passed.findViewById(R.id.iv_switch).isEnabled());
    }

    /**
     * Reads a prescription's status field straight from the backend store, as a string.
     */
    private static String status(String id) {
        return Store.s(AppDriver.backend.store.find("prescriptions", "id", id), "status");
    }

    /**
     * Joins every text of the latest toast's view. ShadowToast returns the last toast shown, so an
     * older toast is read if none came since.
     */
    private static String toast() {
        return String.join("", AppDriver.texts(ShadowToast.getLatestToast().getView()));
    }

    /**
     * Shows the tab so its fragment has a view, then measures and lays the RecyclerView out at
     * 1080 by 4000 pixels. Without a layout no rows are bound and findViewHolderForAdapterPosition
     * returns null; the height leaves room for every row of these short lists.
     */
    private static RecyclerView list(ViewPager tabs, int page) {
        tabs.setCurrentItem(page);
        AppDriver.settle();
        RecyclerView rv = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(page).requireView().findViewById(R.id.recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // Needs the list laid out by list(). A position with no bound holder throws a
        // NullPointerException here.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // Walks every adapter position but skips ones without a bound holder or without the given
        // view, so the result can be shorter than the item count.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            TextView text = holder == null ? null : holder.itemView.findViewById(id);
            if (text != null) out.add(text.getText().toString());
        }
        return out;
    }
}
