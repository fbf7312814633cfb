/*
 * Reports a tap on a session row's audio icon as the position that row had when it was bound, and
 * does nothing when the adapter has no callbacks.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.View;

final class AudioIconClickListener implements View.OnClickListener {

    private DrawerAdapter adapter;
    private int position;

    AudioIconClickListener(DrawerAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        if (adapter.callbacks != null)
            adapter.callbacks.onAudioIconClicked(position);
    }
}
