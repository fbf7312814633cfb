/*
 * Flips the adapter's security flag on each tap after notifying the callbacks, and sets an icon
 * chosen from the state before the flip.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.View;

final class SecurityToggleListener implements View.OnClickListener {

    private DrawerAdapter adapter;
    private DrawerViewHolder holder;

    SecurityToggleListener(DrawerAdapter adapter, DrawerViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {

        if (adapter.callbacks != null)
            adapter.callbacks.onSecurityToggled();
        // A true flag sets the locked icon and then becomes false; a false flag sets the unlocked
        // icon and becomes true, so the icon reflects the old value.
        if (adapter.securityLocked) {
            holder.securityButton.setImageResource(R.drawable.security_locked);
            adapter.securityLocked = false;
        } else {
            holder.securityButton.setImageResource(R.drawable.security_unlocked);
            adapter.securityLocked = true;
        }
    }
}
