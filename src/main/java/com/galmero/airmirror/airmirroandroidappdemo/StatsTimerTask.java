/*
 * Formats the session's timing as hh:mm:ss and posts a label update to the UI thread. The update
 * shows a range from start to last timestamp when a last timestamp exists, and only the start
 * otherwise.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

final class StatsTimerTask extends TimerTask {
    private MainActivity activity;

    private MirrorSession session;

    StatsTimerTask(MainActivity parent,MirrorSession session ) {
        this.activity = parent;
        this.session = session;
    }

    public final void run() {
        // startTime is in seconds; 3725.4 becomes 3725400 ms and formats as 01:02:05, and hours
        // are not wrapped, so 100 hours prints as 100.
        long start = (long)(this.session.startTime*1000);
        String sStart = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(start), TimeUnit.MILLISECONDS.toMinutes(start) % TimeUnit.HOURS.toMinutes(1L), TimeUnit.MILLISECONDS.toSeconds(start) % TimeUnit.MINUTES.toSeconds(1L));
        // A lastTimestamp of zero or less counts as no end time, so only the start is shown.
        if(this.session.lastTimestamp > 0.0) {
            long finish = (long)(this.session.lastTimestamp*1000);
            String sFinish = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(finish), TimeUnit.MILLISECONDS.toMinutes(finish) % TimeUnit.HOURS.toMinutes(1L), TimeUnit.MILLISECONDS.toSeconds(finish) % TimeUnit.MINUTES.toSeconds(1L));
            this.activity.runOnUiThread(new SetRangeTextTask(this, this.session, sStart + " - " + sFinish));
        } else {
            this.activity.runOnUiThread(new SetTimeTextTask(this, this.session, sStart));
        }

    }
}
