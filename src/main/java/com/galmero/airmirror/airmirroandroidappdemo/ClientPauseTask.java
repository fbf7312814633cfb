/*
 * Shows the session's renderer overlay with an animated loading image, raises it above the other
 * views, and hides the thumbnail.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.os.Build;
import android.view.View;

final class ClientPauseTask implements Runnable {
    private MirrorSession session;

    ClientPauseTask(MainActivity activity, MirrorSession session) {

        this.session = session;
    }

    public final void run() {
        this.session.renderer.loadMovie("loading_play.gif");
        SlotLevel tag = new SlotLevel();
        // The replacement tag copies the slot index and sets level 120 to match the Z below; the
        // current tag must be a SlotLevel.
        tag.slotIndex = ((SlotLevel) this.session.renderer.getTag()).slotIndex;
        tag.level = 120.0F;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.session.renderer.setZ(120.0F);
        } else {
            this.session.renderer.bringToFront();
        }

        this.session.renderer.setTag(tag);
        this.session.renderer.setVisibility(View.VISIBLE);
        this.session.thumbnail.setVisibility(View.INVISIBLE);
    }
}
