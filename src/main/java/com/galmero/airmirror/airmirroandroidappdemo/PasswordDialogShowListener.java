/*
 * When the limit dialog appears, sets its window background to a transparent color so the default
 * dialog frame behind the custom layout is not drawn.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.content.DialogInterface;

final class PasswordDialogShowListener implements DialogInterface.OnShowListener {
    private android.support.v7.app.AlertDialog dialog;

    PasswordDialogShowListener(PasswordDialogRunnable runnable, android.support.v7.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
