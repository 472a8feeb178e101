package com.galvilor.guomindoctor.phr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvilor.guomindoctor.AppDriver;
import com.galvilor.guomindoctor.LoginJobsTest;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.mvp.ui.activity.BMIActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.PatientDetails2Activity;
import com.galvilor.guomindoctor.mvp.ui.activity.ShowImgAndWatermarkActivity;
import com.galvilor.guomindoctor.mvp.ui.fragment.InquiryFragment;
import com.galvilor.guomindoctor.mvp.ui.fragment.InquiryListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The patient's health record (JOBS §3, J63–J65): opened from the consultation list after a login. */
@RunWith(RobolectricTestRunner.class)
public class PatientRecordTest {
    private final AppDriver driver = new AppDriver();
    private PatientDetails2Activity details;

    /**
     * Logs in as 13800000001 through the login screens and taps the first row of the 待就诊 tab (陈静, bill 3001);
     * returns the patient details screen once its overview has loaded.
     */
    public static PatientDetails2Activity openPatient(AppDriver driver) {
        Activity main = LoginJobsTest.loginBySms(driver, "13800000001");
        AppDriver.settle();
        InquiryListFragment waiting = null;
        for (Fragment f : fragment((FragmentActivity) main, InquiryFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof InquiryListFragment && "2".equals(f.getArguments().getString("type"))) waiting = (InquiryListFragment) f;
        }
        Activity details = driver.click(row(waiting.requireView().findViewById(R.id.mRecyclerView), 0));
        assertTrue(String.valueOf(details), details instanceof PatientDetails2Activity);
        AppDriver.waitFor(() -> ((TextView) details.findViewById(R.id.txt_num)).getText().length() > 0);
        return (PatientDetails2Activity) details;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        AppDriver.settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lays the list out as on a phone screen and returns the row at this position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The text of the view with this id in each row of the list. */
    static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i).findViewById(id);
            if (v != null) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Before
    public void open() throws Exception {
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
        assertEquals("陈*", text(details, R.id.txt_name));
        assertEquals("139****0001", text(details, R.id.txt_num));
        assertEquals("34岁", text(details, R.id.txt_age));
        driver.click(details.findViewById(R.id.img_eye));
        assertEquals("陈静", text(details, R.id.txt_name));
        assertEquals("13900000001", text(details, R.id.txt_num));
        driver.click(details.findViewById(R.id.img_eye));
        assertEquals("陈*", text(details, R.id.txt_name));

        ViewPager pager = details.findViewById(R.id.mViewPager);
        View prescriptions = details.findViewById(R.id.tv_prescription_more), reports = details.findViewById(R.id.tv_report_more);
        driver.click(prescriptions);
        assertEquals(5, pager.getCurrentItem());
        driver.click(reports);
        assertEquals(6, pager.getCurrentItem());

        Activity image = driver.click(details.findViewById(R.id.img_head));
        assertTrue(String.valueOf(image), image instanceof ShowImgAndWatermarkActivity);
        assertTrue(image.getIntent().getStringExtra("imgUrl").endsWith("image?color=6f42c1"));
        assertTrue(AppDriver.waitFor(() -> ((android.widget.ImageView) image.findViewById(R.id.photoView)).getDrawable() != null));
        assertTrue(driver.click(image.findViewById(R.id.iv_back)) instanceof PatientDetails2Activity);
    }

    /** J22: the overview's BMI "more" lists the member's measurements, newest first, with the height. */
    @Test
    public void bmiHistoryListsMeasurements() {
        Activity bmi = driver.click(details.findViewById(R.id.tv_bmi_more));
        assertTrue(String.valueOf(bmi), bmi instanceof BMIActivity);
        AppDriver.waitFor(() -> text(bmi, R.id.tv_height).contains("162"));
        assertEquals("身高：162", text(bmi, R.id.tv_height));
        assertEquals(List.of("55.0", "56.2", "57.5"), column(list(bmi, R.id.recyclerview), R.id.tv_weight));
    }

    /** The list inside a RefreshRecyclerView with this id. */
    static RecyclerView list(Activity activity, int id) {
        return ((com.common.widget.RefreshRecyclerView) activity.findViewById(id)).getRecycler_view();
    }
}
