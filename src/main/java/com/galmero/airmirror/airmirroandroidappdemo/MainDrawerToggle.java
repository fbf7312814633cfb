package com.galmero.airmirror.airmirroandroidappdemo;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

final class MainDrawerToggle extends android.support.v7.a.d {

	private MainActivity activity;
	
    MainDrawerToggle(MainActivity act, Activity actvty, DrawerLayout drawerLayout, Toolbar toolbar,
			int drawerOpenDescRes, int drawerCloseDescRes) {
		
    		// The toolbar and the two description arguments are unused. A null toolbar and fixed
    		// strings go to the base.
    		super(actvty, drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    		activity = act;
    		
	}

	@Override
	public final void aq(View drawerView) {
		
		activity.clientAdapter.FC.notifyChanged();
		activity.navRecycler.invalidate();
		super.aq(drawerView);
        
    }

    @Override
    public final void ap(View drawerView) {
		
    		activity.clientAdapter.FC.notifyChanged();
		activity.navRecycler.invalidate();
		super.ap(drawerView);
    	
    }
    
}
