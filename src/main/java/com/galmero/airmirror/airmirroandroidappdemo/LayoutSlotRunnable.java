/*
 * Fits a session's video into its slot and arranges the views around it. The texture view and the
 * renderer share one set of layout params, the info label sits directly above the video at the
 * same width, the display view frames both, and the thumbnail sits at the label's top right. Until
 * the decoder reports a size, the slot's own size is used, so the video fills the slot. Any
 * exception is logged and the layout is left partly done.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

final class LayoutSlotRunnable implements Runnable {
    private MainActivity activity;

    private MirrorSession session;

    private int slotNumber;

    LayoutSlotRunnable(MainActivity parent, int slotNumber, MirrorSession session) {
        this.activity = parent;
        this.slotNumber = slotNumber;
        this.session = session;
    }

    public final void run() {
        try {
            // slotNumber is 1-based, so 0 or a number past the array's length throws and ends up
            // in the catch.
            int slotWidth = this.activity.slotLayouts[this.slotNumber - 1].width;
            int slotHeight = this.activity.slotLayouts[this.slotNumber - 1].height;
            int vwidth = this.session.width > 0?this.session.width:slotWidth;
            int vheight = this.session.height > 0?this.session.height:slotHeight;
            int x = this.activity.slotLayouts[this.slotNumber - 1].x;
            int y = this.activity.slotLayouts[this.slotNumber - 1].y;
            float ratio = (float)vwidth / vheight;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.session.textureView.getLayoutParams();

            // Fit the video into the slot keeping its aspect ratio
            if(ratio > (float)slotWidth / slotHeight) {
                // The video is wider than the slot, so it fills the width and is centred
                // vertically; e.g. 1280x720 in a 600x600 slot gives 600x337 with top margin y +
                // 300 - 168 plus the label height.
                lp.width = slotWidth;
                lp.height = (int)(slotWidth / ratio);
                lp.setMargins(x, (slotHeight >> 1) + y - (lp.height >> 1) + this.session.infoView.getHeight(), lp.width, lp.height);
            } else {
                // Otherwise it fills the height and is centred horizontally; e.g. 720x1280 in a
                // 600x600 slot gives 337x600 with left margin x + 300 - 168.
                lp.width = (int)(ratio * slotHeight);
                lp.height = slotHeight;
                lp.setMargins((slotWidth >> 1) + x - (lp.width >> 1), this.session.infoView.getHeight() + y, lp.width, lp.height);
            }

            this.session.textureView.setLayoutParams(lp);
            this.session.renderer.setLayoutParams(lp);
            this.session.infoView.setText(this.session.clientName);
            FrameLayout.LayoutParams ilp = (FrameLayout.LayoutParams)this.session.infoView.getLayoutParams();
            ilp.width = lp.width;
            this.session.infoView.setLayoutParams(ilp);
            this.session.infoView.setVisibility(View.VISIBLE);
            float imageX = lp.leftMargin;
            float imageY = lp.topMargin - this.session.infoView.getHeight();
            this.session.infoView.setX(imageX);
            this.session.infoView.setY(imageY);
            FrameLayout.LayoutParams blp = (FrameLayout.LayoutParams)this.session.display.getLayoutParams();
            // The display view grows by qualityLevel and is moved up and left by the same amount,
            // so its right and bottom edges meet the video's while its top and left stand out.
            blp.width = lp.width + this.session.qualityLevel;
            blp.height = lp.height + this.session.infoView.getHeight() + this.session.qualityLevel;
            this.session.display.setLayoutParams(blp);

            this.session.display.setVisibility(View.VISIBLE);
            this.session.display.setX(imageX - this.session.qualityLevel);
            this.session.display.setY(imageY - this.session.qualityLevel);
            // The thumbnail's right edge sits 10 px inside the video's right edge, on the label's
            // row.
            float thumbnailX = lp.width + imageX - this.session.thumbnail.getWidth() - 10.0F;
            this.session.thumbnail.setX(thumbnailX);
            this.session.thumbnail.setY(imageY);
        } catch (Exception e) {
            Log.v("imirror", "Not able display Jpeg Image");
        }

    }
}
