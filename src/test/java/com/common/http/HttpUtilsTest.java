/*
 * Runs HttpUtils.postDefault under Robolectric against a JDK HttpServer. Each server context
 * returns a fixed JSON envelope with a code, message and data. Every handler records the request's
 * token header and body into shared references. await polls a condition while draining the main
 * looper, so callbacks posted there get delivered. The App subclass counts logOut calls, so the
 * tests can see what a 401 envelope triggers.
 */
package com.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.base.BaseApplication;
import com.common.base.BaseObserver;
import com.common.download.update.entity.AppVersion;
import com.common.util.BaseUrl;
import com.common.util.SPUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * postDefault against a server on the backend address (BaseUrl, from guomindoctor.backend), or on a
 * free port when another process holds that one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HttpUtilsTest.App.class)
public class HttpUtilsTest {
    public static class App extends BaseApplication {
        int logOuts;

        @Override
        public void logOut() {
            logOuts++;
        }
    }

    private HttpServer server;
    private String url;
    /**
     * Written on the server thread and read on the test thread, hence the atomic references. Each
     * request overwrites the values from the one before.
     */
    private final AtomicReference<String> token = new AtomicReference<>();
    private final AtomicReference<String> body = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", URI.create(BaseUrl.BASE_URL).getPort()), 0);
        } catch (BindException e) {
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        }
        // The tests post to url, which is built from whichever port was bound, so both branches
        // behave the same.
        url = "http://localhost:" + server.getAddress().getPort() + "/";
        // Contexts are added before start. All of them answer with HTTP 200, so the code in the
        // JSON body, not the status line, decides success or failure.
        answer("/version", "{\"code\":200,\"message\":\"ok\",\"data\":{\"currentVersion\":7,\"versionName\":\"1.7\"}}");
        answer("/busy", "{\"code\":500,\"message\":\"服务繁忙\",\"data\":null}");
        answer("/expired", "{\"code\":401,\"message\":\"登录已过期\",\"data\":null}");
        answer("/stock", "{\"code\":4001,\"message\":\"库存不足\",\"data\":null}");
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void answer(String path, String json) {
        server.createContext(path, exchange -> {
            token.set(exchange.getRequestHeaders().getFirst("token"));
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            // The body length is sent up front, so the client reads exactly these bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 200 rounds of 25 ms, about five seconds. The assertions that follow then
        // fail on the missing result.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Runs the tasks queued on Robolectric's paused main looper, so callbacks posted there
            // can run between sleeps.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void successDeliversTheDataWithTheSessionToken() throws Exception {
        SPUtil.put("token", "tok-1");
        Map<String, Object> params = new HashMap<>();
        params.put("os", 5);
        AtomicReference<AppVersion> result = new AtomicReference<>();
        HttpUtils.postDefault(url + "version", params, AppVersion.class, new BaseObserver<AppVersion>() {
            @Override
            public void onSuccess(AppVersion data) {
                result.set(data);
            }
        });
        await(() -> result.get() != null);
        assertEquals(7, result.get().getCurrentVersion());
        assertEquals("1.7", result.get().getVersionName());
        assertEquals("tok-1", token.get());
        // Checks that params went into the body as JSON. The body itself is the failure message.
        assertTrue(body.get(), body.get().contains("\"os\":5"));
    }

    @Test
    public void failureReachesOnErrorAndIsToasted() throws Exception {
        AtomicReference<Throwable> error = new AtomicReference<>();
        HttpUtils.postDefault(url + "busy", new HashMap<String, Object>(), Object.class, new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
                throw new AssertionError("no data on a failure");
            }

            @Override
            public void onError(Throwable e) {
                // Calling super keeps the base error handling, which the toast assertion below
                // relies on.
                super.onError(e);
                error.set(e);
            }
        });
        await(() -> error.get() != null);
        assertEquals("服务繁忙", error.get().getMessage());
        assertEquals(500, ((ApiException) error.get()).getCode());
        // Drained once more so a toast posted after onError is shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
    }

    private static class NoData extends BaseObserver<Object> {
        NoData(BaseObserver.DataChangeLis lis) {
            // Passes null, false and the given listener to the base constructor. The 4001 case
            // below shows the message reaching that listener.
            super(null, false, lis);
        }

        @Override
        public void onSuccess(Object data) {
            throw new AssertionError("no data here");
        }
    }

    @Test
    public void expiredLoginLogsOutAndShortStockReachesTheListener() throws Exception {
        App app = (App) BaseApplication.getApplication();
        // The 401 envelope must reach logOut exactly once and toast its message, without calling
        // onSuccess.
        HttpUtils.postDefault(url + "expired", new HashMap<String, Object>(), Object.class, new NoData(null));
        await(() -> app.logOuts > 0);
        assertEquals(1, app.logOuts);
        ShadowLooper.idleMainLooper();
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());

        AtomicReference<String> stock = new AtomicReference<>();
        // stock::set makes the listener store the message, so the await ends as soon as the 4001
        // envelope is handled.
        HttpUtils.postDefault(url + "stock", new HashMap<String, Object>(), Object.class, new NoData(stock::set));
        await(() -> stock.get() != null);
        assertEquals("库存不足", stock.get());
    }
}
