/*
 * Sets the session's info label to the client name followed by a single bracketed time, for
 * example name  [00:01:05].
 */
package com.galmero.airmirror.airmirroandroidappdemo;

final class SetTimeTextTask implements Runnable {
    private MirrorSession session;
    private String text;


    SetTimeTextTask(StatsTimerTask parent, MirrorSession session, String text) {

        this.session = session;

        this.text = text;
    }

    public final void run() {
        String infoText = this.session.clientName + "  [" + this.text + "]";
        this.session.infoView.setText(infoText);
    }
}
