package com.galmero.airmirror.airmirroandroidappdemo;

import android.support.v7.widget.RecyclerView;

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
        this.activity.clientAdapter.notifyItemRangeChanged(this.position, 1);
        RecyclerView.Adapter adapter = this.activity.clientAdapter;
        int count = MainActivity.sessions.size();
        adapter.notifyItemRangeChanged(0, count);
        this.activity.clientAdapter.notifyDataSetChanged();
        this.activity.navRecycler.invalidate();
    }
}
