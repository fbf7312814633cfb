/*
 * Cycles the adapter's quality index through 0, 1 and 2 on each tap, shows the matching icon, and
 * reports the new index to the callbacks.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.View;

final class QualityClickListener implements View.OnClickListener {

    private DrawerAdapter adapter;
    private DrawerViewHolder holder;

    QualityClickListener(DrawerAdapter adapter, DrawerViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {

        // Modulo 3 keeps the index in 0..2; starting from the adapter's initial 1, the first tap
        // gives 2 and the low quality icon.
        adapter.qualityIndex = (adapter.qualityIndex + 1) % 3;

        switch (adapter.qualityIndex) {
            case 0: {
                holder.qualityButton.setImageResource(R.drawable.high_quality);
                break;
            }

            case 1: {
                holder.qualityButton.setImageResource(R.drawable.medium_quality);
                break;
            }

            case 2: {
                holder.qualityButton.setImageResource(R.drawable.low_quality);
                break;
            }

            // Not reached while the modulo above keeps the index in range.
            default:
                break;
        }

        adapter.callbacks.onQualityChanged(adapter.qualityIndex);
    }
}
