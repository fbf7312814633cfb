/*
 * Drawer toggle that refreshes the activity's client list each time the drawer opens or closes, by
 * notifying clientAdapter and invalidating navRecycler before the base class handles the event.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

final class MainDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {

	/**
	 * The activity that owns clientAdapter and navRecycler, held apart from the activity given to
	 * the base class.
	 */
	private MainActivity activity;
	
    MainDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
			int drawerOpenDescRes, int drawerCloseDescRes) {
		
    		// Passes null as the toolbar, along with fixed string resources, to the base class.
    		super(activity, drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    		this.activity = mainActivity;
    		
	}

	@Override
	public final void onDrawerOpened(View drawerView) {
		
		activity.clientAdapter.notifyDataSetChanged();
		activity.navRecycler.invalidate();
		super.onDrawerOpened(drawerView);
        
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
		
    		activity.clientAdapter.notifyDataSetChanged();
		activity.navRecycler.invalidate();
		super.onDrawerClosed(drawerView);
    	
    }
    
}
