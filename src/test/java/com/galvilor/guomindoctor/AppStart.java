package com.galvilor.guomindoctor;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): the backend replacement and the app under Robolectric, from the launcher
 * activity on. Prints the texts of the screen it reaches and writes target/start/screen.png.
 * Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppDriver.freshBackend();
        try {
            Activity screen = new AppDriver().launch();
            System.out.println("== " + screen.getClass().getSimpleName());
            for (String text : AppDriver.texts(screen.getWindow().getDecorView())) System.out.println(text);
            File png = new File("target/start/screen.png");
            AppDriver.screenshot(screen, png);
            System.out.println("== screenshot: " + png.getAbsolutePath());
        } finally {
            AppDriver.backend.stop();
        }
    }
}
