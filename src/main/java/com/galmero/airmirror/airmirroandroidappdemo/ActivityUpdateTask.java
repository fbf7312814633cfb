package com.galmero.airmirror.airmirroandroidappdemo;

/**
 * Carries two strings and a number to MainActivity. The number is handed over as its decimal
 * string.
 */
final class ActivityUpdateTask implements Runnable {

    private String first = null;
    private String second = null;
    private int number = 0;
    private MainActivity activity = null;

    ActivityUpdateTask(MainActivity activity, String first, String second, int number) {

        this.activity = activity;
        this.first = first;
        this.second = second;
        this.number = number;
    }

    @Override
    public final void run() {

        MainActivity.showPasswordDialog(activity, this.first, this.second, String.valueOf(this.number));
    }
}
