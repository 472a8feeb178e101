/*
 * Drives the CA certificate screens from the home tab: download and stamp, the PIN-free and
 * auto-sign dialogs of CAMangerActivity, and QR-code signing in ScanSignActivity. Before each test
 * an SMS login opens MainActivity on its home tab, and after each test the backend is stopped.
 * BJCASDK is also called directly to download or clear the certificate and to check PIN exemption.
 * Permissions are granted on the Robolectric application before the taps that need them, and
 * scanned() stands in for the camera by handing a decoded result to the scanner view.
 */
package com.galvilor.guomindoctor.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.org.bjca.sdk.core.kit.BJCASDK;

import com.galvilor.guomindoctor.AppDriver;
import com.galvilor.guomindoctor.LoginJobsTest;
import com.galvilor.guomindoctor.R;
import com.galvilor.guomindoctor.mvp.ui.activity.CAMangerActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.DownCASucessActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.QRActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.ScanSignActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.ScanSucesActivity;
import com.galvilor.guomindoctor.widget.SwitchIOSButtonView;
import com.galvilor.backend.Store;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** J51–J53: the CA certificate from Home: download, stamp, PIN-free and auto-sign settings, QR-code signing. */
@RunWith(RobolectricTestRunner.class)
public class CaCertificateTest {
    private final AppDriver driver = new AppDriver();
    /**
     * Set by login() before every test; both tests start from this main screen.
     */
    private Activity main;

    @Before
    public void login() throws Exception {
        AppDriver.freshBackend();
        main = LoginJobsTest.loginBySms(driver, "13800000001");
        driver.click(main.findViewById(R.id.tb_home));
    }

    @After
    public void stop() {
        AppDriver.backend.stop();
    }

    /** J51 + J52: the certificate is downloaded from Home (no stamp yet), stamped, then PIN-free and auto-sign are set. */
    @Test
    public void downloadCertificateThenManageIt() {
        assertEquals("去下载证书", text(main, R.id.tv_ca_show_text));
        // Storage permission is granted before the tap that starts the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        driver.click(main.findViewById(R.id.linea_down_jump));
        // dialogButton finds the button in the open dialog by its text.
        Activity done = driver.click(AppDriver.dialogButton((FragmentActivity) main, "下载证书"));
        assertEquals(DownCASucessActivity.class, done.getClass());
        // Right after download the app reports, by toast, that no personal stamp picture is set.
        assertEquals("用户个人签章图片未设置～", ShadowToast.getTextOfLatestToast());
        driver.click(done.findViewById(R.id.bn_change_cert));
        // After bn_change_cert the stamp picture is shown on the success screen.
        assertEquals(View.VISIBLE, done.findViewById(R.id.mIvStampPic).getVisibility());
        // Going back must return to the same main screen, whose label now says the certificate is
        // downloaded.
        assertEquals(main, driver.click(done.findViewById(R.id.bn_back_page)));
        assertEquals("已下载证书", text(main, R.id.tv_ca_show_text));

        Activity manager = driver.click(main.findViewById(R.id.linea_down_jump));
        assertEquals(CAMangerActivity.class, manager.getClass());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.img_show_ca_pic).getVisibility());
        assertEquals("未开启", text(manager, R.id.tv_show_no_pass_text));
        driver.click(manager.findViewById(R.id.linear_no_pass_ca));
        Dialog pinFree = ShadowDialog.getLatestDialog();
        // Turning the switch on, picking the first option and saving must update the label and the
        // SDK's PIN exemption.
        driver.click(pinFree.findViewById(R.id.switch_ios_view));
        driver.click(pinFree.findViewById(R.id.tv_bn_one));
        driver.click(pinFree.findViewById(R.id.tv_save_change_bn));
        assertEquals("已开启", text(manager, R.id.tv_show_no_pass_text));
        assertTrue(BJCASDK.getInstance().isPinExempt(manager));

        driver.click(manager.findViewById(R.id.linea_auto_singn));
        Dialog autoSign = ShadowDialog.getLatestDialog();
        driver.click(autoSign.findViewById(R.id.switch_ios_view));
        // The second option is sent to the backend; the first stored selfSignRequests entry
        // records it as sessionTime 8.
        driver.click(autoSign.findViewById(R.id.tv_bn_two));
        driver.click(autoSign.findViewById(R.id.tv_save_change_bn));
        // The state label changes only after the backend answers, so the test waits for it.
        assertTrue(AppDriver.waitFor(() -> "已开启".equals(text(manager, R.id.tv_auto_sign_state))));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.tv_auto_sign_time).getVisibility());
        JsonObject request = AppDriver.backend.store.list("selfSignRequests").get(0).getAsJsonObject();
        assertEquals(8, request.get("sessionTime").getAsInt());
        // The end time shown must be the endTime the backend stored for the request.
        assertEquals(Store.s(request, "endTime"), text(manager, R.id.tv_auto_sign_time));

        driver.click(manager.findViewById(R.id.linea_auto_singn));
        SwitchIOSButtonView on = ShadowDialog.getLatestDialog().findViewById(R.id.switch_ios_view);
        assertTrue(on.isChecked());
        // Turning the switch back off asks for confirmation in a dialog fragment before the state
        // changes to off.
        driver.click(on);
        driver.click(AppDriver.dialogButton((FragmentActivity) manager, "确认"));
        assertEquals("未开启", text(manager, R.id.tv_auto_sign_state));
    }

    /** J53: scanning needs a certificate; a scanned code is signed → ScanSucesActivity → the manager; a certificate bound elsewhere is downloaded again. */
    @Test
    public void scanQrCodeToSign() throws Exception {
        driver.click(main.findViewById(R.id.ll_scan));
        // Without a certificate, scanning is refused with a dialog asking for a download first.
        assertNotNull(AppDriver.dialogButton((FragmentActivity) main, "请先下载证书，再使用扫码签名"));
        driver.click(AppDriver.dialogButton((FragmentActivity) main, "取消"));
        // Downloads the certificate through the SDK directly with an empty callback, skipping the
        // screens tested above.
        BJCASDK.getInstance().certDown(main, "client", "13800000001", r -> { });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Activity scan = driver.click(main.findViewById(R.id.ll_scan));
        assertEquals(ScanSignActivity.class, scan.getClass());
        BJCASDK.getInstance().clearCert(scan); // the certificate was bound on another device meanwhile
        // With the certificate gone, the scan leads to a dialog offering to download it again.
        scanned(scan, "https://sign.example/qr/PRX-001");
        Activity again = driver.click(AppDriver.dialogButton((FragmentActivity) scan, "重新下载"));
        assertEquals(DownCASucessActivity.class, again.getClass());
        // Going back from the download screen returns to the scan screen, which is scanned again
        // below.
        assertEquals(scan, driver.click(again.findViewById(R.id.bn_back_page)));

        Activity signed = scanned(scan, "https://sign.example/qr/PRX-001");
        assertEquals(ScanSucesActivity.class, signed.getClass());
        // From the success screen the doctor can go on to the certificate manager.
        assertEquals(CAMangerActivity.class, driver.click(signed.findViewById(R.id.btn_go_sign_manager)).getClass());

        // QRActivity is started directly and must open as itself.
        assertEquals(QRActivity.class, driver.start(new Intent(main, QRActivity.class)).getClass());
    }

    /** Hands a decoded QR code to the scanner view as its decoder thread does (the camera is a device). */
    private Activity scanned(Activity scan, String text) throws Exception {
        BarcodeView view = ((DecoratedBarcodeView) scan.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        // resultCallback is a private field of BarcodeView, read by reflection.
        Field field = BarcodeView.class.getDeclaredField("resultCallback");
        field.setAccessible(true);
        // The result wraps a QR_CODE Result with null raw bytes and result points; only the text
        // is passed.
        BarcodeResult result = new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        ((Handler.Callback) field.get(view)).handleMessage(Message.obtain(null, com.google.zxing.client.android.R.id.zxing_decode_succeeded, result));
        // Returns the screen the app goes to after handling the result.
        return driver.follow();
    }

    private static String text(Activity activity, int id) {
        // The id must belong to a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
