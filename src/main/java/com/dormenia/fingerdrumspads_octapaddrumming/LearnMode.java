/*
 * Hosts a LearnLayout that fills the screen inside a ConstraintLayout, with an anchored adaptive
 * banner placed over its top edge. The banner's size and position come from the pad width, which
 * divides the screen into four columns. The music stream volume, as a fraction of its maximum, is
 * pushed into the layout's volume field at creation and again on every volume key event. Resume
 * and pause are forwarded to the layout, and back returns to a new Chooser.
 */
package com.dormenia.fingerdrumspads_octapaddrumming;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Objects;

public class LearnMode extends AppCompatActivity {
    /**
     * Receives the volume ratio and the resume and pause calls from this activity.
     */
    LearnLayout layout;
    AdView adView;
    int screenHeight, screenWidth;
    float screenDensity;
    int adWidth,padWidth,padHeight,gapx,gapy;
    ConstraintSet set;
    ConstraintLayout constraintLayout;
    AudioManager audioManager;
    Display display;
    WindowManager windowManager;
    float currentVolume, maxVolume;
    DisplayMetrics displayMetrics = new DisplayMetrics();


    int UI_OPTIONS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            |View.SYSTEM_UI_FLAG_FULLSCREEN;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id must be set before the constraint set can connect this view.
        layout = new LearnLayout(this);
        layout.setId(View.generateViewId());
        getWindow().getDecorView().setSystemUiVisibility(UI_OPTIONS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN );
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
      display = windowManager.getDefaultDisplay();
        // Real metrics include the system bar areas, matching the full-screen window set above.
        display.getRealMetrics(displayMetrics);
       screenWidth =  displayMetrics.widthPixels;
       screenHeight =  displayMetrics.heightPixels;
       screenDensity = displayMetrics.density;
        gapy = 5;
        gapx = 5;
        // Forty percent of the height left after one gap; 1080 pixels give 1075 times 40 over 100,
        // so 430.
        padHeight = (screenHeight-gapy)*40/100;
        // Four pad columns with three 5-pixel gaps between them; a 2340-pixel width gives 2325
        // over 4, so 581.
        padWidth = (screenWidth-3*gapx)/4;
        constraintLayout = new ConstraintLayout(this);
        constraintLayout.setId(View.generateViewId());
        set = new ConstraintSet();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The banner width is 1.7 pad widths converted to dp for the adaptive size call. For
        // example, 809 px at density 2.75 gives 294 dp.
        adWidth = 170*padWidth/100;
        // Integer math truncates before the division: a pad width of 581 gives 987 px, and density
        // 2.75 gives 358.9, cast to 358 dp.
        adWidth = (int)(adWidth/screenDensity);


        adView = new AdView(this);
        adView.setId(View.generateViewId());
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The adaptive size call takes a width in dp and picks the banner height for the current
        // orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        // The banner is added after the layout so it is drawn above it; clone must follow both
        // additions.
        constraintLayout.addView(layout);
        constraintLayout.addView(adView);
        set.clone(constraintLayout);
        set.connect(layout.getId(),ConstraintSet.LEFT,constraintLayout.getId(),ConstraintSet.LEFT,0);
        set.connect(layout.getId(),ConstraintSet.TOP,constraintLayout.getId(),ConstraintSet.TOP,0);
        // The banner starts one and a half pad widths from the left, 871 pixels for a 581-pixel
        // pad.
        set.connect(adView.getId(),ConstraintSet.LEFT,constraintLayout.getId(),ConstraintSet.LEFT,(3*padWidth)/2);
        set.connect(adView.getId(),ConstraintSet.TOP,constraintLayout.getId(),ConstraintSet.TOP,0);
        set.applyTo(constraintLayout);
        setContentView(constraintLayout);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // requireNonNull throws at once if the audio service is unavailable, instead of failing
        // later.
        Objects.requireNonNull(audioManager).setSpeakerphoneOn(true);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Both fields are floats, so the division is not truncated: level 7 of 15 gives about
        // 0.467.
        layout.volume = currentVolume/maxVolume;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Volume keys refresh the playback volume ratio; the event still reaches the system.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                layout.volume = currentVolume/maxVolume;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                layout.volume = currentVolume/maxVolume;
                break;
        }
        // The level is read before super passes the key on, and this runs for both the down and up
        // events of each press; returning super's result keeps the normal volume handling.
        return super.dispatchKeyEvent(event);
    }

    protected void onResume() {
        super.onResume();
        // The layout is resumed and paused together with this activity's own lifecycle.
        layout.resume();
    }




    @Override
    protected void onPause() {
        super.onPause();
        layout.pause();
    }


   	@Override
    public void onBackPressed() {

   	    // A new Chooser is started and super is not called, so back always returns to the menu
   	    // rather than to whatever lay below.
   	    Intent intent = new Intent(this, Chooser.class);
        startActivity(intent);
        finish();

    }

}
