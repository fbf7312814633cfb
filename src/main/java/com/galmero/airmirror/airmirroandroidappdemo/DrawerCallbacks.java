package com.galmero.airmirror.airmirroandroidappdemo;

import android.widget.EditText;

/**
 * Quality values are 0..2 and bandwidth values are 0..4. Positions are the adapter positions
 * captured at bind time.
 */
public interface DrawerCallbacks {

    // Receives qualityIndex
    public void onQualityChanged(int qualityValue);

    // Receives bandwidthIndex
    public void onBandwidthChanged(int bandwidthValue);

    // eject button click
    public void onEjectClicked(int position);

    // Broadcast listener
    public void onBroadcastToggled();

    // Security Listener
    public void onSecurityToggled();

    // title edit click
    public int onTitleEdit(EditText editText);

    // audio icon click
    void onAudioIconClicked(int position);
}
