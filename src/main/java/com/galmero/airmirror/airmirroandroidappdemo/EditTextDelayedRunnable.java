package com.galmero.airmirror.airmirroandroidappdemo;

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
     * Focus must be taken before showing the keyboard. Flag 2 is InputMethodManager.SHOW_FORCED.
     */
    public final void run() {
        this.editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)this.activity.getSystemService("input_method");
        imm.showSoftInput(this.editText, 2);
    }
}
