/*
 * Each time the dialog is shown, sets its window background to the platform's transparent colour,
 * acting on the dialog given at construction rather than on the argument.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.content.DialogInterface;

public final class TransparentDialogListener implements DialogInterface.OnShowListener {

    private android.support.v7.app.AlertDialog dialog;

    public TransparentDialogListener(android.support.v7.app.AlertDialog dialog) {

    	this.dialog = dialog;

    }

    @Override
    public final void onShow(DialogInterface d) {

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

}
