/*
 * Makes the session's thumbnail visible with the platform play icon; nothing else about the
 * session changes.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.View;

final class ClientRefreshTask implements Runnable {
    private MirrorSession session;

    ClientRefreshTask(MainActivity activity, MirrorSession session) {

        this.session = session;
    }

    public final void run() {
        this.session.thumbnail.setVisibility(View.VISIBLE);
        this.session.thumbnail.setImageResource(android.R.drawable.ic_media_play);
    }
}
