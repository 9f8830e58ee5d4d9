/*
 * Drives the realLearn lesson screen under Robolectric with native graphics, opening it with the
 * intent the chooser's LEARN BEAT-n button would send and giving its layout a Host.Frames surface
 * so that drawn frames can be read back. Tests tap pads by sending touch events at pad centres,
 * then sample the next full frame to see which pads are drawn white, and so check how each beat
 * moves its target pad. Other tests cover multi-finger touches, drawing after a busy surface and
 * after pause and resume, the colour buttons, banner width, volume keys and back navigation. Each
 * test calls open first, because the helpers and close read the fields it sets.
 */
package com.dormenia.fingerdrumspads_octapaddrumming;

import static com.dormenia.fingerdrumspads_octapaddrumming.Host.fingers;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.fromChooser;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.played;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.pressVolumeKey;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.started;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.touch;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.within;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealLearnTest {
    ActivityController<realLearn> controller;
    realLayout layout;
    Host.Frames frames;

    /** The lesson as Chooser's LEARN BEAT-n opens it, with its surface created. */
    void open(int beat) {
        // setup() takes the activity through create, start and resume, so layout exists and its
        // screen size is known when the next lines read it.
        controller = Robolectric.buildActivity(realLearn.class, fromChooser("LEARN BEAT-" + beat)).setup();
        layout = controller.get().layout;
        frames = new Host.Frames(layout.screenWidth, layout.screenHeight);
        // The test calls surfaceCreated itself, handing over the Frames built at the layout's own
        // size, so frames are drawn onto it.
        layout.surfaceCreated(frames);
    }

    @After
    public void close() {
        // Runs after every test, so the lesson is paused before the next one opens a new activity.
        controller.pause();
    }

    /**
     * Sends a down and an up at the same point, the shortest complete touch the layout can handle.
     */
    void tap(int x, int y) {
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
    }

    void tapPad(int pad) {
        tap(layout.pad[pad].centerX(), layout.pad[pad].centerY());
    }

    /** Waits for the target pad, then returns which pads the next whole frame lights. */
    boolean[] lit(int target) throws InterruptedException {
        // The frame count is read only after the target changes, and the helper then waits for at
        // least two more frames, so the sampled frame was started after the change.
        assertTrue(within(() -> layout.targetPad == target));
        int seen = frames.posted;
        assertTrue(within(() -> frames.posted > seen + 1));
        Bitmap frame = frames.frame();
        boolean[] lit = new boolean[8];
        for (int pad = 0; pad < 8; pad++) {
            // A pad counts as lit only when its centre pixel is exactly white.
            lit[pad] = frame.getPixel(layout.pad[pad].centerX(), layout.pad[pad].centerY()) == Color.WHITE;
        }
        return lit;
    }

    @Test
    public void beatOneWaitsOnEachStepForItsTargetPad() throws Exception {
        open(1);
        assertArrayEquals(new boolean[]{false, false, false, false, false, false, true, false}, lit(6));
        // Pad 4 is the wrong pad here, so 200 ms later the target must still be pad 6.
        tapPad(4);
        Thread.sleep(200);
        assertEquals(6, layout.targetPad);
        tapPad(6);
        assertTrue(played(layout, R.raw.a2bass));
        assertArrayEquals(new boolean[]{false, false, false, false, true, false, false, false}, lit(4));
        tapPad(4);
        assertArrayEquals(new boolean[]{false, false, false, false, false, true, false, false}, lit(5));
    }

    @Test
    public void beatTwoLightsPadFourBesideEachTarget() throws Exception {
        open(2);
        // Unlike beat one, beat two draws pad 4 as well as the target, for example pads 4 and 6 on
        // the first step.
        assertArrayEquals(new boolean[]{false, false, false, false, true, false, true, false}, lit(6));
        tapPad(6);
        assertArrayEquals(new boolean[]{false, false, false, false, true, false, false, false}, lit(4));
        tapPad(4);
        assertArrayEquals(new boolean[]{false, false, false, false, true, true, false, false}, lit(5));
    }

    @Test
    public void beatThreeHoldsEachPairForTwoSteps() throws Exception {
        open(3);
        assertArrayEquals(new boolean[]{false, false, false, false, true, false, true, false}, lit(6));
        tapPad(6);
        // After the first tap the count reaches 2 while pad 6 stays the target, so pad 6 is tapped
        // a second time before the pair changes to pads 0 and 5.
        assertTrue(within(() -> layout.beatCount == 2));
        tapPad(6);
        assertArrayEquals(new boolean[]{true, false, false, false, false, true, false, false}, lit(0));
    }

    @Test
    public void aFurtherFingerPlaysWhenItsIdIsNotItsIndex() throws Exception {
        open(1);
        Rect held = layout.pad[6], hit = layout.pad[0];
        // Pointer ids 1 and 2 differ from their indices 0 and 1, so pad 0 plays only if the layout
        // looks each pointer up by its own index.
        layout.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, new int[]{1}, held.centerX(), held.centerY()));
        layout.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN, new int[]{1, 2},
                held.centerX(), held.centerY(), hit.centerX(), hit.centerY()));
        assertTrue(played(layout, R.raw.a2china));
    }

    @Test
    public void drawingGoesOnAfterABusySurfaceAndAfterPauseAndResume() throws Exception {
        open(1);
        // Three busy frames are set, and the test expects the count to return to 0 and at least
        // two more frames to be posted after it.
        frames.busy = 3;
        int seen = frames.posted;
        assertTrue(within(() -> frames.busy == 0 && frames.posted > seen + 1));
        controller.pause();
        controller.resume();
        int resumed = frames.posted;
        assertTrue(within(() -> frames.posted > resumed));
    }

    @Test
    public void colourButtonsStepTheirColoursAndTheBandPlaysNothing() throws Exception {
        open(1);
        int lower = layout.buttonsHeight + layout.gapy + layout.buttonsHeight / 2;
        // This is the centre x of the second button column: one button width, two gaps and then
        // half a width.
        int middle = layout.buttonsWidth + layout.gapx * 2 + layout.buttonsWidth / 2;
        tap(layout.buttonsWidth / 2, lower);
        tap(middle, layout.buttonsHeight / 2);
        tap(middle, lower);
        tap(layout.buttonsWidth / 2, layout.buttonsHeight / 2);
        assertArrayEquals(new int[]{150, 9, 6, 3}, layout.argbFront);
        assertArrayEquals(new int[]{150, 212, 214, 245}, layout.brgb);
        assertArrayEquals(new int[]{150, 6, 4, 2}, layout.argbBack);
        for (int pad = 0; pad < 8; pad++) {
            assertFalse(layout.tapped[pad]);
        }
        assertFalse(played(layout, R.raw.a2china));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void theBannerIsAboutOneAndAHalfPadsWideInDp() {
        open(1);
        realLearn screen = controller.get();
        // With padWidth 100 the expected value is 170*100/100 = 170, so adWidth must be about 113,
        // since 1.5 times it has to fall within 1.5 of 170.
        assertEquals(170 * screen.padWidth / 100, screen.adWidth * 1.5f, 1.5f);
    }

    @Test
    public void volumeKeysRereadTheMediaVolume() {
        open(1);
        // The layout's volume must equal exactly the value returned by the key press.
        assertEquals(pressVolumeKey(controller.get(), KeyEvent.KEYCODE_VOLUME_DOWN), layout.volume, 0f);
    }

    @Test
    public void backOpensChooser() {
        open(1);
        controller.get().onBackPressed();
        assertEquals(Chooser.class.getName(), started(controller.get()));
    }
}
