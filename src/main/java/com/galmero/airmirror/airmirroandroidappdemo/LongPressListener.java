/*
 * Opens the options dialog for a session on a long press over the selected mirror view. It finds
 * the session whose texture view carries the same slot number as the selected view. It fills the
 * dialog title with that session's client name and sets the speaker icon from its audio state. The
 * eject and audio buttons are wired to listeners that report through the layout's listener. The
 * dialog is pinned at the selected view's top-left corner. If no session matches, no dialog is
 * shown.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.support.v7.app.AlertDialog;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

final class LongPressListener extends GestureDetector.SimpleOnGestureListener {

	private MirrorLayout mirror;
	
	LongPressListener(MirrorLayout mirror){
		this.mirror = mirror;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		// The index is captured when the press happens, so the buttons act on that view even if
		// the selection changes while the dialog is open.
		final int index = mirror.selectedIndex;

   
        //Invoke Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(mirror.mContext, R.style.AlertDialogStyle);

        LayoutInflater inflater = LayoutInflater.from(mirror.mContext);
        // Inflated with a null parent; the dialog built from the builder becomes its container.
        View rowView = inflater.inflate(R.layout.options_alert_dialog,null);
        builder.setView(rowView);

        TextView textTitle = (TextView) rowView.findViewById(R.id.dialog_title_B);


        ImageButton ejectButton = (ImageButton) rowView.findViewById(R.id.table_row1_bt_eject);
        ImageButton volumeButton = (ImageButton) rowView.findViewById(R.id.table_row2_bt_audio);

        //Lookup TextureView from Session Store.
        for(MirrorSession ses : (ArrayList<MirrorSession>) MainActivity.getSessions()){

            // The first session whose texture view tag has the selected view's slot number gets
            // the dialog, and the break stops the search there.
            if(ses.textureView != null && ses.textureView.getTag() != null &&
            		((SlotLevel) ((View) mirror.mirrorViews.get(index)).getTag()).slotIndex == 
            		((SlotLevel) ses.textureView.getTag()).slotIndex){
                final String title = ses.clientName;
                final boolean volumeOn = ses.audioActive;

                textTitle.setText(title);

                if(volumeOn)
                {
                    volumeButton.setImageResource(R.drawable.ic_volume_up_white_36dp);
                }
                else
                {
                    volumeButton.setImageResource(R.drawable.ic_volume_off_white_36dp);
                }

                // The dialog is created before the button listeners so that they can dismiss it
                // after acting.
                AlertDialog dialog = builder.create();
				dialog.setOnShowListener(new DialogShowListener(mirror,dialog));

                ejectButton.setOnClickListener(new EjectClickListener(mirror,index,dialog));

                // A one-element array lets AudioClickListener update the state it shares with this
                // dialog.
                final boolean[] volumeState = {volumeOn};
                volumeButton.setOnClickListener(new AudioClickListener(mirror,volumeState,volumeButton,index,dialog));
                
                
                // The title feature must be removed before show(), because window features cannot
                // be requested once the dialog's content is set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();


                // TOP|LEFT gravity makes x and y offsets from the window's top-left. They are
                // taken from the selected view's position within the layout.
                wmlp.gravity = Gravity.TOP | Gravity.LEFT;   
                wmlp.x = (int)(((View)mirror.mirrorViews.get(index)).getX()); 
                wmlp.y = (int)(((View)mirror.mirrorViews.get(index)).getY()); 

                dialog.show();
                break;
            }
        }   

	}

}
