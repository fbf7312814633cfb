/*
 * Builds and shows a dialog from the password_alert_dialog layout announcing that the demo limit
 * was reached. As a Runnable it can be posted to run on the UI thread. It attaches a show listener
 * that makes the window background transparent, an OK button that exits the app, and an
 * install-pro button.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class PasswordDialogRunnable implements Runnable {
    final MainActivity activity;

    PasswordDialogRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this.activity, R.style.AlertDialogStyle);
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.password_alert_dialog, null);

        alertDialogBuilder.setView(dialogView);

        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView password = (TextView) dialogView.findViewById(R.id.dialog_password);

        Button okButton = (Button) dialogView.findViewById(R.id.dialog_ok_btn);
        Button installProButton = (Button) dialogView.findViewById(R.id.install_pro_btn);

        title.setText("AirMirror (Examplesoft)");
        password.setText("Demo Limit Reached!!\nApplication Is Exiting!");

        // The listeners take the created dialog, so create must run before they are attached.
        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setOnShowListener(new PasswordDialogShowListener(this, alertDialog));
        okButton.setOnClickListener(new PasswordDialogOkListener(this, alertDialog));
        installProButton.setOnClickListener(new InstallProClickListener(this));

        // Tapping outside does not close the dialog, which leaves its buttons as the way out; the
        // back key can still cancel it.
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();

        // Reads the display size in pixels after the dialog is shown.
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
    }
}
