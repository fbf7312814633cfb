/*
 * Toggles the speaker icon on the options dialog and reports the audio tap to the layout's
 * listener. It flips a one-element boolean array it shares with whoever built it, passes the slot
 * number taken from the tag of the mirror view at the stored list position to onAudioClicked, then
 * closes the dialog.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;

final class AudioClickListener implements View.OnClickListener{

	private MirrorLayout mirror;
	/**
	 * A one-element array, so the flipped state is visible to every holder of the same array.
	 */
	private boolean[] volumeOn;
	private ImageButton volumeButton;
	private int index;
	private AlertDialog dialog;
	
	AudioClickListener(MirrorLayout mirror, boolean[] volumeOn, ImageButton volumeButton, int index, AlertDialog dialog)
	{
		this.mirror = mirror;
		this.volumeOn = volumeOn;
		this.volumeButton = volumeButton;
		this.index = index;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		
        if(volumeOn[0])
        {
            volumeButton.setImageResource(R.drawable.ic_volume_off_white_36dp);
            volumeOn[0] = false;
        }
        else
        {
            volumeButton.setImageResource(R.drawable.ic_volume_up_white_36dp);
            volumeOn[0] = true;
        }

        mirror.listener.onAudioClicked(((SlotLevel) ((View)mirror.mirrorViews.get(index)).getTag()).slotIndex);
        dialog.dismiss();
		
	}

}
