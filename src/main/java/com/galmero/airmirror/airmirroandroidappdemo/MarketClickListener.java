package com.galmero.airmirror.airmirroandroidappdemo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

public final class MarketClickListener implements View.OnClickListener {

    private Activity activity;
    private android.support.v7.app.AlertDialog dialog;

    public MarketClickListener(Activity activity, android.support.v7.app.AlertDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;

    }

    @Override
    public final void onClick(View v) {

        // Opens the store page for this app's own package. The dialog is dismissed only if
        // startActivity does not throw; with no app for the store link it stays up.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.galmero.airmirror.airmirroandroidappdemo")));
            dialog.dismiss();
        } catch (ActivityNotFoundException e) {
            Log.v("imirror", "No app opens the store page");
        }

    }

}
