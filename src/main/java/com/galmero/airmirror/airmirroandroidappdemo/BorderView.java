/*
 * Draws a stroked rectangle around the view's full bounds, using one off-white paint that the
 * constructor sets up once and every draw reuses.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class BorderView extends View {
    private int strokeWidth = 10;
    private Paint paint = new Paint();

    public BorderView(Context context) {
        super(context);
        this.paint.setColor(this.getResources().getColor(R.color.offWhite));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
    }

    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect = new RectF();
        // The stroke is centred on the rect's edges, so with a width of 10 about half of it falls
        // outside the view.
        rect.set(0.0F, 0.0F, this.getWidth(), this.getHeight());
        canvas.drawRect(rect, this.paint);
    }
}
