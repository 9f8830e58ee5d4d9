/*
 * Builds the mode-selection menu entirely in code: a ConstraintLayout holding free-play, learn,
 * two mode buttons, three beat buttons and a privacy button, all sized from the screen dimensions.
 * A mode or beat click records the choice in themeNo and beatNo. If the interstitial has loaded,
 * the click swaps in a loading image, waits two seconds and shows the ad, and closing the ad calls
 * toPads. Otherwise toPads runs at once. toPads reads the two fields to pick and start the next
 * activity, then finishes this one.
 */
package com.dormenia.fingerdrumspads_octapaddrumming;

import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Chooser extends AppCompatActivity {
    ConstraintLayout layout;
    Point realSize = new Point();
    Display display;
    Button selectNextActivity;
    WindowManager windowManager;
    /**
     * Selects the target in toPads: 1 opens LearnMode, 2 opens FingerPads and 3 opens realLearn;
     * beatNo is only forwarded in case 3.
     */
    int themeNo = 1;
    int beatNo = 1;
    int selectedNo = 1;
    Intent intent1, intent2,intent3;
    Button theme1,theme2,freePlay,beat1,beat2,beat3,learn,privacy;
    /**
     * Passed unchanged to FingerPads as the "MESSAGE" extra.
     */
    int[] msg = {8,5,2};
    int screenWidth, screenHeight;
    /**
     * Loaded once in onCreate; its close callback is what moves on to the chosen mode when an ad
     * was shown.
     */
    InterstitialAd chooserI;
    /**
     * Hides the status and navigation bars; the sticky immersive flag lets a swipe show them
     * briefly before they hide again.
     */
    int UI_OPTIONS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            |View.SYSTEM_UI_FLAG_FULLSCREEN;
    /**
     * Shown as the whole content view during the two-second wait before the interstitial appears.
     */
    ImageView loadingAds;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also drops the task from the recent-apps list instead of only closing this activity.
        finishAndRemoveTask();
    }

    /**
     * Builds all three intents on every call but starts at most one, chosen by themeNo; a themeNo
     * outside 1 to 3 starts nothing.
     */
    public void toPads(){
        intent1 = new Intent(this, LearnMode.class);
        intent2 = new Intent(this,FingerPads.class);
        intent3 = new Intent(this, realLearn.class);
        intent3.putExtra("beatNo",beatNo);
        intent2.putExtra("MESSAGE",msg);
        switch (themeNo) {
            case 1:
                startActivity(intent1);
                break;
            case 2:
                startActivity(intent2);
                break;
            case 3:
                startActivity(intent3);
                break;
        }
        // Runs whatever themeNo was, so the menu closes even when no activity was started.
        finish();
    }








    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(UI_OPTIONS);
        selectNextActivity = new Button(this);
        selectNextActivity.setId(View.generateViewId());
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // Real size covers the whole physical display, including areas used by system bars, unlike
        // the metrics read below.
        display.getRealSize(realSize);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN );
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // These metrics give the app's usable area; on a 2220 by 1080 landscape screen, theme
        // buttons become 740 by 360 and beat buttons 740 by 216.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight= displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // The empty callback means the ad load below does not wait for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        layout = new ConstraintLayout(this);
        layout.setId(View.generateViewId());
        freePlay = new Button(this);
        freePlay.setId(View.generateViewId());
        Button learn = new Button(this);
        learn.setId(View.generateViewId());
        Button theme1 = new Button(this);
        theme1.setId(View.generateViewId());
        layout.addView(theme1,screenWidth/3,screenHeight/3);
        theme2 = new Button(this);
        theme2.setId(View.generateViewId());
        layout.addView(theme2,screenWidth/3,screenHeight/3);
        beat1 = new Button(this);
        beat1.setId(View.generateViewId());
        beat2 = new Button(this);
        beat2.setId(View.generateViewId());
        beat3 = new Button(this);
        beat3.setId(View.generateViewId());
        layout.addView(beat1,screenWidth/3,screenHeight/5);
        layout.addView(beat2,screenWidth/3,screenHeight/5);
        layout.addView(beat3,screenWidth/3,screenHeight/5);
        // Each top button is half the real width, so together they span the full physical width.
        layout.addView(learn, realSize.x/2,screenHeight/5);
        layout.addView(freePlay, realSize.x/2,screenHeight/5);
        freePlay.setBackground(getDrawable(R.drawable.theme3));
        learn.setBackground(getDrawable(R.drawable.theme3));
        beat1.setBackground(getDrawable(R.drawable.theme3));
        beat2.setBackground(getDrawable(R.drawable.theme3));
        beat3.setBackground(getDrawable(R.drawable.theme3));
        theme1.setBackground(getDrawable(R.drawable.theme3));
        theme2.setBackground(getDrawable(R.drawable.theme3));
        // setTextSize with one float argument uses sp units; a 1080-pixel-high screen gives 27.
        beat1.setTextSize(screenHeight/40);
        beat2.setTextSize(screenHeight/40);
        beat3.setTextSize(screenHeight/40);
        theme1.setTextSize(screenHeight/40);
        theme2.setTextSize(screenHeight/40);
        freePlay.setTextSize(screenHeight/40);
        learn.setTextSize(screenHeight/40);
        beat1.setText("LEARN BEAT-1");
        beat2.setText("LEARN BEAT-2");
        beat3.setText("LEARN BEAT-3");
        freePlay.setText("FREEPLAY MODE");
        learn.setText("LEARN MODE");
        theme1.setText("FAST MODE-low lataency");
        theme2.setText("GRAPHICAL MODE");
        privacy = new Button(this);
        privacy.setId(View.generateViewId());
        privacy.setTextSize(screenHeight/90);
        privacy.setText("privacy policy");
        // Both sides come from the width: on a 2220-pixel-wide screen the button is 222 by 138.
        layout.addView(privacy,screenWidth/10,screenWidth/16);


        ConstraintSet set = new ConstraintSet();

        // Cloning must come after every addView, since it copies constraints of the children
        // already present; applyTo then writes the edited set back.
        set.clone(layout);
        set.connect(freePlay.getId(),ConstraintSet.LEFT,layout.getId(),ConstraintSet.LEFT,0);
        set.connect(freePlay.getId(),ConstraintSet.TOP,layout.getId(),ConstraintSet.TOP);
        set.connect(learn.getId(),ConstraintSet.LEFT,freePlay.getId(),ConstraintSet.RIGHT);
        set.connect(learn.getId(),ConstraintSet.TOP,layout.getId(),ConstraintSet.TOP);
        // Left column: the two mode buttons stack under freePlay, indented by a tenth of the width
        // and spaced by a twentieth of the height.
        set.connect(theme1.getId(),ConstraintSet.LEFT,layout.getId(),ConstraintSet.LEFT,screenWidth/10);
        set.connect(theme1.getId(),ConstraintSet.TOP,freePlay.getId(),ConstraintSet.BOTTOM,screenHeight/20);
        set.connect(theme2.getId(),ConstraintSet.LEFT,layout.getId(),ConstraintSet.LEFT,screenWidth/10);
        set.connect(theme2.getId(),ConstraintSet.TOP,theme1.getId(),ConstraintSet.BOTTOM,screenHeight/20);
        // Right column: the three beat buttons stack under learn, each indented a tenth of the
        // width from learn's left edge.
        set.connect(beat1.getId(),ConstraintSet.TOP,learn.getId(),ConstraintSet.BOTTOM,screenHeight/20);
        set.connect(beat1.getId(),ConstraintSet.LEFT,learn.getId(),ConstraintSet.LEFT,screenWidth/10);
        set.connect(beat2.getId(),ConstraintSet.TOP,beat1.getId(),ConstraintSet.BOTTOM,screenHeight/20);
        set.connect(beat2.getId(),ConstraintSet.LEFT,learn.getId(),ConstraintSet.LEFT,screenWidth/10);
        set.connect(beat3.getId(),ConstraintSet.TOP,beat2.getId(),ConstraintSet.BOTTOM,screenHeight/20);
        set.connect(beat3.getId(),ConstraintSet.LEFT,learn.getId(),ConstraintSet.LEFT,screenWidth/10);
        // Only the bottom edge is anchored, 10 pixels above the layout's bottom; no horizontal
        // constraint is set.
        set.connect(privacy.getId(),ConstraintSet.BOTTOM,layout.getId(),ConstraintSet.BOTTOM,10);
        set.applyTo(layout);
        setContentView(layout);

        // The ad is requested right after the menu is shown, so it is usually not loaded for a
        // very quick first tap.
        chooserI = new InterstitialAd(this);
        chooserI.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        chooserI.loadAd(adRequest);

        // The selected mode is opened once the interstitial is dismissed.
        chooserI.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                toPads();
            }
        });

        loadingAds = new ImageView(this);
        loadingAds.setBackground(getDrawable(R.drawable.loadad));


        // All five choice listeners share one pattern: the selection fields are written first, so
        // whichever path reaches toPads sees the latest choice.
        theme1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                themeNo = 1;

                if (chooserI.isLoaded()) {
                    setContentView(loadingAds);
                    // The interval equals the total, so the timer only serves as a two-second
                    // delay before the ad.
                    new CountDownTimer(2000, 2000) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            // If the activity is closing, for example after back during the wait,
                            // the ad is skipped, onAdClosed never fires and no mode opens.
                            if(!isFinishing())
                                chooserI.show();

                        }

                    }.start();
                }
                else
                    toPads();


            }
        });




        theme2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                themeNo = 2;

                if (chooserI.isLoaded()) {
                    setContentView(loadingAds);
                    new CountDownTimer(2000, 2000) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            if(!isFinishing())
                                chooserI.show();
                            layout = null;

                        }

                    }.start();
                }
                else
                toPads();

            }
        });


        // The beat buttons all set themeNo to 3 and differ only in the beatNo that toPads forwards
        // to realLearn.
        beat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beatNo = 1;
                themeNo = 3;

                if (chooserI.isLoaded()) {
                    setContentView(loadingAds);
                    new CountDownTimer(2000, 2000) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            if(!isFinishing())
                                chooserI.show();

                        }

                    }.start();
                }
                else
                    toPads();


            }
        });

        beat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beatNo = 2;
                themeNo = 3;

                if (chooserI.isLoaded()) {
                    setContentView(loadingAds);
                    new CountDownTimer(2000, 2000) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            if(!isFinishing())
                                chooserI.show();

                        }

                    }.start();
                }
                else
                    toPads();


            }
        });

        beat3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beatNo = 3;
                themeNo = 3;

                if (chooserI.isLoaded()) {
                    setContentView(loadingAds);
                    new CountDownTimer(2000, 2000) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            if(!isFinishing())
                                chooserI.show();

                        }

                    }.start();
                }
                else
                    toPads();

            }
        });

        // The menu is not finished here, so back from the policy screen returns to it.
        privacy.setOnClickListener((View v)->{
            Intent intent = new Intent(this, privacypolicy.class);
            startActivity(intent);
        });



        }}
