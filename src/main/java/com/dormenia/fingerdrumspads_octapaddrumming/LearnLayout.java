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
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

/**
 * A SurfaceView that draws a 2x4 grid of drum pads under a top band of four buttons, and plays one
 * SoundPool sample per pad. Drawing runs on mainThread, and touches arrive on the thread that
 * delivers view events.
 */
public class LearnLayout extends SurfaceView implements Runnable, SurfaceHolder.Callback2 {
    Thread mainThread = null;
    volatile boolean canDraw=false;
    boolean surfaceAlive=false;

    SurfaceHolder surfaceHolder;
    Canvas canvas;

    Display display;
    Paint paint1,paint2;
    Point screenSize;

    int screenWidth,screenHeight,bandHeight,gapx,gapy,padWidth,padHeight;
    int padLeft,padTop, padRight, padBottom,
            buttonsWidth, buttonsHeight,
            pointerX,pointerY,pId;
    boolean touchReturn=true;
    boolean killActivity=false;
    float volume=1.00f;
    int alpha=128;

    /**
     * Counts the fingers currently resting on each pad, indexed 0..7 (row*4+column). The render
     * loop reads it to choose each pad's colour.
     */
    byte touchcount[]=new byte[8];
    /**
     * Indexed by pointer id. It holds the pad that pointer last hit, or NOPREVIOUSPAD if it is on
     * no pad, so only pointer ids 0..15 fit.
     */
    byte previouNo[]=new byte[16];//for checking if same pad has been hit again.
    /**
     * Any value outside 0..7 works as the "no pad" marker, because pad indices only run 0..7.
     */
    final byte NOPREVIOUSPAD=27;//this number will never be used on pad
    int pointerCount;


    WindowManager windowManager;
    Rect pad= new Rect();
    Rect background= new Rect();
    Rect colorSelectFront= new Rect();
    Rect colorSelectBack= new Rect();
    Rect colorSelectBackGround= new Rect();
    Rect colorSelectSoundSet= new Rect();

    private SoundPool soundPool;
    private int soundIds[] =  new int[8];//all the 8 sound ids

    /**
     * Each array is alpha, red, green, blue, in Paint.setARGB order. The colour buttons keep alpha
     * between 150 and 255.
     */
    int argbFront[]={200,255,10,10};
    int argbBack[]={222,255,255,200};
    int brgb[]={255,206,210,243};

    int srgb[]={255,155,200,200};
    int kitNo=2;


/*******************************
 * constructors for the class
 *************************/


    public LearnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    public LearnLayout(Context context) {
        super(context);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }


    @Override
    public void run() {
        while(canDraw==true) {
            if (!surfaceHolder.getSurface().isValid()) {
                Log.e("surface Invalid", "loooks like invalid surface");
                continue;
            }
            canvas = surfaceHolder.lockCanvas();


            if (canvas != null) {
                paint1.setARGB(brgb[0],brgb[1],brgb[2],brgb[3]);
                canvas.drawRect(this.background, paint1);
                canvas.drawRect(this.colorSelectBackGround, paint1);
                paint1.setARGB(argbBack[0],argbBack[1],argbBack[2],argbBack[3]);
                canvas.drawRect(this.colorSelectBack, paint1);
                paint1.setARGB(argbFront[0],argbFront[1],argbFront[2],argbFront[3]);
                canvas.drawRect(this.colorSelectFront, paint1);
                paint1.setARGB(255,255,255,255);
                canvas.drawRect(this.colorSelectSoundSet, paint1);
                paint1.setARGB(255,255,0,0);
                canvas.drawText("KIT-"+(kitNo), buttonsWidth/5, buttonsHeight*8/10,paint2);


                // Worked example on a 1920x1080 screen: pads are 476 wide at x = 0, 481, 962 and
                // 1443. Row 0 spans y 216..646 and row 1 spans 651..1081.
                for(int y=0;y<2;y++){//filling the pads loop-one for y and another for X

                    for(int x=0;x<4;x++){
                        padLeft=(padWidth+gapx)*x;
                        padTop=(screenHeight*20/100)+(padHeight+gapy)*y;
                        padRight=padLeft+padWidth;
                        padBottom=padTop+padHeight;
                        pad.set(padLeft,padTop,padRight,padBottom);

                        // A pad shows the Back colour while at least one finger is on it, and the
                        // Front colour otherwise.
                        if(touchcount[x+(y*4)]>0) {
                            paint1.setARGB(argbBack[0],argbBack[1],argbBack[2],argbBack[3]);
                        }else
                        if(touchcount[x+(y*4)]==0){
                            paint1.setARGB(argbFront[0],argbFront[1],argbFront[2],argbFront[3]);
                        }
                        canvas.drawRect(pad,paint1);
                    }
                }

                surfaceHolder.unlockCanvasAndPost(canvas);
            }//check canvas valid

        }//while loop
        Log.e("learn layout","exit from run");
    }//run()

    /**
     * The pool is released first, and only then is the loop stopped. The join is retried after an
     * interrupt, so pause returns only once run() has exited.
     */
    public void pause() {

        soundPool.release();
        canDraw=false;
        while(true){
            try {
                mainThread.join();//for thread to stop
            } catch (InterruptedException e) {
                e.printStackTrace();
                continue;
            }
            mainThread=null;
            break;
        }
    }


    /**
     * Must run before surfaceCreated. That method starts the thread created here and sizes text
     * from buttonsHeight. A Thread can be started only once, so every surfaceCreated needs a fresh
     * resume. A surface that outlived the pause gets no surfaceCreated, so resume starts the
     * thread itself.
     */
    public void resume() {

        windowManager=(WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);

        display=windowManager.getDefaultDisplay();
        screenSize=new Point();//just created, coords are not set yet
        display.getRealSize(screenSize);

        screenWidth=screenSize.x;//this gives width, we must have .x to have actual width
        screenHeight=screenSize.y;

        // The top 20% of the height is the button band, and touches above bandHeight never reach
        // the pads.
        bandHeight=screenHeight*20/100;//here margin area height (20%) is set
        gapx=5;
        gapy=5;
        // Two rows at 40% each fill the space below the band. Example: (1080-5)*40/100 = 430.
        padHeight=(screenHeight-gapx)*40/100;// 40% of screen height for each of the 2 rows
        // Example: (1920-15)/4 = 476 per pad.
        padWidth=(screenWidth-(gapx*3))/4;//4pads in a row so total 3 gaps(so 3 in gaps) hence 3gapx

        canDraw=true;
        mainThread = new Thread(this);


        //older API levels use the legacy constructor
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Devices below API 21 lack SoundPool.Builder. Both branches allow 15 sounds at once.
            soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);

        }
        else {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(15)
                    .setAudioAttributes(audioAttrib).build();
        }
        this.setOnTouchListener(frameListener);
        // kitNo starts at 2, so kit 2 is loaded to match the label.
        loadKit2(soundPool);

        // Example: bandHeight 216 gives buttons 86 high and 476/2-20 = 218 wide. Two button rows
        // plus gapy fit inside the band.
        buttonsHeight=bandHeight*40/100;
        buttonsWidth=((padWidth/2)-gapx*4);

        // Starts at 90% of the band, so the background slightly overlaps the band's bottom edge.
        background.set(0,bandHeight*90/100,screenWidth,screenHeight);
        colorSelectSoundSet.set(0,0,buttonsWidth,buttonsHeight);
        colorSelectFront.set(0,buttonsHeight+gapy,buttonsWidth,buttonsHeight*2+gapy);
        colorSelectBackGround.set((buttonsWidth)+gapx*2,0,buttonsWidth*2+gapx*2, buttonsHeight);
        colorSelectBack.set(buttonsWidth+gapx*2,buttonsHeight+gapy,buttonsWidth*2+gapx*2,
                (buttonsHeight*2+gapy));
        if(surfaceAlive)
            mainThread.start();
    }
    /**
     * Finger state is reset here, so counts from a previous surface do not leave pads lit.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // runs here when started from pause stage so this is the final place when code starts again
        surfaceHolder=holder;// just reaching in its surface and their attributes and address
        surfaceAlive=true;
        paint1=new Paint();
        paint2=new Paint();
        paint2.setARGB(255,0,0,0);
        paint2.setStyle(Paint.Style.FILL_AND_STROKE);
        paint2.setTextSize((buttonsHeight/2));//constant text size
        paint1.setARGB(255,255,255,255);
        paint1.setStyle(Paint.Style.FILL);
        for(int i=0;i<8;i++){
            touchcount[i]=0;
        }
        for(int i=0;i<16;i++){
            previouNo[i]=NOPREVIOUSPAD;//accepting a number not included in pads
        }
        mainThread.start();
        Log.e("display error","surface created");
        // Paints the surface black once before the render loop's first frame.
        canvas=surfaceHolder.lockCanvas();
        canvas.drawColor(Color.BLACK);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceAlive=false;
    }
    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {

    }



    View.OnTouchListener frameListener = new OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event){
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    actionDown((int) event.getX(), (int) event.getY(), 1,event.getPointerId(event.getActionIndex()));
                    break;
                case MotionEvent.ACTION_UP:
                    // On lifting a finger, its pad loses one count and the pointer is marked as
                    // being on no pad.
                    if(previouNo[event.getPointerId(event.getActionIndex())]!=NOPREVIOUSPAD)
                        touchcount[previouNo[event.getPointerId(event.getActionIndex())]]--;
                    previouNo[event.getPointerId(event.getActionIndex())]=NOPREVIOUSPAD;
                    touchReturn=false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:

                    try {
                        int pointId = event.getPointerId(event.getActionIndex());
                        int x = (int) (event.getX(event.getActionIndex()));
                        int y = (int) (event.getY(event.getActionIndex()));
                        actionDown(x, y, 1,pointId);
                    }catch (IllegalArgumentException e){e.printStackTrace();}
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if(previouNo[event.getPointerId(event.getActionIndex())]!=NOPREVIOUSPAD)
                        touchcount[previouNo[event.getPointerId(event.getActionIndex())]]--;
                    previouNo[event.getPointerId(event.getActionIndex())]=NOPREVIOUSPAD;
                    touchReturn=false;
                    break;
                case MotionEvent.ACTION_MOVE :
                    pointerCount=event.getPointerCount();
                    for(int i=0;i<pointerCount;i++){

                        // A move only counts when the pointer's whole-pixel position differs from
                        // its oldest historical sample. actionDown then ignores staying on the
                        // same pad, so only sliding onto a new pad plays a sound.
                        if(event.getHistorySize()>0
                                && (((int)(event.getX(i))!=(int)(event.getHistoricalX(i,0))  )
                                || ((int)(event.getY(i))!=(int)(event.getHistoricalY(i,0)) ) )){
                            try {
                                pId = event.getPointerId(i);
                                pointerX = (int) (event.getX(i));
                                pointerY = (int) (event.getY(i));
                                // Only pads answer a slide; the buttons in the band act on a tap.
                                if(pointerY>=bandHeight)
                                    actionDown(pointerX, pointerY, 1,pId);
                            }catch(Exception e){}
                        }
                    }
                    break;
            }
            // False for the button band and after a lift. This lets the event fall through to the
            // view's own handling.
            return touchReturn;
        }// on touch method
    };//frame listener execution ends

    /**
     * countChange is the count delta: positive adds a finger to the pad, otherwise one is removed.
     * Callers here always pass 1. pId is the pointer id that indexes previouNo.
     */
    private void actionDown(int mX,int mY,int countChange,int pId){
        if(mY<bandHeight){
            touchReturn=false;
            //left side this is
            if(mX <= buttonsWidth && mY <= buttonsHeight){
                // The kit number cycles 1, 2, 3, 4 and back to 1.
                if(kitNo==4)
                    kitNo=1;
                else kitNo++;

                switch(kitNo){
                    case 1:
                        // The old samples are unloaded before loading so the pool never holds two
                        // kits.
                        unLoad(soundPool);
                        loadKit1(soundPool);
                        break;
                    case 2:
                        unLoad(soundPool);
                        loadKit2(soundPool);
                        break;
                    case 3:
                        unLoad(soundPool);
                        loadKit3(soundPool);
                        break;
                    case 4:
                        unLoad(soundPool);
                        loadKit4(soundPool);
                        break;
                }

            }else if(mX <= buttonsWidth && mY >= buttonsHeight+gapy){
                //left below

                for(int i=0;i<4;i++){
                    // Front colour: each tap raises alpha, red, green and blue by 8, 6, 4 and 2. A
                    // value past 255 wraps by subtracting 255, then alpha is forced back into
                    // 150..255. Example: alpha 250+8 = 258, wraps to 3, then becomes 150.
                    argbFront[i]=argbFront[i]+((4-i)*2);
                    if(argbFront[i]>255){
                        argbFront[i]=argbFront[i]-255;
                    }
                    if(i==0){
                        if(argbFront[i]>255 || argbFront[i]<150)
                        argbFront[i]=150;
                    }
                }
            }else if(mX <= buttonsWidth*2 + gapx*2 && mY <= buttonsHeight){
                //middle top side this is
                for(int i=0;i<4;i++){
                    // Same step and wrap as the front colour, so no channel passes 255.
                    brgb[i]=brgb[i]+((4-i)*2);
                    if(brgb[i]>255){brgb[i]=brgb[i]-255;}

                    if(i==0){
                        if(brgb[i]>255 || brgb[i]<150)
                            brgb[i]=150;
                    }
                }

            }else if(mX <= buttonsWidth*2 + gapx*2 && mY > buttonsHeight+gapy){
                //middle bottom side this is
                for(int i=0;i<4;i++){
                    // Same step as the top-middle button: add 8, 6, 4, 2, then wrap, and keep
                    // alpha in 150..255.
                    argbBack[i]=argbBack[i]+((4-i)*2);
                    if(argbBack[i]>255){
                        argbBack[i]=argbBack[i]-255;
                    }
                    if(i==0){
                        if(argbBack[i]>255 || argbBack[i]<150)
                            argbBack[i]=150;
                    }
                }
            }
        }
        else {

            // Row 0 spans bandHeight..bandHeight+padHeight and row 1 starts gapy below it. A touch
            // in the gap between rows hits nothing.
            if(mX <= padWidth){//0 column
                if(mY <= padHeight+bandHeight && mY >= bandHeight){//0 -first row

                    // Sound plays only when this pointer arrives from another pad or from no pad.
                    // Holding or moving within the same pad stays silent.
                    if(previouNo[pId]!=0||previouNo[pId]==NOPREVIOUSPAD) {
                        soundPool.play(soundIds[0], volume, volume, 1, 0, 1f);
                        // The finger's count moves from the pad it left to the pad it is on now.
                        if(previouNo[pId]!=NOPREVIOUSPAD)
                            touchcount[previouNo[pId]]--;//decrement previous as finger moved away from pad
                        previouNo[pId]=0;
                        touchcount[previouNo[pId]]+=((countChange>0)?1:-1);
                    }
                }
                //bottom -row 2
                else if(mY>=padHeight+bandHeight+gapy){
                    if(previouNo[pId]!=4||previouNo[pId]==NOPREVIOUSPAD) {
                        soundPool.play(soundIds[4], volume, volume, 1, 0, 1f);
                        if(previouNo[pId]!=NOPREVIOUSPAD)
                            touchcount[previouNo[pId]]--;//decrement previous as finger moved away from pad
                        previouNo[pId]=4;
                        touchcount[previouNo[pId]]+=((countChange>0)?1:-1);
                    }
                }
            }

            else if(mX >= padWidth+gapx && mX <= padWidth*2+gapx){//1 column

                if(mY <= padHeight+bandHeight && mY >= bandHeight){//first row 1

                    if(previouNo[pId]!=1||previouNo[pId]==NOPREVIOUSPAD) {
                        soundPool.play(soundIds[1], volume, volume, 1, 0, 1f);
                        if(previouNo[pId]!=NOPREVIOUSPAD)
                            touchcount[previouNo[pId]]--;//decrement previous as finger moved away from pad
                        previouNo[pId]=1;
                        touchcount[previouNo[pId]]+=((countChange>0)?1:-1);
                    }
                }//5 bottom second row
                else if(mY>=padHeight+bandHeight+gapy){
                    if(previouNo[pId]!=5||previouNo[pId]==NOPREVIOUSPAD) {
                        soundPool.play(soundIds[5], volume, volume, 1, 0, 1f);
                        if(previouNo[pId]!=NOPREVIOUSPAD)
                            touchcount[previouNo[pId]]--;//decrement previous as finger moved away from pad
                        previouNo[pId]=5;
                        touchcount[previouNo[pId]]+=((countChange>0)?1:-1);
                    }
                }
            }


            else if(mX >= padWidth*2+gapx*2 && mX < padWidth*3+gapx*3){//2 column

                if(mY <= padHeight+bandHeight && mY >= bandHeight){//first row
                    if(previouNo[pId]!=2||previouNo[pId]==NOPREVIOUSPAD) {
                        soundPool.play(soundIds[2], volume, volume, 1, 0, 1f);
                        if(previouNo[pId]!=NOPREVIOUSPAD)
                            touchcount[previouNo[pId]]--;//decrement previous as finger moved away from pad
                        previouNo[pId]=2;
                        touchcount[previouNo[pId]]+=((countChange>0)?1:-1);
                    }
                }
                //6 second row
                else if(mY>=padHeight+bandHeight+gapy){
                    if(previouNo[pId]!=6||previouNo[pId]==NOPREVIOUSPAD) {
                        soundPool.play(soundIds[6], volume, volume, 1, 0, 1f);
                        if(previouNo[pId]!=NOPREVIOUSPAD)
                            touchcount[previouNo[pId]]--;//decrement previous as finger moved away from pad
                        previouNo[pId]=6;
                        touchcount[previouNo[pId]]+=((countChange>0)?1:-1);
                    }
                }

            }
            //column3 (padwidth*3+spacing*3)
            else if(mX >= padWidth*3+gapx*3){//3 column
                if(mY <= padHeight+bandHeight && mY >= bandHeight){//first row
                    if(previouNo[pId]!=3||previouNo[pId]==NOPREVIOUSPAD) {
                        soundPool.play(soundIds[3], volume, volume, 1, 0, 1f);
                        if(previouNo[pId]!=NOPREVIOUSPAD)
                            touchcount[previouNo[pId]]--;//decrement previous as finger moved away from pad
                        previouNo[pId]=3;
                        touchcount[previouNo[pId]]+=((countChange>0)?1:-1);
                    }
                }
                //7 second row
                else if(mY>=padHeight+bandHeight+gapy){
                    if(previouNo[pId]!=7||previouNo[pId]==NOPREVIOUSPAD) {
                        soundPool.play(soundIds[7], volume, volume, 1, 0, 1f);
                        if(previouNo[pId]!=NOPREVIOUSPAD)
                            touchcount[previouNo[pId]]--;
                        previouNo[pId]=7;
                        touchcount[previouNo[pId]]+=((countChange>0)?1:-1);
                    }
                }
            }//outer if for column3 ends
            // Pad touches return true so the rest of the gesture keeps coming to this listener.
            touchReturn=true;
        }
    }

    /**
     * Each loader fills soundIds by pad index, row 0 as 0..3 and row 1 as 4..7. SoundPool loads
     * asynchronously, so a tap arriving before a sample is ready plays nothing.
     */
    public void loadKit1(SoundPool sp) {

        soundIds[0] = sp.load(this.getContext(), R.raw.a1openhat, 1);
        soundIds[1] = sp.load(this.getContext(), R.raw.a1hitom, 1);
        soundIds[2] = sp.load(this.getContext(), R.raw.a1lowtom, 1);
        soundIds[3] = sp.load(this.getContext(), R.raw.a1cymbal, 1);
        soundIds[4] = sp.load(this.getContext(), R.raw.a1closehat, 1);
        soundIds[5] = sp.load(this.getContext(), R.raw.a1snare, 1);
        soundIds[6] = sp.load(this.getContext(), R.raw.a1bass, 1);
        soundIds[7] = sp.load(this.getContext(),R.raw.a1ride1, 1);
    }

    public void loadKit2(SoundPool sp) {

        soundIds[0] = sp.load(this.getContext(), R.raw.eopenhat, 1);
        soundIds[1] = sp.load(this.getContext(), R.raw.emidtom, 1);
        soundIds[2] = sp.load(this.getContext(), R.raw.eclap, 1);
        soundIds[3] = sp.load(this.getContext(), R.raw.echina, 1);
        soundIds[4] = sp.load(this.getContext(), R.raw.eclosehat, 1);
        soundIds[5] = sp.load(this.getContext(), R.raw.esnare, 1);
        soundIds[6] = sp.load(this.getContext(), R.raw.ebass, 1);
        soundIds[7] = sp.load(this.getContext(),R.raw.eride, 1);
    }
    public void loadKit3(SoundPool sp) {

        soundIds[0] = sp.load(this.getContext(), R.raw.a2china, 1);
        soundIds[1] = sp.load(this.getContext(), R.raw.a2midtom, 1);
        soundIds[2] = sp.load(this.getContext(), R.raw.a2splash, 1);
        soundIds[3] = sp.load(this.getContext(), R.raw.a2crash, 1);
        soundIds[4] = sp.load(this.getContext(), R.raw.a2closehat, 1);
        soundIds[5] = sp.load(this.getContext(), R.raw.a2snare, 1);
        soundIds[6] = sp.load(this.getContext(), R.raw.a2bass, 1);
        soundIds[7] = sp.load(this.getContext(),R.raw.a2ride, 1);
    }

    public void loadKit4(SoundPool sp) {

        soundIds[0] = sp.load(this.getContext(), R.raw.hopenhat, 1);
        soundIds[1] = sp.load(this.getContext(), R.raw.hhitom, 1);
        soundIds[2] = sp.load(this.getContext(), R.raw.hclap, 1);
        soundIds[3] = sp.load(this.getContext(), R.raw.hchina, 1);
        soundIds[4] = sp.load(this.getContext(), R.raw.hclosehat, 1);
        soundIds[5] = sp.load(this.getContext(), R.raw.hsnare, 1);
        soundIds[6] = sp.load(this.getContext(), R.raw.hbass, 1);
        soundIds[7] = sp.load(this.getContext(),R.raw.hride, 1);
    }
    /**
     * Frees the eight ids of the current kit. The caller loads the next kit right after, reusing
     * the same slots.
     */
    public void unLoad(SoundPool sp){//before loading a new kit, unload the previous one
        sp.unload(soundIds[0]);
        sp.unload(soundIds[1]);
        sp.unload(soundIds[2]);
        sp.unload(soundIds[3]);
        sp.unload(soundIds[4]);
        sp.unload(soundIds[5]);
        sp.unload(soundIds[6]);
        sp.unload(soundIds[7]);
    }


}
