/*
 * Steps the adapter's shared bandwidth index down by one, shows the header label as index plus one
 * mbps, and reports the new index to the callbacks.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.View;

final class BandwidthDownListener implements View.OnClickListener {

    private DrawerAdapter adapter;
    private DrawerViewHolder holder;

    BandwidthDownListener(DrawerAdapter adapter, DrawerViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {

        adapter.bandwidthIndex--;

        // Going below zero wraps to the top, so from index 0 the label jumps from 1 mbps to 5
        // mbps.
        if (adapter.bandwidthIndex < 0)
            adapter.bandwidthIndex = 4;

        holder.bandwidthText.setText((adapter.bandwidthIndex + 1) + " mbps");

        adapter.callbacks.onBandwidthChanged(adapter.bandwidthIndex);
    }
}
