/*
 * Robolectric tests that drive the app's launch path: the splash activity animates its logo, then
 * starts MainActivity, which makes a StartServer call carrying the device model. The rating tests
 * seed the "apprater" preferences with a launch count and a first-launch time, run the inherited
 * launch(), and inspect whichever dialog is showing. They check when the rating prompt appears and
 * what each of its three buttons does. The controller and activity fields come from AppTestBase
 * and are set by these tests or by launch().
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class LaunchTest extends AppTestBase {

    /**
     * Milliseconds in one day, used to backdate the stored first-launch time.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void theSplashAnimatesThenHandsOverToMainActivityWhichStartsTheServer() {
        GalmeroSplashScreen splash = Robolectric.buildActivity(GalmeroSplashScreen.class).setup().get();
        assertEquals(4000, shadowOf(splash.logoView).getAnimations().get(0).computeDurationHint());
        // Idling four seconds lets the 4000 ms animation end so the handover to MainActivity runs.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        activity = controller.get();
        assertEquals("StartServer(\"" + Build.MODEL + "\")", serverCalls().get(0));
    }

    @Test
    public void aTapOnTheSplashHandsOverAtOnce() {
        GalmeroSplashScreen splash = Robolectric.buildActivity(GalmeroSplashScreen.class).setup().get();
        splash.findViewById(android.R.id.content).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private SharedPreferences rater() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    /**
     * Returns the latest dialog only while it is showing, so an earlier test's dismissed dialog
     * counts as none.
     */
    private Dialog launchAfter(long launches, long days) {
        // The first-launch time is set days*DAY ms before now; with days 3 it lies three days
        // back.
        rater().edit().putLong("launch_count", launches)
                .putLong("date_firstlaunch", System.currentTimeMillis() - days * DAY).commit();
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void theRatingDialogWaitsForTheSeventhLaunchAndThreeDays() {
        // Each launch adds one to the stored count: 5 becomes 6 and 6 becomes 7. (5,4) stays below
        // seven launches and (6,2) is under three days, so only (6,3) meets both limits.
        assertNull(launchAfter(5, 4));
        assertNull(launchAfter(6, 2));
        assertNotNull(launchAfter(6, 3));
        assertEquals(7, rater().getLong("launch_count", 0));
    }

    @Test
    public void rateOpensTheStorePageAndClosesTheDialog() {
        Dialog dialog = launchAfter(6, 4);
        // With checkActivities(true), starting an intent that no activity resolves throws, so this
        // first click cannot open the store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog.findViewById(R.id.dialog_rate_btn).performClick();
        assertTrue("with no app for the store link the dialog stays", dialog.isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        dialog.findViewById(R.id.dialog_rate_btn).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.galmero.airmirror.airmirroandroidappdemo", store.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void laterClosesTheDialog() {
        Dialog dialog = launchAfter(6, 4);
        dialog.findViewById(R.id.dialog_later_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(rater().getBoolean("dontshowagain", false));
    }

    @Test
    public void neverClosesTheDialogAndLaterLaunchesNeitherCountNorAsk() {
        Dialog dialog = launchAfter(6, 4);
        dialog.findViewById(R.id.dialog_never_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(rater().getBoolean("dontshowagain", false));

        // Clearing the recorded dialogs makes the null check below prove the next launch showed
        // nothing.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        // The count stays 7, so a launch after "never" does not increment it.
        assertEquals(7, rater().getLong("launch_count", 0));
    }
}
