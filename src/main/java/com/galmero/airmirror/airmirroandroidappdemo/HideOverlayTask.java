/*
 * Hides the session's renderer overlay after dropping it to Z 0, or only redrawing it before API
 * 21, then resets its type field to 1.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.os.Build;
import android.view.View;

final class HideOverlayTask implements Runnable {
    private MirrorSession session;

    HideOverlayTask(VideoDecoderThread parent, MirrorSession session) {
        this.session = session;
    }


    public final void run() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.session.renderer.setZ(0.0F);
        } else {
            this.session.renderer.invalidate();
        }

        this.session.renderer.setVisibility(View.INVISIBLE);
        this.session.renderer.type = 1;
    }
}
