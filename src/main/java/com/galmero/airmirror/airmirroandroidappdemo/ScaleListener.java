/*
 * Resizes the selected mirror view during a pinch. A pinch whose focus lies outside the selected
 * view is rejected. Otherwise the step's factor is clipped and applied to the view's size, and the
 * result is passed through MovieView.scaleToFit. That size then goes to the view and its handle,
 * while the title and border are resized and moved to stay attached. Other sessions' views are
 * then realigned to their texture views, as in the drag and touch handlers.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
	
	private MirrorLayout mirror;
	
	ScaleListener(MirrorLayout mirror){
		this.mirror=  mirror;
	}

	@Override
	public boolean onScale(ScaleGestureDetector scaleDetector) {


        //Zoom in on the Scaled object
        float sx = scaleDetector.getFocusX();
        float sy = scaleDetector.getFocusY();

        // The selected view is cast to TextureView, and its layout params to FrameLayout params,
        // which it has as a child of this FrameLayout.
        TextureView curView = (TextureView) mirror.mirrorViews.get(mirror.selectedIndex);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) mirror.mirrorViews.get(mirror.selectedIndex)).getLayoutParams();

        int x = (int) curView.getX();
        int y = (int) curView.getY();
        int w = curView.getWidth();
        int h = curView.getHeight();

        // The focus test uses the view's position and size: a view at (100, 200) sized 400x300
        // accepts focus points with x in 100-500 and y in 200-500.
        if( (sx < x) ||
                (sx > (x+w)) ||
                (sy < y) ||
                (sy > (y+h))
                ){
            // Returning false tells the detector the event was not handled, so the factor keeps
            // accumulating from the last accepted step.
            return false;
        }

        // The factor is relative to the last accepted step, so sizes compound; it is clipped so
        // that 3 becomes 2 and 0.3 becomes 0.5, and 1.1 on a 400-wide view gives 440.
        float sf = Math.min(scaleDetector.getScaleFactor(),2f);  
        sf = Math.max(0.5f, sf);   											//clip to 0.5x - 2x
        // Stores this step's factor, not the product of all steps.
        mirror.scales.set(mirror.selectedIndex, sf);

        // The shared matrix is rebuilt from scratch on each step as a scale of sf around the focus
        // point.
        mirror.mMatrix.reset();
        mirror.mMatrix.postScale(sf,sf,sx,sy);

        float nw = curView.getWidth() * sf;
        float nh = curView.getHeight() * sf;

        // scaleToFit receives the current size and the candidate size in s, and the view takes
        // whatever s holds after the call.
        final Size s = new Size();
        s.width = (int)nw;
        s.height = (int)nh;
        MovieView.scaleToFit(curView.getWidth(), curView.getHeight(), s);

        nw = s.width;
        nh = s.height;

        params.width= (int)nw;
        params.height=(int) nh;
        // The left and top margins take the view's current position; the handle below receives
        // this same params object.
        params.setMargins(x, y, params.width, params.height);

        curView.setLayoutParams(params);
        
        ((MovieView) mirror.handleViews.get(mirror.selectedIndex)).setLayoutParams(params); 
        
        FrameLayout.LayoutParams paramsToolBar = (FrameLayout.LayoutParams)
                ((TextView)mirror.titleViews.get(mirror.selectedIndex)).getLayoutParams();
        // The title is stretched to the new width and kept one title height above the view.
        paramsToolBar.width = (int)nw;
        ((TextView) mirror.titleViews.get(mirror.selectedIndex)).setX(x);
        ((TextView) mirror.titleViews.get(mirror.selectedIndex)).setY(y - ((TextView) mirror.titleViews.get(mirror.selectedIndex)).getHeight());
        ((TextView) mirror.titleViews.get(mirror.selectedIndex)).setLayoutParams(paramsToolBar);

        FrameLayout.LayoutParams paramsLayout = (FrameLayout.LayoutParams)
                ((BorderView) mirror.borderViews.get(mirror.selectedIndex)).getLayoutParams();
        // The border surrounds view plus title: a 440x330 view with spacing 2 and a 40-high title
        // gives a border 442 wide and 372 high.
        paramsLayout.width = (int)nw + mirror.spacing;
        paramsLayout.height = (int)nh + mirror.spacing + ((TextView)mirror.titleViews.get(mirror.selectedIndex)).getHeight();

        ((BorderView)mirror.borderViews.get(mirror.selectedIndex)).setX(curView.getX() - mirror.spacing / 2f);
        ((BorderView) mirror.borderViews.get(mirror.selectedIndex)).setY(curView.getY() 
        		- ((TextView)mirror.titleViews.get(mirror.selectedIndex)).getHeight() - mirror.spacing/2f);

        ((BorderView) mirror.borderViews.get(mirror.selectedIndex)).setLayoutParams(paramsLayout);
        
        
        //Update the layout
        for(int a = 0; a<MainActivity.sessions.size(); a++) {

            // Other sessions are realigned to their texture views; the session being scaled is
            // skipped.
            final MirrorSession ses = (MirrorSession) (MainActivity.sessions.get(a));

            if(ses.textureView != null && ses.textureView.getTag() != null && 
            		((SlotLevel) ses.textureView.getTag()).slotIndex != 
            		((SlotLevel) curView.getTag()).slotIndex) {
                int newLeft = (int) ses.textureView.getX();
                int newTop = (int) ses.textureView.getY();

                ses.renderer.setX(newLeft);
                ses.renderer.setY(newTop);

                ses.infoView.setX(newLeft);
                ses.infoView.setY(newTop - ses.infoView.getHeight());

                ses.display.setX(newLeft - mirror.spacing / 2f);
                ses.display.setY(newTop - ses.infoView.getHeight() - mirror.spacing / 2f);
            }
        }

        // Returning true lets the detector take this event as the base for the next factor.
        return true;
        
	}
	
	
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// Logs the end of a pinch; the sizes set during the pinch are kept.
		Log.d("scale end","");
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector start delivering onScale calls for this gesture.
		return true;
	}
	
}
