/*
 * Finds the views for one drawer row according to its type. Type 1 gets a session row's audio,
 * name, id and eject controls; type 0 gets the header's title field, toggles, step buttons,
 * quality switcher and bandwidth label. The fields of the other type stay null, so callers must
 * check rowType before touching a view.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public final class DrawerViewHolder extends RecyclerView.ViewHolder {

    // Views of a connected device row
    ImageButton audioIcon;
    Button deviceName;
    Button connectionId;
    ImageButton ejectButton;

    // ViewHolder for navdrawer title
    EditText titleEdit;
    ImageButton broadcastButton;
    ImageButton securityButton;
    ImageButton editButton;
    ImageButton stepUpButton;
    ImageButton stepDownButton;
    ImageButton qualityButton;
    TextView bandwidthText;

    /**
     * Set to the same value as rowTypeIn when that is 0 or 1, and read by onBindViewHolder to
     * choose between session binding and header wiring.
     */
    int rowType;

    public DrawerViewHolder(DrawerAdapter currentAdapter, View rowItem, int rowTypeIn) {

        super(rowItem);

        if (rowTypeIn == 1) {
            this.audioIcon = (ImageButton) rowItem.findViewById(R.id.row_bt_audio_icon);
            this.deviceName = (Button) rowItem.findViewById(R.id.row_bt_dev_name);
            this.connectionId = (Button) rowItem.findViewById(R.id.row_bt_conn_id);
            this.ejectButton = (ImageButton) rowItem.findViewById(R.id.row_bt_eject);
            rowType = 1;
        } else if (rowTypeIn == 0) {
            this.titleEdit = (EditText) rowItem.findViewById(R.id.textview_title);
            this.broadcastButton = (ImageButton) rowItem.findViewById(R.id.imgbtn_broadcast_title);
            this.securityButton = (ImageButton) rowItem.findViewById(R.id.imgbtn_sec_lock_title);
            this.editButton = (ImageButton) rowItem.findViewById(R.id.imagebtn_title_edit);
            this.stepUpButton = (ImageButton) rowItem.findViewById(R.id.step_up);
            this.stepDownButton = (ImageButton) rowItem.findViewById(R.id.step_down);
            this.qualityButton = (ImageButton) rowItem.findViewById(R.id.quality_switcher);
            this.bandwidthText = (TextView) rowItem.findViewById(R.id.bandWidth_View);
            rowType = 0;

            // Each newly created header holder starts its title field with the device model from
            // Build.MODEL.
            this.titleEdit.setText(Build.MODEL);
        }
    }
}
