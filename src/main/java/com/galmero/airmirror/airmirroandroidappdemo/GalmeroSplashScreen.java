/*
 * Full-screen, keep-awake splash screen that scales its logo from nothing to 125% over two
 * seconds, then down to 75% over the next two, all about the logo's centre. Each resume posts
 * hideTask to run 4000 ms later, and each pause cancels it and clears the animation, so returning
 * to the screen restarts the full wait. A click listener is also set on the content view.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class GalmeroSplashScreen extends android.support.v7.app.AppCompatActivity {
    ImageView logoView;
    private Runnable hideTask;
    private Handler mHandler;

    // Opens the main screen and closes the splash screen.
    static void launchMainActivity(GalmeroSplashScreen screen) {

        screen.startActivity(new Intent(screen, MainActivity.class));
        // The animation is cleared before finish, so nothing keeps running on the logo as the
        // screen closes.
        screen.logoView.setAnimation(null);
        screen.logoView.clearAnimation();
        screen.finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_splash_screen);


        logoView=(ImageView)findViewById(R.id.splash_galmero_logo);

        // Pivot values of 0.5 relative to the view keep the logo centred while it grows.
        ScaleAnimation growAnimation = new ScaleAnimation(0.0f, 1.25f,
                0.0f, 1.25f,ScaleAnimation.RELATIVE_TO_SELF,0.5f,
                ScaleAnimation.RELATIVE_TO_SELF,0.5f);
        //Setting animation duration
        growAnimation.setDuration(2000);

        ScaleAnimation shrinkAnimation = new ScaleAnimation(1.25f, 0.75f,
                1.25f, 0.75f,ScaleAnimation.RELATIVE_TO_SELF,0.5f,
                ScaleAnimation.RELATIVE_TO_SELF,0.5f);
        // The offset delays the shrink until the two-second grow has ended.
        shrinkAnimation.setStartOffset(2000);
        shrinkAnimation.setDuration(2000);

        //Creating animation set object
        AnimationSet animationset = new AnimationSet(true);
        //Setting interpolator to this AnimationSet object
        animationset.setInterpolator(new LinearInterpolator());

        //Adding animation to set
        animationset.addAnimation(growAnimation);
        animationset.addAnimation(shrinkAnimation);

        logoView.startAnimation(animationset);

        mHandler = new Handler();
        hideTask = new SplashRunnable(this);
        findViewById(android.R.id.content).setOnClickListener(new SplashClickListener(this));

    }

    @Override
    protected void onResume() {

        super.onResume();
        // 4000 ms equals the 2000 ms grow plus the 2000 ms shrink.
        mHandler.postDelayed(hideTask, 4000);

    }

    @Override
    protected void onPause() {

        super.onPause();
        // Removing the pending task stops it from firing while the screen is not in front.
        mHandler.removeCallbacks(hideTask);
        logoView.setAnimation(null);
        logoView.clearAnimation();

    }


}
