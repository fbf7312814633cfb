/*
 * Flips the adapter's broadcast flag on each tap, notifying the callbacks first and then swapping
 * the header icon to match the new state.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.View;

final class BroadcastToggleListener implements View.OnClickListener {

    private DrawerAdapter adapter;
    private DrawerViewHolder holder;

    BroadcastToggleListener(DrawerAdapter adapter, DrawerViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {

        if (adapter.callbacks != null)
            adapter.callbacks.onBroadcastToggled();
        // The icon is chosen from the flag's value before the flip: when it was true, the off icon
        // is set and the flag becomes false.
        if (adapter.broadcastOn) {
            holder.broadcastButton.setImageResource(R.drawable.radio_telescope_off);
            adapter.broadcastOn = false;
        } else {
            holder.broadcastButton.setImageResource(R.drawable.radio_telescope_on);
            adapter.broadcastOn = true;
        }
    }
}
