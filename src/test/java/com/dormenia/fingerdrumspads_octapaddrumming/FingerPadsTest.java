/*
 * Robolectric tests for FingerPads, the graphical pad screen, and for fullScreen as FingerPads
 * opens it. open() starts FingerPads with the Intent that Chooser's GRAPHICAL MODE button sends.
 * Touches go straight to pad views through Host.touch and Host.slide, and sounds are checked on
 * the reflected sound pool with Host.played. Backgrounds are compared either as the exact Drawable
 * objects in FingerPads.color or by the resource id the shadow drawable recorded. toFullScreen
 * steps each colour and the kit once and waits out the two-second interstitial, and its captured
 * Intent is then used to build fullScreen.
 */
package com.dormenia.fingerdrumspads_octapaddrumming;

import static com.dormenia.fingerdrumspads_octapaddrumming.Host.fromChooser;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.idle;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.played;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.pressVolumeKey;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.slide;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.started;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FingerPadsTest {

    /** FingerPads as Chooser's GRAPHICAL MODE opens it: front colour 8, back colour 5, kit 2. */
    static FingerPads open() {
        FingerPads pads = Robolectric.buildActivity(FingerPads.class, fromChooser("GRAPHICAL MODE")).setup().get();
        // Advancing the looper 100 ms lets any work posted during setup run before a test touches
        // the screen.
        idle(100);
        return pads;
    }

    static int drawable(View view) {
        // The shadow records the resource a drawable was loaded from. This lets backgrounds made
        // by separate getDrawable calls, as in fullScreen, be compared by id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void touchPlaysLightsAndSweepsThenLiftRestores() throws Exception {
        FingerPads pads = open();
        // The DOWN must be consumed, or the rest of the gesture would not reach this pad.
        assertTrue(pads.pad[5].dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10)));
        // Kit 2 pad 5 is esnare, the sixth entry of the second kit row.
        assertTrue(played(pads, R.raw.esnare));
        // assertSame shows that the pad is given the shared Drawable at color[8], the front index
        // that was handed in, and not a new copy.
        assertSame(pads.color[8], pads.pad[5].getBackground());
        // The neon animation starts from posted work, so at most three queued looper tasks are
        // run, stopping as soon as bar 1 has an animation.
        for (int task = 0; task < 3 && pads.neon[1].getAnimation() == null; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertSame(pads.visualizer, pads.neon[1].getAnimation());
        assertSame(pads.visualizer2, pads.neon[6].getAnimation());
        // After 400 ms every neon bar has finished at alpha 0.4.
        idle(400);
        for (View bar : pads.neon) {
            assertEquals(0.4f, bar.getAlpha(), 0f);
        }
        pads.pad[5].dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
        assertSame(pads.color[5], pads.pad[5].getBackground());
    }

    @Test
    public void slidingOntoAnotherPadPlaysAndLightsIt() throws Exception {
        FingerPads pads = open();
        View from = pads.pad[5];
        from.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // Coordinates are relative to pad 5, so a move of one padWidth to the right lands on pad
        // 6, the next column in the same row, whose kit 2 sample is ebass.
        from.dispatchTouchEvent(slide(10, 10, 10 + FingerPads.padWidth, 10));
        assertTrue(played(pads, R.raw.ebass));
        assertSame(pads.color[8], pads.pad[6].getBackground());
        // The pad the finger left returns to the back colour at once.
        assertSame(pads.color[5], pads.pad[5].getBackground());
        from.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10 + FingerPads.padWidth, 10));
        // The UP is sent to pad 5's view but restores pad 6, so the lift acts on the pad under the
        // finger and not on the pad that took the DOWN.
        assertSame(pads.color[5], pads.pad[6].getBackground());
    }

    @Test
    public void slidingOffTheGridKeepsTheLastPad() throws Exception {
        FingerPads pads = open();
        View from = pads.pad[0];
        from.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // One padHeight above pad 0 is off the grid, because row 0 is the top row.
        from.dispatchTouchEvent(slide(10, 10, 10, -FingerPads.padHeight));
        // Pad 4's sample, eclosehat, does not play, and pad 0 stays lit in the front colour
        // because it is still the finger's last pad.
        assertFalse(played(pads, R.raw.eclosehat));
        assertSame(pads.color[8], pads.pad[0].getBackground());
    }

    @Test
    public void kitButtonCyclesKitsAndIcons() throws Exception {
        FingerPads pads = open();
        int[] icons = {R.drawable.three, R.drawable.four, R.drawable.one, R.drawable.two};
        // Starting from kit 2, the clicks go through kits 3, 4, 1 and 2. Each entry here is pad
        // 0's sample in that kit, as in the kits table.
        int[] firstPad = {R.raw.a2china, R.raw.hopenhat, R.raw.a1openhat, R.raw.eopenhat};
        for (int step = 0; step < 4; step++) {
            pads.kitno.performClick();
            assertEquals(icons[step], drawable(pads.kitno));
            pads.pad[0].dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
            // The lift between steps puts pad 0 back to the back colour before the next DOWN.
            pads.pad[0].dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
            assertTrue(played(pads, firstPad[step]));
        }
    }

    @Test
    public void startsWithTheHandedKit() throws Exception {
        // With kit 3 in MESSAGE, the kit icon and the samples both follow the Intent, not a fixed
        // start kit.
        Intent intent = new Intent().putExtra("MESSAGE", new int[]{8, 5, 3});
        FingerPads pads = Robolectric.buildActivity(FingerPads.class, intent).setup().get();
        assertEquals(R.drawable.three, drawable(pads.kitno));
        pads.pad[0].dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertTrue(played(pads, R.raw.a2china));
    }

    @Test
    public void colourButtonsStepTheBackOfAllPadsAndTheHitColour() {
        FingerPads pads = open();
        pads.backcolor.performClick();
        for (View pad : pads.pad) {
            // One click moves the back colour from 5 to 6, and every pad takes it at once.
            assertSame(pads.color[6], pad.getBackground());
        }
        pads.frontcolor.performClick();
        pads.pad[2].dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // The front colour moves from 8 to 9 but only shows on the next hit.
        assertSame(pads.color[9], pads.pad[2].getBackground());
    }

    @Test
    public void backColourWrapsAfterTheThirteenth() {
        FingerPads pads = open();
        // From back colour 5, seven clicks reach 12, the last of the 13 colours, and the eighth
        // wraps to 0.
        for (int click = 0; click < 8; click++) {
            pads.backcolor.performClick();
        }
        assertEquals(0, pads.backlit);
        assertSame(pads.color[0], pads.pad[7].getBackground());
    }

    /** FingerPads' full-screen button, after the interstitial, with one step of each colour and the kit. */
    static Intent toFullScreen(FingerPads pads) {
        pads.frontcolor.performClick();
        pads.backcolor.performClick();
        pads.kitno.performClick();
        // After one step each, front is 9, back is 6 and kit is 3, the values fullScreen receives.
        pads.fullscreen.performClick();
        ViewGroup content = pads.findViewById(android.R.id.content);
        assertSame(pads.loadingAds, content.getChildAt(0));
        idle(2000);
        return shadowOf(pads).getNextStartedActivity();
    }

    @Test
    public void fullScreenButtonHandsTheColoursAndKitInUse() {
        Intent intent = toFullScreen(open());
        assertEquals(fullScreen.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new int[]{9, 6, 3}, intent.getIntArrayExtra("MESSAGE"));
    }

    @Test
    public void fullScreenPlaysTheHandedKitInTheHandedColours() throws Exception {
        fullScreen screen = Robolectric.buildActivity(fullScreen.class, toFullScreen(open())).setup().get();
        // Pad 7 sits in column 3 of row 1, so its right edge is 4 × (screenWidth/4). Integer
        // division drops any remainder, so the grid can end a few pixels short of the screen
        // width.
        assertEquals(FingerPads.screenWidth / 4 * 4, screen.pad[7].getRight());
        assertEquals(FingerPads.screenHeight / 2 * 2, screen.pad[7].getBottom());
        for (View pad : screen.pad) {
            // Back index 6 is pad11 in fullScreen's colour table, and front index 9 is pad14.
            assertEquals(R.drawable.pad11, drawable(pad));
        }
        screen.pad[5].dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // Kit 3 pad 5 is a2snare.
        assertTrue(played(screen, R.raw.a2snare));
        assertEquals(R.drawable.pad14, drawable(screen.pad[5]));
        screen.pad[5].dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
        assertEquals(R.drawable.pad11, drawable(screen.pad[5]));
        screen.onBackPressed();
        assertEquals(Chooser.class.getName(), started(screen));
    }

    @Test
    public void regainingFocusHidesTheSystemBars() {
        FingerPads pads = open();
        pads.onWindowFocusChanged(true);
        int flags = pads.getWindow().getDecorView().getSystemUiVisibility();
        // The mask keeps only these two flags, so any other system UI flags FingerPads sets do not
        // affect the check.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                flags & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
    }

    @Test
    public void volumeKeysRereadTheMediaVolume() {
        FingerPads pads = open();
        // Host sets the media volume to 3 before the key press, so a match with 3 over the stream
        // maximum shows FingerPads re-reads the stream volume when a volume key arrives.
        assertEquals(pressVolumeKey(pads, KeyEvent.KEYCODE_VOLUME_DOWN), pads.volume, 0f);
    }

    @Test
    public void backOpensChooser() {
        FingerPads pads = open();
        pads.onBackPressed();
        assertEquals(Chooser.class.getName(), started(pads));
        // Back also finishes FingerPads after starting Chooser.
        assertTrue(pads.isFinishing());
    }
}
