/*
 * Exercises the agreement flows against a fresh in-process backend for each test. These cover the
 * agreement line on the login page, built from the published protocols, and the pages its links
 * open. They also cover consent being recorded at login and a newer edition being offered inside
 * MainActivity. Protocol rows are added through publish, and links are fired by calling
 * ClickableSpan.onClick directly. What a page shows is read back from Robolectric's WebView
 * shadow.
 */
package com.galvilor.guomindoctor;

import static com.galvilor.guomindoctor.LoginJobsTest.assertAt;
import static com.galvilor.guomindoctor.LoginJobsTest.loginBySms;
import static com.galvilor.guomindoctor.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.util.NetConstantURL;
import com.common.util.UserManagerTool;
import com.galvilor.guomindoctor.mvp.ui.activity.CodeLoginActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.ProtocolActivity;
import com.galvilor.guomindoctor.mvp.ui.activity.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J6, J7, J58 and J66: the agreements at login, an updated one in MainActivity, and the pages that show them. */
@RunWith(RobolectricTestRunner.class)
public class AgreementJobsTest {
    private final AppDriver driver = new AppDriver();

    @Before
    public void backend() throws Exception {
        // A new backend store for each test means the protocol lists changed here do not carry
        // over.
        AppDriver.freshBackend();
    }

    @After
    public void stop() {
        AppDriver.backend.stop();
    }

    @Test
    public void agreementsAreReadAndAcceptedAtLogin() {
        Activity login = driver.launch();
        TextView agreement = login.findViewById(R.id.btn_login_agreement);
        // The line is filled in once the published protocols arrive, so the test waits for its
        // text.
        AppDriver.waitFor(() -> agreement.getText().toString().startsWith("我已阅读并同意《国民健康患者服务平台医生注册协议》"));
        assertEquals("我已阅读并同意《国民健康患者服务平台医生注册协议》《国民健康患者服务平台隐私权政策》《国民健康患者服务平台医生顾问服务协议》",
                agreement.getText().toString());
        Activity page = clickSpan(agreement, "隐私权政策");
        assertAt(ProtocolActivity.class, page);
        assertEquals("国民健康患者服务平台隐私权政策", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(loadedData(page).contains("我们如何收集、使用和保护您的个人信息"));
        // The back arrow closes the protocol page and leads back to the login page.
        assertAt(CodeLoginActivity.class, driver.click(page.findViewById(R.id.iv_back)));

        type(login, R.id.icw_phone, "13800000005");
        type(login, R.id.icw_code, "123456");
        driver.click(login.findViewById(R.id.bt_login));
        // The box has not been ticked, so logging in stops with this toast.
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());

        assertAt(MainActivity.class, loginBySms(driver, "13800000005"));
        String agreed = String.valueOf(AppDriver.backend.store.where("agreedProtocols", "userNo", "2021"));
        // where returns the matching rows and String.valueOf turns them into JSON text. All three
        // agreements must be recorded for this user, with P001 at version 2.
        assertTrue(agreed, agreed.contains("\"protocolNo\":\"P001\",\"protocolVersion\":2") && agreed.contains("P002") && agreed.contains("P003"));
    }

    /** With no agreement published, the login links and Settings open the web pages (J6's defaults, J58, J66). */
    @Test
    public void withoutPublishedAgreementsTheWebPagesOpen() {
        // JsonObject.add replaces the existing protocols member with an empty array, so nothing is
        // published and the links fall back to fixed web addresses.
        AppDriver.backend.store.data.add("protocols", new JsonArray());
        Activity login = driver.launch();
        Activity page = clickSpan(login.findViewById(R.id.btn_login_agreement), "医生顾问服务协议");
        assertAt(WebViewActivity.class, page);
        assertEquals(NetConstantURL.URL_H5_USER_GM_SMART, loadedUrl(page));
        WebView web = page.findViewById(R.id.mWebView);
        // The client's override hook is called by hand with a made-up request; the linked page
        // must then load in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, linkTo(NetConstantURL.URL_H5_ASK_AGREEMENT));
        assertEquals("a link stays in the app", NetConstantURL.URL_H5_ASK_AGREEMENT, loadedUrl(page));
        page.onBackPressed();
        driver.follow();
        assertAt(WebViewActivity.class, clickSpan(login.findViewById(R.id.btn_login_agreement), "医生注册协议"));
        // The login line's second link is expected to open URL_H5_USER_PRIVACY. driver.top reads
        // the page that opened.
        assertEquals(NetConstantURL.URL_H5_USER_PRIVACY, loadedUrl(driver.top()));

        Activity main = loginBySms(driver, "13800000005");
        driver.click(main.findViewById(R.id.tb_home));
        Activity settings = driver.click(main.findViewById(R.id.ll_set));
        Activity clause = driver.click(settings.findViewById(R.id.ll_clause));
        assertAt(WebViewActivity.class, clause);
        assertEquals(NetConstantURL.URL_H5_USER_PRIVACY, loadedUrl(clause));
    }

    /** J7: an edition published while logged in is shown on the next page change; agreeing stores it, refusing logs out. J58 from Settings. */
    @Test
    public void updatedAgreementIsAcceptedOrRefusedInMain() {
        Activity main = loginBySms(driver, "13800000001");
        // Right after login every current edition is already agreed, so no dialog shows.
        assertFalse(agreementShown());
        publish("P002", 2, "国民健康患者服务平台隐私权政策", "<p>第2版：新增人脸信息的使用说明。</p>");
        // The tab change is the page change that triggers the new check; the dialog shows up
        // later, so the test waits for it.
        driver.click(main.findViewById(R.id.tb_home));
        assertTrue(AppDriver.waitFor(AgreementJobsTest::agreementShown));
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_protocol);
        assertTrue(text.getText().toString(), text.getText().toString().contains("请您仔细阅读《国民健康患者服务平台隐私权政策》，"));
        Activity page = clickSpan(text, "隐私权政策");
        assertAt(ProtocolActivity.class, page);
        assertTrue(loadedData(page).contains("第2版：新增人脸信息"));
        driver.click(page.findViewById(R.id.iv_back));
        driver.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        assertFalse(agreementShown());
        // The consent is sent in the background, so the test polls the backend until version 2 of
        // P002 is recorded for this user.
        assertTrue(AppDriver.waitFor(() -> String.valueOf(AppDriver.backend.store.where("agreedProtocols", "userNo", "2001"))
                .contains("\"protocolNo\":\"P002\",\"protocolVersion\":2")));

        Activity settings = driver.click(main.findViewById(R.id.ll_set));
        Activity clause = driver.click(settings.findViewById(R.id.ll_clause));
        // With protocols published, the Settings clause opens the registration agreement in
        // ProtocolActivity instead of a web page.
        assertEquals("国民健康患者服务平台医生注册协议", ((TextView) clause.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(loadedData(clause).contains("第2版：医生注册"));
        driver.click(clause.findViewById(R.id.iv_back));
        settings.finish();
        driver.follow();

        publish("P003", 2, "国民健康患者服务平台医生顾问服务协议", "<p>第2版。</p>");
        driver.click(main.findViewById(R.id.rb_detection));
        assertTrue(AppDriver.waitFor(AgreementJobsTest::agreementShown));
        // The token is read before refusing, because logging out clears it.
        String token = UserManagerTool.getToken();
        driver.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_no));
        assertAt(CodeLoginActivity.class, LoginJobsTest.leave(driver, main));
        assertFalse(UserManagerTool.isLogin());
        // Refusing ends the session on the backend as well as on the device.
        assertFalse(AppDriver.backend.store.sessions.containsKey(token));
    }

    /**
     * Adds a protocol row to the backend's list; the row is served the next time the app asks for
     * protocols.
     */
    private static void publish(String no, int version, String name, String content) {
        JsonObject p = new JsonObject();
        p.addProperty("application", 2);
        p.addProperty("protocolNo", no);
        p.addProperty("protocolVersion", version);
        p.addProperty("protocolName", name);
        p.addProperty("protocolContent", content);
        AppDriver.backend.store.list("protocols").add(p);
    }

    /**
     * The agreement dialog is recognized by its tv_protocol view, not by its class.
     */
    private static boolean agreementShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.tv_protocol) != null;
    }

    /** Taps the link whose text contains name, as LinkTouchMovementMethod does on a touch. */
    private Activity clickSpan(TextView view, String name) {
        // The links are attached only after the text is set, so the test waits until at least one
        // ClickableSpan exists.
        AppDriver.waitFor(() -> view.getText() instanceof Spanned && ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class).length > 0);
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(name);
        // The one-character range at the start of the name picks out the span that covers that
        // name.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
        return driver.follow();
    }

    /**
     * Builds a GET request for the main frame, with a user gesture and no headers, to pass to
     * shouldOverrideUrlLoading.
     */
    private static WebResourceRequest linkTo(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    private static String loadedData(Activity page) {
        // ProtocolActivity writes its HTML into web_view with loadDataWithBaseURL, so the last
        // loaded data holds the agreement text.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
    }

    private static String loadedUrl(Activity page) {
        // WebViewActivity loads an address into mWebView, so the last loaded URL is what the page
        // shows.
        return shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl();
    }
}
