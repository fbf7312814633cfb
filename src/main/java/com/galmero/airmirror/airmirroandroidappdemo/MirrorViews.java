/*
 * Groups the views and renderer of one display slot. assignedClient holds the id of the client
 * using the slot and is null while the slot is free.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.TextureView;
import android.widget.ImageView;
import android.widget.TextView;

public final class MirrorViews {

	public TextureView mirrorView;
	public TextView titleView;
	public TextView subtitleView;
	public ImageView iconView;
	public MovieView renderer;
	public BorderView display;
	public String assignedClient = null;

	public MirrorViews(MainActivity mainActivity) {
		
	}
	
}
