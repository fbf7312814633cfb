/*
 * Handles the eject button of the options dialog. It reads the slot number from the tag of the
 * mirror view at the stored list position, passes it to onEjectClicked, then dismisses the dialog.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class EjectClickListener implements View.OnClickListener{

	
      private MirrorLayout mirror;
      private int index;
      private AlertDialog dialog;
      
      EjectClickListener(MirrorLayout mirror, int index, AlertDialog dialog)	
      {
    	  this.mirror = mirror;
		  this.index = index;
		  this.dialog = dialog;
      }
      
      
	@Override
	public void onClick(View view) {
      mirror.listener.onEjectClicked(((SlotLevel) ((View)mirror.mirrorViews.get(index)).getTag()).slotIndex);
      dialog.dismiss();		
	}

}
