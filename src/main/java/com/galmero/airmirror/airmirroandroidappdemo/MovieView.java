/*
 * Draws, on one custom view, either a looping animated asset centered on the canvas or a still
 * bitmap with up to three status lines and two captions. loadMovie decodes an asset into a Movie,
 * and onDraw advances it by elapsed time and requests the next frame, so redrawing continues while
 * a movie is set. While the loading asset plays, the bitmap and text fields are cleared on each
 * frame. Display type 1 fits the bitmap to the whole canvas, and type 2 fits it to half the canvas
 * over a gradient, with scaleToFit keeping the aspect ratio. Loading and drawing both lock on the
 * view.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public final class MovieView extends View   {

    /**
     * Replaced under the view's lock; while it is null, no animation step runs.
     */
    Movie movie = null;
    /**
     * Set on the first frame after construction and never reset, so a later movie keeps using that
     * start time modulo its own duration.
     */
    private long movieStartTime = 0;

    Bitmap bitmap = null;
    String statusLine1 = null;
    String statusLine2 = null;
    String statusLine3 = null;
    String rightCaption = null, leftCaption = null;

    /* 1 = bitmap scaled to fit the canvas, 2 = bitmap scaled to half the canvas over a gradient */
    int type = 0;
    private String movieAssetName = null;
    /**
     * When set, onDraw moves this view to the texture view's x and y on every frame, so it stays
     * over that view.
     */
    TextureView textureView;
    private Context context;

    public MovieView(Context context) {
        super(context);
        setFocusable(true);
        this.context = context;

    }

    /*
    * Decodes the asset to a movie
    * */
    public final void loadMovie(String assetName)    {

        // Skips decoding when the same asset name is already loaded; the name is stored before
        // opening, so a repeat call with that name does nothing even if the first open failed.
        if( movieAssetName == null || movieAssetName.compareTo(assetName) != 0)    {

            movieAssetName = assetName;

            // Holding the view's lock keeps onDraw from drawing while movie is being replaced.
            synchronized( this)    {

                InputStream is = null;

                try {
                    is = context.getAssets().open(assetName);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                movie = Movie.decodeStream(is);

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    public final void setDisplayType(int dispType)    {

        this.type = dispType;

        // Only type 1 triggers an immediate redraw; any other type takes effect on the next draw.
        if( this.type == 1)    {
            invalidate();
        }
    }


    /**
     * Shrinks one side of size in place so an image of movieWidth by movieHeight fits inside it
     * with its aspect ratio kept, leaving the other side as it was. Example: 200x100 into 400x400
     * gives ratio 2 > 1, so height becomes (400/200)*100 = 200, which yields 400x200.
     */
    public static void scaleToFit(int movieWidth, int movieHeight, Size size) {

        // A square image going into a square target needs no change.
        if( (movieWidth == movieHeight) && (size.width == size.height)) return;

        double sourceWidth = size.width;
        double sourceHeight = size.height;

        double movieWidthD = movieWidth;
        double movieHeightD = movieHeight;

        double sourceRatio = movieWidthD / movieHeightD;
        double targetRatio = sourceWidth/sourceHeight;

        // Equal ratios leave size unchanged, and the int casts truncate, so a scaled side can come
        // out one pixel short.
        if( sourceRatio > targetRatio)    {
            // movie wider than target
            size.height = (int)( (sourceWidth/movieWidthD) * movieHeightD);

        } else if( sourceRatio < targetRatio ) {
            // movie taller than target
            size.width = (int)((sourceHeight/movieHeightD) * movieWidthD);
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {

        synchronized (this) {
            if (textureView != null) {
                setX(textureView.getX());
                setY(textureView.getY());
            }


            if (this.movie != null) {


                // uptimeMillis stops during deep sleep, so the animation clock pauses while the
                // device sleeps.
                long now = android.os.SystemClock.uptimeMillis();

                if (this.movieStartTime == 0) { // first time

                    this.movieStartTime = now;
                }

                int duration = this.movie.duration();

                // A zero duration falls back to 1000 ms so the modulo below never divides by zero.
                if (duration == 0) {

                    duration = 1000;
                }

                // Example: 2500 ms after start with a 1000 ms movie gives relTime 500, the middle
                // of the loop.
                int relTime = (int) ((now - this.movieStartTime) % duration);

                this.movie.setTime(relTime);

                // The loading asset is drawn centered, and the bitmap and text fields are cleared
                // so that nothing else appears with it.
                if (movieAssetName.compareTo("loading_play.gif") == 0) {

                    int x = canvas.getWidth() / 2 - movie.width() / 2;
                    int y = canvas.getHeight() / 2 - movie.height() / 2;
                    movie.draw(canvas, x, y);

                    this.bitmap = null;
                    this.statusLine1 = null;
                    this.statusLine2 = null;
                    this.statusLine3 = null;

                    this.leftCaption = null;
                    this.rightCaption = null;
                }

                // Invalidating from inside onDraw schedules the next frame, so the view keeps
                // animating for as long as movie is non-null.
                invalidate();
            }

            // Stays all zeros when no bitmap is drawn, so any captions then sit at y = 40.
            Rect destRect = new Rect();

            if (this.bitmap != null && type == 1) {

                // center scaled, with even spacing
                int cWidth = canvas.getWidth();
                int cHeight = canvas.getHeight();

                Size s = new Size();
                s.width = cWidth;
                s.height = cHeight;

                /*
                 * Scale to fit the canvas
                 * */
                scaleToFit(this.bitmap.getWidth(), this.bitmap.getHeight(), s);

                int x = 0;
                int y = 0;

                // scaleToFit only shrinks a side, so the centering offsets are never negative.
                // Example: a 1000x500 canvas and a 500x500 bitmap give s = 500x500, so x = 250 and
                // y = 0.
                if (s.width <= cWidth && s.height <= cHeight) {

                    x = cWidth / 2 - s.width / 2;
                    y = cHeight / 2 - s.height / 2;
                }

                destRect.left = x;
                destRect.top = y;
                destRect.right = destRect.left + s.width;
                destRect.bottom = destRect.top + s.height;

                canvas.drawBitmap(this.bitmap, null, destRect, null);
            } else if (this.bitmap != null && type == 2) {

                int cWidth = canvas.getWidth();
                int cHeight = canvas.getHeight();

                Size s = new Size();
                // Halving both sides fits the bitmap into a box a quarter of the canvas area,
                // which is then centered.
                s.width = cWidth >> 1;
                s.height = cHeight >> 1;

                /*
                * Scale to fit the canvas
                * */
                scaleToFit(this.bitmap.getWidth(), this.bitmap.getHeight(), s);

                int x = 0;
                int y = 0;

                if (s.width <= cWidth && s.height <= cHeight) {

                    x = canvas.getWidth() / 2 - s.width / 2;
                    y = canvas.getHeight() / 2 - s.height / 2;
                }

                /*
                * set the dest rect for final rendering..
                * */
                destRect.left = x;
                destRect.top = y;
                destRect.right = destRect.left + s.width;
                destRect.bottom = destRect.top + s.height;

                // Vertical gradient from dark gray at the top to white at the bottom, drawn behind
                // the bitmap with a 4-pixel inset on the left, right and bottom.
                LinearGradient lg = new LinearGradient(0, 0, 0, canvas.getHeight(),
                        Color.DKGRAY, Color.WHITE, Shader.TileMode.CLAMP);

                Paint p = new Paint();
                p.setShader(lg);

                canvas.drawRect(new RectF(4, 0, canvas.getWidth() - 4, canvas.getHeight() - 4), p);

                /*
                * Draw the bitmap now..
                * */
                canvas.drawBitmap(this.bitmap, null, destRect, null);
            }

            // Status lines are stacked 30 pixels apart at baselines 50, 80 and 110, with a
            // 10-pixel left margin, to match the 30-pixel text size.
            Paint p = new Paint();
            p.setColor(Color.WHITE);

            p.setStyle(Paint.Style.FILL);
            p.setTextSize(30);

            if (statusLine1 != null) {
                canvas.drawText(statusLine1, 10, 50, p);
            }

            if (statusLine2 != null) {
                canvas.drawText(statusLine2, 10, 80, p);
            }

            if (statusLine3 != null) {
                canvas.drawText(statusLine3, 10, 110, p);
            }

            if (leftCaption != null) {

                p.setTextSize(30);
                // The caption baseline is 40 pixels below the bitmap's bottom edge, since top plus
                // height equals destRect.bottom.
                canvas.drawText(leftCaption, canvas.getWidth() / 4, destRect.top + (destRect.bottom - destRect.top) + 40, p);
            }

            if (rightCaption != null) {

                p.setTextSize(30);
                // The x starts at three quarters of the width and moves 14 pixels left per
                // character; a 10-character caption on a 1000-pixel canvas starts at 750 - 140 =
                // 610.
                canvas.drawText(rightCaption, (canvas.getWidth() / 4) * 3 - rightCaption.length() * 14, destRect.top + (destRect.bottom - destRect.top) + 40, p);
            }
        }
    }
}
