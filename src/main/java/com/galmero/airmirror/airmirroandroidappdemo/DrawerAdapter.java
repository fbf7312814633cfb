/*
 * Feeds a navigation drawer list in which position 0 is a header row of controls and every later
 * position shows one MirrorSession. The adapter creates DrawerViewHolders by view type, then
 * either binds session data or wires the header controls, attaching listener objects that keep a
 * reference back to the adapter. Those listeners read and change the toggle fields held here and
 * report through the shared callbacks, so the header's state lives in the adapter rather than in
 * its views.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;

public final class DrawerAdapter extends RecyclerView.Adapter {

    /**
     * Entries after index 0 are cast to MirrorSession on bind; the entry at index 0 is never read,
     * because that position is the header.
     */
    private ArrayList items = null;
    public DrawerCallbacks callbacks = null;
    /**
     * Reassigned on every header bind, so it refers to the title field of the most recently bound
     * header.
     */
    EditText titleEdit;
    // Various toggle states
    boolean broadcastOn = true;
    boolean securityLocked = true;
    /**
     * The header listeners cycle qualityIndex through 0..2 and bandwidthIndex through 0..4; a
     * bandwidthIndex of 2 is labeled 3 mbps by the step listeners.
     */
    int qualityIndex = 1;
    int bandwidthIndex = 2;

    public DrawerAdapter(ArrayList itemsIn, DrawerCallbacks callBacks, Context context) {

        items = itemsIn;
        callbacks = callBacks;
    }

    /*
    New View created
    */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for any view type other than 0 or 1, but getItemViewType only returns those
        // two.
        DrawerViewHolder holder = null;

        /*
        * If we need to create the list item, then the
        * viewType would be drawer_list
        * */
        if (viewType == 1) {

            // attachToRoot is false because the RecyclerView adds the row to its parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_row_layout_list, parent, false);
            holder = new DrawerViewHolder(this, view, viewType);
        } else if (viewType == 0) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_header_row, parent, false);
            holder = new DrawerViewHolder(this, view, viewType);
        }

        return holder;
    }

    /**
    * returns total no of nav drawer items
    * */
    @Override
    public final int getItemCount() {

        return items.size();
    }

    // set the data in items

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder heldItem, int position) {
        DrawerViewHolder viewHolder = (DrawerViewHolder) heldItem;

        /*
        * Check the rowType of drawer, so that data can
        * be assigned on respective basis.
        * */
        if (viewHolder.rowType == 1) {

            // Only rows after the header reach here, since getItemViewType returns 1 for every
            // position except 0.
            MirrorSession item = (MirrorSession) (items.get(position));

            if (item.audioActive)
                viewHolder.audioIcon.setImageResource(R.drawable.ic_volume_up_white_36dp);
            else
                viewHolder.audioIcon.setImageResource(R.drawable.ic_volume_off_white_36dp);

            viewHolder.deviceName.setText(item.clientName);
            viewHolder.connectionId.setText(item.clientId);


            viewHolder.ejectButton.setImageResource(R.drawable.ic_eject_white_36dp);
            // Both listeners capture the position at bind time, so a click reports the position
            // the row had when it was last bound.
            viewHolder.audioIcon.setOnClickListener(new AudioIconClickListener(this, position));
            viewHolder.ejectButton.setOnClickListener(new EjectIconClickListener(this, position));
        } else {
            viewHolder.editButton.setOnClickListener(new TitleEditClickListener(this, viewHolder));
            viewHolder.broadcastButton.setOnClickListener(new BroadcastToggleListener(this, viewHolder));
            viewHolder.securityButton.setOnClickListener(new SecurityToggleListener(this, viewHolder));

            this.titleEdit = viewHolder.titleEdit;

            viewHolder.stepUpButton.setOnClickListener(new BandwidthUpListener(this, viewHolder));

            viewHolder.stepDownButton.setOnClickListener(new BandwidthDownListener(this, viewHolder));

            viewHolder.qualityButton.setOnClickListener(new QualityClickListener(this, viewHolder));

            /*
            * widen the touch area of the step buttons
            * */
            expandTouchArea(viewHolder.stepUpButton);
            expandTouchArea(viewHolder.stepDownButton);
        }
    }

    /**
     * Returns the rowType in respect of it's position
     * on navdrawer.
     */
    @Override
    public final int getItemViewType(int position) {

        // Example: position 0 maps to type 0, the header, and positions 1, 2 and so on map to type
        // 1, a session row.
        boolean isPositionHeader = (position == 0);
        return isPositionHeader ? 0 : 1;
    }

    private void expandTouchArea(View view) {

        // The step button must sit two levels deep in the header layout; its grandparent is the
        // view that receives the touch delegate.
        final View parent = (View) view.getParent().getParent();

        // Posting runs the expander later on the UI thread, not during binding, when the child may
        // not yet have bounds to read.
        parent.post(new TouchAreaExpander(this, parent, view));
    }
}
