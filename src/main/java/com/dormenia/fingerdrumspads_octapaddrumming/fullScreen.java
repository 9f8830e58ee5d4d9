package com.dormenia.fingerdrumspads_octapaddrumming;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.Objects;

/**
 * The eight pads of FingerPads over the whole screen, two rows of four, with no controls. The
 * colours and the kit come from FingerPads as the "MESSAGE" extra.
 */
public class fullScreen extends AppCompatActivity {

    ConstraintLayout layout;
    Button[] pad = new Button[8];
    private SoundPool soundPool;
    private int soundIds[] = new int[8];
    Drawable buttonLight,buttonBack;
    float volume;
    /**
     * The 13 colours in FingerPads' order, which the front and back indexes of "MESSAGE" point into.
     */
    int[] color = {R.drawable.theme1, R.drawable.theme2, R.drawable.theme3, R.drawable.theme4,
            R.drawable.theme5, R.drawable.theme6, R.drawable.pad11, R.drawable.pad12,
            R.drawable.pad13, R.drawable.pad14, R.drawable.pad15, R.drawable.pad16, R.drawable.pad17};
    /**
     * The samples of kits 1-4, pad i playing kit[i] as in FingerPads.loadKit1-4.
     */
    int[][] kits = {
            {R.raw.a1openhat, R.raw.a1hitom, R.raw.a1lowtom, R.raw.a1cymbal, R.raw.a1closehat, R.raw.a1snare, R.raw.a1bass, R.raw.a1ride1},
            {R.raw.eopenhat, R.raw.emidtom, R.raw.eclap, R.raw.echina, R.raw.eclosehat, R.raw.esnare, R.raw.ebass, R.raw.eride},
            {R.raw.a2china, R.raw.a2midtom, R.raw.a2splash, R.raw.a2crash, R.raw.a2closehat, R.raw.a2snare, R.raw.a2bass, R.raw.a2ride},
            {R.raw.hopenhat, R.raw.hhitom, R.raw.hclap, R.raw.hchina, R.raw.hclosehat, R.raw.hsnare, R.raw.hbass, R.raw.hride}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // [0] front colour index, [1] back colour index, [2] kit number, as FingerPads sends them.
        int[] msg = Objects.requireNonNull(getIntent().getExtras()).getIntArray("MESSAGE");
        buttonLight = getDrawable(color[msg[0]]);
        buttonBack = getDrawable(color[msg[1]]);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        soundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        for(int i=0;i<8;i++)
            soundIds[i] = soundPool.load(this, kits[msg[2]-1][i], 1);

        layout = new ConstraintLayout(this);
        layout.setId(View.generateViewId());
        layout.setBackground(getDrawable(R.color.black));
        // FingerPads has set the screen size; each pad is a quarter of the width and half the height.
        int padWidth = FingerPads.screenWidth/4, padHeight = FingerPads.screenHeight/2;
        for(int i=0;i<8;i++){
            pad[i] = new Button(this);
            pad[i].setId(View.generateViewId());
            pad[i].setTag(i);
            pad[i].setBackground(buttonBack);
            pad[i].setOnTouchListener(padListener);
            layout.addView(pad[i],padWidth,padHeight);
        }
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        // Pad i sits in column i%4 of row i/4.
        for(int i=0;i<8;i++){
            set.connect(pad[i].getId(), ConstraintSet.LEFT, layout.getId(), ConstraintSet.LEFT, (i%4)*padWidth);
            set.connect(pad[i].getId(), ConstraintSet.TOP, layout.getId(), ConstraintSet.TOP, (i/4)*padHeight);
        }
        set.applyTo(layout);
        setContentView(layout);
    }

    /**
     * A finger going down on a pad, first or further, plays its sample and lights it in the front
     * colour; a finger lifting restores the back colour.
     */
    View.OnTouchListener padListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getActionMasked()){
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    soundPool.play(soundIds[(int) v.getTag()], volume, volume, 1, 0, 1.0f);
                    v.setBackground(buttonLight);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    v.setBackground(buttonBack);
                    return false;
                default:
                    return true;
            }
        }
    };

    @Override
    public void onBackPressed() {
        startActivity(new Intent(fullScreen.this,Chooser.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }
}
