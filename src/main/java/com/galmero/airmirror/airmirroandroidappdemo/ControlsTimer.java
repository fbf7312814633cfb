/*
 * Counts down 10 seconds in one-second ticks, does nothing on each tick, and hides the activity's
 * controls when it finishes.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.os.CountDownTimer;

final class ControlsTimer extends CountDownTimer {
    private MainActivity activity;

    ControlsTimer(MainActivity activity, long millisInFuture, long delay) {
        super(10000L, 1000L);
        this.activity = activity;
    }

    public final void onTick(long millisInFuture) {
    }

    public final void onFinish() {
        MainActivity.hideControls(this.activity);
    }
}
