/*
 * Shows eight drum pads in two rows of four under a top band of colour buttons, plays a SoundPool
 * sample when a finger lands on a pad, and runs a drawing thread that lights the pad or pads for
 * each step of a looping four-step pattern. resume() measures the screen, builds pad and button
 * rectangles, creates a fresh SoundPool and Thread and installs the touch listener; the thread is
 * then started by surfaceCreated() or, if the surface survived, by resume() itself. The touch
 * listener runs on the UI thread and writes tapped[] and the colour arrays, which the drawing loop
 * reads, and a step only moves on once its target pad has been tapped. pause() releases the pool,
 * clears canDraw and joins the thread, so pause and resume must alternate.
 */
package com.dormenia.fingerdrumspads_octapaddrumming;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

/**
 * Implements Runnable so run() is the drawing thread body, and SurfaceHolder.Callback2 so surface
 * lifetime decides when that thread is started.
 */
public class realLayout extends SurfaceView implements Runnable, SurfaceHolder.Callback2 {
    Thread mainThread=null;
    SurfaceHolder surfaceHolder;
    /**
     * Written by pause() and resume() and polled by every loop in the draw methods; volatile makes
     * the false from pause() visible to the thread so it leaves its loop and join() returns.
     */
    volatile boolean canDraw=false;
    /**
     * True between surfaceCreated and surfaceDestroyed; resume() reads it to decide whether it
     * must start the thread itself.
     */
    boolean surfaceAlive=false;

    /**
     * Per pad: left, top, right, bottom in view pixels, indexed by tapNo = row*4 + column;
     * actionDown hit-tests against these with inclusive bounds.
     */
    int [][] padDims=new int[8][4];
    /**
     * Handed back from onTouch: true after a pad hit, false after a band touch or any up event; a
     * down in a gap between pads leaves the previous value.
     */
    boolean touchReturn=true;
    int pointerX,pointerY,pId,pointerCount;

    Paint paint1,paint2;
    Canvas canvas;
    int screenWidth,screenHeight,padWidth,padTop,padLeft,padRight,padBottom,buttonsHeight,buttonsWidth,
            gapx,gapy,alpha=128,padHeight;
    boolean repeatBeat=false;
    /**
     * Set by actionDown for any pad hit and cleared as a block when a step advances; the drawing
     * loop watches only the entry at targetPad.
     */
    boolean [] tapped={false,false,false,false,false,false,false,false};
    WindowManager windowManager;
    Display display;
    Point screenSize;
    /**
     * Left and right volume passed to every SoundPool.play call, 1 being full level.
     */
    float volume=1;
    int bandHeight,tapNo;
    byte[] touchcount=new byte[8];
    /**
     * Colour arrays hold alpha, red, green, blue in that order for Paint.setARGB: argbFront fills
     * lit pads and its button, argbBack idle pads and its button, brgb the background and its
     * button.
     */
    int []argbFront={255,255,255,255};
    int []argbBack={255,255,0,0};
    int []brgb={255,206,210,243};
    int []srgb={255,155,200,200};
    /**
     * beatCount cycles 1..4 and run() does not reset it, so a pattern continues from its last step
     * after pause and resume; bpm sets the step length.
     */
    int beatCount=1,subBeatCount=0,bpm=180;
    int previousBeat=0,targetPad=0;
    long previousTime,currentTime=0,beatTime=0;
    /**
     * Stored in previouNo when a pointer has no remembered pad; it lies outside pad indices 0..7,
     * so it never equals a tapNo.
     */
    final byte NOPREVIOUSPAD=27;
    /**
     * Chooses the pattern in run(): 3 picks drawBeat3, 2 picks drawBeat2, anything else drawBeat1.
     */
    int beatFromIntent=1;

    /**
     * Last pad played per pointer id, one slot for each id 0..15; set to NOPREVIOUSPAD in
     * surfaceCreated and on each up event.
     */
    byte [] previouNo=new byte[16];
    /**
     * Drawing copies of padDims, rebuilt on each resume.
     */
    Rect[] pad=new Rect[8];
    Rect background = new Rect(),colorSelectFront=new Rect(),colorSelectBack=new Rect(),
            colorSelectBackGround=new Rect(),colorSelectSoundSet=new Rect();

    /**
     * Only registers this view for its own surface callbacks; geometry, sound and the thread are
     * set up in resume().
     */
    realLayout(Context context) {
        super(context);
        surfaceHolder =getHolder();
        surfaceHolder.addCallback(this);
    }

    private SoundPool soundPool;
    private int[] soundIds=new int[8]; //sound ids loaded into the pool, one per pad

    /**
     * Fills soundIds so that pad index i plays soundIds[i], for example pad 6 plays R.raw.a2bass;
     * resume() calls it on each new pool.
     */
    public void loadKit3(SoundPool sp) {
        soundIds[0] = sp.load(getContext(), R.raw.a2china, 1);
        soundIds[1] = sp.load(getContext(), R.raw.a2midtom, 1);
        soundIds[2] = sp.load(getContext(), R.raw.a2splash, 1);
        soundIds[3] = sp.load(getContext(), R.raw.a2crash, 1);
        soundIds[4] = sp.load(getContext(), R.raw.a2closehat, 1);
        soundIds[5] = sp.load(getContext(), R.raw.a2snare, 1);
        soundIds[6] = sp.load(getContext(), R.raw.a2bass, 1);
        soundIds[7] = sp.load(getContext(), R.raw.a2ride, 1);
    }
    /**
     * Handles one finger landing at (pointerX, pointerY) with pointer id pId. Below bandHeight it
     * scans pads 0..7 and acts on the first whose rectangle contains the point; above it, a touch
     * on a colour button steps that button's colour.
     */
    private void actionDown(int pointerX,int pointerY,int pId){
        /*touch x and y and tapNo loop touch only the pads*/
        if (pointerY >= bandHeight) {
            for (int tapNo=0;tapNo<8;tapNo++) {
                if (pointerX >= padDims[tapNo][0] && pointerY >= padDims[tapNo][1] && pointerX <= padDims[tapNo][2] && pointerY <= padDims[tapNo][3]) {
                    // Plays only when this pointer's remembered pad differs, so one id replays a
                    // pad only after an up event has reset its slot.
                    if(previouNo[pId]!=tapNo||previouNo[pId]==NOPREVIOUSPAD) {
                        soundPool.play(soundIds[tapNo], volume, volume, 1, 0, 1);
                        previouNo[pId]=(byte)tapNo;
                    }
                    // Marked even when no sound was played, so the drawing loop still sees the
                    // hit.
                    tapped[tapNo]=true;
                    this.touchReturn = true;
                    break;
                }
            }
        } else {
            // Band touches never play a sound; a finger landing on no button changes nothing.
            this.touchReturn = false;
            if(pointerX<=buttonsWidth&&pointerY<=buttonsHeight){
                // sound set button: no action
            }else if(pointerX<=buttonsWidth&& pointerY>=buttonsHeight+gapy){
                for(int p=0;p<4;p++) {
                    // Adds 12, 9, 6, 3 to alpha, red, green, blue; a channel over 255 loses 255,
                    // so red 255 becomes 264 then 9. Alpha is then floored at 150, so alpha 250
                    // goes to 262, then 7, then 150.
                    this.argbFront[p] = this.argbFront[p] + (4-p)*3;
                    if(this.argbFront[p]>255)
                        this.argbFront[p]-=255;
                    if(p==0)
                        if(this.argbFront[p]>255||this.argbFront[p]<150)
                            this.argbFront[p]=150;
                }
            }else if(pointerX<=buttonsWidth*2+gapx*2&& pointerY<=buttonsHeight){
                for(int p=0;p<4;p++) {
                    // Adds 2*(4-p), so alpha steps by 8 and blue by 2, then wraps. Alpha below
                    // 150 or over 255 is set to 150.
                    this.brgb[p] = this.brgb[p] + (4-p)*2;
                    if(this.brgb[p]>255)
                        this.brgb[p]-=255;
                    if(p==0)
                        if(this.brgb[p]>255||this.brgb[p]<150)
                            this.brgb[p]=150;
                }
            }else if(pointerX<=buttonsWidth*2+gapx*2&& pointerY>buttonsHeight+gapy){
                for(int p=0;p<4;p++) {
                    // Same stepping, wrap and alpha floor as the brgb branch, applied to the idle
                    // pad colour.
                    this.argbBack[p] = this.argbBack[p] + (4-p)*2;
                    if(this.argbBack[p]>255)
                        this.argbBack[p]-=255;
                    if(p==0) {
                        if (this.argbBack[p] > 255 || this.argbBack[p] < 150)
                            this.argbBack[p] = 150;
                    }
                }
            }
        }
    }
    /**
     * Dispatches on the masked action so down and up events of every finger are seen; moves are
     * not handled, so sliding onto a pad does not play it.
     */
    View.OnTouchListener frameListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int actionCode=event.getActionMasked();
            switch(actionCode){
                case MotionEvent.ACTION_DOWN:
                    // For ACTION_DOWN the action index is 0, so getX() and getY() read the first
                    // pointer.
                    actionDown((int)event.getX(),(int)event.getY(),event.getPointerId(event.getActionIndex()));
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    try {
                        int pId = event.getPointerId(event.getActionIndex());
                        // Coordinates are read by index and the pad is remembered by id.
                        int x = (int) event.getX(event.getActionIndex());
                        int y = (int) event.getY(event.getActionIndex());
                        actionDown(x, y, pId);
                    }catch (IllegalArgumentException e){
                        // A bad index in the index-based reads only drops this finger; the
                        // listener carries on.
                        e.printStackTrace();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Clearing the slot lets a later finger with the same id play the same pad
                    // again.
                    previouNo[event.getPointerId(event.getActionIndex())]=NOPREVIOUSPAD;
                    touchReturn=false;
                    break;
                case MotionEvent.ACTION_UP:
                    previouNo[event.getPointerId(event.getActionIndex())]=NOPREVIOUSPAD;
                    touchReturn=false;
                    break;
            }
            // Tells the view system whether this event was consumed.
            return touchReturn;
        }
    };

    /**
     * Thread body: fixes the step length from bpm, stamps the start time, then stays in one draw
     * loop until canDraw goes false.
     */
    public void run(){
        // Nanoseconds per quarter beat, 60e9 / (bpm*4): bpm 180 gives 60000000000/720 = 83,333,333
        // ns, about 83 ms; the l suffix keeps the division in long, and bpm 0 would divide by
        // zero.
        this.beatTime=60000000000l/(this.bpm*4);
        this.previousBeat=0;
        // The first step's quarter beat starts with the drawing, not at resume.
        this.previousTime=System.nanoTime();
        if(this.beatFromIntent==3)
            this.drawBeat3();
        else if(this.beatFromIntent==2)
            this.drawBeat2();
        else
            this.drawBeat1();
    }

    /**
     * The pool is released first, then canDraw false ends the draw loops and join() waits for the
     * thread, retrying after each interrupt, so the thread has finished when pause returns.
     */
    public void pause(){
        soundPool.release();
        canDraw=false;
        while(true){
            try {
                if(mainThread!=null)
                    mainThread.join();
            }
            catch (InterruptedException e){
                e.printStackTrace();
                continue;
            }
            break;
        }
        // Cleared so the next resume() builds a new Thread; a finished Thread cannot be started
        // again.
        mainThread=null;
    }

    /**
     * Must run before surfaceCreated, which starts mainThread and sizes text from buttonsHeight;
     * all geometry comes from the display's real size, including system bar area.
     */
    public void resume(){
        windowManager=(WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        display=windowManager.getDefaultDisplay();
        screenSize=new Point();
        display.getRealSize(screenSize);
        screenWidth=screenSize.x;
        screenHeight=screenSize.y;
        // The top 20% of the screen holds the colour buttons, and pads sit below it. On 1920x1080
        // this gives bandHeight 216, padHeight (1080-5)*40/100 = 430 and padWidth (1920-15)/4 =
        // 476.
        this.bandHeight=screenHeight*20/100;
        this.gapx=5;
        this.gapy=5;
        this.padHeight=(screenHeight-this.gapy)*40/100;
        this.padWidth=(screenWidth-(this.gapx*3))/4;

        // x is the row (0 top, 1 bottom) and y the column, so pads 0..3 form the top row left to
        // right. With the 1920x1080 numbers, pad 2 spans left 962, top 216, right 1438, bottom
        // 646.
        for(int x=0;x<2;x++){
            for(int y=0;y<4;y++){
                int tapNo=x*4+y;
                padDims[tapNo][0]=this.gapx*y+y*padWidth;//left
                padDims[tapNo][1]=this.bandHeight+this.gapy*x+x*padHeight;//top
                padDims[tapNo][2]=padDims[tapNo][0]+padWidth;//right
                padDims[tapNo][3]=padDims[tapNo][1]+padHeight;//bottom
                pad[tapNo]=new Rect();
                this.pad[tapNo].set(padDims[tapNo][0],padDims[tapNo][1],padDims[tapNo][2],padDims[tapNo][3]);
            }
        }

        this.canDraw =true;
        // Created here but started only at the end of resume() or in surfaceCreated.
        mainThread=new Thread(this);
        /*sounds*/
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            soundPool= new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
        } else {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool= new SoundPool.Builder()
                    .setMaxStreams(15)
                    .setAudioAttributes(audioAttributes)
                    .build();
        }

        // Installed after soundPool exists, since actionDown plays through it.
        this.setOnTouchListener(frameListener);
        this.loadKit3(soundPool);
        /*Rect of right positions in screen to change pad colors
        origin at top left
        * */
        this.buttonsHeight=this.bandHeight*40/100;
        // With padWidth 476 and bandHeight 216, a button is 218 wide and 86 high.
        this.buttonsWidth=(padWidth/2)-(this.gapx*4);
        // Starts at 90% of the band height, 194 px on a 1080 screen, so it also covers the lower
        // strip of the band.
        this.background.set(0,this.bandHeight*90/100,this.screenWidth,this.screenHeight);
        // Buttons form a 2x2 grid at the top left: sound set over front in the first column,
        // background over back in the second, spaced by gapx*2 across and gapy down.
        this.colorSelectSoundSet.set(0,0,this.buttonsWidth,this.buttonsHeight);
        this.colorSelectFront.set(0,this.buttonsHeight+this.gapy,this.buttonsWidth,this.buttonsHeight*2+this.gapy);
        this.colorSelectBackGround.set(this.buttonsWidth+this.gapx*2,0,this.buttonsWidth*2+this.gapx*2,this.buttonsHeight);
        this.colorSelectBack.set(this.buttonsWidth+this.gapx*2,this.buttonsHeight+this.gapy,this.buttonsWidth*2+this.gapx*2,this.buttonsHeight*2+this.gapy);
        // A surface that outlived the pause gets no surfaceCreated, so the thread starts here.
        if(surfaceAlive)
            mainThread.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Paints are built here so they exist before the thread draws; paint2's text size uses
        // buttonsHeight, which resume() has already set.
        surfaceHolder=holder;
        surfaceAlive=true;
        paint1=new Paint();
        paint2=new Paint();
        paint2.setARGB(255,255,0,0);
        paint2.setStyle(Paint.Style.FILL_AND_STROKE);
        paint2.setTextSize(buttonsHeight/3);
        paint1.setARGB(255,255,255,255);
        paint1.setStyle(Paint.Style.FILL);

        for(int i=0;i<8;i++)
            this.touchcount[i]=0;
        // Every pointer slot starts with no remembered pad, so the first touch of each id plays.
        for(int i=0;i<16;i++)
            this.previouNo[i]=this.NOPREVIOUSPAD;
        // Starts the Thread created by the latest resume().
        mainThread.start();
        Log.e("display error","surface created");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag changes; the draw loops keep going and rely on the isValid and null-canvas
        // checks while no surface exists.
        surfaceAlive=false;
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {

    }


    /**
     * Pattern 1: step 1 lights pad 6, steps 2 and 4 pad 4, step 3 pad 5, and the lit pad is the
     * target. Each outer pass advances the step if beatTime has passed, redraws until the target
     * is tapped, then posts one black flash frame.
     */
    public void drawBeat1(){
        while (canDraw){
            // An invalid surface makes this loop spin and log on every pass until the surface
            // returns or canDraw drops.
            if(!surfaceHolder.getSurface().isValid()){
                Log.e("surface Invalid","loooks like invalid surface");
                continue;
            }
            // Checked once per outer pass, so a step never ends while its target is untapped, and
            // a late tap makes the next pass advance at once: with 83 ms steps, a tap after 500 ms
            // advances immediately and clears tapped.
            if(System.nanoTime()-this.previousTime>=this.beatTime){
                this.beatCount++;
                if(this.beatCount>4)
                    this.beatCount=1;
                // Stamped after the advance, so each step lasts at least beatTime from here.
                this.previousTime=System.nanoTime();
                for(int reset=0;reset<8;reset++)
                    this.tapped[reset]=false;
            }
            // Redraws the current beat until targetPad is tapped. While
            // tapped stays set, each outer pass posts one beat frame then one black frame until
            // beatTime elapses and the flags are cleared.
            while (canDraw) {
                // lockCanvas can return null while the surface is not ready; the loop simply tries
                // again.
                canvas = surfaceHolder.lockCanvas();
                if(canvas==null)
                    continue;
                // The whole frame is repainted each time: background and its button, back and
                // front buttons, the white sound-set button, then every pad in the idle colour
                // before the lit pad is painted over it.
                this.paint1.setARGB(this.brgb[0],this.brgb[1],this.brgb[2],this.brgb[3]);
                canvas.drawRect(this.background,this.paint1);
                canvas.drawRect(this.colorSelectBackGround,this.paint1);
                this.paint1.setARGB(this.argbBack[0],this.argbBack[1],this.argbBack[2],this.argbBack[3]);
                canvas.drawRect(this.colorSelectBack,this.paint1);
                this.paint1.setARGB(this.argbFront[0],this.argbFront[1],this.argbFront[2],this.argbFront[3]);
                canvas.drawRect(this.colorSelectFront,this.paint1);
                this.paint1.setARGB(255,255,255,255);
                canvas.drawRect(this.colorSelectSoundSet,this.paint1);
                for (int i = 0; i < 8; i++) {
                    this.paint1.setARGB(this.argbBack[0],this.argbBack[1],this.argbBack[2],this.argbBack[3]);
                    canvas.drawRect(this.pad[i],this.paint1);

                }
                if(this.beatCount==1){
                    targetPad=6;
                    this.paint1.setARGB(this.argbFront[0],this.argbFront[1],this.argbFront[2],this.argbFront[3]);
                    canvas.drawRect(this.pad[6],this.paint1);
                }
                if(this.beatCount==2||this.beatCount==4) {
                    targetPad=4;
                    this.paint1.setARGB(this.argbFront[0],this.argbFront[1],this.argbFront[2],this.argbFront[3]);
                    canvas.drawRect(this.pad[4],this.paint1);
                }
                if(this.beatCount==3) {
                    targetPad=5;
                    this.paint1.setARGB(this.argbFront[0],this.argbFront[1],this.argbFront[2],this.argbFront[3]);
                    canvas.drawRect(this.pad[5],this.paint1);
                }
                surfaceHolder.unlockCanvasAndPost(canvas);
                // Read after posting, so the frame with the lit pad is shown at least once; the
                // flag is set from the UI thread.
                if(this.tapped[targetPad]){
                    break;
                }

            }
            canvas = surfaceHolder.lockCanvas();
            if(canvas==null)
                continue;
            // Flash frame: black screen with opaque blue pads, ARGB 255,0,0,255.
            canvas.drawColor(Color.BLACK);
            for (int i = 0; i < 8; i++) {
                this.paint1.setARGB(255,0,0,255);
                canvas.drawRect(this.pad[i],this.paint1);
            }
            surfaceHolder.unlockCanvasAndPost(canvas);
        }


    }
    /**
     * Runs drawBeat1's loop, timing and flash frame unchanged; only the pads lit per step differ.
     */
    public void drawBeat2(){
        while (canDraw){
            if(!surfaceHolder.getSurface().isValid()){
                Log.e("surface Invalid","loooks like invalid surface");
                continue;
            }
            if(System.nanoTime()-this.previousTime>=this.beatTime){
                this.beatCount++;
                if(this.beatCount>4)
                    this.beatCount=1;
                this.previousTime=System.nanoTime();
                for(int reset=0;reset<8;reset++)
                    this.tapped[reset]=false;
            }
            while (canDraw) {
                canvas = surfaceHolder.lockCanvas();
                if(canvas==null)
                    continue;
                this.paint1.setARGB(this.brgb[0],this.brgb[1],this.brgb[2],this.brgb[3]);
                canvas.drawRect(this.background,this.paint1);
                canvas.drawRect(this.colorSelectBackGround,this.paint1);
                this.paint1.setARGB(this.argbBack[0],this.argbBack[1],this.argbBack[2],this.argbBack[3]);
                canvas.drawRect(this.colorSelectBack,this.paint1);
                this.paint1.setARGB(this.argbFront[0],this.argbFront[1],this.argbFront[2],this.argbFront[3]);
                canvas.drawRect(this.colorSelectFront,this.paint1);
                this.paint1.setARGB(255,255,255,255);
                canvas.drawRect(this.colorSelectSoundSet,this.paint1);
                for (int i = 0; i < 8; i++) {
                    this.paint1.setARGB(this.argbBack[0],this.argbBack[1],this.argbBack[2],this.argbBack[3]);
                    canvas.drawRect(this.pad[i],this.paint1);

                }
                // Same targets as drawBeat1, but pad 4 is also lit on beats 1 and 3. Only
                // targetPad ends the redraw loop.
                if(this.beatCount==1){
                    targetPad=6;
                    this.paint1.setARGB(this.argbFront[0],this.argbFront[1],this.argbFront[2],this.argbFront[3]);
                    canvas.drawRect(this.pad[6],this.paint1);
                    this.paint1.setARGB(this.argbFront[0],this.argbFront[1],this.argbFront[2],this.argbFront[3]);
                    canvas.drawRect(this.pad[4],this.paint1);
                }
                if(this.beatCount==2||this.beatCount==4) {
                    targetPad=4;
                    this.paint1.setARGB(this.argbFront[0],this.argbFront[1],this.argbFront[2],this.argbFront[3]);
                    canvas.drawRect(this.pad[4],this.paint1);
                }
                if(this.beatCount==3) {
                    targetPad=5;
                    this.paint1.setARGB(this.argbFront[0],this.argbFront[1],this.argbFront[2],this.argbFront[3]);
                    canvas.drawRect(this.pad[5],this.paint1);
                    this.paint1.setARGB(this.argbFront[0],this.argbFront[1],this.argbFront[2],this.argbFront[3]);
                    canvas.drawRect(this.pad[4],this.paint1);
                }
                surfaceHolder.unlockCanvasAndPost(canvas);

                if(this.tapped[targetPad]){
                    break;
                }

            }
            canvas = surfaceHolder.lockCanvas();
            if(canvas==null)
                continue;
            canvas.drawColor(Color.BLACK);
            for (int i = 0; i < 8; i++) {
                this.paint1.setARGB(255,0,0,255);
                canvas.drawRect(this.pad[i],this.paint1);

            }
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }
    /**
     * Steps 1 and 2 light pads 6 and 4 with pad 6 as target; steps 3 and 4 light pads 5 and 0 with
     * pad 0 as target. Timing and flash frames follow drawBeat1.
     */
    public void drawBeat3(){
        while (canDraw){
            if(!surfaceHolder.getSurface().isValid()){
                Log.e("surface Invalid","loooks like invalid surface");
                continue;
            }
            if(System.nanoTime()-this.previousTime>=this.beatTime){
                this.beatCount++;
                if(this.beatCount>4)
                    this.beatCount=1;
                this.previousTime=System.nanoTime();
                for(int reset=0;reset<8;reset++)
                    this.tapped[reset]=false;
            }
            while (canDraw) {
                canvas = surfaceHolder.lockCanvas();
                if(canvas==null)
                    continue;
                this.paint1.setARGB(this.brgb[0],this.brgb[1],this.brgb[2],this.brgb[3]);
                canvas.drawRect(this.background,this.paint1);
                canvas.drawRect(this.colorSelectBackGround,this.paint1);
                this.paint1.setARGB(this.argbBack[0],this.argbBack[1],this.argbBack[2],this.argbBack[3]);
                canvas.drawRect(this.colorSelectBack,this.paint1);
                this.paint1.setARGB(this.argbFront[0],this.argbFront[1],this.argbFront[2],this.argbFront[3]);
                canvas.drawRect(this.colorSelectFront,this.paint1);
                this.paint1.setARGB(255,255,255,255);
                canvas.drawRect(this.colorSelectSoundSet,this.paint1);
                for (int i = 0; i < 8; i++) {
                    this.paint1.setARGB(this.argbBack[0],this.argbBack[1],this.argbBack[2],this.argbBack[3]);
                    canvas.drawRect(this.pad[i],this.paint1);

                }
                if(this.beatCount==1||this.beatCount==2){
                    targetPad=6;
                    // One setARGB serves both pads, as they share the front colour.
                    this.paint1.setARGB(this.argbFront[0],this.argbFront[1],this.argbFront[2],this.argbFront[3]);
                    canvas.drawRect(this.pad[6],this.paint1);
                    canvas.drawRect(this.pad[4],this.paint1);
                }
                if(this.beatCount==3||this.beatCount==4) {
                    // The target is pad 0, top row left, even though pad 5 is lit as well.
                    targetPad=0;
                    this.paint1.setARGB(this.argbFront[0],this.argbFront[1],this.argbFront[2],this.argbFront[3]);
                    canvas.drawRect(this.pad[5],this.paint1);
                    canvas.drawRect(this.pad[0],this.paint1);
                }
                surfaceHolder.unlockCanvasAndPost(canvas);

                // Checked after the post, as in the other patterns, so tapping the other lit pad
                // does not end the step.
                if(this.tapped[targetPad]){
                    break;
                }

            }
            canvas = surfaceHolder.lockCanvas();
            if(canvas==null)
                continue;
            canvas.drawColor(Color.BLACK);
            for (int i = 0; i < 8; i++) {
                this.paint1.setARGB(255,0,0,255);
                canvas.drawRect(this.pad[i],this.paint1);
            }
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }
}
