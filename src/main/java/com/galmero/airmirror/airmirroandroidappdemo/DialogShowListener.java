/*
 * Sets the window background of the dialog it was built with to the transparent system color when
 * that dialog is shown, once its window exists.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

final class DialogShowListener implements DialogInterface.OnShowListener{
    private AlertDialog dialog;

    DialogShowListener(MirrorLayout mirror, AlertDialog dialog){
    	this.dialog = dialog;
    }
    
	@Override
	public void onShow(DialogInterface dialogInterface) {
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
}
