/*
 * Passes the header's title field to the callbacks when the edit button is tapped; the int the
 * callback returns is not used, and without callbacks nothing happens.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.View;

final class TitleEditClickListener implements View.OnClickListener {

    private DrawerAdapter adapter;
    private DrawerViewHolder holder;

    TitleEditClickListener(DrawerAdapter adapter, DrawerViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {

        if (adapter.callbacks != null)
            adapter.callbacks.onTitleEdit(holder.titleEdit);
    }
}
