/*
 * Drives dragging of the registered mirror views through the ViewDragHelper that MirrorLayout
 * owns. While a view moves, the handle, border and title views at the same list position move with
 * it. The corner icon is hidden until release, and other sessions' views are realigned to their
 * own texture views. Positions are clamped so that a 150-pixel strip of the dragged view stays
 * inside the layout. Capture and release toggle the listener's drag flag. Child ordering points
 * the helper at the child that belongs to the selected session.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.support.v4.widget.ViewDragHelper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class DragCallback extends ViewDragHelper.Callback{
		
		private MirrorLayout mirror;	
		/**
		 * Set only when a drag hid the icon, so that onViewReleased restores just what it hid.
		 */
		private boolean iconHidden;
		
		DragCallback(MirrorLayout mirror){
			iconHidden = false;
			this.mirror = mirror;
		}
		
		
		@Override
  		public int getOrderedChildIndex(int index) {
			// Whatever index is asked for, the result is the first container child whose tag slot
			// matches the session found below. When no session was found, it is the first child
			// tagged with level 100. The given index comes back unchanged if neither matches.
			int newIndex = index;
			MirrorSession ses = null;

	        // The selected mirror view is cast to TextureView, so registered mirror views are
	        // expected to be texture views.
	        final TextureView v = (TextureView)mirror.mirrorViews.get(mirror.selectedIndex);

	        //Lookup TextureView from Session Store.
	        for(int a = 0; a<MainActivity.sessions.size(); a++){
	        	// If no session matches, ses is left holding the last session rather than null. It
	        	// is null only when the session list is empty.
	        	ses = (MirrorSession) MainActivity.sessions.get(a);
	        	if(ses.textureView != null && ses.textureView.getTag() != null && ((SlotLevel) ses.textureView.getTag()).slotIndex == ((SlotLevel)v.getTag()).slotIndex) break;
	        }

	        // Candidates are the siblings in the selected view's own parent.
	        ViewGroup container = (ViewGroup) v.getParent();

	        for(int x = 0; x < container.getChildCount(); x++)
	        {
	            if(ses != null) {
	                if(ses.textureView != null && ses.textureView.getTag() != null && container.getChildAt(x).getTag() != null &&
	                		((SlotLevel) ses.textureView.getTag()).slotIndex == ((SlotLevel) container.getChildAt(x).getTag()).slotIndex){
	                	newIndex = x;
	                    return (newIndex);
	                }

	            }
	            else if (((SlotLevel) container.getChildAt(x).getTag()).level == 100f){
	            	// Level 100 is the tag level that TouchSelectListener gives the front-most
	            	// session.
	            	newIndex = x;
	            	return (newIndex);
	            }
	        }


	        return (newIndex);
		}

		@Override
    	public boolean tryCaptureView(View child, int pointerId) {
			// Only views registered as mirror views can be captured; titles, icons, handles and
			// borders are not dragged directly.
			return mirror.mirrorViews.contains(child);
		}
		
		
		@Override
		public void onViewPositionChanged(View changedView, int left, int top,
                                  int dx, int dy) {
			super.onViewPositionChanged(changedView, left, top, dx, dy);

	        // Companions share the mirror view's list position. The title sits one title height
	        // above the view, and the border starts half the spacing (1 pixel with spacing 2) left
	        // of the view and above the title.
	        int idx = mirror.mirrorViews.indexOf(changedView);

	        ((MovieView)mirror.handleViews.get(idx)).setX(left);
	        ((MovieView)mirror.handleViews.get(idx)).setY(top);

	        ((BorderView)mirror.borderViews.get(idx)).setX(left-mirror.spacing/2f);
	        ((BorderView)mirror.borderViews.get(idx)).setY(top-((TextView) mirror.titleViews.get(idx)).getHeight()-mirror.spacing/2f);

	        ((TextView)mirror.titleViews.get(idx)).setX(left);
	        ((TextView)mirror.titleViews.get(idx)).setY(top-((TextView) mirror.titleViews.get(idx)).getHeight());

	        // The icon is not moved during the drag, so it is hidden and the flag records that it
	        // must be shown again on release.
	        if(((ImageView)mirror.iconViews.get(idx)).getVisibility()==View.VISIBLE)
	        {
	            ((ImageView) mirror.iconViews.get(idx)).setVisibility(View.INVISIBLE);
	            iconHidden = true;
	        }

	        //Update the Layout
	        for(int a = 0; a<MainActivity.sessions.size(); a++){

	            final MirrorSession ses;

	            ses = (MirrorSession) (MainActivity.sessions.get(a));

	            // Other sessions' renderer, info and display views are re-pinned to their own
	            // texture view's current position; the dragged session is skipped.
	            if(ses.textureView != null && ses.textureView.getTag() != null
	            		&& ((SlotLevel) ses.textureView.getTag()).slotIndex
	            		 != 
	            		 ((SlotLevel) ((View)mirror.mirrorViews.
	            				 get(idx)).getTag()).slotIndex) 
	            {
	                int newLeft = (int) ses.textureView.getX();
	                int newTop = (int) ses.textureView.getY();

	                ses.renderer.setX(newLeft);
	                ses.renderer.setY(newTop);

	                ses.infoView.setX(newLeft);
	                // The info view sits one info-view height above the texture view, and the
	                // display is offset by half the spacing, as the border is.
	                ses.infoView.setY(newTop - ses.infoView.getHeight());

	                ses.display.setX(newLeft - mirror.spacing / 2f);
	                ses.display.setY(newTop - ses.infoView.getHeight() - mirror.spacing / 2f);
	            }
	        }
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			int childIndex = mirror.mirrorViews.indexOf(child);
			 // Example: a view 400 wide in a 1080-wide layout may have its left edge between -250
			 // and 930, so at least 150 pixels remain inside on either side.
			 final int leftBound = 150 - ((View)mirror.mirrorViews.get(childIndex)).getWidth();
		      final int rightBound = mirror.getWidth() - 150;

		        final int newLeft = Math.min(Math.max(left, leftBound), rightBound);

		        return newLeft;

		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			int childIndex = mirror.mirrorViews.indexOf(child);
			// The same rule applies vertically: a 300-high view in an 1800-high layout may have
			// its top between -150 and 1650.
			final int topBound = 150 - ((View)mirror.mirrorViews.get(childIndex)).getHeight();
	        final int bottomBound = mirror.getHeight() - 150;

	        final int newTop = Math.min(Math.max(top, topBound), bottomBound);

	        return newTop;
		}

		@Override
		public void onViewCaptured(View capturedChild,
                                      int activePointerId) {
			super.onViewCaptured(capturedChild, activePointerId);

	        // The listener can be null until it is set, so it is checked before the drag state is
	        // reported.
	        if(mirror.listener != null)
	            mirror.listener.setDragActive(true);
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel,
                                      float yvel) {
			super.onViewReleased(releasedChild, xvel, yvel);

	        // The listener is optional; the companion views are repositioned either way.
	        if(mirror.listener != null)
	            mirror.listener.setDragActive(false);

	        {
	            int idx = mirror.mirrorViews.indexOf(releasedChild);

	            final float newLeft = releasedChild.getX();
	            // Final placement is recomputed from the released view's actual position.
	            // aboveNewTop is the title's top, one title height above the view.
	            final float aboveNewTop = releasedChild.getY() - ((TextView) mirror.titleViews.get(idx)).getHeight();

	            ((TextView) mirror.titleViews.get(idx)).setX(newLeft);
	            ((TextView) mirror.titleViews.get(idx)).setY(aboveNewTop);

	            ((BorderView) mirror.borderViews.get(idx)).setX(newLeft - mirror.spacing / 2f);
	            ((BorderView) mirror.borderViews.get(idx)).setY(aboveNewTop - mirror.spacing / 2f);

	            // The icon is right-aligned inside the view with a 10-pixel inset: a view at x
	            // 100, 400 wide, with a 48-wide icon puts the icon at 442.
	            final float iconLeft = newLeft + releasedChild.getWidth() - ((ImageView) mirror.iconViews.get(idx)).getWidth() - 10;

	            ((ImageView) mirror.iconViews.get(idx)).setX(iconLeft);
	            ((ImageView) mirror.iconViews.get(idx)).setY(aboveNewTop);
	            // The icon is shown again only if this drag hid it, so icons hidden for other
	            // reasons stay hidden.
	            if(iconHidden) {
	                ((ImageView) mirror.iconViews.get(idx)).setVisibility(View.VISIBLE);
	                iconHidden = false;
	            }
	        }

		}
	}
