/*
 * Checks MainActivity's own controls: server start and restart around pause and resume, the drawer
 * and floating button, the header row's broadcast, security, bandwidth, quality and title
 * controls, and teardown on pause and relayout on a configuration change. Each test launches a
 * fresh activity and reads the server calls that resulted. Taps are sent as raw touch events
 * through dispatchTouchEvent, and clients come from the base class's join.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class ControlsTest extends AppTestBase {

    private void touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP at the same point 10 ms apart make a tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void aFailedServerStartShowsInternalErrorAndFinishes() {
        // An empty device model makes the app start the server with an empty name. The model is
        // restored in finally so later tests see the usual value.
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "");
        try {
            launch();
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MODEL", "robolectric");
        }
        // The failed start still appears as the first call, followed by the toast and finishing.
        assertEquals("StartServer(\"\")", serverCalls().get(0));
        assertEquals("Internal Error", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aResumeAfterAPauseStartsTheServerWithTheTitle() {
        launch();
        drawerRow(0).titleEdit.setText("Living room");
        controller.pause().resume();
        // A pause closes the server and the resume starts it again under the title typed into the
        // header.
        assertEquals(Arrays.asList("CloseServer()", "StartServer(\"Living room\")"),
                serverCalls().subList(serverCalls().size() - 2, serverCalls().size()));
    }

    @Test
    public void theFloatingButtonOpensTheDrawerAndLosingFocusClosesIt() {
        launch();
        openDrawer();
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
        activity.onWindowFocusChanged(false);
        // Focus loss starts the closing slide, which only finishes once settleDrawer steps it.
        settleDrawer();
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void openingAndClosingTheDrawerRefreshesItsList() {
        launch();
        int[] refreshes = {0};
        activity.clientAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        openDrawer();
        int afterOpening = refreshes[0];
        assertTrue(afterOpening > 0);
        activity.drawerLayout.closeDrawer(Gravity.START);
        settleDrawer();
        // Opening and closing each trigger at least one full list refresh.
        assertTrue(refreshes[0] > afterOpening);
    }

    @Test
    public void aTouchShowsTheButtonWhichHidesAfterTenSecondsWithClients() {
        launch();
        View fab = activity.findViewById(R.id.fab);
        // The controls start hidden so the tap's effect can be seen.
        MainActivity.hideControls(activity);
        touch(100, 100);
        assertTrue(shown(fab));
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        // With no clients, the 11 seconds pass and the button stays.
        assertTrue("no clients: the controls stay", shown(fab));

        join("c1", "Phone");
        touch(100, 100);
        assertTrue(shown(fab));
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        // With a client present, the button is gone after 11 seconds, more than the ten-second
        // delay.
        assertEquals(View.GONE, fab.getVisibility());
    }

    @Test
    public void theBroadcastButtonStopsAndResumesTheBroadcast() {
        launch();
        DrawerViewHolder header = drawerRow(0);
        assertEquals(R.drawable.radio_telescope_on, imageOf(header.broadcastButton));
        header.broadcastButton.performClick();
        // Each press toggles between stopping and resuming the broadcast and flips the icon.
        assertEquals("StopBroadcast()", lastServerCall());
        assertEquals(R.drawable.radio_telescope_off, imageOf(header.broadcastButton));
        header.broadcastButton.performClick();
        assertEquals("ResumeBroadcast()", lastServerCall());
        assertEquals(R.drawable.radio_telescope_on, imageOf(header.broadcastButton));
    }

    @Test
    public void theSecurityButtonTogglesThePasswordMode() {
        launch();
        DrawerViewHolder header = drawerRow(0);
        assertEquals(R.drawable.security_unlocked, imageOf(header.securityButton));
        header.securityButton.performClick();
        // Locking sends mode 2 and unlocking sends mode 0, both with empty password and client
        // strings.
        assertEquals("SetPassword(\"\", 2, \"\")", lastServerCall());
        assertEquals(R.drawable.security_locked, imageOf(header.securityButton));
        header.securityButton.performClick();
        assertEquals("SetPassword(\"\", 0, \"\")", lastServerCall());
        assertEquals(R.drawable.security_unlocked, imageOf(header.securityButton));
    }

    @Test
    public void theBandwidthStepsWrapAtBothEnds() {
        launch();
        DrawerViewHolder header = drawerRow(0);
        assertEquals("3 mbps", header.bandwidthText.getText().toString());
        header.stepUpButton.performClick();
        header.stepUpButton.performClick();
        assertEquals("5 mbps", header.bandwidthText.getText().toString());
        // The index sent is the mbps value minus 1, so 5 mbps sends 4. A step up from 5 wraps to 1
        // and sends 0, and a step down from 1 wraps back to 5.
        assertEquals("SetYouTubeBandwidth(4)", lastServerCall());
        header.stepUpButton.performClick();
        assertEquals("1 mbps", header.bandwidthText.getText().toString());
        assertEquals("SetYouTubeBandwidth(0)", lastServerCall());
        header.stepDownButton.performClick();
        assertEquals("5 mbps", header.bandwidthText.getText().toString());
        assertEquals("SetYouTubeBandwidth(4)", lastServerCall());
    }

    @Test
    public void theQualityButtonCyclesLowHighMedium() {
        launch();
        DrawerViewHolder header = drawerRow(0);
        assertEquals(R.drawable.medium_quality, imageOf(header.qualityButton));
        int[] images = {R.drawable.low_quality, R.drawable.high_quality, R.drawable.medium_quality};
        for (int i = 0; i < 3; i++) {
            header.qualityButton.performClick();
            assertEquals(images[i], imageOf(header.qualityButton));
            // From (i + 2) % 3 the clicks send 2, 0 and 1, so low is 2, high is 0 and medium is 1.
            assertEquals("SetMirroringQuality(" + (i + 2) % 3 + ")", lastServerCall());
        }
    }

    @Test
    public void editingTheTitleRenamesTheServerOnATouchOutside() {
        launch();
        openDrawer();
        DrawerViewHolder header = drawerRow(0);
        header.editButton.performClick();
        // The edit button's focus and keyboard take effect only after 100 ms of looper time.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        EditText title = header.titleEdit;
        assertTrue(title.isFocused());
        // Robolectric's Activity.getCurrentFocus reads only what the window is told.
        shadowOf(activity).setCurrentFocus(title);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        title.setText("Kitchen");
        // A tap at the window's bottom-left corner lies outside the title field, which hides the
        // keyboard and sends the typed name.
        touch(1, activity.getWindow().getDecorView().getHeight() - 1);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals("ChangeServerName(\"Kitchen\")", lastServerCall());

        header.editButton.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        shadowOf(activity).setCurrentFocus(title);
        title.setText("");
        touch(1, activity.getWindow().getDecorView().getHeight() - 1);
        // An empty title is sent as it is, and the app keeps running.
        assertEquals("ChangeServerName(\"\")", lastServerCall());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pausingClosesTheServerAndRemovesEveryClient() {
        launch();
        MirrorSession first = join("c1", "Phone");
        join("c2", "Tablet");
        // A type 13 audio packet starts c1's playback thread before the pause.
        asServer(() -> activity.sdk.CBAudioData("c1", 13, new byte[64], 64, 0, 0, 44100, 0));
        AudioPlaybackThread playback = first.pipeline;
        controller.pause();
        idle();
        assertTrue(serverCalls().contains("CloseServer()"));
        // Every client is removed; one list entry and the header row remain.
        assertEquals(1, MainActivity.sessions.size());
        assertFalse(playback.isAlive());
        assertEquals(1, activity.clientAdapter.getItemCount());
    }

    @Test
    public void aConfigurationChangeShowsTheControlsAndLaysOutTheSlotsAgain() {
        launch();
        join("c1", "Phone");
        MainActivity.hideControls(activity);
        int portraitWidth = activity.slotLayouts[0].width;
        // Switching the qualifiers to landscape swaps the display's width and height before the
        // change is delivered.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = activity.getResources().getConfiguration();
        controller.configurationChange(landscape);
        idle();
        assertTrue(shown(activity.findViewById(R.id.fab)));
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        assertTrue(width > activity.getWindowManager().getDefaultDisplay().getHeight());
        // In landscape a single client's slot is the width minus 48 across, so it differs from the
        // portrait width.
        assertEquals(width - 48, activity.slotLayouts[0].width);
        assertTrue(activity.slotLayouts[0].width != portraitWidth);
    }
}
