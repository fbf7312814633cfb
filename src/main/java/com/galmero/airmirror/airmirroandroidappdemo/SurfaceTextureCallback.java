/*
 * TextureView listener that does nothing when the surface becomes available, is resized or gets a
 * new frame.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

final class SurfaceTextureCallback implements TextureView.SurfaceTextureListener {
    SurfaceTextureCallback(MainActivity activity) {
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int i, int i2) {
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int i, int i2) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView to release the SurfaceTexture itself once it is
        // destroyed, so no other code has to release it.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
