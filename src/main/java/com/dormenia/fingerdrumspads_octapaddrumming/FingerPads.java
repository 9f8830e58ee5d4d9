/*
 * Runs an eight-pad drum screen built entirely in code. onCreate reads a three-int message from
 * the starting Intent (front color, back color, kit) and sizes two rows of four pads from the
 * display. It places them with a ConstraintSet beside eight visualizer bars and under a control
 * row and banner ad, then loads the chosen kit into a SoundPool. Each pad's touch listener plays a
 * sample, lights the pad and flashes the bars, and every listener reads the shared soundIds,
 * buttonLight, buttonBack and volume fields that the controls change. The full-screen control
 * hands the same three values on to fullScreen.
 */
package com.dormenia.fingerdrumspads_octapaddrumming;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Objects;

public class FingerPads extends AppCompatActivity {

    /**
     * Root view built in onCreate; the ConstraintSet anchors pads, bars and controls to its edges
     * through its generated id.
     */
    ConstraintLayout layout,layout2;
    /**
     * pad[0..3] form the top row, left to right, and pad[4..7] the bottom row; pad i plays sample
     * soundIds[i].
     */
    Button[] pad = new Button[8];
    /**
     * Visualizer bars to the right of the pads, each neonWidth wide and as tall as both pad rows
     * together. They start at full opacity and drop to 0.4 alpha once a flash timer finishes;
     * every flash tick sets all eight back to 1.0 first.
     */
    Button[] neon = new Button[8];
    /**
     * Control row: kitno steps the kit and shows its number, backcolor and frontcolor step the
     * idle and lit pad colors and show the current one, and fullscreen leads on to the fullScreen
     * screen.
     */
    Button kitno,backcolor,frontcolor,fullscreen;
    boolean check =true;
    private SoundPool soundPool;
    /**
     * Sample ids returned by SoundPool.load, indexed like pad. A listener plays soundIds[i] for
     * pad i, so every kit loader must fill all eight slots in pad order.
     */
    private int soundIds[] = new int[8];
    /**
     * buttonLight is the drawable of a pad under a finger and buttonBack that of an idle pad. Both
     * point into color, and all eight pads are given these same instances rather than copies.
     */
    Drawable buttonLight,buttonBack;
    /**
     * volume is the music stream level as a fraction from 0 to 1, passed as both channel volumes
     * to every play call; currentVolume and maxVolume are the raw readings it is computed from.
     */
    float volume = 1.0f,currentVolume,maxVolume;
    /**
     * frontcolorno and backlit index color (0-12) and soundBankNo is the kit (1-4); all three are
     * overwritten from the Intent in onCreate and are what toFullScreen passes on. bandHeight is
     * the screen height left above the two pad rows.
     */
    int frontcolorno, soundBankNo = 2, backlit,bandHeight;
    /**
     * Built from the layout once all its children are added; it holds every position constraint
     * and is applied once in onCreate.
     */
    ConstraintSet set;
    InterstitialAd interstitialAd;
    /**
     * Loaded from anim resources; the two play together on mirrored bar pairs during a flash, and
     * visualizer also pulses a control when it is tapped.
     */
    Animation visualizer,visualizer2;
    /**
     * gotofullscreen is set to 1 when a closed interstitial hands over to fullScreen.
     */
    int adcounter =1,gotofullscreen = 0;
    /**
     * Holds the fresh Drawable copy last given to a color swatch, whichever of the two swatches
     * changed last.
     */
    Drawable backlitcopy;
    float screenDensity;
    /**
     * Display size in pixels and the pad size derived from it, measured in onCreate. They are
     * static, so they hold the values from the most recent instance to run onCreate.
     */
    public static int screenWidth,screenHeight,padHeight,padWidth;
    /**
     * Thirteen drawables indexed 0-12. Both color pickers step through the whole array, so the lit
     * and the idle color can be the same entry.
     */
    Drawable[] color = new Drawable[13];
    /**
     * Three-int message: read from the Intent in onCreate, and refilled with the current front
     * color, back color and kit by toFullScreen.
     */
    int[] msg = new int[3];
    AdView adView;
    /**
     * adWidth is the banner width in dp, derived from padWidth; neonWidth is the pixel width of
     * each bar, splitting the space right of the pads into eight.
     */
    int adWidth,neonWidth;
    AudioManager audioManager;
    /**
     * Image that becomes the whole content view for the two seconds before the interstitial shows;
     * it is never added to layout.
     */
    ImageView loadingAds;



    /**
     * Hands the current colors and kit to fullScreen under the same "MESSAGE" key and slot order
     * that onCreate reads, so that screen can show the same setup. The SoundPool is released
     * before the new activity starts, while this activity is left running in the back stack.
     */
    public void toFullScreen(){

        msg[0]=frontcolorno;
        msg[1]=backlit;
        msg[2]=soundBankNo;
        Intent intent = new Intent(FingerPads.this,fullScreen.class);
        soundPool.release();
        intent.putExtra("MESSAGE",msg);
        startActivity(intent);

    }
    /**
     * Fills soundIds with the sample ids for kit 1; soundIds[i] is the sound for pad i. The ids
     * are returned at once, but the samples may not be playable yet.
     */
    public void loadKit1(SoundPool soundPool) {
        soundIds[0] = soundPool.load(this, R.raw.a1openhat, 1);
        soundIds[1] = soundPool.load(this, R.raw.a1hitom, 1);
        soundIds[2] = soundPool.load(this, R.raw.a1lowtom, 1);
        soundIds[3] = soundPool.load(this, R.raw.a1cymbal, 1);
        soundIds[4] = soundPool.load(this, R.raw.a1closehat, 1);
        soundIds[5] = soundPool.load(this, R.raw.a1snare, 1);
        soundIds[6] = soundPool.load(this, R.raw.a1bass, 1);
        soundIds[7] = soundPool.load(this, R.raw.a1ride1, 1);
    }
    /**
     * Same slot order as loadKit1 with the kit 2 samples; onCreate also falls back to this kit for
     * any kit number other than 1, 3 or 4.
     */
    public void loadKit2(SoundPool soundPool) {
        soundIds[0] = soundPool.load(this, R.raw.eopenhat, 1);
        soundIds[1] = soundPool.load(this, R.raw.emidtom, 1);
        soundIds[2] = soundPool.load(this, R.raw.eclap, 1);
        soundIds[3] = soundPool.load(this, R.raw.echina, 1);
        soundIds[4] = soundPool.load(this, R.raw.eclosehat, 1);
        soundIds[5] = soundPool.load(this, R.raw.esnare, 1);
        soundIds[6] = soundPool.load(this, R.raw.ebass, 1);
        soundIds[7] = soundPool.load(this, R.raw.eride, 1);
    }
    /**
     * Kit 3 samples, in the same pad order as the other loaders.
     */
    public void loadKit3(SoundPool soundPool) {
        soundIds[0] = soundPool.load(this, R.raw.a2china, 1);
        soundIds[1] = soundPool.load(this, R.raw.a2midtom, 1);
        soundIds[2] = soundPool.load(this, R.raw.a2splash, 1);
        soundIds[3] = soundPool.load(this, R.raw.a2crash, 1);
        soundIds[4] = soundPool.load(this, R.raw.a2closehat, 1);
        soundIds[5] = soundPool.load(this, R.raw.a2snare, 1);
        soundIds[6] = soundPool.load(this, R.raw.a2bass, 1);
        soundIds[7] = soundPool.load(this, R.raw.a2ride, 1);
    }
    /**
     * Kit 4 samples, in the same pad order; the kit button wraps from this kit back to kit 1.
     */
    public void loadKit4(SoundPool soundPool) {
        soundIds[0] = soundPool.load(this, R.raw.hopenhat, 1);
        soundIds[1] = soundPool.load(this, R.raw.hhitom, 1);
        soundIds[2] = soundPool.load(this, R.raw.hclap, 1);
        soundIds[3] = soundPool.load(this, R.raw.hchina, 1);
        soundIds[4] = soundPool.load(this, R.raw.hclosehat, 1);
        soundIds[5] = soundPool.load(this, R.raw.hsnare, 1);
        soundIds[6] = soundPool.load(this, R.raw.hbass, 1);
        soundIds[7] = soundPool.load(this, R.raw.hride, 1);
    }

    /**
     * Frees the eight samples of the current kit. soundIds keeps the old ids, which are stale
     * until a loadKit call replaces them.
     */
    public void unLoad(SoundPool soundPool) {
        soundPool.unload(soundIds[0]);
        soundPool.unload(soundIds[1]);
        soundPool.unload(soundIds[2]);
        soundPool.unload(soundIds[3]);
        soundPool.unload(soundIds[4]);
        soundPool.unload(soundIds[5]);
        soundPool.unload(soundIds[6]);
        soundPool.unload(soundIds[7]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters in onCreate: views need ids and sizes before the ConstraintSet clones the
        // layout, the message must be read before the colors and kit icon are chosen, and the pool
        // must exist before a kit loads and before any listener can play.
        super.onCreate(savedInstanceState);

        layout = new ConstraintLayout(this);
        // The generated id lets the ConstraintSet name the layout itself as the anchor for edges;
        // it must be set before any connect call uses layout.getId().
        layout.setId(View.generateViewId());
        setContentView(layout);

        // Hides the status bar and keeps the screen on while this window is shown; hideSystemUI
        // also hides the navigation bar once the window has focus.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DisplayMetrics display_metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display_metrics);
        screenHeight = display_metrics.heightPixels;
        screenWidth = display_metrics.widthPixels;
        screenDensity = display_metrics.density;

        // Each row takes 40% of the height, leaving 20% above for the controls. Pads are square
        // when 4.4 pad heights fit across; otherwise four pads take 40/45 of the width. At
        // 2340x1080: padHeight 432 and 1900.8 <= 2340, so pads are 432 wide and neonWidth is (2340
        // - 1728) / 8 = 76. At 1600x1080: 1900.8 > 1600, so padWidth is 16000 / 45 = 355 and
        // neonWidth is 180 / 8 = 22.
        padHeight = 40*screenHeight/100;
        if(2.2*2*padHeight <= screenWidth) padWidth = padHeight;
        else padWidth = 10*screenWidth/45;
        bandHeight = screenHeight - 2* padHeight;
        neonWidth = (screenWidth-(4* padWidth))/8;
        layout.setBackground(getDrawable(R.color.black));

        color[0] = getDrawable(R.drawable.theme1);
        color[1] = getDrawable(R.drawable.theme2);
        color[2] = getDrawable(R.drawable.theme3);
        color[3] = getDrawable(R.drawable.theme4);
        color[4] = getDrawable(R.drawable.theme5);
        color[5] = getDrawable(R.drawable.theme6);
        color[6] = getDrawable(R.drawable.pad11);
        color[7] = getDrawable(R.drawable.pad12);
        color[8] = getDrawable(R.drawable.pad13);
        color[9] = getDrawable(R.drawable.pad14);
        color[10] = getDrawable(R.drawable.pad15);
        color[11] = getDrawable(R.drawable.pad16);
        color[12] = getDrawable(R.drawable.pad17);

        // The caller must pass an int array under "MESSAGE": [0] front color index, [1] back color
        // index, [2] kit number. Missing extras throw from requireNonNull, each color index
        // must be 0-12 to fit the color array, and the kit 1-4.
        Bundle bnd = getIntent().getExtras();
        msg = Objects.requireNonNull(bnd).getIntArray("MESSAGE");
        buttonLight = color[msg[0]];
        buttonBack = color[msg[1]];
        // The indices are kept so the pickers can step on from the current color and toFullScreen
        // can hand them on.
        frontcolorno = msg[0];
        backlit = msg[1];
        soundBankNo = msg[2];

        pad[0] = new Button(this);
        pad[1] = new Button(this);
        pad[2] = new Button(this);
        pad[3] = new Button(this);
        pad[4] = new Button(this);
        pad[5] = new Button(this);
        pad[6] = new Button(this);
        pad[7] = new Button(this);
        layout.setBackground(getDrawable(R.color.black));

        neon[0] = new Button(this);
        neon[1] = new Button(this);
        neon[2] = new Button(this);
        neon[3] = new Button(this);
        neon[4] = new Button(this);
        neon[5] = new Button(this);
        neon[6] = new Button(this);
        neon[7] = new Button(this);

        // Bars get ids and sizes here; their positions come only from the ConstraintSet, which
        // picks up these sizes when it clones the layout.
        for(int i=0;i<8;i++){
            neon[i].setId(View.generateViewId());
            layout.addView(neon[i],neonWidth, 2* padHeight);
        }

        neon[0].setBackground(getDrawable(R.drawable.visu5));
        neon[1].setBackground(getDrawable(R.drawable.visu3));
        neon[2].setBackground(getDrawable(R.drawable.visu1));
        neon[3].setBackground(getDrawable(R.drawable.visu2));
        neon[4].setBackground(getDrawable(R.drawable.visu6));
        neon[5].setBackground(getDrawable(R.drawable.visu4));
        neon[6].setBackground(getDrawable(R.drawable.visu3));
        neon[7].setBackground(getDrawable(R.drawable.visu7));

        kitno = new Button(this);
        backcolor = new Button(this);
        frontcolor =new Button(this);
        fullscreen = new Button(this);
        // Every control needs an id before the ConstraintSet can connect it.
        fullscreen.setId(View.generateViewId());
        frontcolor.setId(View.generateViewId());
        backcolor.setId(View.generateViewId());
        kitno.setId(View.generateViewId());

        // Picks the kit icon at index soundBankNo - 1, so kit 3 shows the three icon; a kit
        // outside 1-4 throws here, before any sound loads.
        kitno.setBackground(getDrawable(new int[]{R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four}[soundBankNo-1]));
        fullscreen.setBackground(getDrawable(R.drawable.maximize));
        // Control sizes scale with the pad: at padWidth 432 on a 1080-high screen the swatches are
        // 129 wide and the kit and full-screen buttons 108, all 172 tall.
        layout.addView(frontcolor, 30* padWidth/100,16*screenHeight/100);
        layout.addView(backcolor, 30* padWidth/100,16*screenHeight/100);
        layout.addView(kitno, 25* padWidth/100,16*screenHeight/100);
        layout.addView(fullscreen, 25* padWidth/100,16*screenHeight/100);

        // Pads get ids and sizes before the ConstraintSet clones the layout, so every pad is known
        // to the set.
        for(int i=0;i<8;i++){
            pad[i].setId(View.generateViewId());
            layout.addView(pad[i],padWidth,padHeight);
        }

        loadingAds = new ImageView(this);
        loadingAds.setId(View.generateViewId());
        loadingAds.setBackground(getDrawable(R.drawable.loadad));

        // Starts the ads SDK; the empty callback means nothing waits for initialization before the
        // banner and interstitial requests below are made.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Banner width in dp: 2.1 pad widths, converted from pixels by the density. With padWidth
        // 432 the integer step gives 9072 / 10 = 907 px, and at density 2.75 that is 329.8,
        // truncated to 329 dp.
        adWidth = (int)(((21 * padWidth) / 10)/screenDensity);
        adView = new AdView(this);
        adView.setId(View.generateViewId());
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Asks for an adaptive banner sized for adWidth in the current orientation; the ad unit
        // and size must both be set before loadAd is called.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        layout.addView(adView);
        adView.loadAd(adRequest);

        // The interstitial is requested once per onCreate. Its listener, set before any show call,
        // runs toFullScreen when the ad is closed, so the ad sits between the full-screen tap and
        // the screen change.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                gotofullscreen = 1;
                toFullScreen();
            }
        });

        // A translucent light grey strip across the full width, 4% of the height tall, placed
        // directly below the kit button.
        ImageView gap = new ImageView(this);
        gap.setId(View.generateViewId());
        gap.setBackgroundColor(Color.argb(200,224,224,224));
        layout.addView(gap,FingerPads.screenWidth, 4*FingerPads.screenHeight/100);

        // clone copies the sizes given in addView, so the set only adds connections; applyTo then
        // writes them back onto the layout's children.
        set = new ConstraintSet();
        set.clone(layout);
        // Bottom row pinned to the bottom edge with the top row stacked on it; each row chains
        // left to right from the layout's left edge, so pad i and pad i + 4 share a column. The
        // listeners' hit test relies on this when it uses the top row's left and right edges for
        // both rows.
        set.connect(pad[4].getId(), ConstraintSet.BOTTOM, layout.getId(),ConstraintSet.BOTTOM,0);
        set.connect(pad[0].getId(), ConstraintSet.BOTTOM, pad[4].getId(),ConstraintSet.TOP,0);
        set.connect(pad[0].getId(), ConstraintSet.LEFT, layout.getId(),ConstraintSet.LEFT,0);
        set.connect(pad[1].getId(), ConstraintSet.LEFT, pad[0].getId(),ConstraintSet.RIGHT,0);
        set.connect(pad[2].getId(), ConstraintSet.LEFT, pad[1].getId(), ConstraintSet.RIGHT,0);
        set.connect(pad[3].getId(), ConstraintSet.LEFT, pad[2].getId(), ConstraintSet.RIGHT,0);
        set.connect(pad[4].getId(), ConstraintSet.LEFT, layout.getId(),ConstraintSet.LEFT,0);
        set.connect(pad[5].getId(), ConstraintSet.LEFT, pad[4].getId(),ConstraintSet.RIGHT,0);
        set.connect(pad[6].getId(), ConstraintSet.LEFT, pad[5].getId(), ConstraintSet.RIGHT,0);
        set.connect(pad[7].getId(), ConstraintSet.LEFT, pad[6].getId(), ConstraintSet.RIGHT,0);
        // Pads 1-3 and 5-7 follow the first pad of their row by baseline; same-size pads aligned
        // this way sit on one row.
        set.connect(pad[2].getId(), ConstraintSet.BASELINE, pad[1].getId(),ConstraintSet.BASELINE,0);
        set.connect(pad[3].getId(), ConstraintSet.BASELINE, pad[1].getId(), ConstraintSet.BASELINE,0);
        set.connect(pad[1].getId(), ConstraintSet.BASELINE, pad[0].getId(), ConstraintSet.BASELINE,0);
        set.connect(pad[5].getId(), ConstraintSet.BASELINE, pad[4].getId(),ConstraintSet.BASELINE,0);
        set.connect(pad[6].getId(), ConstraintSet.BASELINE, pad[4].getId(), ConstraintSet.BASELINE,0);
        set.connect(pad[7].getId(), ConstraintSet.BASELINE, pad[4].getId(), ConstraintSet.BASELINE,0);
        set.connect(pad[7].getId(), ConstraintSet.BOTTOM, layout.getId(),ConstraintSet.BOTTOM);


        // The bars chain left to right from the right edge of pad 7, bottom-aligned, so at height
        // 2 * padHeight they run alongside both pad rows.
        set.connect(neon[0].getId(), ConstraintSet.BOTTOM, layout.getId(),ConstraintSet.BOTTOM,0);
        set.connect(neon[0].getId(), ConstraintSet.LEFT, pad[7].getId(),ConstraintSet.RIGHT,0);
        set.connect(neon[1].getId(), ConstraintSet.LEFT, neon[0].getId(),ConstraintSet.RIGHT,0);
        set.connect(neon[2].getId(), ConstraintSet.LEFT, neon[1].getId(), ConstraintSet.RIGHT,0);
        set.connect(neon[3].getId(), ConstraintSet.LEFT, neon[2].getId(), ConstraintSet.RIGHT,0);
        set.connect(neon[4].getId(), ConstraintSet.LEFT, neon[3].getId(), ConstraintSet.RIGHT,0);
        set.connect(neon[5].getId(), ConstraintSet.LEFT, neon[4].getId(), ConstraintSet.RIGHT,0);
        set.connect(neon[6].getId(), ConstraintSet.LEFT, neon[5].getId(), ConstraintSet.RIGHT,0);
        set.connect(neon[7].getId(), ConstraintSet.LEFT, neon[6].getId(), ConstraintSet.RIGHT,0);
        set.connect(neon[1].getId(), ConstraintSet.BASELINE, neon[0].getId(),ConstraintSet.BASELINE,0);
        set.connect(neon[2].getId(), ConstraintSet.BASELINE, neon[0].getId(), ConstraintSet.BASELINE,0);
        set.connect(neon[3].getId(), ConstraintSet.BASELINE, neon[0].getId(), ConstraintSet.BASELINE,0);
        set.connect(neon[4].getId(), ConstraintSet.BASELINE, neon[0].getId(), ConstraintSet.BASELINE,0);
        set.connect(neon[5].getId(), ConstraintSet.BASELINE, neon[0].getId(), ConstraintSet.BASELINE,0);
        set.connect(neon[6].getId(), ConstraintSet.BASELINE, neon[0].getId(), ConstraintSet.BASELINE,0);
        set.connect(neon[7].getId(), ConstraintSet.BASELINE, neon[0].getId(), ConstraintSet.BASELINE,0);

        // Controls chain left to right in the order frontcolor, backcolor, kitno, fullscreen, each
        // 5% of padWidth after the one before it; only fullscreen is tied vertically, to
        // backcolor.
        set.connect(kitno.getId(), ConstraintSet.LEFT, backcolor.getId(),ConstraintSet.RIGHT,5*padWidth/100);
        set.connect(frontcolor.getId(), ConstraintSet.LEFT, layout.getId(),ConstraintSet.LEFT,5*padWidth/100);
        set.connect(backcolor.getId(), ConstraintSet.LEFT, frontcolor.getId(),ConstraintSet.RIGHT,5*padWidth/100);
        set.connect(fullscreen.getId(), ConstraintSet.LEFT, kitno.getId(),ConstraintSet.RIGHT,5*padWidth/100);
        set.connect(fullscreen.getId(), ConstraintSet.BASELINE, backcolor.getId(),ConstraintSet.BASELINE,0);

        // The banner starts two pad widths from the left edge, at the top of the screen.
        set.connect(adView.getId(), ConstraintSet.LEFT, layout.getId(),ConstraintSet.LEFT,padWidth*2);
        set.connect(gap.getId(), ConstraintSet.TOP, kitno.getId(), ConstraintSet.BOTTOM,0);
        set.connect(adView.getId(), ConstraintSet.TOP, layout.getId(),ConstraintSet.TOP,0);

        set.applyTo(layout);

        visualizer = AnimationUtils.loadAnimation(this,R.anim.disco);
        visualizer2 = AnimationUtils.loadAnimation(this,R.anim.disco2);

        // Hardware volume keys adjust the music stream while this screen is in front, and that is
        // the stream volume is read from.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        Objects.requireNonNull(audioManager).setSpeakerphoneOn(true);
        // Starting gain: 9 of 15 steps gives 0.6. The float fields make this a float division;
        // with ints any level below the maximum would give 0.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = currentVolume / maxVolume;

        // Below API 21 the legacy constructor is used; newer devices get attributes marking the
        // sound as game sonification. Either way at most 10 sounds play at once, so fast hits
        // across several pads can cut off older sounds.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        else {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setMaxStreams(10)
                    .setAudioAttributes(audioAttributes)
                    .build();
        }
        // The handed kit is loaded at start, matching the icon on kitno. Loading is asynchronous,
        // so a pad hit before its sample finishes loading plays nothing.
        if(soundBankNo==1) loadKit1(soundPool);
        else if(soundBankNo==3) loadKit3(soundPool);
        else if(soundBankNo==4) loadKit4(soundPool);
        else loadKit2(soundPool);

        // Each swatch gets its own Drawable instance from the shared constant state, because the
        // swatch is a different size from the pads and one Drawable instance keeps a single set of
        // bounds; the eight pads share buttonBack itself.
        backcolor.setBackground(buttonBack.getConstantState().newDrawable());
        frontcolor.setBackground(buttonLight.getConstantState().newDrawable());
        for(int i=0;i<8;i++)
            pad[i].setBackground(buttonBack);

        // With an interstitial ready, the loading image replaces the screen and the ad shows two
        // seconds later; closing it runs toFullScreen through the listener set above. With none
        // ready the switch happens at once.
        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd.isLoaded()) {
                    setContentView(loadingAds);
                    // A single 2000 ms interval means onTick has nothing to do and only onFinish
                    // matters.
                    new CountDownTimer(2000, 2000) {
                        public void onTick(long millisUntilFinished) {
                        }
                        // If the activity is finishing when the wait ends, neither the ad nor the
                        // switch to fullScreen happens.
                        public void onFinish() {
                            if(!isFinishing())
                                interstitialAd.show();
                        }
                    }.start();
                } else {
                    toFullScreen();
                }
            }
        });

        // Pad 0's handler; pads 1-7 repeat it with their own index, sample and starting bar. A
        // down event plays this pad, a move lets any finger this pad received slide across the
        // grid and trigger other pads, and an up dims whatever that finger last lit.
        pad[0].setOnTouchListener(new View.OnTouchListener(){
            // Per-pointer state, indexed by pointer id rather than pointer index. hitPad holds
            // the pad index (0-7) each pointer last hit, and litPad holds the pad it currently
            // lights. Pointer ids must stay below 16 to fit. Each pad's listener has its own
            // copies, so it tracks only the pointers whose gesture that pad received.
            int[] hitPad = new int[16];
            Button litPad[] = new Button[16];
            // pointerId, rawX, rawY and actionIndex are scratch values for the move loop. discono
            // is the next bar to flash and is shared by every timer this listener starts, so
            // overlapping flashes advance the same counter.
            int pointerId,rawX,rawY,discono,actionIndex;
            // Returned from every call; events the switch ignores leave it as it was, so they
            // return the previous value.
            boolean touchReturn;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The pad's screen position is added to the event's view-relative coordinates,
                // giving positions that stay meaningful after the finger leaves this pad. The pad
                // edges they are compared with come from getLeft and getRight, measured within the
                // layout, which fills the full-screen window.
                int[] locate = new int[] { 0, 0 };
                v.getLocationOnScreen(locate);
                switch(event.getActionMasked()){
                    case MotionEvent.ACTION_MOVE:
                        // Every pointer in the event is checked. A pointer counts only if its
                        // truncated position differs from the oldest batched sample in this event:
                        // at x 120.4 now and 120.9 before, both truncate to 120, so if y also
                        // matches the pointer is skipped. An event with no batched history is
                        // skipped for every pointer.
                        final int pointerCount = event.getPointerCount();
                        for (actionIndex = 0; actionIndex < pointerCount; actionIndex++) {
                            if (event.getHistorySize() > 0 && ((int) event.getX(actionIndex) != (int) event.getHistoricalX(actionIndex, 0) || (int) event.getY(actionIndex) != (int) event.getHistoricalY(actionIndex, 0))) {
                                pointerId = event.getPointerId(actionIndex);
                                rawX = (int) event.getX(event.findPointerIndex(pointerId)) + locate[0];
                                rawY = (int) event.getY(event.findPointerIndex(pointerId)) + locate[1];
                                // Rows split at the top edge of pad 4: anything below it is the
                                // bottom row, anything between the two row tops is the top row,
                                // and points above the top row change nothing. With padHeight 432
                                // on a 1080-high screen the rows start at 216 and 648, so y 700 at
                                // x 500 is the bottom row, second column (432 to 864), and hitPad
                                // becomes 5.
                                if(rawY > pad[4].getTop()) {
                                    for (int j = 0; j < 4; j++) {
                                        // Edges are strict. A point exactly on a border, or
                                        // outside every pad, leaves hitPad[pointerId]
                                        // unchanged, so a finger that slides off the grid keeps
                                        // its last pad and triggers nothing new.
                                        if (rawX > pad[j].getLeft() && rawX < pad[j].getRight()) {
                                            hitPad[pointerId] = j + 4;
                                        }
                                    }
                                }
                                else if(rawY > pad[0].getTop() && rawY < pad[4].getTop()){
                                    for(int j=0;j<4;j++){
                                        if(rawX > pad[j].getLeft() && rawX < pad[j].getRight()){
                                            hitPad[pointerId] = j;
                                        }
                                    }
                                }
                                // Moving within the same pad is ignored. Only entering a different
                                // pad plays that pad's sound, lights it and dims the pad the
                                // pointer left. Until a hit is recorded, hitPad holds 0 and so
                                // points at pad[0].
                                if(litPad[pointerId]==pad[hitPad[pointerId]])
                                    continue;
                                // Order matters: the pad the finger was on is dimmed before the
                                // new one is lit, and litPad is updated last so the next move
                                // compares against the new pad.
                                soundPool.play(soundIds[hitPad[pointerId]], volume, volume, 1, 0, 1.0f);
                                litPad[pointerId].setBackground(buttonBack);
                                pad[hitPad[pointerId]].setBackground(buttonLight);
                                litPad[pointerId] = pad[hitPad[pointerId]];
                                // Flash: every 40 ms for 320 ms all bars go to full opacity and a
                                // mirrored pair animates, bar discono and bar 7 - discono; when
                                // the timer ends all bars drop to 0.4 alpha.
                                new CountDownTimer(320, 40) {
                                    public void onTick(long millisUntilFinished) {
                                        for(int i=0;i<8;i++)
                                            neon[i].setAlpha(1.0f);
                                        neon[discono].startAnimation(visualizer);
                                        neon[7-discono].startAnimation(visualizer2);
                                        // Advances the bar with a wrap from 7 straight to 1, so
                                        // bar 0 leads a pair only when discono starts there. From
                                        // 6 the pairs run 6/1, 7/0, 1/6, 2/5 and on.
                                        if(discono == 7)discono = 0;
                                        discono++;
                                    }
                                    public void onFinish() {
                                        for(int i=0;i<8;i++)
                                            neon[i].setAlpha(0.4f);
                                    }
                                }.start();
                            }
                        }
                        // Returning true keeps the later move and up events of this gesture coming
                        // to this listener.
                        touchReturn = true;
                        break;
                    // A new finger on this pad always plays soundIds[0] and lights this pad. Its
                    // pointer id is recorded in litPad so a later slide or lift knows which pad to
                    // dim.
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // volume is read at each hit, so a volume key change applies from the next
                        // hit; priority 1, no loop and normal rate are the same for every play
                        // call.
                        soundPool.play(soundIds[0], volume, volume, 1, 0, 1.0f);
                        litPad[event.getPointerId(event.getActionIndex())] = pad[0];
                        v.setBackground(buttonLight);
                        // Each down restarts the flash at this pad's own starting bar; the pads
                        // start at 6, 5, 2, 3, 4, 1, 0 and 7 in pad order.
                        discono = 6;
                        new CountDownTimer(320, 40) {
                            public void onTick(long millisUntilFinished) {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(1.0f);
                                neon[discono].startAnimation(visualizer);
                                neon[7-discono].startAnimation(visualizer2);
                                if(discono == 7)discono = 0;
                                discono++;
                            }
                            public void onFinish() {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(0.4f);
                            }
                        }.start();
                        touchReturn = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        // The pad lit by the lifting finger is dimmed, even when it is another pad
                        // it slid onto, and its slot is cleared for the next gesture with that
                        // pointer id.
                        litPad[event.getPointerId(event.getActionIndex())].setBackground(buttonBack);
                        litPad[event.getPointerId(event.getActionIndex())] = null;
                        touchReturn = false;
                        break;
                    default:
                        break;
                }
                return touchReturn;
            }
        });
        // Same handler for pad 1, except that a first and an added finger are handled in separate
        // cases with the same steps, a first finger also starts visualizer on bar 0 at once, and
        // flashes start at bar 5.
        pad[1].setOnTouchListener(new View.OnTouchListener(){
            int[] hitPad = new int[16];
            Button litPad[] = new Button[16];
            int pointerId,rawX,rawY,discono,actionIndex;
            boolean touchReturn;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int[] locate = new int[] { 0, 0 };
                v.getLocationOnScreen(locate);
                switch(event.getActionMasked()){
                    case MotionEvent.ACTION_MOVE:
                        final int pointerCount = event.getPointerCount();
                        for (actionIndex = 0; actionIndex < pointerCount; actionIndex++) {
                            if (event.getHistorySize() > 0 && ((int) event.getX(actionIndex) != (int) event.getHistoricalX(actionIndex, 0) || (int) event.getY(actionIndex) != (int) event.getHistoricalY(actionIndex, 0))) {
                                pointerId = event.getPointerId(actionIndex);
                                rawX = (int) event.getX(event.findPointerIndex(pointerId)) + locate[0];
                                rawY = (int) event.getY(event.findPointerIndex(pointerId)) + locate[1];
                                if(rawY > pad[4].getTop()) {
                                    for (int j = 0; j < 4; j++) {
                                        if (rawX > pad[j].getLeft() && rawX < pad[j].getRight()) {
                                            hitPad[pointerId] = j + 4;
                                        }
                                    }
                                }
                                else if(rawY > pad[0].getTop() && rawY < pad[4].getTop()){
                                    for(int j=0;j<4;j++){
                                        if(rawX > pad[j].getLeft() && rawX < pad[j].getRight())
                                            hitPad[pointerId] = j;
                                    }
                                }
                                if(litPad[pointerId]==pad[hitPad[pointerId]])
                                    continue;
                                soundPool.play(soundIds[hitPad[pointerId]], volume, volume, 1, 0, 1.0f);
                                litPad[pointerId].setBackground(buttonBack);
                                pad[hitPad[pointerId]].setBackground(buttonLight);
                                litPad[pointerId] = pad[hitPad[pointerId]];
                                new CountDownTimer(320, 40) {
                                    public void onTick(long millisUntilFinished) {
                                        for(int i=0;i<8;i++)
                                            neon[i].setAlpha(1.0f);
                                        neon[discono].startAnimation(visualizer);
                                        neon[7-discono].startAnimation(visualizer2);
                                        if(discono == 7)discono = 0;
                                        discono++;
                                    }
                                    public void onFinish() {
                                        for(int i=0;i<8;i++)
                                            neon[i].setAlpha(0.4f);
                                    }
                                }.start();
                            }
                        }
                        touchReturn = true;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        soundPool.play(soundIds[1], volume, volume, 1, 0, 1.0f);
                        litPad[event.getPointerId(event.getActionIndex())] = pad[1];
                        v.setBackground(buttonLight);
                        // From bar 5 the flash pairs run 5/2, 6/1, 7/0, then 1/6.
                        discono = 5;
                        new CountDownTimer(320, 40) {
                            public void onTick(long millisUntilFinished) {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(1.0f);
                                neon[discono].startAnimation(visualizer);
                                neon[7-discono].startAnimation(visualizer2);
                                if(discono == 7)discono = 0;
                                discono++;
                            }
                            public void onFinish() {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(0.4f);
                            }
                        }.start();
                        // Starts visualizer on bar 0 directly, outside the timer, alongside the
                        // first flash.
                        neon[0].startAnimation(visualizer);
                        touchReturn = true;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        soundPool.play(soundIds[1], volume, volume, 1, 0, 1.0f);
                        litPad[event.getPointerId(event.getActionIndex())] = pad[1];
                        v.setBackground(buttonLight);
                        discono = 5;
                        new CountDownTimer(320, 40) {
                            public void onTick(long millisUntilFinished) {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(1.0f);
                                neon[discono].startAnimation(visualizer);
                                neon[7-discono].startAnimation(visualizer2);
                                if(discono == 7)discono = 0;
                                discono++;
                            }
                            public void onFinish() {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(0.4f);
                            }
                        }.start();
                        touchReturn = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        litPad[event.getPointerId(event.getActionIndex())].setBackground(buttonBack);
                        litPad[event.getPointerId(event.getActionIndex())] = null;
                        touchReturn = false;
                        break;
                    default:
                        break;
                }
                return touchReturn;
            }
        });
        // Pad 2 repeats the handler with sample 2; a first finger flashes from bar 2 for 320 ms in
        // 40 ms steps, an added finger from bar 2 for 400 ms in 50 ms steps.
        pad[2].setOnTouchListener(new View.OnTouchListener(){
            int[] hitPad = new int[16];
            Button litPad[] = new Button[16];
            int pointerId,rawX,rawY,discono,actionIndex;
            boolean touchReturn;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int[] locate = new int[] { 0, 0 };
                v.getLocationOnScreen(locate);
                switch(event.getActionMasked()){
                    case MotionEvent.ACTION_MOVE:
                        final int pointerCount = event.getPointerCount();
                        for (actionIndex = 0; actionIndex < pointerCount; actionIndex++) {
                            if (event.getHistorySize() > 0 && ((int) event.getX(actionIndex) != (int) event.getHistoricalX(actionIndex, 0) || (int) event.getY(actionIndex) != (int) event.getHistoricalY(actionIndex, 0))) {
                                pointerId = event.getPointerId(actionIndex);
                                rawX = (int) event.getX(event.findPointerIndex(pointerId)) + locate[0];
                                rawY = (int) event.getY(event.findPointerIndex(pointerId)) + locate[1];
                                if(rawY > pad[4].getTop()) {
                                    for (int j = 0; j < 4; j++) {
                                        if (rawX > pad[j].getLeft() && rawX < pad[j].getRight()) {
                                            hitPad[pointerId] = j + 4;
                                        }
                                    }
                                }
                                else if(rawY > pad[0].getTop() && rawY < pad[4].getTop()){
                                    for(int j=0;j<4;j++){
                                        if(rawX > pad[j].getLeft() && rawX < pad[j].getRight())
                                            hitPad[pointerId] = j;
                                    }
                                }
                                if(litPad[pointerId]==pad[hitPad[pointerId]])
                                    continue;
                                soundPool.play(soundIds[hitPad[pointerId]], volume, volume, 1, 0, 1.0f);
                                litPad[pointerId].setBackground(buttonBack);
                                pad[hitPad[pointerId]].setBackground(buttonLight);
                                litPad[pointerId] = pad[hitPad[pointerId]];
                                new CountDownTimer(320, 40) {
                                    public void onTick(long millisUntilFinished) {
                                        for(int i=0;i<8;i++)
                                            neon[i].setAlpha(1.0f);
                                        neon[discono].startAnimation(visualizer);
                                        neon[7-discono].startAnimation(visualizer2);
                                        if(discono == 7)discono = 0;
                                        discono++;
                                    }
                                    public void onFinish() {
                                        for(int i=0;i<8;i++)
                                            neon[i].setAlpha(0.4f);
                                    }
                                }.start();
                            }
                        }
                        touchReturn = true;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        soundPool.play(soundIds[2], volume, volume, 1, 0, 1.0f);
                        litPad[event.getPointerId(event.getActionIndex())] = pad[2];
                        v.setBackground(buttonLight);
                        // From bar 2 the pairs run 2/5, 3/4, 4/3, 5/2, 6/1, 7/0, then 1/6.
                        discono = 2;
                        new CountDownTimer(320, 40) {
                            public void onTick(long millisUntilFinished) {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(1.0f);
                                neon[discono].startAnimation(visualizer);
                                neon[7-discono].startAnimation(visualizer2);
                                if(discono == 7)discono = 0;
                                discono++;
                            }
                            public void onFinish() {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(0.4f);
                            }
                        }.start();
                        touchReturn = true;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        soundPool.play(soundIds[2], volume, volume, 1, 0, 1.0f);
                        litPad[event.getPointerId(event.getActionIndex())] = pad[2];
                        v.setBackground(buttonLight);
                        discono = 2;
                        new CountDownTimer(400, 50) {
                            public void onTick(long millisUntilFinished) {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(1.0f);
                                neon[discono].startAnimation(visualizer);
                                neon[7-discono].startAnimation(visualizer2);
                                if(discono == 7)discono = 0;
                                discono++;
                            }
                            public void onFinish() {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(0.4f);
                            }
                        }.start();
                        touchReturn = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        litPad[event.getPointerId(event.getActionIndex())].setBackground(buttonBack);
                        litPad[event.getPointerId(event.getActionIndex())] = null;
                        touchReturn = false;
                        break;
                    default:
                        break;
                }
                return touchReturn;
            }
        });
        // Pad 3 repeats pad 0's handler with sample 3 and flashes starting at bar 3.
        pad[3].setOnTouchListener(new View.OnTouchListener(){
            int[] hitPad = new int[16];
            Button litPad[] = new Button[16];
            int pointerId,rawX,rawY,discono,actionIndex;
            boolean touchReturn;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int[] locate = new int[] { 0, 0 };
                v.getLocationOnScreen(locate);
                switch(event.getActionMasked()){
                    case MotionEvent.ACTION_MOVE:
                        final int pointerCount = event.getPointerCount();
                        for (actionIndex = 0; actionIndex < pointerCount; actionIndex++) {
                            if (event.getHistorySize() > 0 && ((int) event.getX(actionIndex) != (int) event.getHistoricalX(actionIndex, 0) || (int) event.getY(actionIndex) != (int) event.getHistoricalY(actionIndex, 0))) {
                                pointerId = event.getPointerId(actionIndex);
                                rawX = (int) event.getX(event.findPointerIndex(pointerId)) + locate[0];
                                rawY = (int) event.getY(event.findPointerIndex(pointerId)) + locate[1];
                                if(rawY > pad[4].getTop()) {
                                    for (int j = 0; j < 4; j++) {
                                        if (rawX > pad[j].getLeft() && rawX < pad[j].getRight()) {
                                            hitPad[pointerId] = j + 4;
                                        }
                                    }
                                }
                                else if(rawY > pad[0].getTop() && rawY < pad[4].getTop()){
                                    for(int j=0;j<4;j++){
                                        if(rawX > pad[j].getLeft() && rawX < pad[j].getRight())
                                            hitPad[pointerId] = j;
                                    }
                                }
                                if(litPad[pointerId]==pad[hitPad[pointerId]])
                                    continue;
                                soundPool.play(soundIds[hitPad[pointerId]], volume, volume, 1, 0, 1.0f);
                                litPad[pointerId].setBackground(buttonBack);
                                pad[hitPad[pointerId]].setBackground(buttonLight);
                                litPad[pointerId] = pad[hitPad[pointerId]];
                                new CountDownTimer(320, 40) {
                                    public void onTick(long millisUntilFinished) {
                                        for(int i=0;i<8;i++)
                                            neon[i].setAlpha(1.0f);
                                        neon[discono].startAnimation(visualizer);
                                        neon[7-discono].startAnimation(visualizer2);
                                        if(discono == 7)discono = 0;
                                        discono++;
                                    }
                                    public void onFinish() {
                                        for(int i=0;i<8;i++)
                                            neon[i].setAlpha(0.4f);
                                    }
                                }.start();
                            }
                        }
                        touchReturn = true;
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        soundPool.play(soundIds[3], volume, volume, 1, 0, 1.0f);
                        litPad[event.getPointerId(event.getActionIndex())] = pad[3];
                        v.setBackground(buttonLight);
                        discono = 3;
                        new CountDownTimer(320, 40) {
                            public void onTick(long millisUntilFinished) {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(1.0f);
                                neon[discono].startAnimation(visualizer);
                                neon[7-discono].startAnimation(visualizer2);
                                if(discono == 7)discono = 0;
                                discono++;
                            }
                            public void onFinish() {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(0.4f);
                            }
                        }.start();
                        touchReturn = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        litPad[event.getPointerId(event.getActionIndex())].setBackground(buttonBack);
                        litPad[event.getPointerId(event.getActionIndex())] = null;
                        touchReturn = false;
                        break;
                    default:
                        break;
                }
                return touchReturn;
            }
        });
        // Pad 4, the bottom-left pad, repeats the handler with sample 4 and flashes starting at
        // bar 4.
        pad[4].setOnTouchListener(new View.OnTouchListener(){
            int[] hitPad = new int[16];
            Button litPad[] = new Button[16];
            int pointerId,rawX,rawY,discono,actionIndex;
            boolean touchReturn;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int[] locate = new int[] { 0, 0 };
                v.getLocationOnScreen(locate);
                switch(event.getActionMasked()){
                    case MotionEvent.ACTION_MOVE:
                        final int pointerCount = event.getPointerCount();
                        for (actionIndex = 0; actionIndex < pointerCount; actionIndex++) {
                            if (event.getHistorySize() > 0 && ((int) event.getX(actionIndex) != (int) event.getHistoricalX(actionIndex, 0) || (int) event.getY(actionIndex) != (int) event.getHistoricalY(actionIndex, 0))) {
                                pointerId = event.getPointerId(actionIndex);
                                rawX = (int) event.getX(event.findPointerIndex(pointerId)) + locate[0];
                                rawY = (int) event.getY(event.findPointerIndex(pointerId)) + locate[1];
                                if(rawY > pad[4].getTop()) {
                                    for (int j = 0; j < 4; j++) {
                                        if (rawX > pad[j].getLeft() && rawX < pad[j].getRight()) {
                                            hitPad[pointerId] = j + 4;
                                        }
                                    }
                                }
                                else if(rawY > pad[0].getTop() && rawY < pad[4].getTop()){
                                    for(int j=0;j<4;j++){
                                        if(rawX > pad[j].getLeft() && rawX < pad[j].getRight())
                                            hitPad[pointerId] = j;
                                    }
                                }
                                if(litPad[pointerId]==pad[hitPad[pointerId]])
                                    continue;
                                soundPool.play(soundIds[hitPad[pointerId]], volume, volume, 1, 0, 1.0f);
                                litPad[pointerId].setBackground(buttonBack);
                                pad[hitPad[pointerId]].setBackground(buttonLight);
                                litPad[pointerId] = pad[hitPad[pointerId]];
                                new CountDownTimer(320, 40) {
                                    public void onTick(long millisUntilFinished) {
                                        for(int i=0;i<8;i++)
                                            neon[i].setAlpha(1.0f);
                                        neon[discono].startAnimation(visualizer);
                                        neon[7-discono].startAnimation(visualizer2);
                                        if(discono == 7)discono = 0;
                                        discono++;
                                    }
                                    public void onFinish() {
                                        for(int i=0;i<8;i++)
                                            neon[i].setAlpha(0.4f);
                                    }
                                }.start();
                            }
                        }
                        touchReturn = true;
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        soundPool.play(soundIds[4], volume, volume, 1, 0, 1.0f);
                        litPad[event.getPointerId(event.getActionIndex())] = pad[4];
                        v.setBackground(buttonLight);
                        discono = 4;
                        new CountDownTimer(320, 40) {
                            public void onTick(long millisUntilFinished) {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(1.0f);
                                neon[discono].startAnimation(visualizer);
                                neon[7-discono].startAnimation(visualizer2);
                                if(discono == 7)discono = 0;
                                discono++;
                            }
                            public void onFinish() {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(0.4f);
                            }
                        }.start();
                        touchReturn = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        litPad[event.getPointerId(event.getActionIndex())].setBackground(buttonBack);
                        litPad[event.getPointerId(event.getActionIndex())] = null;
                        touchReturn = false;
                        break;
                    default:
                        break;
                }
                return touchReturn;
            }
        });
        // Pad 5 repeats the handler with sample 5 and flashes starting at bar 1.
        pad[5].setOnTouchListener(new View.OnTouchListener(){
            int[] hitPad = new int[16];
            Button litPad[] = new Button[16];
            int pointerId,rawX,rawY,discono,actionIndex;
            boolean touchReturn;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int[] locate = new int[] { 0, 0 };
                v.getLocationOnScreen(locate);
                switch(event.getActionMasked()){
                    case MotionEvent.ACTION_MOVE:
                        final int pointerCount = event.getPointerCount();
                        for (actionIndex = 0; actionIndex < pointerCount; actionIndex++) {
                            if (event.getHistorySize() > 0 && ((int) event.getX(actionIndex) != (int) event.getHistoricalX(actionIndex, 0) || (int) event.getY(actionIndex) != (int) event.getHistoricalY(actionIndex, 0))) {
                                pointerId = event.getPointerId(actionIndex);
                                rawX = (int) event.getX(event.findPointerIndex(pointerId)) + locate[0];
                                rawY = (int) event.getY(event.findPointerIndex(pointerId)) + locate[1];
                                if(rawY > pad[4].getTop()) {
                                    for (int j = 0; j < 4; j++) {
                                        if (rawX > pad[j].getLeft() && rawX < pad[j].getRight()) {
                                            hitPad[pointerId] = j + 4;
                                        }
                                    }
                                }
                                else if(rawY > pad[0].getTop() && rawY < pad[4].getTop()){
                                    for(int j=0;j<4;j++){
                                        if(rawX > pad[j].getLeft() && rawX < pad[j].getRight())
                                            hitPad[pointerId] = j;
                                    }
                                }
                                if(litPad[pointerId]==pad[hitPad[pointerId]])
                                    continue;
                                soundPool.play(soundIds[hitPad[pointerId]], volume, volume, 1, 0, 1.0f);
                                litPad[pointerId].setBackground(buttonBack);
                                pad[hitPad[pointerId]].setBackground(buttonLight);
                                litPad[pointerId] = pad[hitPad[pointerId]];
                                new CountDownTimer(320, 40) {
                                    public void onTick(long millisUntilFinished) {
                                        for(int i=0;i<8;i++)
                                            neon[i].setAlpha(1.0f);
                                        neon[discono].startAnimation(visualizer);
                                        neon[7-discono].startAnimation(visualizer2);
                                        if(discono == 7)discono = 0;
                                        discono++;
                                    }
                                    public void onFinish() {
                                        for(int i=0;i<8;i++)
                                            neon[i].setAlpha(0.4f);
                                    }
                                }.start();
                            }
                        }
                        touchReturn = true;
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        soundPool.play(soundIds[5], volume, volume, 1, 0, 1.0f);
                        litPad[event.getPointerId(event.getActionIndex())] = pad[5];
                        v.setBackground(buttonLight);
                        // From bar 1 the pairs run 1/6, 2/5, 3/4 and on to 7/0.
                        discono = 1;
                        new CountDownTimer(320, 40) {
                            public void onTick(long millisUntilFinished) {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(1.0f);
                                neon[discono].startAnimation(visualizer);
                                neon[7-discono].startAnimation(visualizer2);
                                if(discono == 7)discono = 0;
                                discono++;
                            }
                            public void onFinish() {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(0.4f);
                            }
                        }.start();
                        touchReturn = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        litPad[event.getPointerId(event.getActionIndex())].setBackground(buttonBack);
                        litPad[event.getPointerId(event.getActionIndex())] = null;
                        touchReturn = false;
                        break;
                    default:
                        break;
                }
                return touchReturn;
            }
        });
        // Pad 6 repeats the handler with sample 6 and flashes starting at bar 0, the only start
        // that leads with bar 0.
        pad[6].setOnTouchListener(new View.OnTouchListener(){
            int[] hitPad = new int[16];
            Button litPad[] = new Button[16];
            int pointerId,rawX,rawY,discono,actionIndex;
            boolean touchReturn;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int[] locate = new int[] { 0, 0 };
                v.getLocationOnScreen(locate);
                switch(event.getActionMasked()){
                    case MotionEvent.ACTION_MOVE:
                        final int pointerCount = event.getPointerCount();
                        for (actionIndex = 0; actionIndex < pointerCount; actionIndex++) {
                            if (event.getHistorySize() > 0 && ((int) event.getX(actionIndex) != (int) event.getHistoricalX(actionIndex, 0) || (int) event.getY(actionIndex) != (int) event.getHistoricalY(actionIndex, 0))) {
                                pointerId = event.getPointerId(actionIndex);
                                rawX = (int) event.getX(event.findPointerIndex(pointerId)) + locate[0];
                                rawY = (int) event.getY(event.findPointerIndex(pointerId)) + locate[1];
                                if(rawY > pad[4].getTop()) {
                                    for (int j = 0; j < 4; j++) {
                                        if (rawX > pad[j].getLeft() && rawX < pad[j].getRight()) {
                                            hitPad[pointerId] = j + 4;
                                        }
                                    }
                                }
                                else if(rawY > pad[0].getTop() && rawY < pad[4].getTop()){
                                    for(int j=0;j<4;j++){
                                        if(rawX > pad[j].getLeft() && rawX < pad[j].getRight())
                                            hitPad[pointerId] = j;
                                    }
                                }
                                if(litPad[pointerId]==pad[hitPad[pointerId]])
                                    continue;
                                soundPool.play(soundIds[hitPad[pointerId]], volume, volume, 1, 0, 1.0f);
                                litPad[pointerId].setBackground(buttonBack);
                                pad[hitPad[pointerId]].setBackground(buttonLight);
                                litPad[pointerId] = pad[hitPad[pointerId]];
                                new CountDownTimer(320, 40) {
                                    public void onTick(long millisUntilFinished) {
                                        for(int i=0;i<8;i++)
                                            neon[i].setAlpha(1.0f);
                                        neon[discono].startAnimation(visualizer);
                                        neon[7-discono].startAnimation(visualizer2);
                                        if(discono == 7)discono = 0;
                                        discono++;
                                    }
                                    public void onFinish() {
                                        for(int i=0;i<8;i++)
                                            neon[i].setAlpha(0.4f);
                                    }
                                }.start();
                            }
                        }
                        touchReturn = true;
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        soundPool.play(soundIds[6], volume, volume, 1, 0, 1.0f);
                        litPad[event.getPointerId(event.getActionIndex())] = pad[6];
                        v.setBackground(buttonLight);
                        // From 0 the first pair is bars 0 and 7; discono then becomes 1 and the
                        // cycle goes on 1/6, 2/5.
                        discono = 0;
                        new CountDownTimer(320, 40) {
                            public void onTick(long millisUntilFinished) {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(1.0f);
                                neon[discono].startAnimation(visualizer);
                                neon[7-discono].startAnimation(visualizer2);
                                if(discono == 7)discono = 0;
                                discono++;
                            }
                            public void onFinish() {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(0.4f);
                            }
                        }.start();
                        touchReturn = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        litPad[event.getPointerId(event.getActionIndex())].setBackground(buttonBack);
                        litPad[event.getPointerId(event.getActionIndex())] = null;
                        touchReturn = false;
                        break;
                    default:
                        break;
                }
                return touchReturn;
            }
        });
        // Pad 7, the bottom-right pad, repeats the handler with sample 7 and flashes starting at
        // bar 7.
        pad[7].setOnTouchListener(new View.OnTouchListener(){
            int[] hitPad = new int[16];
            Button litPad[] = new Button[16];
            int pointerId,rawX,rawY,discono,actionIndex;
            boolean touchReturn;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int[] locate = new int[] { 0, 0 };
                v.getLocationOnScreen(locate);
                switch(event.getActionMasked()){
                    case MotionEvent.ACTION_MOVE:
                        final int pointerCount = event.getPointerCount();
                        for (actionIndex = 0; actionIndex < pointerCount; actionIndex++) {
                            if (event.getHistorySize() > 0 && ((int) event.getX(actionIndex) != (int) event.getHistoricalX(actionIndex, 0) || (int) event.getY(actionIndex) != (int) event.getHistoricalY(actionIndex, 0))) {
                                pointerId = event.getPointerId(actionIndex);
                                rawX = (int) event.getX(event.findPointerIndex(pointerId)) + locate[0];
                                rawY = (int) event.getY(event.findPointerIndex(pointerId)) + locate[1];
                                if(rawY > pad[4].getTop()) {
                                    for (int j = 0; j < 4; j++) {
                                        if (rawX > pad[j].getLeft() && rawX < pad[j].getRight()) {
                                            hitPad[pointerId] = j + 4;
                                        }
                                    }
                                }
                                else if(rawY > pad[0].getTop() && rawY < pad[4].getTop()){
                                    for(int j=0;j<4;j++){
                                        if(rawX > pad[j].getLeft() && rawX < pad[j].getRight())
                                            hitPad[pointerId] = j;
                                    }
                                }
                                if(litPad[pointerId]==pad[hitPad[pointerId]])
                                    continue;
                                soundPool.play(soundIds[hitPad[pointerId]], volume, volume, 1, 0, 1.0f);
                                litPad[pointerId].setBackground(buttonBack);
                                pad[hitPad[pointerId]].setBackground(buttonLight);
                                litPad[pointerId] = pad[hitPad[pointerId]];
                                new CountDownTimer(320, 40) {
                                    public void onTick(long millisUntilFinished) {
                                        for(int i=0;i<8;i++)
                                            neon[i].setAlpha(1.0f);
                                        neon[discono].startAnimation(visualizer);
                                        neon[7-discono].startAnimation(visualizer2);
                                        if(discono == 7)discono = 0;
                                        discono++;
                                    }
                                    public void onFinish() {
                                        for(int i=0;i<8;i++)
                                            neon[i].setAlpha(0.4f);
                                    }
                                }.start();
                            }
                        }
                        touchReturn = true;
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        soundPool.play(soundIds[7], volume, volume, 1, 0, 1.0f);
                        litPad[event.getPointerId(event.getActionIndex())] = pad[7];
                        v.setBackground(buttonLight);
                        // Starting at 7, the first tick animates bars 7 and 0 and then wraps
                        // straight to 1.
                        discono = 7;
                        new CountDownTimer(320, 40) {
                            public void onTick(long millisUntilFinished) {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(1.0f);
                                neon[discono].startAnimation(visualizer);
                                neon[7-discono].startAnimation(visualizer2);
                                if(discono == 7)discono = 0;
                                discono++;
                            }
                            public void onFinish() {
                                for(int i=0;i<8;i++)
                                    neon[i].setAlpha(0.4f);
                            }
                        }.start();
                        touchReturn = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        litPad[event.getPointerId(event.getActionIndex())].setBackground(buttonBack);
                        touchReturn = false;
                        break;
                    default:
                        break;
                }
                return touchReturn;
            }
        });
        // Steps the kit 1 to 2 to 3 to 4 and back to 1. Each case frees the current samples before
        // loading the next kit into the same slots, then swaps the number icon and pulses it.
        // Loading is asynchronous, so pads tapped right after a change may be silent until the new
        // samples are ready.
        kitno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(soundBankNo==4)
                    soundBankNo = 1;
                else
                    soundBankNo++;

                // soundBankNo already holds the new kit here, while soundIds still holds the old
                // kit's ids, which unLoad needs before a loader overwrites them.
                switch(soundBankNo) {
                    case 1:
                        unLoad(soundPool);
                        loadKit1(soundPool);
                        kitno.setBackground(getDrawable(R.drawable.one));
                        kitno.startAnimation(visualizer);
                        break;
                    case 2:
                        unLoad(soundPool);
                        loadKit2(soundPool);
                        kitno.setBackground(getDrawable(R.drawable.two));
                        kitno.startAnimation(visualizer);
                        break;
                    case 3:
                        unLoad(soundPool);
                        loadKit3(soundPool);
                        kitno.setBackground(getDrawable(R.drawable.three));
                        kitno.startAnimation(visualizer);
                        break;
                    case 4:
                        unLoad(soundPool);
                        loadKit4(soundPool);
                        kitno.setBackground(getDrawable(R.drawable.four));
                        kitno.startAnimation(visualizer);
                        break;
                }
            }
        });
        // Steps the idle color through indices 0-12 and back to 0, repaints all eight pads with
        // it, including a pad a finger is on, and gives the swatch its own copy.
        backcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(backlit==12)
                    backlit=0;
                else
                    backlit++;
                buttonBack = color[backlit];
                backlitcopy = buttonBack.getConstantState().newDrawable();
                backcolor.setBackground(backlitcopy);
                backcolor.startAnimation(visualizer);
                // Every pad gets the instance buttonBack now points at, so later dims and these
                // repaints use the same drawable.
                for(int i=0;i<8;i++)
                    pad[i].setBackground(color[backlit]);
            }
        });
        // Steps the lit color the same way; only the swatch changes now, and a pad takes the new
        // color the next time a finger lights it.
        frontcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(frontcolorno==12)
                    frontcolorno=0;
                else
                    frontcolorno++;
                buttonLight = color[frontcolorno];
                backlitcopy = buttonLight.getConstantState().newDrawable();
                frontcolor.setBackground(backlitcopy);
                frontcolor.startAnimation(visualizer);
            }
        });

    }

    /**
     * Keeps volume in step with the hardware keys. Both the down and the up event of a key come
     * through here, and the level is read before super handles the key, so the up event is the one
     * that sees the level the key set. Other keys pass through untouched.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch(event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                volume = currentVolume / maxVolume;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                volume = currentVolume / maxVolume;
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Each time the window regains focus, for example after the ad or a return from another
     * screen, the system bars are hidden again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

    /**
     * Non-sticky immersive mode: a swipe from the edge brings the bars back, and they stay until
     * the next focus gain calls this again. Nothing happens below API 19.
     */
    private void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(
                    // Set the content to appear under the system bars so that the
                    // content doesn't resize when the system bars hide and show.
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // Hide the nav bar and status bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    /**
     * Keeps only the layout flags, so the bars become visible while the content still lays out
     * behind them; it runs only above API 19.
     */
    private void showSystemUI() {
        View decorView = getWindow().getDecorView();
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(
                    // Set the content to appear under the system bars so that the
                    // content doesn't resize when the system bars hide and show.
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            );
        }
    }

    @Override
    public void onBackPressed() {

        // Releases the pool, starts Chooser and finishes, as the released pool leaves this screen
        // silent; onDestroy also releases the pool.
        soundPool.release();
        Intent intent2 = new Intent(FingerPads.this,Chooser.class);
        startActivity(intent2);
        finish();
    }
    @Override
    protected void onDestroy() {
        // Frees the pool's native resources along with the activity.
        soundPool.release();
        super.onDestroy();
    }

}
