/*
 * Logs in by SMS as an account that goes straight to MainActivity and reads the patient names
 * shown in the SelfInquiryFragment lists. Unlike loginBySms, it types the phone and code into the
 * inner edit texts and reads the code from the store right after tapping for it. The lists are the
 * InquiryListFragment children of that fragment, told apart by their "type" argument; the test
 * checks that "4" shows one bill and "-1" shows two, in order. The backend is made fresh inside
 * the test and stopped after it.
 */
package com.galvilor.guomindoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvilor.guomindoctor.mvp.ui.fragment.InquiryListFragment;
import com.galvilor.guomindoctor.mvp.ui.fragment.SelfInquiryFragment;
import com.galvilor.guomindoctor.widget.InputCustomView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J15: the self-service doctor (doctorType 2) gets the 就诊中 and 全部 tabs of this week's own bills. */
@RunWith(RobolectricTestRunner.class)
public class SelfInquiryListTest {
    /**
     * The backend started by freshBackend inside the test is stopped here even when an assertion
     * fails.
     */
    @After
    public void stop() {
        AppDriver.backend.stop();
    }

    @Test
    public void selfServiceTabsListOwnBills() throws Exception {
        AppDriver.freshBackend();
        AppDriver driver = new AppDriver();
        Activity login = driver.launch();
        ((InputCustomView) login.findViewById(R.id.icw_phone)).getmEditText().setText("13800000002");
        driver.click(login.findViewById(R.id.tv_code));
        ((InputCustomView) login.findViewById(R.id.icw_code)).getmEditText()
                .setText(AppDriver.backend.store.lastSmsCode("13800000002"));
        driver.click(login.findViewById(R.id.iv_protocol));
        // Here no clinic choice is expected; the click must land directly on MainActivity.
        Activity main = driver.click(login.findViewById(R.id.bt_login));
        assertTrue(main.getClass().getSimpleName(), main instanceof MainActivity);
        SelfInquiryFragment self = InquiryListTest.fragment(main, SelfInquiryFragment.class);
        // Lets the list requests finish and their rows bind before the names are read.
        AppDriver.settle();
        assertEquals(List.of("刘强"), names(self, "4"));
        // Order matters: the list must show the names in this order.
        assertEquals(List.of("刘强", "陈静"), names(self, "-1"));
    }

    /**
     * Finds the child list whose "type" argument matches and reads tv_name from the row at each
     * adapter position; throws AssertionError if no child has that type.
     */
    private static List<String> names(SelfInquiryFragment self, String type) {
        for (Fragment f : self.getChildFragmentManager().getFragments()) {
            if (f instanceof InquiryListFragment && type.equals(f.getArguments().getString("type"))) {
                RecyclerView rv = f.requireView().findViewById(R.id.mRecyclerView);
                // Measuring and laying out the RecyclerView at 1080 by 4000 pixels makes it bind
                // rows, so findViewHolderForAdapterPosition has a view holder for each row of
                // these short lists.
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 4000);
                List<String> out = new ArrayList<>();
                for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                    out.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText().toString());
                }
                return out;
            }
        }
        throw new AssertionError("no list " + type);
    }
}
