/*
 * Steps the adapter's shared bandwidth index up by one, updates the header label and reports the
 * new index to the callbacks.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.View;

final class BandwidthUpListener implements View.OnClickListener {

    private DrawerAdapter adapter;
    private DrawerViewHolder holder;

    BandwidthUpListener(DrawerAdapter adapter, DrawerViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {

        // Modulo 5 keeps the index in 0..4, so from 4 it wraps to 0 and the label reads 1 mbps.
        adapter.bandwidthIndex = (adapter.bandwidthIndex + 1) % 5;

        holder.bandwidthText.setText((adapter.bandwidthIndex + 1) + " mbps");

        adapter.callbacks.onBandwidthChanged(adapter.bandwidthIndex);
    }
}
