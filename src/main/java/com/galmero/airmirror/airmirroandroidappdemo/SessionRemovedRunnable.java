/*
 * Refreshes the client list after a removal: first the removed position, then every remaining row,
 * then the whole data set, and finally the recycler is redrawn.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

final class SessionRemovedRunnable implements Runnable {
    private MainActivity activity;
    private int position;

    SessionRemovedRunnable(MainActivity owner, int position) {
        this.activity = owner;
        this.position = position;
    }

    public final void run() {
        this.activity.clientAdapter.notifyItemRangeChanged(this.position, 1);
        this.activity.clientAdapter.notifyItemRangeChanged(0, MainActivity.sessions.size());
        this.activity.clientAdapter.notifyDataSetChanged();
        this.activity.navRecycler.invalidate();
    }
}
