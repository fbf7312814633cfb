package com.galmero.airmirror.airmirroandroidappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashHandsOverToMainActivityWhoseServerStartsWithTheDeviceModel() {
        GalmeroSplashScreen splash = Robolectric.buildActivity(GalmeroSplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            Robolectric.buildActivity(MainActivity.class, next).setup();
        } finally {
            System.setOut(stdout);
        }
        System.out.print(out);
        assertTrue(out.toString().contains("imirror: StartServer(\"" + Build.MODEL + "\")"));
    }
}
