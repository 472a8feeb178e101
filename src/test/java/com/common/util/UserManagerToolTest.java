/*
 * Follows one session through UserManagerTool. No one is logged in at first. A stored token plus a
 * user parsed with HttpUtils.mGson count as logged in. logOut clears both and posts exactly one
 * String event on the default EventBus.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.base.BaseApplication;
import com.common.bean.UserInfo;
import com.common.http.HttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UserManagerToolTest {
    /**
     * Collects each String event posted on the bus, in arrival order; the subscriber method must
     * be public for EventBus to reach it.
     */
    public static class Events {
        final List<String> received = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            received.add(event);
        }
    }

    @Test
    public void savedSessionIsLoggedInUntilLogOut() {
        assertFalse(UserManagerTool.isLogin());
        UserManagerTool.setToken("tok-1");
        // The user is built from JSON the way the network layer parses it, so saveUserInfo gets
        // the same shape it stores in use.
        UserManagerTool.saveUserInfo(HttpUtils.mGson.fromJson("{\"id\":\"7\",\"userName\":\"王医生\"}", UserInfo.class));
        assertTrue(UserManagerTool.isLogin());
        assertEquals("王医生", UserManagerTool.getUserInfo().getUserName());

        Events events = new Events();
        EventBus.getDefault().register(events);
        // Unregistering in finally keeps this subscriber off the process-wide default bus even if
        // logOut throws.
        try {
            UserManagerTool.logOut();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertFalse(UserManagerTool.isLogin());
        assertNull(UserManagerTool.getUserInfo());
        // An exact one-element list also proves logOut posts no other String events.
        assertEquals(List.of("logOutSucceed"), events.received);
    }
}
