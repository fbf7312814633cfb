/*
 * Click listener that, when an editor was supplied, stores "dontshowagain" as true and writes it
 * at once with commit, then dismisses the dialog in either case. A null editor only closes the
 * dialog.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.content.SharedPreferences;
import android.view.View;

public final class DontShowAgainListener implements View.OnClickListener {

    private android.support.v7.app.AlertDialog dialog;
    private SharedPreferences.Editor editor;

    public DontShowAgainListener(SharedPreferences.Editor editor, android.support.v7.app.AlertDialog dialog) {

        this.editor = editor;
        this.dialog = dialog;

    }

    @Override
    public final void onClick(View v) {

        if (editor != null) {

            editor.putBoolean("dontshowagain", true);
            editor.commit();

        }

        dialog.dismiss();

    }

}
