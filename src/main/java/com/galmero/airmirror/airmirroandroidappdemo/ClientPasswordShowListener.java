/*
 * Makes an AlertDialog's window background transparent as soon as the dialog appears, using the
 * dialog passed to the constructor.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.content.DialogInterface;

final class ClientPasswordShowListener implements DialogInterface.OnShowListener {
    private android.support.v7.app.AlertDialog dialog;

    ClientPasswordShowListener(MainActivity activity, android.support.v7.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // This uses the dialog stored at construction, not the one passed to onShow.
        this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
