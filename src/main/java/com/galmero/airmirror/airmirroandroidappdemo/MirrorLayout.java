/*
 * A FrameLayout holding the mirror views and their title, icon, handle and border views in
 * parallel lists indexed by slot position. Touches go to a ViewDragHelper for dragging and to the
 * gesture and scale detectors of the selected view. TouchSelectListener chooses the selected
 * index. After each touch, other sessions' views are realigned to their texture views. Mirror
 * views and companions must be registered through registerView before the drag, scale and
 * long-press code looks them up by position.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.widget.ViewDragHelper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MirrorLayout extends FrameLayout{
	
	/**
	 * Event time of the last touch seen by TouchSelectListener; 0 means no touch has been seen
	 * yet.
	 */
	public long lastEventTime;
	private ViewDragHelper dragHelper;
	private MainActivity activity;
	MirrorActionListener listener;
	/**
	 * Parallel lists: the entries at one position across these lists belong to the same mirror
	 * slot.
	 */
	List mirrorViews, titleViews, iconViews, handleViews, borderViews;
	private List scaleDetectors, gestureDetectors;
	/**
	 * Scale factor per mirror, preset to 1 for four positions; ScaleListener writes the latest
	 * step's factor here.
	 */
	List scales;
	/**
	 * Pixel gap around the border; half of it (1 pixel) offsets borders and displays from their
	 * views.
	 */
	int spacing = 2;
	Matrix mMatrix = new Matrix();
	/**
	 * Position in mirrorViews of the view whose detectors receive gestures; it is set from a
	 * touched view's slot number.
	 */
	int selectedIndex = 0;
	Context mContext;


	public MirrorLayout(Context context, MainActivity activity) {
		super(context);
		lastEventTime = 0;
		mContext = context;
		this.activity = activity;
		mirrorViews = new ArrayList();
		titleViews = new ArrayList();
		iconViews = new ArrayList();
		handleViews = new ArrayList();
		borderViews = new ArrayList();
		scaleDetectors = new ArrayList();
		gestureDetectors = new ArrayList();
		scales = new ArrayList<>(Arrays.asList(1f,1f,1f,1f));
		// A sensitivity of 1.0 keeps the helper's default touch slop.
		dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback(this));
		
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
	    final int action = ev.getActionMasked();
	    // Interception hands the gesture to the drag helper once it sees a drag on a capturable
	    // child; otherwise a cancel resets any partial tracking.
	    boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
	    if (!intercept) {
	        if (action == MotionEvent.ACTION_CANCEL) {
	            dragHelper.cancel();
	        }
	    }
	    
	    return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	
		// The drag helper and the selected view's long-press and scale detectors all see the same
		// event stream.
		dragHelper.processTouchEvent(ev);
		// Perform long press and scaling gestures
		((GestureDetector) gestureDetectors.get(selectedIndex)).onTouchEvent(ev);
		((ScaleGestureDetector) scaleDetectors.get(selectedIndex)).onTouchEvent(ev);
		
		
		  //Update the layout
        for(int a = 0; a<MainActivity.sessions.size(); a++){

            final MirrorSession ses;

            ses = (MirrorSession) (MainActivity.sessions.get(a));

            // Other sessions' renderer, info and display views are re-pinned to their texture
            // views; the selected view's session is skipped.
            if(ses.textureView != null && ses.textureView.getTag() != null && ((SlotLevel) ses.textureView.getTag()).slotIndex != ((SlotLevel) ((View)mirrorViews.get(selectedIndex)).getTag()).slotIndex) {
                int newLeft = (int) ses.textureView.getX();
                int newTop = (int) ses.textureView.getY();

                ses.renderer.setX(newLeft);
                ses.renderer.setY(newTop);

                ses.infoView.setX(newLeft);
                ses.infoView.setY(newTop - ses.infoView.getHeight());

                ses.display.setX(newLeft - spacing / 2f);
                ses.display.setY(newTop - ses.infoView.getHeight() - spacing / 2f);
            }
        }
		
		// Returning true keeps the later events of the gesture coming to this layout.
		return true;
	}
	
	// Register mirrorViews
	public void registerView(View view){
		// Slot ranges encode role: 10-19 titles, 20-29 ignored, 30-39 icons, 40-49 handles, 50-59
		// borders, and other numbers, including 0-9, are mirror views. The position is the slot
		// minus the range base, so slot 42 becomes handle position 2.
		int viewIndex = ((SlotLevel)view.getTag()).slotIndex;
		if(viewIndex > 9 && viewIndex <= 19){
			// Positional add throws IndexOutOfBoundsException when the position exceeds the list
			// size, so slots of one kind must arrive without gaps. A repeated position shifts
			// later entries up.
			titleViews.add(viewIndex - 10,(TextView)view);
		}else if(viewIndex > 19 && viewIndex <= 29){
			// Slots 20-29 are not registered
		}else if(viewIndex > 29 && viewIndex <= 39){
			iconViews.add(viewIndex - 30, (ImageView)view);
		}else if(viewIndex > 39 && viewIndex <= 49){
			handleViews.add(viewIndex - 40, (MovieView)view);
		}else if(viewIndex > 49 && viewIndex <= 59){
			borderViews.add(viewIndex - 50, (BorderView)view);
		}else{
			mirrorViews.add(viewIndex, view);
			// Each mirror gets its own scale and gesture detector at the same position, so the
			// selected index picks the matching pair.
			scaleDetectors.add(viewIndex, new ScaleGestureDetector(mContext,new ScaleListener(this)));
			gestureDetectors.add(viewIndex, new GestureDetector(mContext,new LongPressListener(this)));
			// Registering a mirror resets the selection to the first position.
			selectedIndex = 0;
			view.setOnTouchListener(new TouchSelectListener(this));
			view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
		}
	}
	
	
	

}
