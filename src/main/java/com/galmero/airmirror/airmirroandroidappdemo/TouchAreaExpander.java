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

        parentView.getHitRect(delegateArea);

        // Adds 50 px on each side; top and bottom stay as they are.
        delegateArea.right = delegateArea.right + 50;
        delegateArea.left = delegateArea.left - 50;

        // Forward touches in the widened area to the child view.
        parentView.setTouchDelegate(new TouchDelegate(delegateArea, childView));
    }
}
