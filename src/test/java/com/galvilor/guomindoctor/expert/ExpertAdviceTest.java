package com.galvilor.guomindoctor.expert;

import static com.galvilor.guomindoctor.AppDriver.dialogButton;
import static com.galvilor.guomindoctor.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.util.UserManagerTool;
import com.galvilor.backend.Store;
import com.galvilor.guomindoctor.AppDriver;
import com.galvilor.guomindoctor.LoginJobsTest;
import com.galvilor.guomindoctor.MainActivity;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.mvp.ui.activity.ChooseSuggestionActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.FamousConsulationRecordActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.ImagePlayActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.MyLocalImgActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.SpecialistReviewActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.SpecialistReviewNotAllowActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.VideoCallActivity;
import com.galvilor.guomindoctor.mvp.ui.fragment.FamousInquiryFragment;
import com.galvilor.guomindoctor.mvp.ui.fragment.FamousInquiryListFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Expert consultation records and reviews (JOBS §6), from the expert's login and consultation list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ExpertAdviceTest.Microphone.class)
public class ExpertAdviceTest {
    /**
     * Account every test here signs in with by SMS.
     */
    private static final String EXPERT = "13800000005";
    private final AppDriver driver = new AppDriver();
    private Activity main;

    /** The device's microphone: what it recorded is in the output file once the recorder stops. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // The shadow's own stop runs first, then the file at the recorder's output path is
            // overwritten.
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The device's media store: the images the test puts on the device. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static and shared by every instance; stop() clears it after each test.
         */
        static final List<Map<String, Object>> images = new ArrayList<>();
        /** Where the last insert (a camera shot to come) keeps its file. */
        static String inserted;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Builds a cursor with exactly the requested columns, filling each from the image's
            // map; a column that add() did not put comes back null, and selection, arguments and
            // sort are not applied.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> image : images) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) row[i] = image.get(projection[i]);
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Keeps the file path the app asks the camera to write to; the camera test then writes
            // a photo there.
            inserted = values.getAsString("_data");
            // The returned id is one past the listed images, e.g. 1 while the list is empty.
            return Uri.withAppendedPath(uri, String.valueOf(images.size() + 1));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        /**
         * Fills the columns a gallery query may ask for; date_added differs by id, so the rows
         * stay distinct.
         */
        static void add(File file, String mime, int id) {
            Map<String, Object> image = new HashMap<>();
            image.put("_id", id);
            image.put("_data", file.getAbsolutePath());
            image.put("_display_name", file.getName());
            image.put("mime_type", mime);
            image.put("_size", file.length());
            image.put("date_added", 1700000000L + id);
            image.put("bucket_display_name", "Camera");
            images.add(image);
        }
    }

    @Before
    public void backend() throws Exception {
        AppDriver.freshBackend();
        // Granted up front, so no permission request interrupts camera, voice or gallery use.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Login is left to each test, so providers and camera resolution can be set up before the app
     * starts.
     */
    private void logIn() {
        main = LoginJobsTest.loginBySms(driver, EXPERT);
    }

    @After
    public void stop() {
        MediaStoreProvider.images.clear();
        AppDriver.backend.stop();
    }

    /** J41: text, a camera photo, voice clips (five at most) and a colleague to notify are submitted once; an empty advice is refused. */
    @Test
    public void adviceIsSubmittedWithPhotoVoiceAndColleagueNotEmpty() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // A resolvable camera activity gives the capture intent a handler; it never runs, because
        // the test returns the result itself.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Shoot";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        logIn();
        // The first row of tab '2' opens the consultation record.
        FamousConsulationRecordActivity record = (FamousConsulationRecordActivity) driver.click(rowButton("2", 0, R.id.tv_consultation_record));
        assertTrue(AppDriver.waitFor(() -> "陈静".equals(text(record, R.id.tv_name))));
        JsonObject service = AppDriver.backend.store.find("expertServices", "id", "6001");

        driver.click(record.findViewById(R.id.btn_finish));
        // With no text, image or voice, submit is refused with this toast.
        assertEquals("图片和备注和语音必填一项", toast());

        ((EditText) record.findViewById(R.id.et_supply)).setText("血压偏高，建议加用氨氯地平，一周后复诊。");
        // The counter counts characters: the advice is 20 characters of a 500 limit.
        assertEquals("20/500", text(record, R.id.tv_supply_limit));
        driver.click(laidOut(record.findViewById(R.id.rv_image_contain)).findViewById(R.id.iv_img_add));
        driver.click(dialogView(record, R.id.btn_shoot));
        // The capture intent comes from the started-for-result queue; a 2000 × 1500 photo is
        // written to the inserted path, then RESULT_OK is returned without data.
        ShadowActivity.IntentForResult shoot = shadowOf(record).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.intent.getAction());
        photo(new File(MediaStoreProvider.inserted), 2000, 1500);
        shadowOf(record).receiveResult(shoot.intent, Activity.RESULT_OK, null);
        // The URL list holds one entry more than the photos: one photo gives 2 here, and two
        // photos give 3 in the gallery test.
        assertTrue(AppDriver.waitFor(() -> record.getMUrlList().size() == 2));
        holdToRecord(record, 3);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(record.findViewById(R.id.voice_recycle)).contains("3s")));
        // Clips 2 to 5 are 2 s each; after each one the number of '删除' labels equals the clip
        // count.
        for (int clips = 2; clips <= 5; clips++) {
            // Copied so the lambda has an effectively final value.
            int shown = clips;
            holdToRecord(record, 2);
            assertTrue(AppDriver.waitFor(() -> Collections.frequency(AppDriver.texts(laidOut(record.findViewById(R.id.voice_recycle))), "删除") == shown));
        }
        // A sixth clip is refused once five are listed.
        holdToRecord(record, 2);
        assertEquals("语音留言限制5条", toast());

        driver.click(record.findViewById(R.id.btn_add_doctor));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView doctors = popup.getContentView().findViewById(R.id.recy_member);
        // The popup lists two colleagues; the first is chosen and then shown alone under the
        // advice.
        assertEquals(List.of("陈志远", "林淑芬"), AppDriver.texts(laidOut(doctors)));
        driver.click(doctors.findViewHolderForAdapterPosition(0).itemView);
        driver.click(popup.getContentView().findViewById(R.id.txt_sure));
        assertEquals(List.of("陈志远"), AppDriver.texts(laidOut(record.findViewById(R.id.rv_doctor))));

        driver.click(record.findViewById(R.id.btn_finish));
        driver.click(dialogButton(record, "确认"));
        assertTrue(AppDriver.waitFor(record::isFinishing));
        assertEquals("血压偏高，建议加用氨氯地平，一周后复诊。", Store.s(service, "doctorSuggest"));
        // After submit the service state is '3', and its text, image, clip and notice are stored.
        assertEquals("3", Store.s(service, "serviceState"));
        JsonObject shot = AppDriver.backend.store.find("uploads", "twoSource", "健康管家图文咨询");
        assertTrue(service.getAsJsonArray("imageList").get(0).getAsString().endsWith(Store.s(shot, "path")));
        // The 2000 px photo is uploaded at 1000 px, half its width.
        assertEquals(1000, width(shot));
        JsonObject clip = service.getAsJsonArray("voiceList").get(0).getAsJsonObject();
        assertEquals("3", Store.s(clip, "voiceLength"));
        JsonObject upload = AppDriver.backend.store.find("uploads", "twoSource", "专家录音上传");
        assertTrue(Store.s(clip, "voiceUrl").endsWith(Store.s(upload, "path")));
        // The uploaded clip is the twelve bytes the Microphone shadow wrote.
        assertEquals(12, Base64.getDecoder().decode(Store.s(upload, "content")).length);
        JsonObject notice = AppDriver.backend.store.find("doctorNotices", "serviceId", "6001");
        assertEquals("陈志远", Store.s(notice, "doctorName"));
        assertEquals("王建国", Store.s(notice, "fromDoctorName"));

        // Row 3 of tab '4' is the advice just stored; its clips list 3s and then four 2s.
        Activity stored = driver.click(rowButton("4", 3, R.id.tv_look_record));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(laidOut(stored.findViewById(R.id.voice_recycle))).equals(List.of("3s", "2s", "2s", "2s", "2s"))));
        assertEquals("血压偏高，建议加用氨氯地平，一周后复诊。", text(stored, R.id.et_supply));
        assertEquals(1, ((RecyclerView) laidOut(stored.findViewById(R.id.rv_image_contain))).getAdapter().getItemCount());
    }

    /** J45 (+ J41's images): photos picked from the media store are compressed, uploaded and shown in the advice. */
    @Test
    public void galleryPhotosArePickedCompressedAndUploaded() throws Exception {
        // Four images are listed, but gone.jpg has no file; the picker shows three, so entries
        // without a file are left out.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        MediaStoreProvider.add(photo(new File(dir, "big.jpg"), 1600, 1200), "image/jpeg", 1);
        MediaStoreProvider.add(photo(new File(dir, "small.jpg"), 60, 40), "image/jpeg", 2);
        MediaStoreProvider.add(new File(dir, "gone.jpg"), "image/jpeg", 3);
        MediaStoreProvider.add(photo(new File(dir, "third.jpg"), 80, 80), "image/jpeg", 4);

        logIn();
        FamousConsulationRecordActivity record = (FamousConsulationRecordActivity) driver.click(rowButton("2", 0, R.id.tv_consultation_record));
        assertTrue(AppDriver.waitFor(() -> record.getMAdapter() != null));
        driver.click(laidOut(record.findViewById(R.id.rv_image_contain)).findViewById(R.id.iv_img_add));
        MyLocalImgActivity picker = (MyLocalImgActivity) driver.click(dialogView(record, R.id.btn_image_list));
        // The picker is opened with a limit of 10 images.
        assertEquals(10, picker.getIntent().getIntExtra("current_max_limit", 0));
        RecyclerView grid = picker.findViewById(R.id.rv_contain);
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter().getItemCount() == 3));

        driver.click(picker.findViewById(R.id.tv_upload));
        // Uploading with nothing selected is refused with a toast.
        assertEquals("请选择需要上传的图片。", toast());
        laidOut(grid);
        // Grid positions 0 and 1 are big.jpg and small.jpg, as the widths below show.
        driver.click(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_local_img));
        driver.click(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_local_img));
        assertEquals("上传(2)", text(picker, R.id.tv_upload));
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.rv_select_contain)).getAdapter().getItemCount());
        // Upload returns to the same record activity.
        assertTrue(driver.click(picker.findViewById(R.id.tv_upload)) == record);

        assertTrue(AppDriver.waitFor(() -> record.getMUrlList().size() == 3));
        List<JsonObject> uploads = new ArrayList<>();
        // Only uploads whose twoSource marks them as advice images are counted.
        for (JsonElement e : AppDriver.backend.store.list("uploads")) {
            if ("健康管家图文咨询".equals(Store.s(e.getAsJsonObject(), "twoSource"))) uploads.add(e.getAsJsonObject());
        }
        assertEquals(2, uploads.size());
        // The 1600 px photo is above Luban's 100 KB: compressed to at most 1280 px (halved); the small one passes as it is.
        java.util.Set<Integer> widths = new java.util.HashSet<>();
        for (JsonObject u : uploads) {
            widths.add(width(u));
        }
        // 1600 px becomes 800 px, and 60 px stays as it is.
        assertEquals(java.util.Set.of(800, 60), widths);
        assertEquals(3, ((RecyclerView) laidOut(record.findViewById(R.id.rv_image_contain))).getAdapter().getItemCount());

        driver.click(record.findViewById(R.id.btn_finish));
        driver.click(dialogButton(record, "确认"));
        assertTrue(AppDriver.waitFor(record::isFinishing));
        // The submitted service stores the two uploaded images.
        assertEquals(2, AppDriver.backend.store.find("expertServices", "id", "6001").getAsJsonArray("imageList").size());
    }

    /** J42: a submitted advice shows its text, doctor, image, voice clip and the steward's analysis; its image opens. */
    @Test
    public void submittedAdviceShowsItsImagesVoicesAndAnalysis() {
        logIn();
        // Row 5 of tab '4' is a finished advice, so the screen is read-only, with no submit
        // button.
        FamousConsulationRecordActivity record = (FamousConsulationRecordActivity) driver.click(rowButton("4", 5, R.id.tv_look_record));
        assertTrue(AppDriver.waitFor(() -> "王建国".equals(text(record, R.id.doctor_name))));
        EditText advice = record.findViewById(R.id.et_supply);
        assertEquals("建议继续服用当前降压药，每周复测血压三次，一月后复诊。", advice.getText().toString());
        assertFalse(advice.isEnabled());
        assertEquals(View.GONE, record.findViewById(R.id.btn_finish).getVisibility());
        assertEquals(List.of("3s"), AppDriver.texts(laidOut(record.findViewById(R.id.voice_recycle))));
        assertEquals("已完成", text(record, R.id.tve_housekeeper_status));
        assertEquals("术后胸闷缓解，心率平稳。", text(record, R.id.tve_housekeeper_destory));
        RecyclerView images = laidOut(record.findViewById(R.id.rv_image_contain));
        assertTrue(AppDriver.waitFor(() -> images.getAdapter().getItemCount() == 1));
        // The one image opens in the full-screen player.
        Activity viewer = driver.click(laidOut(images).findViewById(R.id.iv_select_img));
        assertTrue(viewer.getClass().getName(), viewer instanceof ImagePlayActivity);
    }

    /** J43: the steward's analysis under review is passed, another rejected with a reason and a voice clip (an empty one refused). */
    @Test
    public void analysisIsPassedOrRejectedWithReason() {
        logIn();
        // Tab '5' lists analyses under review; row 0 is passed.
        Activity review = driver.click(rowButton("5", 0, R.id.tv_to_review));
        assertTrue(review instanceof SpecialistReviewActivity);
        assertTrue(AppDriver.waitFor(() -> "审核中".equals(text(review, R.id.tve_housekeeper_status))));
        driver.click(review.findViewById(R.id.tv_pass));
        driver.click(dialogButton((FragmentActivity) review, "确定"));
        assertTrue(AppDriver.waitFor(review::isFinishing));
        // Passing sets analyseState to '2' on service 6001.
        assertEquals("2", Store.s(AppDriver.backend.store.find("expertServices", "id", "6001").getAsJsonObject("analysis"), "analyseState"));

        Activity second = driver.click(rowButton("5", 1, R.id.tv_to_review));
        assertTrue(AppDriver.waitFor(() -> "审核中".equals(text(second, R.id.tve_housekeeper_status))));
        // Failing opens a separate screen for the reason, which refuses an empty submit.
        Activity reject = driver.click(second.findViewById(R.id.tv_fail));
        assertTrue(reject instanceof SpecialistReviewNotAllowActivity);
        assertEquals("未通过原因说明", ((EditText) reject.findViewById(R.id.et_supply)).getHint().toString());
        driver.click(reject.findViewById(R.id.btn_finish));
        assertEquals("图片和备注和语音必填一项", toast());
        ((EditText) reject.findViewById(R.id.et_supply)).setText("未结合既往病史");
        holdToRecord(reject, 2);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(reject.findViewById(R.id.voice_recycle)).contains("2s")));
        driver.click(reject.findViewById(R.id.btn_finish));
        driver.click(dialogButton((FragmentActivity) reject, "确定"));
        // Confirming closes both the reason screen and the review screen that opened it.
        assertTrue(AppDriver.waitFor(() -> reject.isFinishing() && second.isFinishing()));
        JsonObject analysis = AppDriver.backend.store.find("expertServices", "id", "6005").getAsJsonObject("analysis");
        // A rejection stores state '3', the reason text and the 2 s clip.
        assertEquals("3", Store.s(analysis, "analyseState"));
        assertEquals("未结合既往病史", Store.s(analysis, "failReasonString"));
        assertEquals("2", Store.s(analysis.getAsJsonArray("failVoiceList").get(0).getAsJsonObject(), "voiceLength"));
    }

    /** J44: the expert answers a call on a service and hangs up; the choice that follows skips or opens that service's advice. */
    @Test
    public void afterACallTheExpertChoosesToWriteAdviceOrNot() {
        // Copies the first stored video call into a new ringing one for service 6001 with its own
        // room and conversation ids; the expert's member status is 20 and the others' is 30.
        JsonObject call = AppDriver.backend.store.list("videoCalls").get(0).getAsJsonObject().deepCopy();
        call.addProperty("state", "calling");
        call.addProperty("serviceId", "6001");
        call.addProperty("roomId", 880009);
        call.addProperty("conversationId", 990009);
        for (JsonElement m : call.getAsJsonArray("members")) {
            m.getAsJsonObject().addProperty("roomId", 880009);
            m.getAsJsonObject().addProperty("conversationId", 990009);
            m.getAsJsonObject().addProperty("memberStatus", "D13800000005".equals(Store.s(m.getAsJsonObject(), "accountNo")) ? 20 : 30);
        }
        AppDriver.backend.store.list("videoCalls").add(call);
        // Logging in as the expert lands on the ringing call screen.
        Activity ringing = LoginJobsTest.loginBySms(driver, EXPERT);
        assertTrue(ringing.getClass().getName(), ringing instanceof VideoCallActivity);
        // Waits until the user signature is non-empty before answering.
        assertTrue(AppDriver.waitFor(() -> !UserManagerTool.getTimUserSign().isEmpty()));
        // Accepting and then hanging up asks for confirmation, which opens the choice screen.
        driver.click(ringing.findViewById(R.id.btn_bottom_accept));
        driver.click(ringing.findViewById(R.id.btn_bottom_two));
        Activity choose = driver.click(dialogButton((FragmentActivity) ringing, "确认"));
        assertTrue(choose.getClass().getName(), choose instanceof ChooseSuggestionActivity);
        // Keeps the intent, so the same choice screen can be started again after the first answer.
        Intent hangUp = choose.getIntent();
        assertTrue(driver.click(dialogButton((FragmentActivity) choose, "暂不填写")) instanceof MainActivity);

        // Restarted with the kept intent, the choice now opens the advice, ready to be submitted.
        choose = driver.start(hangUp);
        Activity record = driver.click(dialogButton((FragmentActivity) choose, "填写建议"));
        assertTrue(record.getClass().getName(), record instanceof FamousConsulationRecordActivity);
        assertTrue(choose.isFinishing());
        assertTrue(AppDriver.waitFor(() -> "陈静".equals(text(record, R.id.tv_name))));
        assertEquals(View.VISIBLE, record.findViewById(R.id.btn_finish).getVisibility());
    }

    /** Holds the voice button down for this many seconds, then lets go. */
    private static void holdToRecord(Activity screen, int seconds) {
        View voice = screen.findViewById(R.id.btn_voice);
        // The press starts recording, idling the main looper for the given seconds lets its timer
        // run, and the release, timed seconds × 1000 ms later, ends the clip.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, seconds * 1000L, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The pixel width of an uploaded image. */
    private static int width(JsonObject upload) {
        // Decodes only the bounds of the base64 content, so no pixels are allocated.
        byte[] bytes = Base64.getDecoder().decode(Store.s(upload, "content"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        return bounds.outWidth;
    }

    /** The text of the latest toast (ToastUtil shows its text in a view). */
    private static String toast() {
        // Returns null when no toast has been shown.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static File photo(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Seeded by the width, so the same size always gives the same pixels; noisy pixels
        // compress poorly and keep the JPEG large.
        Random random = new Random(width);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // Parent directories are created, since the external files dir may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** The button of a row of the expert list's tab of this type. */
    private View rowButton(String type, int position, int id) {
        // Switches the expert fragment's pager to the tab of this type, so its list fragment is
        // attached.
        FamousInquiryFragment famous = fragment((FragmentActivity) main, FamousInquiryFragment.class);
        ((androidx.viewpager.widget.ViewPager) famous.requireView().findViewById(R.id.inquiryViewPager)).setCurrentItem(famous.getTypeArr().indexOf(type));
        AppDriver.settle();
        FamousInquiryListFragment list = null;
        for (Fragment f : famous.getChildFragmentManager().getFragments()) {
            if (f instanceof FamousInquiryListFragment && type.equals(f.getArguments().getString("type"))) list = (FamousInquiryListFragment) f;
        }
        assertNotNull("tab " + type, list);
        RecyclerView rows = list.requireView().findViewById(R.id.mRecyclerView);
        // Waits until the tab's data holds the wanted position before laying it out.
        assertTrue(AppDriver.waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() > position));
        return laidOut(rows).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static <T extends View> T laidOut(T view) {
        // Measures at 1080 px wide and at most 4000 px high; the layout height is at least 1 px,
        // so a view measured at zero still gets a layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1));
        return view;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of that class in the activity's manager.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View dialogView(FragmentActivity activity, int id) {
        // Settles, then returns the view with this id from the first fragment whose view has it.
        AppDriver.settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(id) != null) return f.getView().findViewById(id);
        }
        throw new AssertionError("no dialog view " + id);
    }
}
