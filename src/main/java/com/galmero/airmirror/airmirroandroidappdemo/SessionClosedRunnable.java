/*
 * Removes a closed session from the screen: its texture view and renderer shrink to zero size far
 * off screen and its other views are hidden. The mirror texture view for its slot gets an identity
 * transform and is collapsed to zero size. Controls then show at once if one session remains, or
 * through showControls otherwise. A session without a texture view only gets the re-layout.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

final class SessionClosedRunnable implements Runnable {
    private MainActivity activity;
    private MirrorSession session;

    SessionClosedRunnable(MainActivity activity, MirrorSession session) {
        this.activity = activity;
        this.session = session;
    }

    public final void run() {
        try {
            FrameLayout.LayoutParams layoutParams;
            if(this.session.textureView != null) {
                layoutParams = (FrameLayout.LayoutParams)this.session.textureView.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.height = 0;
                // Move the closed session's views off screen
                layoutParams.setMargins(99999, 99999, 0, 0);
                this.session.textureView.setLayoutParams(layoutParams);
                this.session.renderer.setLayoutParams(layoutParams);
                this.session.infoView.setVisibility(View.INVISIBLE);
                this.session.renderer.setVisibility(View.INVISIBLE);
                this.session.display.setVisibility(View.INVISIBLE);
                this.session.thumbnail.setVisibility(View.INVISIBLE);
                // The slot index comes from the texture view's tag, which must be a SlotLevel, and
                // it indexes both mirrorViews and scales.
                int slotIndex = ((SlotLevel)this.session.textureView.getTag()).slotIndex;
                MirrorLayout layout = this.activity.previewContainer;
                TextureView container = (TextureView)layout.mirrorViews.get(slotIndex);
                // The scale is stored as 1 and read back, and the shared matrix is reset before
                // postScale, so the transform ends up as the identity.
                layout.scales.set(slotIndex, Float.valueOf(1.0F));
                layout.mMatrix.reset();
                float scale = ((Float)layout.scales.get(slotIndex)).floatValue();
                layout.mMatrix.postScale(scale, scale);
                container.setTransform(layout.mMatrix);
                container.invalidate();
                FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams)container.getLayoutParams();
                mlp.width = 0;
                mlp.height = 0;
                container.setLayoutParams(mlp);
                if(MainActivity.sessions.size() == 1) {
                    this.activity.showControlsNow();
                } else {
                    this.activity.showControls();
                }
            }

            this.activity.layoutSlots();
        } catch (Exception e) {
            Log.v("imirror", "clear exception");
        }

        // This runs after the catch as well, so the slots are laid out again even when clearing
        // throws.
        this.activity.layoutSlots();
    }
}
