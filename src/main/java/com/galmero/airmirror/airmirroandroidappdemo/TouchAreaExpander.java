package com.galmero.airmirror.airmirroandroidappdemo;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Runs after layout, so getHitRect returns real bounds. Widens the area only horizontally.
 */
final class TouchAreaExpander implements Runnable {

    private View parentView;
    private View childView;

    TouchAreaExpander(DrawerAdapter adapter, View parentView, View delegateView) {

        this.parentView = parentView;
        this.childView = delegateView;
    }

    @Override
    public final void run() {

        Rect delegateArea = new Rect();

        // The child's bounds in its own parent, moved into parentView's coordinates.
        childView.getHitRect(delegateArea);
        View row = (View) childView.getParent();
        delegateArea.offset(row.getLeft(), row.getTop());

        // Adds 50 px on each side; top and bottom stay as they are.
        delegateArea.right = delegateArea.right + 50;
        delegateArea.left = delegateArea.left - 50;

        // Forward touches in the widened area to the child view.
        parentView.setTouchDelegate(new TouchDelegate(delegateArea, childView));
    }
}
