/*
 * Shows a bitmap in the session's renderer overlay at the video surface's position, raises the
 * overlay to level 120 and hides the thumbnail. Type 2 first loads an animated image, while any
 * other type clears the movie, the three status lines and both captions. Renderer fields are
 * written while holding the renderer's monitor, and the type is stored both as a field and through
 * setDisplayType.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

final class FrameDisplayTask implements Runnable {
    private int type;

    private MirrorSession session;
    private Bitmap bitmap;


    FrameDisplayTask(MainActivity parent, int type, MirrorSession session, Bitmap bitmap) {

        this.type = type;
        this.session = session;
        this.bitmap = bitmap;
    }

    public final void run() {
        // Type 2 leaves the status lines and captions as they were and only replaces the movie.
        if(this.type == 2) {
            this.session.renderer.loadMovie("loading_audio_play.gif");
            this.session.renderer.setDisplayType(this.type);
        } else {
            MovieView renderer = this.session.renderer;
            synchronized(renderer) {
                renderer.movie = null;
            }

            synchronized(renderer) {
                renderer.statusLine1 = null;
                renderer.statusLine2 = null;
                renderer.statusLine3 = null;
                renderer.rightCaption = null;
            }

            synchronized(renderer) {
                renderer.leftCaption = null;
            }
        }

        this.session.renderer.setX(this.session.textureView.getX());
        this.session.renderer.setY(this.session.textureView.getY());
        MovieView target = this.session.renderer;
        synchronized(target) {
            target.type = this.type;
            target.bitmap = this.bitmap;
        }

        // setZ needs API 21, so earlier versions move the view to the front of its parent instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.session.renderer.setZ(120.0F);
        } else {
            this.session.renderer.bringToFront();
        }

        SlotLevel tag = new SlotLevel();
        tag.slotIndex = ((SlotLevel)this.session.renderer.getTag()).slotIndex;
        tag.level = 120.0F;
        this.session.renderer.setTag(tag);
        this.session.renderer.setVisibility(View.VISIBLE);
        this.session.thumbnail.setVisibility(View.INVISIBLE);
        this.session.renderer.setDisplayType(this.type);
    }
}
