package com.galmero.airmirror.airmirroandroidappdemo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

/**
 * The demo-limit dialog's Install Pro button: opens this app's store page. The dialog stays up,
 * so OK remains the way out.
 */
final class InstallProClickListener implements View.OnClickListener {

    private PasswordDialogRunnable owner;

    InstallProClickListener(PasswordDialogRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public final void onClick(View view) {
        try {
            owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + owner.activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            Log.v("imirror", "No app opens the store page");
        }
    }
}
