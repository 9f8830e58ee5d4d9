/*
 * Robolectric tests for LearnMode and its LearnLayout surface view, run in native graphics mode so
 * that Canvas drawing produces real pixels. open() builds LearnMode from the Intent Chooser's FAST
 * MODE button sends, then passes a Host.Frames holder to surfaceCreated so the layout's draw
 * thread posts frames into a Bitmap. close() pauses the activity, which stops that thread. Touches
 * go through layout.dispatchTouchEvent at coordinates from padX and padY, which are built from the
 * layout's own pad, gap and band sizes. Results are read from the reflected sound pool,
 * touchcount, kitNo, the colour arrays and the pixels of posted frames, and any wait on the draw
 * thread polls Host.within for up to two seconds.
 */
package com.dormenia.fingerdrumspads_octapaddrumming;

import static com.dormenia.fingerdrumspads_octapaddrumming.Host.fingers;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.fromChooser;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.played;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.pool;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.pressVolumeKey;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.secondFinger;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.slide;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.started;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.touch;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.within;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LearnModeTest {
    /**
     * Kit 2's samples in pad order, the same as fullScreen's second kit row; FAST MODE starts on
     * kit 2.
     */
    static final int[] KIT2 = {R.raw.eopenhat, R.raw.emidtom, R.raw.eclap, R.raw.echina,
            R.raw.eclosehat, R.raw.esnare, R.raw.ebass, R.raw.eride};

    ActivityController<LearnMode> controller;
    LearnMode mode;
    LearnLayout layout;
    Host.Frames frames;

    /** LearnMode as Chooser's FAST MODE opens it, with its surface created. */
    @Before
    public void open() {
        controller = Robolectric.buildActivity(LearnMode.class, fromChooser("FAST MODE-low lataency")).setup();
        mode = controller.get();
        layout = mode.layout;
        // The holder's bitmap matches the layout's screen size, so pixel coordinates equal touch
        // coordinates.
        frames = new Host.Frames(layout.screenWidth, layout.screenHeight);
        layout.surfaceCreated(frames);
    }

    @After
    public void close() {
        // Pausing stops the draw thread, as the pause test checks, so it does not outlive the
        // test.
        controller.pause();
    }

    int padX(int pad) {
        // Centre x of a pad: pads are padWidth wide with gapx between them, and pad i is in column
        // i%4. For pad 5 this gives padWidth + gapx + padWidth/2.
        return (layout.padWidth + layout.gapx) * (pad % 4) + layout.padWidth / 2;
    }

    int padY(int pad) {
        // Rows start below the band of height bandHeight and are separated by gapy; pad i is in
        // row i/4.
        return layout.bandHeight + (layout.padHeight + layout.gapy) * (pad / 4) + layout.padHeight / 2;
    }

    void tap(int x, int y) {
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
    }

    @Test
    public void padTouchPlaysItsSampleAtTheMediaVolume() throws Exception {
        for (int pad = 0; pad < 8; pad++) {
            tap(padX(pad), padY(pad));
            assertTrue("pad " + pad, played(layout, KIT2[pad]));
        }
        AudioManager audio = mode.getSystemService(AudioManager.class);
        float media = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The first esnare playback's left volume equals the media stream volume over its maximum,
        // so pads play at the media volume.
        assertEquals(media, shadowOf(pool(layout)).getResourcePlaybacks(R.raw.esnare).get(0).leftVolume, 0f);
    }

    @Test
    public void slidingAndFurtherFingersPlayAndLightTheirPads() throws Exception {
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, padX(0), padY(0)));
        // touchcount holds how many fingers rest on each pad.
        assertEquals(1, layout.touchcount[0]);
        layout.dispatchTouchEvent(slide(padX(0), padY(0), padX(1), padY(1)));
        assertTrue(played(layout, R.raw.emidtom));
        // Pointer id 1 comes down on pad 5 while pointer 0 stays on pad 1, where it slid to.
        layout.dispatchTouchEvent(secondFinger(MotionEvent.ACTION_POINTER_DOWN, padX(1), padY(1), padX(5), padY(5)));
        assertTrue(played(layout, R.raw.esnare));
        // Pad 0 dropped back to 0 when its finger slid away, and pads 1 and 5 hold one finger
        // each.
        assertArrayEquals(new byte[]{0, 1, 0, 0, 0, 1, 0, 0}, layout.touchcount);
        layout.dispatchTouchEvent(secondFinger(MotionEvent.ACTION_POINTER_UP, padX(1), padY(1), padX(5), padY(5)));
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, padX(1), padY(1)));
        assertArrayEquals(new byte[8], layout.touchcount);
    }

    @Test
    public void theLastFingerSlidesAfterTheFirstLifts() throws Exception {
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, padX(0), padY(0)));
        layout.dispatchTouchEvent(secondFinger(MotionEvent.ACTION_POINTER_DOWN, padX(0), padY(0), padX(5), padY(5)));
        // Host.fingers gives the pointer action to the last index, so with ids {1, 0} it is
        // pointer 0 that lifts, leaving pointer 1 on pad 5.
        layout.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, new int[]{1, 0}, padX(5), padY(5), padX(0), padY(0)));
        // The move now carries only pointer 1, at index 0, sliding from pad 5 to pad 6.
        MotionEvent move = fingers(MotionEvent.ACTION_MOVE, new int[]{1}, padX(5), padY(5));
        move.addBatch(SystemClock.uptimeMillis(), padX(6), padY(6), 1f, 1f, 0);
        layout.dispatchTouchEvent(move);
        assertTrue(played(layout, R.raw.ebass));
        // Pad 0 was cleared by the lift and pad 5 by the slide, which leaves the one remaining
        // finger counted on pad 6.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 1, 0}, layout.touchcount);
    }

    @Test
    public void touchInTheGapBetweenRowsPlaysNothing() throws Exception {
        // This y is one pixel past the middle of the gap below row 0, so it lies on neither pad 0
        // nor pad 4.
        tap(padX(0), layout.bandHeight + layout.padHeight + layout.gapy / 2 + 1);
        assertFalse(played(layout, R.raw.eopenhat));
        assertFalse(played(layout, R.raw.eclosehat));
        assertArrayEquals(new byte[8], layout.touchcount);
    }

    @Test
    public void kitButtonCyclesKitsTwoThreeFourOne() throws Exception {
        int[] kits = {3, 4, 1, 2};
        int[] firstPad = {R.raw.a2china, R.raw.hopenhat, R.raw.a1openhat, R.raw.eopenhat};
        for (int step = 0; step < 4; step++) {
            // The kit button fills the top-left button cell, and a tap at its centre steps kitNo 2
            // → 3 → 4 → 1 → 2.
            tap(layout.buttonsWidth / 2, layout.buttonsHeight / 2);
            assertEquals(kits[step], layout.kitNo);
            tap(padX(0), padY(0));
            assertTrue(played(layout, firstPad[step]));
        }
    }

    @Test
    public void aSlideOntoTheKitButtonLeavesTheKit() {
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, padX(0), padY(0)));
        int x = layout.buttonsWidth / 2, y = layout.buttonsHeight / 2;
        layout.dispatchTouchEvent(slide(padX(0), padY(0), x, y));
        layout.dispatchTouchEvent(slide(x, y, x + 1, y + 1));
        // Only a DOWN presses the kit button; a finger that slides onto it and moves there leaves
        // kitNo at 2.
        assertEquals(2, layout.kitNo);
    }

    @Test
    public void colourButtonsStepTheirColours() {
        // Centres of the lower button row and of the middle button column; the middle column's x
        // counts two gapx.
        int lower = layout.buttonsHeight + layout.gapy + layout.buttonsHeight / 2;
        int middle = layout.buttonsWidth + layout.gapx * 2 + layout.buttonsWidth / 2;
        tap(layout.buttonsWidth / 2, lower);
        tap(middle, layout.buttonsHeight / 2);
        tap(middle, lower);
        // Each of the three taps steps one colour array once from its start. A second tap on the
        // lower middle button steps argbBack again, from {230, 6, 4, 202} to {238, 12, 8, 204}.
        assertArrayEquals(new int[]{208, 6, 14, 12}, layout.argbFront);
        assertArrayEquals(new int[]{150, 212, 214, 245}, layout.brgb);
        assertArrayEquals(new int[]{230, 6, 4, 202}, layout.argbBack);
        tap(middle, lower);
        assertArrayEquals(new int[]{238, 12, 8, 204}, layout.argbBack);
    }

    /** The colour that argb, drawn with its alpha, leaves on an opaque under. */
    static int over(int[] argb, int[] under) {
        int[] out = new int[3];
        for (int i = 1; i < 4; i++) {
            // Per-channel alpha blend with integer division, where argb[0] is the alpha and
            // under[0] is ignored. For argbBack {230, 6, 4, 202} over brgb {150, 212, 214, 245},
            // red is (6×230 + 212×25)/255 = 6680/255 = 26.
            out[i - 1] = (argb[i] * argb[0] + under[i] * (255 - argb[0])) / 255;
        }
        return Color.rgb(out[0], out[1], out[2]);
    }

    static void assertColour(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            // The three colour bytes may each differ by up to 2 to allow for rounding in real
            // blending; the alpha byte is not compared.
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xff, (actual >> shift) & 0xff, 2);
        }
    }

    @Test
    public void drawThreadPaintsBandButtonsAndPadsLitInTheBackColour() throws Exception {
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, padX(5), padY(5)));
        // Waiting for more than two frames after the DOWN makes sure the captured frame was drawn
        // with pad 5 already held.
        int seen = frames.posted;
        assertTrue(within(() -> frames.posted > seen + 2));
        Bitmap frame = frames.frame();
        assertEquals(Color.WHITE, frame.getPixel(1, 1));
        // Two pixels below row 0's pads lies the gap, which is drawn in a fixed colour.
        assertEquals(Color.rgb(206, 210, 243), frame.getPixel(padX(0), layout.bandHeight + layout.padHeight + 2));
        // The held pad 5 is drawn in argbBack over brgb, while the untouched pad 1 is drawn in
        // argbFront.
        assertColour(over(layout.argbBack, layout.brgb), frame.getPixel(padX(5), padY(5)));
        assertColour(over(layout.argbFront, layout.brgb), frame.getPixel(padX(1), padY(1)));
    }

    @Test
    public void drawingGoesOnAfterABusySurface() throws Exception {
        // The next three lockCanvas calls return null, and the thread must still post at least two
        // frames after them.
        frames.busy = 3;
        int seen = frames.posted;
        assertTrue(within(() -> frames.busy == 0 && frames.posted > seen + 1));
    }

    @Test
    public void pauseStopsTheDrawThreadAndResumeRebuildsTheSoundsAndDraws() throws Exception {
        Thread drawThread = layout.mainThread;
        SoundPool before = pool(layout);
        controller.pause();
        assertFalse(drawThread.isAlive());
        controller.resume();
        // Resume builds a new sound pool, and the sample check that follows runs against that new
        // pool.
        assertNotSame(before, pool(layout));
        tap(padX(2), padY(2));
        assertTrue(played(layout, R.raw.eclap));
        int seen = frames.posted;
        assertTrue(within(() -> frames.posted > seen));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void theBannerIsAboutOneAndAHalfPadsWideInDp() {
        // At hdpi, adWidth × 1.5 gives the banner width in pixels, which must come within 1.5 px
        // of 1.7 pad widths.
        assertEquals(170 * mode.padWidth / 100, mode.adWidth * 1.5f, 1.5f);
    }

    @Test
    public void volumeKeysRereadTheMediaVolume() {
        // Host sets the media volume to 3 before the key, so the layout's volume must be 3 over
        // the stream maximum afterwards.
        assertEquals(pressVolumeKey(mode, KeyEvent.KEYCODE_VOLUME_UP), layout.volume, 0f);
    }

    @Test
    public void backOpensChooser() {
        mode.onBackPressed();
        // Back starts Chooser.
        assertEquals(Chooser.class.getName(), started(mode));
    }
}
