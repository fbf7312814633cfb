/*
 * Shows a joining session's video surface, refreshes the client list adapter and redraws its
 * recycler, then brings up the on-screen controls.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.View;

final class ClientJoinTask implements Runnable {
    private MainActivity activity;
    private MirrorSession session;

    ClientJoinTask(MainActivity owner, MirrorSession session) {
        this.activity = owner;
        this.session = session;
    }

    public final void run() {
        this.session.textureView.setVisibility(View.VISIBLE);
        this.activity.clientAdapter.notifyDataSetChanged();
        this.activity.navRecycler.invalidate();
        this.activity.showControls();
    }
}
