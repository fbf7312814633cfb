package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.View;

/**
 * A tap calls the same GalmeroSplashScreen routine as SplashRunnable.
 */
final class SplashClickListener implements View.OnClickListener {

    private GalmeroSplashScreen screen;

    SplashClickListener(GalmeroSplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {

        GalmeroSplashScreen.launchMainActivity(screen);
    }
}
