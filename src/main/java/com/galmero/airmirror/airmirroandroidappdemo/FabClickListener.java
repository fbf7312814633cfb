/*
 * On each click, opens the activity's navigation drawer from its start edge, which is the left
 * edge in left-to-right layouts.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.Gravity;
import android.view.View;

final class FabClickListener implements View.OnClickListener {
    private MainActivity activity;

    FabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.drawerLayout.openDrawer(Gravity.START);
    }
}
