/*
 * Shows a full-screen, portrait-only splash that picks a phone or tablet layout, applies the
 * language stored in the default shared preferences and then hands over to MainActivity. onCreate
 * loads the door animations, attaches listener objects to the final flip and the fade-in, and
 * starts a Timer whose task is scheduled with no delay and a 200 ms period. advanceStep counts its
 * calls in tickCount and, on its thirteenth call, starts MainActivity and finishes. onDestroy
 * stops the timer.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.Locale;
import java.util.Timer;

public class DoorActivity extends Activity 
{
    private Context context = this;

    /**
     * Number of advanceStep calls so far; it is set to 0 in onCreate before the timer starts, so
     * the first call sees 0.
     */
    private int tickCount;
    
    private Timer timer;
    
    private Animation flipAnim1;
    private Animation flipAnim2;
    private Animation flipAnim3;
    private Animation flipAnim4;
    private Animation flipAnim5;
    private Animation flipAnim6;
    private Animation flipAnim7;
    private Animation flipAnim8;
    private Animation flipAnim9;
    private Animation flipAnim10;
    private Animation flipAnim11;
    private Animation flipAnimFinal;
    private Animation fadeInAnim;
    
    private SharedPreferences preferences;
    
    // Locale object
    private Locale locale;
    
    // Handler for this activity's messages
    final Handler handler = new DoorHandler(this);
    
    public void advanceStep()
    {
        // Only the value 12 acts, and the count keeps rising past it, so the hand-over can happen
        // just once; later calls only increment.
        switch( tickCount )
        {
            case 12:
                Intent intentMain = new Intent(context, MainActivity.class);
                startActivity(intentMain);
                // The splash is gone once it has handed over.
                finish();
                break;
        }
        
        tickCount++;
    }

    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        // The ticks end with the splash.
        timer.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Check if the app is used on a tablet device. 
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        
        if ( (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL )
                || (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) )
        { // Smartphone or small screen
            setContentView(R.layout.door2);
        } 
        else
        { // Tablet
            setContentView(R.layout.door2_tablet);
        }
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        //Force portrait mode
        this.setRequestedOrientation( android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored language code falls back to "en" when the key has never been set.
        String lang = preferences.getString("com.ixrivio.ver2_locale", "en");
        // Set up the system's locale from the preferences at the startup.
        locale = new Locale(lang);
        // Locale.setDefault changes the default for the whole process, and updateConfiguration on
        // the base context's resources makes later string lookups here use the chosen language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        
        // Each load returns its own Animation object from the same flip resource, so each can run
        // and be listened to on its own.
        flipAnim1 = AnimationUtils.loadAnimation(this, R.anim.flip_door);
        flipAnim2 = AnimationUtils.loadAnimation(this, R.anim.flip_door);
        flipAnim3 = AnimationUtils.loadAnimation(this, R.anim.flip_door);
        flipAnim4 = AnimationUtils.loadAnimation(this, R.anim.flip_door);
        flipAnim5 = AnimationUtils.loadAnimation(this, R.anim.flip_door);
        flipAnim6 = AnimationUtils.loadAnimation(this, R.anim.flip_door);
        flipAnim7 = AnimationUtils.loadAnimation(this, R.anim.flip_door);
        flipAnim8 = AnimationUtils.loadAnimation(this, R.anim.flip_door);
        flipAnim9 = AnimationUtils.loadAnimation(this, R.anim.flip_door);
        flipAnim10 = AnimationUtils.loadAnimation(this, R.anim.flip_door);
        flipAnim11 = AnimationUtils.loadAnimation(this, R.anim.flip_door);
        flipAnimFinal = AnimationUtils.loadAnimation(this, R.anim.flip_door);
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // Only the last flip and the fade-in get listeners; what happens when they end is decided
        // in those listener classes.
        flipAnimFinal.setAnimationListener(new DoorFlipListener(this));
        fadeInAnim.setAnimationListener(new DoorFadeListener(this));
        
        timer = new Timer();
        tickCount = 0;
        // The first run is immediate, with delay 0, and then one follows every 200 ms on the
        // Timer's own background thread, not on the UI thread.
        timer.schedule(new DoorTimerTask(this), 0, 200);
    }
}
