package com.dormenia.fingerdrumspads_octapaddrumming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;

/** The host's part in the tests: Chooser's intents, touches, the sound pool and a drawing surface. */
class Host {

    /** Clicks a Chooser button, waits out the interstitial and returns the Intent Chooser sent. */
    static Intent fromChooser(String buttonText) {
        Chooser chooser = Robolectric.buildActivity(Chooser.class).setup().get();
        button(chooser.layout, buttonText).performClick();
        idle(2000);
        return shadowOf(chooser).getNextStartedActivity();
    }

    /** The class name of the next activity the screen started. */
    static String started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** Sets the media volume to 3, presses a volume key and returns the playback volume that should follow. */
    static float pressVolumeKey(Activity screen, int keyCode) {
        AudioManager audio = screen.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return 3f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    static Button button(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                return (Button) child;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** A move of one finger from (x0, y0), the historical sample, to (x1, y1). */
    static MotionEvent slide(float x0, float y0, float x1, float y1) {
        MotionEvent move = touch(MotionEvent.ACTION_MOVE, x0, y0);
        move.addBatch(SystemClock.uptimeMillis(), x1, y1, 1f, 1f, 0);
        return move;
    }

    /** A second finger (pointer id 1) going down at (x1, y1) while the first stays at (x0, y0). */
    static MotionEvent secondFinger(int action, float x0, float y0, float x1, float y1) {
        return fingers(action, new int[]{0, 1}, x0, y0, x1, y1);
    }

    /** Fingers with the given pointer ids at x, y pairs; a pointer action is the last finger's. */
    static MotionEvent fingers(int action, int[] ids, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action | ((ids.length - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                ids.length, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /** The private sound pool of a screen or view. */
    static SoundPool pool(Object owner) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField("soundPool");
        field.setAccessible(true);
        return (SoundPool) field.get(owner);
    }

    static boolean played(Object owner, int rawId) throws ReflectiveOperationException {
        return shadowOf(pool(owner)).wasResourcePlayed(rawId);
    }

    /** Polls a condition that another thread makes true, for at most two seconds. */
    static boolean within(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 2_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            Thread.sleep(5);
        }
        return true;
    }

    /**
     * A surface for a SurfaceView's draw thread: lockCanvas gives a Canvas on a Bitmap and holds
     * the lock until the frame is posted, so frame() always copies a whole frame.
     */
    static class Frames implements SurfaceHolder {
        final Bitmap bitmap;
        final ReentrantLock lock = new ReentrantLock(true);
        volatile int posted;
        /** How many more lockCanvas calls get null, as from a surface that is busy. */
        volatile int busy;
        final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };

        Frames(int width, int height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Bitmap frame() {
            lock.lock();
            try {
                return bitmap.copy(Bitmap.Config.ARGB_8888, false);
            } finally {
                lock.unlock();
            }
        }

        @Override public Canvas lockCanvas() {
            if (busy > 0) {
                busy--;
                return null;
            }
            lock.lock();
            return new Canvas(bitmap);
        }
        @Override public void unlockCanvasAndPost(Canvas canvas) {
            if (canvas == null) {
                throw new IllegalArgumentException("canvas was not locked");
            }
            posted++;
            lock.unlock();
        }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public Surface getSurface() { return surface; }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }
}
