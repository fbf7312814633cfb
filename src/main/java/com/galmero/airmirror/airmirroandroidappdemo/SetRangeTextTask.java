/*
 * Sets the session's info label to the client name followed by a bracketed time range, for example
 * name  [00:00:05 - 00:01:10].
 */
package com.galmero.airmirror.airmirroandroidappdemo;

final class SetRangeTextTask implements Runnable {
    private MirrorSession session;
    private String text;

    SetRangeTextTask(StatsTimerTask parent, MirrorSession session, String text) {

        this.session = session;
        this.text = text;
    }

    public final void run() {
        String infoText = this.session.clientName + "  [" + this.text + "]";
        this.session.infoView.setText(infoText);
    }
}
