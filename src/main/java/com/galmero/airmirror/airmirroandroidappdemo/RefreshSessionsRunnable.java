/*
 * Tells the client list adapter that all of its data may have changed, so every visible row is
 * bound again.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

final class RefreshSessionsRunnable implements Runnable {
    private MainActivity activity;

    RefreshSessionsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.clientAdapter.notifyDataSetChanged();
    }
}
