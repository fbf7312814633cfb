/*
 * Sends a tap on a session row's eject button to the callbacks with the row's bound position; with
 * no callbacks set the tap is ignored.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.View;

final class EjectIconClickListener implements View.OnClickListener {

    private DrawerAdapter adapter;
    private int position;

    EjectIconClickListener(DrawerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {

        if (adapter.callbacks != null)
            adapter.callbacks.onEjectClicked(position);
    }
}
