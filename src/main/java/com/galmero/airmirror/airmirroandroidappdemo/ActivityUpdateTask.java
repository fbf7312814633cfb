package com.galmero.airmirror.airmirroandroidappdemo;

/**
 * Carries a client's name, id and password to MainActivity's password dialog. The password is
 * handed over as its decimal string.
 */
final class ActivityUpdateTask implements Runnable {

    private String clientName = null;
    private String clientId = null;
    private int password = 0;
    private MainActivity activity = null;

    ActivityUpdateTask(MainActivity activity, String clientName, String clientId, int password) {

        this.activity = activity;
        this.clientName = clientName;
        this.clientId = clientId;
        this.password = password;
    }

    @Override
    public final void run() {

        MainActivity.showPasswordDialog(activity, this.clientName, this.clientId, String.valueOf(this.password));
    }
}
