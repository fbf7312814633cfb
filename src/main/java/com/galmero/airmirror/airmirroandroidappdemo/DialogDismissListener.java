/*
 * Click handler that dismisses the AlertDialog handed to its constructor, so any view wired to it
 * closes that dialog.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    private android.support.v7.app.AlertDialog dialog;

    DialogDismissListener(MainActivity activity, android.support.v7.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
