/*
 * Hosts a full-screen drum pad view (realLayout) with a banner ad laid over its top edge, and
 * keeps the screen awake. onCreate sizes the pads and the ad from the real display metrics and
 * passes the intent's beat number to the view. It also gives the view the music stream's volume as
 * a 0–1 fraction and refreshes it on volume key presses. Lifecycle calls are forwarded to the
 * view, and Back returns to Chooser.
 */
package com.dormenia.fingerdrumspads_octapaddrumming;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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

public class realLearn extends AppCompatActivity {
    Display display;
    ConstraintLayout constraintLayout;
    realLayout layout;
    /**
     * Hides the status and navigation bars; sticky immersive mode lets swiped-in bars hide again
     * by themselves.
     */
    int UI_OPTIONS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            |View.SYSTEM_UI_FLAG_FULLSCREEN;
    int gapy = 5, gapx = 5;
    ConstraintSet set;
    AdView adView;
    WindowManager windowManager;
    Point screenSize = new Point();
    int screenWidth, screenHeight;
    float screenDensity;
    int adWidth;
    int padWidth, padHeight;
    DisplayMetrics displayMetrics = new DisplayMetrics();
    float currentVolume;
    float maxVolume;
    AudioManager audioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //making app full screen
        getWindow().getDecorView().setSystemUiVisibility(UI_OPTIONS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //getting metrics
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // getRealMetrics counts the area under the system bars, matching the full-screen layout
        // set above.
        display.getRealMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensity = displayMetrics.density;
        // Pad sizes leave 5 px gaps: on 1080x2220, width is (1080-15)/4 = 266 and height is
        // 2215*40/100 = 886.
        padHeight = (screenHeight - gapy) * 40 / 100;
        padWidth = (screenWidth - (3 * gapx)) / 4;

        layout = new realLayout(this);
        Bundle data = getIntent().getExtras();
        // requireNonNull throws when the intent has no extras at all; getInt returns 0 when only
        // the "beatNo" key is absent.
        layout.beatFromIntent = Objects.requireNonNull(data).getInt("beatNo");
        layout.setId(View.generateViewId());
        constraintLayout = new ConstraintLayout(this);
        constraintLayout.setId(View.generateViewId());
        set = new ConstraintSet();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // banner width in dp, about 1.7 pads wide
        adWidth = (int) (padWidth * 17 / 10 / screenDensity);
        adView = new AdView(this);
        adView.setId(View.generateViewId());
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        constraintLayout.addView(layout);
        constraintLayout.addView(adView);

        // clone must come after both addView calls so the constraint set picks up the new children
        // by their generated ids.
        set.clone(constraintLayout);
        set.connect(layout.getId(), ConstraintSet.START, constraintLayout.getId(), ConstraintSet.START, 0);
        set.connect(layout.getId(), ConstraintSet.TOP, constraintLayout.getId(), ConstraintSet.TOP, 0);
        // Pushes the ad right by one and a half pad widths, e.g. 3*266/2 = 399 px.
        set.connect(adView.getId(), ConstraintSet.START, constraintLayout.getId(), ConstraintSet.START, (3 * padWidth) / 2);
        set.connect(adView.getId(), ConstraintSet.TOP, constraintLayout.getId(), ConstraintSet.TOP, 0);
        set.applyTo(constraintLayout);

        setContentView(constraintLayout);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        Objects.requireNonNull(audioManager).setSpeakerphoneOn(true);
        // Both volumes are stored as floats so the division below yields a fraction, e.g. 7/15 =
        // 0.47, instead of integer 0.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        layout.volume = currentVolume / maxVolume;

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Runs for both key-down and key-up events of the volume keys, so the view's
                // volume is recomputed twice per press.
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                layout.volume = currentVolume / maxVolume;

                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:

                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                layout.volume = currentVolume / maxVolume;
                break;

        }
        // The event still goes to the superclass so the system goes on handling the key normally.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view's resume and pause calls follow the activity's lifecycle, so the view only
        // plays while the activity is in the foreground.
        layout.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        layout.pause();
    }

    @Override
    public void onBackPressed() {
        Log.e("back button pressed", "");
        // Finishing after starting Chooser removes this screen from the back stack, so Back from
        // Chooser does not return here.
        startActivity(new Intent(this, Chooser.class));
        finish();
    }

}
