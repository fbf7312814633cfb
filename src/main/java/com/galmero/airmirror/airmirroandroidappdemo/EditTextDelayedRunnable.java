/*
 * Gives an EditText focus and then forces the soft keyboard up for it through the activity's input
 * method service.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class EditTextDelayedRunnable implements Runnable {
    private MainActivity activity;
    private EditText editText;

    EditTextDelayedRunnable(MainActivity parent, EditText editText) {
        this.activity = parent;
        this.editText = editText;
    }

    /**
     * Focus must be taken before showing the keyboard.
     */
    public final void run() {
        this.editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is explicitly hidden, instead of letting it
        // close when the user moves away.
        imm.showSoftInput(this.editText, InputMethodManager.SHOW_FORCED);
    }
}
