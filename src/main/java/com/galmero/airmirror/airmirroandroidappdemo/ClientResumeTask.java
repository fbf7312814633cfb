/*
 * Hides both the renderer overlay and the thumbnail, and switches the hidden thumbnail to the
 * platform pause icon.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.View;

final class ClientResumeTask implements Runnable {
    private MirrorSession session;

    ClientResumeTask(MainActivity activity, MirrorSession session) {
        this.session = session;
    }

    public final void run() {
        this.session.renderer.setVisibility(View.INVISIBLE);

        this.session.thumbnail.setVisibility(View.INVISIBLE);
        this.session.thumbnail.setImageResource(android.R.drawable.ic_media_pause);
    }
}
