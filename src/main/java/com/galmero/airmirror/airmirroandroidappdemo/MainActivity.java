package com.galmero.airmirror.airmirroandroidappdemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * This sample shows how to use this SDK
 * 
 * 
 */
public class MainActivity extends android.support.v7.app.AppCompatActivity implements DrawerCallbacks {
    /**
     * The client sessions shown in the navigation drawer
     */
    public static ArrayList sessions;
    /**
     * The AirMirror SDK
     */
    GalmeroAirMirrorSDK sdk;
    /**
     * Various slot visulatization information. 
     */
    Bounds[] slotLayouts = new Bounds[4];
    /**
     * The 4 here matches the literal bound of 4 in onCreate and removeClient; change them
     * together.
     */
    MirrorViews[] slotViews = new MirrorViews[4];
    /**
     * The view that contains the mirrored images
     */
    MirrorLayout previewContainer = null;
    RecyclerView navRecycler;/*the navigation drawer list*/
    boolean controlsVisible = false;/*are the controls shown*/
    private CountDownTimer hideTimer = null;/*how long until the UI should be hidden*/
    private boolean broadcastPaused = false;/*is the broadcast stopped*/
    private boolean passwordEnabled = true;/*toggled by onSecurityToggled()*/
    private LinearLayoutManager layoutManager;
    DrawerAdapter clientAdapter;
    DrawerLayout drawerLayout;

    /**
     * Show a dialog with the password of a server
     */
    static void showPasswordDialog(MainActivity activity, String name, String detail, String password) {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity, R.style.AlertDialogStyle);
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.password_alert_dialog, null);
        builder.setView(dialogView);
        TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView passwordView = (TextView) dialogView.findViewById(R.id.dialog_password);
        Button okBtn = (Button) dialogView.findViewById(R.id.dialog_ok_btn);
        ((Button) dialogView.findViewById(R.id.install_pro_btn)).setVisibility(View.GONE);
        titleView.setText(name + " (" + detail + ")");
        passwordView.setText("Password: " + password);
        final android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new ClientPasswordShowListener(activity, alertDialog));
        okBtn.setOnClickListener(new DialogDismissListener(activity, alertDialog));
        // Touches outside the dialog do not dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
    /**
     * Hide the controls
     */
    static void hideControls(MainActivity activity) {
        activity.controlsVisible = false;
        activity.updateControlsVisibility();
    }
    /**
     * Create the main UI and start the SDK
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
		/*
		 * Set up the navigation drawer list
		 */
        navRecycler = (RecyclerView)findViewById(R.id.nav_drawer_recyclerView);
        navRecycler.setHasFixedSize(true);
        // sessions is static, so each onCreate replaces the list seen by the static callbacks; it
        // starts with one entry.
        sessions = new ArrayList();
        sessions.add(new MirrorSession(this));

        clientAdapter = new DrawerAdapter(sessions, this,getApplicationContext());
        navRecycler.setAdapter(clientAdapter);
        layoutManager = new LinearLayoutManager(this);
		navRecycler.setLayoutManager(layoutManager);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		android.support.v7.app.ActionBarDrawerToggle drawerToggle = new MainDrawerToggle(this, this, drawerLayout, null,
				R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);
		drawerLayout.addDrawerListener(drawerToggle);
		drawerToggle.syncState();

        getSystemService(Context.NSD_SERVICE);
        /*
         * Tell the SDK we're starting up
         */
        sdk = new GalmeroAirMirrorSDK(this);
        // A negative return is treated as failure: a toast is shown and the activity finishes.
        if (sdk.StartServer(Build.MODEL) < 0) {
        	Toast.makeText(this, "Internal Error", Toast.LENGTH_SHORT).show();
            finish();
        }
        /*
         * Create the main view that will display the mirrored images.
         */
        previewContainer = new MirrorLayout(this, this);
        final FrameLayout.LayoutParams previewLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        previewContainer.setLayoutParams(previewLayout);
        /*
         * Create all the slot views. 4 possible slot views with 6 views per slot.
         */
        for (int slot = 0; slot < 4; slot++) {
            slotViews[slot] = new MirrorViews(this);
            /*
             * One view to contain the mirrored image
             */
            slotViews[slot].mirrorView = new TextureView(this);
            // Tags encode the view kind in tens: mirror 0-3, title 10-13, subtitle 20-23, icon
            // 30-33, renderer 40-43, border 50-53.
            SlotLevel levelTag = new SlotLevel();
            levelTag.slotIndex = slot;
            levelTag.level = 0.0F;
            slotViews[slot].mirrorView.setTag(levelTag);
            /*
             * One view to contain the title caption
             */
            slotViews[slot].titleView = new TextView(this);
            levelTag = new SlotLevel();
            levelTag.slotIndex = slot + 10;
            levelTag.level = 0.0F;
            slotViews[slot].titleView.setTag(levelTag);
            /*
             * One view to contain the subtitle caption
             */
            slotViews[slot].subtitleView = new TextView(this);
            levelTag = new SlotLevel();
            levelTag.slotIndex = slot + 20;
            levelTag.level = 0.0F;
            slotViews[slot].subtitleView.setTag(levelTag);
            /*
             * One view to contain an icon
             */
            slotViews[slot].iconView = new ImageView(this);
            levelTag = new SlotLevel();
            levelTag.slotIndex = slot + 30;
            levelTag.level = 0.0F;
            slotViews[slot].iconView.setTag(levelTag);
            /*
             * One view for the playback status
             */
            slotViews[slot].renderer = new MovieView(this);
            levelTag = new SlotLevel();
            levelTag.slotIndex = slot + 40;
            levelTag.level = 0.0F;
            slotViews[slot].renderer.setTag(levelTag);
            /*
             * And one more overlay view
             */
            slotViews[slot].display = new BorderView(this);
            levelTag = new SlotLevel();
            levelTag.slotIndex = slot + 50;
            levelTag.level = 0.0F;
            slotViews[slot].display.setTag(levelTag);
            /*
             * Now put them into the main view (the subtitle view is not added)
             */
            MirrorViews views = slotViews[slot];
            MirrorLayout container = previewContainer;
            FrameLayout.LayoutParams mirrorParams = new FrameLayout.LayoutParams(10, 10);
            views.mirrorView.setLayoutParams(mirrorParams);
            views.mirrorView.setSurfaceTextureListener(new SurfaceTextureCallback(this));
            TextureView mirrorView = views.mirrorView;
            // Each pass replaces this callback, so after the loop it refers to slot 3's mirror
            // view.
            container.listener = new ItemActionHandler(this, mirrorView);
            container.addView(views.mirrorView);
            container.registerView(views.mirrorView);
            TextView titleView = views.titleView;
            // Shows the tag number, for example "Title View 12" for slot 2.
            titleView.setText("Title View " + ((SlotLevel) titleView.getTag()).slotIndex);
            titleView.setTextColor(Color.WHITE);
            titleView.setPadding(8, 4, 8, 4);
            titleView.setSingleLine();
            titleView.setTextSize(12.0F);
            titleView.setVisibility(View.INVISIBLE);
            // ARGB value: alpha 0x96 (150 of 255) over dark gray.
            titleView.setBackground(new ColorDrawable(Color.parseColor("#96303030")));
            titleView.setLayoutParams(new FrameLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(views.titleView);
            container.registerView(views.titleView);
            ImageView iconView = views.iconView;
            iconView.setImageResource(android.R.drawable.ic_media_play);
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iconView.setVisibility(View.INVISIBLE);
            // Alpha 0 makes this background fully transparent.
            iconView.setBackground(new ColorDrawable(Color.parseColor("#00000000")));
            iconView.setLayoutParams(new FrameLayout.LayoutParams(48, 48));
            container.addView(views.iconView);
            container.registerView(views.iconView);
            MovieView rendererView = views.renderer;
            rendererView.setVisibility(View.INVISIBLE);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            FrameLayout.LayoutParams rendererParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            rendererView.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
            rendererView.setLayoutParams(rendererParams);
            container.addView(views.renderer);
            container.registerView(views.renderer);
            container.addView(views.display);
            views.display.setVisibility(View.INVISIBLE);
            container.registerView(views.display);
        }
        final FrameLayout rel = (FrameLayout)findViewById(R.id.relative_layout_main);
        rel.addView(previewContainer);
        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new FabClickListener(this));
        // No hide timer is started here, so the controls stay visible until the first touch.
        showControlsNow();
        // layoutSlots writes into these, so they must exist before it runs.
        for (int slot = 0; slot < 4; slot++)
            slotLayouts[slot] = new Bounds(this);
        
        /*
         * Ask the user to rate the app after enough launches and days
         */
        SharedPreferences pref = getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // After an opt-out the method returns here, so the counter stops growing and nothing is
        // committed.
        if (pref.getBoolean("dontshowagain", false)) { return ; }
        else{
        
        	SharedPreferences.Editor editor = pref.edit();

        // Increment launch counter
        long launch_count = pref.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = pref.getLong("date_firstlaunch", 0);
        // 0 means no first launch has been recorded; the date is set once and never moved.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least 7 launches and 3 days before opening
        if (launch_count >= 7) {
            // 3 days is 259,200,000 ms, which fits in an int, so the product does not overflow.
            if (System.currentTimeMillis() >= date_firstLaunch + (3*24*60*60*1000)) {
            	final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertDialogStyle);
            	LayoutInflater inflater = getLayoutInflater();
            	final View dialogView = inflater.inflate(R.layout.user_rating_alert_dialog, null);
            	
            	builder.setView(dialogView);
            	
            	Button neverBtn = (Button) dialogView.findViewById(R.id.dialog_never_btn);
            	Button laterBtn = (Button) dialogView.findViewById(R.id.dialog_later_btn);
            	Button rateBtn = (Button) dialogView.findViewById(R.id.dialog_rate_btn);
            	
            	final android.support.v7.app.AlertDialog alertDialog = builder.create();
            	
            	alertDialog.setOnShowListener(new TransparentDialogListener(alertDialog));
            	
            	rateBtn.setOnClickListener(new MarketClickListener(this, alertDialog));
            	laterBtn.setOnClickListener(new DismissClickListener(alertDialog));
            	neverBtn.setOnClickListener(new DontShowAgainListener(editor, alertDialog));
				alertDialog.show();
            }
        }

		// Commit runs right after show() returns, before any button press, so the counter and the
		// date are saved on every launch that passes the opt-out check.
		editor.commit();
        	
        }
		
        
    }
    /**
     * Show the controls on touch and hide the keyboard when touching outside the edited text, applying the new server name
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // Only ACTION_DOWN is inspected; every event is still passed on to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // With a single entry the controls stay up with no hide timer; otherwise they hide
            // after the countdown.
            if (sessions.size() == 1) 
            	showControlsNow();
            else 
            	showControls();
            final View v = getCurrentFocus();
            if (v instanceof EditText) {
                final Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // A touch inside the focused field keeps its focus and the keyboard.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // The new server name is sent only when the adapter has a title field.
                    if (clientAdapter.titleEdit != null) {
                    	String name = clientAdapter.titleEdit.getText().toString();
                    	sdk.ChangeServerName(name);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
    /**
     * Close the SDK and remove all clients. This function is called when you application is suspended.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The server is closed before clients are removed; each removeClient joins that client's
        // playback thread, so this can block until those threads end.
        sdk.CloseServer();
        // Iterate backwards because removeClient() removes entries from the list
        for (int i = sessions.size() - 1; i >= 0; i--) {
            final MirrorSession session = (MirrorSession) sessions.get(i);
            if (session.clientId != null) {
                this.removeClient(session.clientId);
            }
        }
    }
    /**
     * Restart the SDK. This function is called when your application is resumed (started).
     */
    @Override
    public void onResume() {
        super.onResume();
        final EditText opt = (EditText) findViewById(R.id.textview_title);
        // Without the title field the server is not restarted here. onResume also follows
        // onCreate, so at launch StartServer runs a second time, now with the field's text.
        if (opt != null) {
            final String name = opt.getText().toString();
            sdk.StartServer(name);
        }
    }
    /**
     * Nothing extra is done here; cleanup happens in onPause()
     */
    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Called when we gain or loose focus. The drawer is closed when we loose focus.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
			findViewById(R.id.drawer_layout);
		} else {
            final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            }
        }
    }
    /**
     * Whenever the slot count changes adjust the locations of the slots
     */
    public final void layoutSlots() {
        final int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        final int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // The case number is one less than the list size; sizes of 1, or above 5, fall to default
        // and leave the bounds unchanged.
        switch (sessions.size() - 1) {
            default:
                break;
            case 1:
            	int navDrawerSpace;

            	if (screenWidth > screenHeight) {
            		navDrawerSpace = 48;
            	}
            	else {
            		navDrawerSpace = 0;
            	}
            	// In landscape the slot is 48 px narrower; on 1920x1080 that gives width 1872 and
            	// height 1032.
            	if (screenWidth > screenHeight) {
                    this.slotLayouts[0].x = 2;
                    this.slotLayouts[0].y = 2;
                    this.slotLayouts[0].width = screenWidth-navDrawerSpace;
                    this.slotLayouts[0].height = screenHeight - 48;
                } else {
                    this.slotLayouts[0].x = 2;
                    this.slotLayouts[0].y = 2;
                    this.slotLayouts[0].width = screenWidth - 6;
                    this.slotLayouts[0].height = screenHeight - 48;
                }
                break;
            case 2:
                // Landscape places the slots side by side: on 1920x1080, slot 0 has x=2, width=912
                // and slot 1 has x=1004, width=912, both 1032 tall.
                if (screenWidth > screenHeight) {
                    this.slotLayouts[0].x = 2;
                    this.slotLayouts[0].y = 2;
                    this.slotLayouts[0].width = (screenWidth >> 1) - 48;
                    this.slotLayouts[0].height = screenHeight - 48;
                    this.slotLayouts[1].x = (screenWidth >> 1) + 44;
                    this.slotLayouts[1].y = 2;
                    this.slotLayouts[1].width = (screenWidth >> 1) - 48;
                    this.slotLayouts[1].height = screenHeight - 48;
                } else {
                    // Portrait stacks the slots: on 1080x1920 both are 1074 wide and 912 tall,
                    // with slot 1 at y=962.
                    this.slotLayouts[0].x = 2;
                    this.slotLayouts[0].y = 2;
                    this.slotLayouts[0].width = screenWidth - 6;
                    this.slotLayouts[0].height = (screenHeight >> 1) - 48;
                    this.slotLayouts[1].x = 2;
                    this.slotLayouts[1].y = (screenHeight >> 1) + 2;
                    this.slotLayouts[1].width = screenWidth - 6;
                    this.slotLayouts[1].height = (screenHeight >> 1) - 48;
                }
                break;
            case 3:
                // Both orientations use the same grid: two half-width slots on top and one slot
                // below, 8 px narrower than the screen.
                if (screenWidth > screenHeight) {
                    (this.slotLayouts[0]).x = 2;
                    (this.slotLayouts[0]).y = 2;
                    (this.slotLayouts[0]).width = (screenWidth >> 1) - 48;
                    (this.slotLayouts[0]).height = (screenHeight >> 1) - 48;
                    (this.slotLayouts[1]).x = (screenWidth >> 1) + 44;
                    (this.slotLayouts[1]).y = 2;
                    (this.slotLayouts[1]).width = (screenWidth >> 1) - 48;
                    (this.slotLayouts[1]).height = (screenHeight >> 1) - 48;
                    (this.slotLayouts[2]).x = 2;
                    (this.slotLayouts[2]).y = (screenHeight >> 1) + 2;
                    (this.slotLayouts[2]).width = screenWidth - 8;
                    (this.slotLayouts[2]).height = (screenHeight >> 1) - 48;
                } else {
                    (this.slotLayouts[0]).x = 2;
                    (this.slotLayouts[0]).y = 2;
                    (this.slotLayouts[0]).width = (screenWidth >> 1) - 48;
                    (this.slotLayouts[0]).height = (screenHeight >> 1) - 48;
                    (this.slotLayouts[1]).x = (screenWidth >> 1) + 44;
                    (this.slotLayouts[1]).y = 2;
                    (this.slotLayouts[1]).width = (screenWidth >> 1) - 48;
                    (this.slotLayouts[1]).height = (screenHeight >> 1) - 48;
                    (this.slotLayouts[2]).x = 2;
                    (this.slotLayouts[2]).y = (screenHeight >> 1) + 2;
                    (this.slotLayouts[2]).width = screenWidth - 8;
                    (this.slotLayouts[2]).height = (screenHeight >> 1) - 48;
                }
                break;
            // The lower row starts 16 px below the midpoint and is 64 px shorter: on a 1080-high
            // screen, y=556 and height=476.
            case 4:
                (this.slotLayouts[0]).x = 2;
                (this.slotLayouts[0]).y = 2;
                (this.slotLayouts[0]).width = (screenWidth >> 1) - 48;
                (this.slotLayouts[0]).height = (screenHeight >> 1) - 48;
                (this.slotLayouts[1]).x = (screenWidth >> 1) + 44;
                (this.slotLayouts[1]).y = 2;
                (this.slotLayouts[1]).width = (screenWidth >> 1) - 48;
                (this.slotLayouts[1]).height = (screenHeight >> 1) - 48;
                (this.slotLayouts[2]).x = 2;
                (this.slotLayouts[2]).y = (screenHeight >> 1) + 16;
                (this.slotLayouts[2]).width = (screenWidth >> 1) - 48;
                (this.slotLayouts[2]).height = (screenHeight >> 1) - 64;
                (this.slotLayouts[3]).x = (screenWidth >> 1) + 44;
                (this.slotLayouts[3]).y = (screenHeight >> 1) + 16;
                (this.slotLayouts[3]).width = (screenWidth >> 1) - 48;
                (this.slotLayouts[3]).height = (screenHeight >> 1) - 64;
                break;
        }
        // Only sessions with a client get a layout posted; i is the session's list index.
        for (int i = 0; i < sessions.size(); i++) {
            final MirrorSession p = (MirrorSession) sessions.get(i);
            if (p.clientId != null)
                this.runOnUiThread(new LayoutSlotRunnable(this, i, p));
        }
    }
    /**
     * The device orientation has changed
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Controls are shown with the hide timer, then the slots are recomputed for the new width
        // and height.
        this.showControls();
        this.layoutSlots();
    }
    /**
     * Show the controls and hide them again after a delay
     */
    public final void showControls() {
        this.controlsVisible = true;
        this.updateControlsVisibility();
        // Cancelled before being replaced so only one countdown runs; each call restarts the
        // 10,000 ms wait, which ticks every 1,000 ms.
        if (this.hideTimer != null) {
            this.hideTimer.cancel();
        }
        this.hideTimer = new ControlsTimer(this, 10000L, 1000L).start();
    }
    /**
     * Show the controls now
     */
    final void showControlsNow() {
        this.controlsVisible = true;
        // Unlike showControls, no new timer starts, so the controls stay up until hidden by
        // another call.
        if (this.hideTimer != null) {
            this.hideTimer.cancel();
        }
        this.updateControlsVisibility();
    }
    /**
     * Update UI visibility 
     */
    final void updateControlsVisibility() {
        final FloatingActionButton control = (FloatingActionButton) findViewById(R.id.fab);
        if (this.controlsVisible) {
            control.setVisibility(View.VISIBLE);
        } else {
            // GONE also releases the button's layout space.
            control.setVisibility(View.GONE);
        }
    }
    /**
     * Change the status text of the given client. In rare cases the client ID may be removed before this function gets called.
     * 
     * @param clientId
     *        the identity of the client
     * @param name
     *        the first status line
     * @param value1
     *        the second status line
     * @param value2
     *        the third status line
     */
    public static void setClientDetails(String clientId, final String name, final String value1, final String value2) {
        // An id that no longer matches any session is ignored, which covers a client removed
        // before this call.
        for (int i = 0; i < sessions.size(); i++) {
            MirrorSession p = (MirrorSession) sessions.get(i);
            if (p.clientId != null && p.clientId.compareTo(clientId) == 0) {
                MovieView rendererView = p.renderer;
                // All three lines change under the renderer's monitor, so code locking the same
                // object never sees a mix of old and new.
                synchronized (rendererView) {
                    rendererView.statusLine1 = name;
                    rendererView.statusLine2 = value1;
                    rendererView.statusLine3 = value2;
                }
            }
        }
    }
    /**
     * Change the times of the given client. In rare cases the client ID may be removed before this function gets called.
     * 
     * @param clientId
     *        the identity of the client
     * @param cur
     *        current position in samples
     * @param start
     *        start position in samples
     * @param end
     *        end position in samples
     */
    public static void setClientTimes(String clientId, final long cur, final long start, final long end) {
        // No break here, so every session with a matching id is updated; an unknown id changes
        // nothing.
        for (int i = 0; i < sessions.size(); i++) {
            MirrorSession p = (MirrorSession) sessions.get(i);
            if (p.clientId != null && p.clientId.compareTo(clientId) == 0) {
                // Positions are sample counts at 44100 per second: a cur-start of 3,969,000 is 90
                // s, shown as 00:01:30.
                double curTime = (double) (cur - start) / 44100;
                double maxTime = (double) (end - start) / 44100;
                p.startTime = curTime;
                p.lastTimestamp = maxTime;
                String startTimeString = String.format("%02.0f:%02.0f:%02.0f", Math.floor(curTime / 3600), Math.floor((curTime % 3600) / 60), Math.floor(curTime % 60));
                String maxTimeString = String.format("%02.0f:%02.0f:%02.0f", Math.floor(maxTime / 3600), Math.floor((maxTime % 3600) / 60), Math.floor(maxTime % 60));
                p.renderer.leftCaption = startTimeString;
                p.renderer.rightCaption = maxTimeString;
            }
        }
    }
    /**
     * Push a buffer into the queue for decoding and rendering 
     * 
     * @param clientId
     *        the identity of the client that sent this data
     * @param dataType
     *        the payload type (9, 10 or 13)
     * @param data
     *        the payload
     * @param extra
     *        the timestamp
     */
    public static void pushFrame(final String clientId, final int dataType, final byte[] data, long extra) {
        // Only the first session with this id receives the buffer; data types other than 9, 10 and
        // 13 are ignored.
        for (int i = 0; i < sessions.size(); i++) {
            final MirrorSession p = (MirrorSession) sessions.get(i);
            if (p.clientId != null && p.clientId.compareTo(clientId) == 0) {
                try {
                    // Type 13 clears the queue first, so at most the newest packet waits for the
                    // playback thread, which is created once and then reused.
                    if (dataType == 13) {
                        if (p.inputQueue != null)
                            p.inputQueue.clear();
                        else
                        	p.inputQueue = new ArrayBlockingQueue<AudioPacket>(10); // Only queue 10 frames max
                        AudioPacket packet = new AudioPacket();
                        packet.data = data;
                        packet.timestamp = extra;
                        p.inputQueue.put(packet);
                        if (p.pipeline == null) {
                            p.pipeline = new AudioPlaybackThread(p.inputQueue, p);
                            p.pipeline.start();
                        }
                    }
                    else if (dataType == 10) {
                        if (p.outputQueue != null)
                            p.outputQueue.clear();
                        else
                        	p.outputQueue = new ArrayBlockingQueue<AudioPacket>(10); // Only queue 10 frames max
                        if (p.audioDecoder != null)
                        	p.audioDecoder.requestStop();
                        p.outputQueue.clear();
                        p.audioDecoder = new AudioDecoderThread(p.outputQueue, data, p);
                        p.audioDecoder.start();
                    }
                    else if (dataType == 9) {
                        if (p.outputQueue == null)
                        	p.outputQueue = new ArrayBlockingQueue<AudioPacket>(10); // Only queue 10 frames max
                        AudioPacket packet = new AudioPacket();
                        packet.data = data;
                        packet.timestamp = extra;
                        p.outputQueue.put(packet);
                    }
                } catch (InterruptedException e) {
                    Log.v("imirror", "Video data Queue put error");
                }
                break; // found our client, bail
            }
        }
    }
    /**
     * Remove a client from our list. The client may have disconnected or crashed. Each slot needs to be evaluated to see if this 
     * slot is using the mirror for that slot.
     * 
     * @param clientId
     *        the identity of the client
     */
    public final void removeClient(final String clientId) {
        // Removals through this method run one at a time because each holds the activity's lock.
        synchronized (this) {
            for (int i = 0; i < sessions.size(); i++) {
                final MirrorSession p = (MirrorSession) sessions.get(i);
                if (p.clientId != null && p.clientId.compareTo(clientId) == 0) {
                    sessions.remove(i);
                    // If the removed session held audio and at least two entries remain, the entry
                    // at index 1 takes it over.
                    if ((p.audioActive) && (sessions.size() > 1)){
                    	MirrorSession p2 = (MirrorSession) sessions.get(1);
                    	p2.audioActive = true;
                    }
                    // i is the index the session had before it was removed.
                    this.runOnUiThread(new SessionRemovedRunnable(this, i));
                    if (p.updateTimer != null)
                        p.updateTimer.cancel();
                    if (p.audioDecoder != null) {
                    	p.audioDecoder.requestStop();
                        p.audioDecoder = null;
                    }
                    if (p.videoDecoder != null) {
                    	p.videoDecoder.requestStop();
                        p.videoDecoder = null;
                    }
                    if (p.pipeline != null) {
                        // Wake the thread with a marker packet and wait for it to finish
                        AudioPlaybackThread pipeline = p.pipeline;
                        AudioPacket stopPacket = new AudioPacket();
                        // The flag is set before the marker is queued. join() blocks the caller
                        // until the playback thread ends, which is the UI thread when reached from
                        // onPause.
                        pipeline.stopRequested = true;
                        try {
                            stopPacket.data = new byte[]{-86, -69, -52, -35};
                            stopPacket.timestamp = 0L;
                            pipeline.queue.put(stopPacket);
                            pipeline.join();
                        } catch (InterruptedException e) {}
                        p.pipeline = null;
                    }
                    // Only the first slot assigned to this client is released.
                    for (int j = 0; j < 4; j++) {
                        if (slotViews[j].assignedClient != null && slotViews[j].assignedClient.compareTo(clientId) == 0) {
                            slotViews[j].assignedClient = null;
                            break;
                        }
                    }

                    // Posted only after the decoders and the playback thread have been told to
                    // stop.
                    this.runOnUiThread(new SessionClosedRunnable(this, p));
                    break;
                }
            }
        }
    }
    /**
     * Called when the user clicked the eject button on a slot view
     * 
     * @param position
     *        the index of the session
     */
	@Override
	public final void onEjectClicked(final int position) {
        try {
            
        	// Index 0 and a lone entry are never ejected; an index past the end throws, and the
        	// exception is swallowed.
        	if ((position > 0) && (sessions.size() >= 2)) {
        		final MirrorSession session = (MirrorSession) sessions.get(position);
            	final String removedClient = session.clientId;
            	
                // Pending packets are dropped before the SDK disconnects the client; this method
                // itself does not remove the session from the list.
                if (session.packetQueue != null)
                	session.packetQueue.clear();
                if (session.outputQueue != null)
                	session.outputQueue.clear();
                
                // Disconnect client.
                sdk.RemoveClient(removedClient);
            }
        } catch (final Exception e) {}
    }
    /**
     * Called by the views to gain access to the underlying data
     * 
     * @return
     *         the list of sessions
     */
    public static ArrayList getSessions() {
        return sessions;
    }
    /**
     * Called when the user clicked on the audio icon of slot view
     * 
     * @param position
     *        the index of the session
     */
    @Override
    public final void onAudioIconClicked(final int position) {
    	// With one session or fewer, nothing toggles.
    	if (position < sessions.size()) {
            MirrorSession session = (MirrorSession) sessions.get(position);
            if (sessions.size() > 1) {
            	if (session.audioActive) 
            		session.audioActive = false;
            	else 
            		session.audioActive = true;
                
                for (int i = 0; i < sessions.size(); i++) {
                	MirrorSession p = (MirrorSession) sessions.get(i);
                    if (p.textureView != null && p.textureView.getTag() != null) {
                        // Turning one session on turns off every other session that has a tagged
                        // texture view; turning it off leaves the others unchanged.
                        if (p != session) {// Switch others off.
                            if (session.audioActive)
                            	p.audioActive = false;
                        }
                    }
                }
                this.runOnUiThread(new RefreshSessionsRunnable(this));
            }
        }
    }
    /**
     * Called after the name of the server was edited. The new text is handled after a short delay.
     * 
     * @param editText
     *        the view that has the new text to use
     */
    @Override
    public final int onTitleEdit(final EditText editText) {
    	// Handler() binds to the calling thread's looper, so this must run on a thread that has
    	// one; the text is read 100 ms later.
    	final Handler handler = new Handler();
        handler.postDelayed(new EditTextDelayedRunnable(this, editText), 100L);
        return 0;
    }
    /**
     * Called when the user presses the START/STOP button to turn discovery on or off
     * 
     */
    @Override
    public final void onBroadcastToggled() {
        // The flag starts false, so the first press stops the broadcast; it tracks only changes
        // made here.
        if (broadcastPaused) {
        	sdk.ResumeBroadcast();
        	broadcastPaused = false;
        }
        else {
        	sdk.StopBroadcast();
        	broadcastPaused = true;
        }
    }
    /**
     * Called when the user presses the PASSWORD button to change security settings
     * 
     */
    @Override
    public final void onSecurityToggled() {
        // passwordEnabled starts true, so the first press sends mode 2 and the next one sends mode
        // 0.
        if (passwordEnabled){
        	sdk.SetPassword("", 2, "");
        	passwordEnabled = false;
        }
        else {
        	sdk.SetPassword("", 0, "");
        	passwordEnabled = true;
        }
    }
    /**
     * Called when the user presses the quality spinner button to change desired image quality
     * 
     */
    @Override
    public final void onQualityChanged(int mirrorQuality) {
		sdk.SetMirroringQuality(mirrorQuality);
	}
    /**
     * Called when the user presses the bandwidth spinner button to change the bandwidth
     * 
     */
	@Override
	public final void onBandwidthChanged(int bandwidth) {
		sdk.SetYouTubeBandwidth(bandwidth);
	}

}
