/*
 * Sets up each test around a Robolectric-launched MainActivity. It captures everything printed to
 * System.out and keeps the lines marked "imirror: " as the server calls the app made. It also runs
 * the server's callbacks on their own threads and steps the main looper and the drawer animation.
 * Subclasses call launch first, and then join, asServer, drawerRow and openDrawer. Teardown
 * destroys the activity and restores System.out.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Launches MainActivity, plays the receiving server's part from another thread and reads what
 * reached the imirror stand-in, which prints one line per call on System.out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * This buffer is shared between the test thread and every server or app thread that prints, so
     * all reads and writes lock on it.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public final void listenToServer() {
        stdout = System.out;
        // Tees each byte into the buffer and to the real console, so output stays visible while
        // being recorded; autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                synchronized (printed) {
                    printed.write(b);
                }
                stdout.write(b);
            }
        }, true));
    }

    @After
    public final void closeApp() {
        // The activity is destroyed before System.out is restored, so calls made during
        // destruction are still recorded.
        close();
        System.setOut(stdout);
    }

    void close() {
        // The isDestroyed check keeps a second teardown from destroying the activity twice, for
        // example when a test has already closed it or relaunches.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    MainActivity launch() {
        close();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs any main-looper work posted during setup, so the first layout and drawer binding
        // are done before the test looks.
        idle();
        return activity;
    }

    /** The calls that reached the stand-in server, oldest first, without the "imirror: " mark. */
    List<String> serverCalls() {
        List<String> calls = new ArrayList<>();
        synchronized (printed) {
            for (String line : printed.toString().split("\n")) {
                if (line.startsWith("imirror: ")) {
                    // The 9 characters skipped are exactly "imirror: ".
                    calls.add(line.substring(9));
                }
            }
        }
        return calls;
    }

    String lastServerCall() {
        List<String> calls = serverCalls();
        // Returns null rather than throwing when no call has been printed yet.
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    /** Runs a server callback on a thread of its own, as the server's threads do, then lets the UI catch up. */
    void asServer(Runnable callback) {
        Thread server = new Thread(callback);
        server.start();
        try {
            // join waits until the callback has returned. idle can then run everything it posted
            // to the main looper.
            server.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    MirrorSession join(String clientId, String clientName) {
        asServer(() -> activity.sdk.CBClientJoin(clientId, clientName));
        return session(clientId);
    }

    static MirrorSession session(String clientId) {
        // Returns the first entry whose clientId matches, or null when none does.
        for (Object item : MainActivity.sessions) {
            MirrorSession session = (MirrorSession) item;
            if (clientId.equals(session.clientId)) {
                return session;
            }
        }
        return null;
    }

    DrawerViewHolder drawerRow(int position) {
        // Idles first because the view holder only exists once the adapter change has been laid
        // out; until then it is null.
        idle();
        return (DrawerViewHolder) activity.navRecycler.findViewHolderForAdapterPosition(position);
    }

    /** Presses the floating button; DrawerLayout's slide advances only through computeScroll here. */
    void openDrawer() {
        activity.findViewById(R.id.fab).performClick();
        settleDrawer();
    }

    void settleDrawer() {
        // Twenty steps of 50 ms advance a simulated second. Each step calls computeScroll so the
        // drawer's slide keeps moving.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            activity.drawerLayout.computeScroll();
        }
        idle();
    }

    static int imageOf(ImageView view) {
        // Reports the resource id the drawable was created from, so tests compare icons by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
