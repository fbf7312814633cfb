/*
 * Wraps the splash screen's launch routine as a Runnable that calls it with the screen given at
 * construction.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

/**
 * Calls the same GalmeroSplashScreen routine as SplashClickListener.
 */
final class SplashRunnable implements Runnable {

    private GalmeroSplashScreen screen;

    SplashRunnable(GalmeroSplashScreen screen) {

        this.screen = screen;
    }

    @Override
    public final void run() {

        GalmeroSplashScreen.launchMainActivity(screen);
    }
}
