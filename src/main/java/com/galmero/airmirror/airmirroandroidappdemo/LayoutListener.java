/*
 * Global layout listener that registerView attaches to each mirror view; its constructor and
 * callback perform no work.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.view.ViewTreeObserver;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

	LayoutListener(MirrorLayout mirror){
		
	}
	
	@Override
	public void onGlobalLayout() {
		
	}

}
