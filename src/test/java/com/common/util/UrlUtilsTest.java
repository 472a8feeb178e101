/*
 * Checks how UrlUtils.initUrl chooses BaseUrl.BASE_URL from the environment index kept by
 * SPUtilImpl. A debug build follows the stored index. A release build uses slot 3 and stores "3"
 * back.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;

import com.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UrlUtilsTest {
    /**
     * Captured when each test instance is created, so every test can put the static array slot
     * back.
     */
    private final String saved = BaseUrl.BASE_URLS[1];

    @After
    public void restore() {
        // BASE_URLS is static and shared by every test in the run, so slot 1 is restored after
        // each test.
        BaseUrl.BASE_URLS[1] = saved;
    }

    @Test
    public void debugBuildTakesTheStoredEnvironment() {
        BaseUrl.BASE_URLS[1] = BaseUrl.BACKEND + "env1/";
        BaseApplication.isDebug = true;
        new SPUtilImpl().setHuanJing("1");
        UrlUtils.getInstance().initUrl();
        assertEquals(BaseUrl.BACKEND + "env1/", BaseUrl.BASE_URL);
        assertEquals("1", new SPUtilImpl().getHuanJing());
    }

    @Test
    public void releaseBuildUsesIndexThree() {
        BaseUrl.BASE_URLS[1] = BaseUrl.BACKEND + "env1/";
        BaseApplication.isDebug = false;
        new SPUtilImpl().setHuanJing("1");
        UrlUtils.getInstance().initUrl();
        assertEquals(BaseUrl.BASE_URLS[3], BaseUrl.BASE_URL);
        assertEquals("3", new SPUtilImpl().getHuanJing());
    }
}
