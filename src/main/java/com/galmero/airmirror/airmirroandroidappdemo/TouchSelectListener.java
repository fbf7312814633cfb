/*
 * Selects the touched mirror view and raises its session above the others. The first touch seen
 * only records its event time. Later touches with a new event time make the touched view's slot
 * number the selected index. The session whose texture view matches the selected view gets
 * level-100 tags and elevation 100 on its texture, info, display and thumbnail views, and 120 on a
 * visible renderer. Other sessions with a tagged texture view get level 0 and elevation 0.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.os.Build;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

final class TouchSelectListener implements View.OnTouchListener{
	
	private MirrorLayout mirror;
	
	TouchSelectListener(MirrorLayout mirror){
		this.mirror = mirror;
	}
	
    @Override
    public boolean onTouch(View view, MotionEvent event) {
    	
    	// A zero lastEventTime marks the first touch. It is recorded without changing the
    	// selection, so the selection from registerView stays.
    	if(mirror.lastEventTime == 0){
    		mirror.lastEventTime = event.getEventTime();
    		return false;
    	}else if(mirror.lastEventTime != event.getEventTime()){
    		// A repeated event time changes nothing. The slot number is used directly as a
    		// mirrorViews index, so mirror slots must equal their list positions.
    		int newIndex = ((SlotLevel) view.getTag()).slotIndex;
    		mirror.selectedIndex = newIndex;
    		mirror.lastEventTime = event.getEventTime();
    	}
    	
        final TextureView v = (TextureView)mirror.mirrorViews.get(mirror.selectedIndex);

        
        //Reorder
        for(int a = 0; a< MainActivity.sessions.size(); a++)
        {
        	
            final MirrorSession ses = (MirrorSession) (MainActivity.sessions.get(a));
        	if(ses.textureView != null && ses.textureView.getTag() != null){
        		
        		
	        	if(
	        	       
	        	       (((SlotLevel) ses.textureView.getTag()).slotIndex) == (((SlotLevel) v.getTag()).slotIndex)) {
	                
	                	// Tags are replaced by new SlotLevel objects that keep the slot number and
	                	// carry level 100, which getOrderedChildIndex in DragCallback falls back
	                	// to when finding the front child.
	                	SlotLevel sl = new SlotLevel();
	                	sl.slotIndex = ((SlotLevel) v.getTag()).slotIndex;
	                	sl.level = 100f;
	                
		                v.setTag(sl);

	
		                sl=new SlotLevel();
		                sl.level = 100f;
		                sl.slotIndex = ((SlotLevel)ses.infoView.getTag()).slotIndex;
		                ses.infoView.setTag(sl);
	
			            sl=new SlotLevel();
			            sl.level = 100f;
			            sl.slotIndex = ((SlotLevel)ses.display.getTag()).slotIndex;
			            ses.display.setTag(sl);
	
			            sl=new SlotLevel();
			            sl.level = 100f;
			            sl.slotIndex = ((SlotLevel)ses.thumbnail.getTag()).slotIndex;
			            ses.thumbnail.setTag(sl);
			                
			           	
			            // setZ needs API 21; older versions raise the views with bringToFront,
			            // which changes the parent's child order instead.
			            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			                v.setZ(100f);
			                ses.infoView.setZ(100f);
			                ses.display.setZ(100f);
			                ses.thumbnail.setZ(100f);
			            }else{
			            	v.bringToFront();
			            	ses.infoView.bringToFront();
			            	ses.display.bringToFront();
							ses.thumbnail.bringToFront();
			            } 
		     
		            // A visible renderer gets level and elevation 120, above the 100 of its
		            // texture view, so it draws over it.
		            if(ses.renderer.getVisibility()==View.VISIBLE) {
	
		            	SlotLevel sl1=new SlotLevel();
		            	sl1.slotIndex = ((SlotLevel)ses.renderer.getTag()).slotIndex;
		                sl1.level = 120f;
		                ses.renderer.setTag(sl1);
		            	
		                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		                    ses.renderer.setZ(120f);
		                }else{
		                	ses.renderer.bringToFront();
		                }
		            }
	        	}else{
	        		
	        		// Sessions that are not selected drop to level 0 on every tagged view,
	        		// including a hidden renderer.
	        		SlotLevel sl2 = new SlotLevel();        		
	        		sl2.slotIndex = ((SlotLevel)ses.renderer.getTag()).slotIndex;
	        		sl2.level = 0f;
	        		ses.renderer.setTag(sl2);
	        		
	        		
	        		sl2 = new SlotLevel();
	        		sl2.slotIndex = ((SlotLevel)ses.textureView.getTag()).slotIndex;
	        		sl2.level = 0f;
	        		ses.textureView.setTag(sl2);
	        		
	        		
	        		sl2 = new SlotLevel();
	        		sl2.slotIndex = ((SlotLevel)ses.infoView.getTag()).slotIndex;
	        		sl2.level = 0f;
	        		ses.infoView.setTag(sl2);

		            sl2 = new SlotLevel();
	        		sl2.slotIndex = ((SlotLevel)ses.display.getTag()).slotIndex;
	        		sl2.level = 0f;
	        		ses.display.setTag(sl2);
	        		
	        		sl2 = new SlotLevel();
	        		sl2.slotIndex = ((SlotLevel)ses.thumbnail.getTag()).slotIndex;
	        		sl2.level = 0f;
	        		ses.thumbnail.setTag(sl2);
	        		
		            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		                ses.renderer.setZ(0f);
		                ses.textureView.setZ(0f);
			            ses.infoView.setZ(0f);
			            ses.display.setZ(0f);
			            ses.thumbnail.setZ(0f);
		            }else{
		            	// Without elevation, nothing is moved back; these views are redrawn, and
		            	// the selected session's bringToFront sets the order.
		            	ses.renderer.invalidate();
		            	ses.textureView.invalidate();
			            ses.infoView.invalidate();
			            ses.display.invalidate();
			            ses.thumbnail.invalidate();  
		            }
	        	}
        	}
        }
        
        
        // Returning false leaves the event unconsumed by this listener, so the view's own touch
        // handling still runs.
        return false;
    }
}
