package com.galmero.airmirror.airmirroandroidappdemo;

import android.support.v7.widget.ds;

final class SessionRemovedRunnable implements Runnable {
    private MainActivity activity;
    private int position;

    SessionRemovedRunnable(MainActivity owner, int position) {
        this.activity = owner;
        this.position = position;
    }

    public final void run() {
        // First passes the removed position, then the whole range from 0 to the remaining session
        // count, then redraws the list.
        this.activity.clientAdapter.FC.D(this.position, 1);
        ds adapter = this.activity.clientAdapter;
        int count = MainActivity.sessions.size();
        adapter.FC.D(0, count);
        this.activity.clientAdapter.FC.notifyChanged();
        this.activity.navRecycler.invalidate();
    }
}
