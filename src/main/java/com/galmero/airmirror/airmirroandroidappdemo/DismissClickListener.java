/*
 * Click listener that dismisses the dialog given at construction, whichever view was clicked.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    private android.support.v7.app.AlertDialog dialog;

    public DismissClickListener(android.support.v7.app.AlertDialog dialog) {

        this.dialog = dialog;

    }

    @Override
    public final void onClick(View v) {

        dialog.dismiss();

    }

}
