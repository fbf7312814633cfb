/*
 * OK handler for the limit dialog: it dismisses the dialog, then calls finishAffinity on the
 * owner's activity, finishing it and the activities beneath it in its task.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.View;

final class PasswordDialogOkListener implements View.OnClickListener {
    private android.support.v7.app.AlertDialog dialog;
    private PasswordDialogRunnable owner;

    PasswordDialogOkListener(PasswordDialogRunnable runnable, android.support.v7.app.AlertDialog dialog) {
        this.owner = runnable;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        owner.activity.finishAffinity();
    }
}
