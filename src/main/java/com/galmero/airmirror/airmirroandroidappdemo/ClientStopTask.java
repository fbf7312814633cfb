/*
 * Hides the renderer overlay and shows the thumbnail with the platform pause icon, so unlike the
 * resume task the thumbnail stays visible.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.View;

final class ClientStopTask implements Runnable {
    private MirrorSession session;

    ClientStopTask(MainActivity activity, MirrorSession parent) {
        this.session = parent;
    }

    public final void run() {
        this.session.renderer.setVisibility(View.INVISIBLE);

        this.session.thumbnail.setVisibility(View.VISIBLE);
        this.session.thumbnail.setImageResource(android.R.drawable.ic_media_pause);
    }
}
