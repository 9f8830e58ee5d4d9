/*
 * Robolectric tests that drive the Chooser menu activity. Each test builds Chooser, clicks a
 * button found by its label with Host.button, advances the main looper with Host.idle, and reads
 * what the shadow activity started. Host.fromChooser bundles that build, click and two-second wait
 * for tests that only inspect the outgoing Intent, and Host.started turns the next started
 * activity into its class name. The tests cover the launcher entry, each mode button's target and
 * extras, the bundled privacy page, the timing of the interstitial wait and the back key.
 */
package com.dormenia.fingerdrumspads_octapaddrumming;

import static com.dormenia.fingerdrumspads_octapaddrumming.Host.button;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.fromChooser;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.idle;
import static com.dormenia.fingerdrumspads_octapaddrumming.Host.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ChooserTest {

    @Test
    public void launcherShowsTheModeMenu() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the merged manifest, so this pins Chooser as the
        // launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Chooser.class.getName(), launch.getComponent().getClassName());
        Chooser chooser = Robolectric.buildActivity(Chooser.class, launch).setup().get();
        // Labels are compared character for character by Host.button, which throws an
        // AssertionError naming the text when no child matches, so these strings must stay in step
        // with Chooser's labels exactly as they stand.
        for (String text : new String[]{"FAST MODE-low lataency", "GRAPHICAL MODE", "LEARN BEAT-1",
                "LEARN BEAT-2", "LEARN BEAT-3", "FREEPLAY MODE", "LEARN MODE", "privacy policy"}) {
            // isShown is true only when the button and every ancestor are visible and attached to
            // a window.
            assertTrue(text, button(chooser.layout, text).isShown());
        }
    }

    @Test
    public void fastModeOpensLearnModeAndCloses() {
        Chooser chooser = Robolectric.buildActivity(Chooser.class).setup().get();
        button(chooser.layout, "FAST MODE-low lataency").performClick();
        // Two seconds of looper time lets the delayed start run before the started activity is
        // read.
        idle(2000);
        assertEquals(LearnMode.class.getName(), started(chooser));
        // FAST MODE also finishes Chooser after starting LearnMode.
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void graphicalModeHandsFrontBackAndKit() {
        Intent intent = fromChooser("GRAPHICAL MODE");
        assertEquals(FingerPads.class.getName(), intent.getComponent().getClassName());
        // MESSAGE is read as front colour 8, back colour 5 and kit 2, the order in which
        // FingerPads and fullScreen take it apart.
        assertArrayEquals(new int[]{8, 5, 2}, intent.getIntArrayExtra("MESSAGE"));
    }

    @Test
    public void beatButtonsOpenTheirLesson() {
        for (int beat = 1; beat <= 3; beat++) {
            Intent intent = fromChooser("LEARN BEAT-" + beat);
            assertEquals(realLearn.class.getName(), intent.getComponent().getClassName());
            // The default of 0 makes a missing "beatNo" extra fail rather than match.
            assertEquals(beat, intent.getIntExtra("beatNo", 0));
        }
    }

    @Test
    public void privacyPolicyShowsTheBundledPage() throws Exception {
        Chooser chooser = Robolectric.buildActivity(Chooser.class).setup().get();
        button(chooser.layout, "privacy policy").performClick();
        // No idle comes before this read, so the privacy button starts its screen at once, without
        // the wait the mode buttons use.
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        privacypolicy page = Robolectric.buildActivity(privacypolicy.class, intent).setup().get();
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(page.webView).getLastLoadedUrl());
        // The asset itself is opened as well, so the check covers the page's content and not just
        // the URL the WebView was given.
        try (InputStream html = page.getAssets().open("privacypolicy.html")) {
            assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy policy"));
        }
    }

    @Test
    public void loadedInterstitialShowsLoadingImageForTwoSecondsThenOpensTheScreen() {
        Chooser chooser = Robolectric.buildActivity(Chooser.class).setup().get();
        button(chooser.layout, "LEARN BEAT-2").performClick();
        ViewGroup content = chooser.findViewById(android.R.id.content);
        // During the wait, Chooser's content root holds the loadingAds view in place of its menu.
        assertSame(chooser.loadingAds, content.getChildAt(0));
        // At 1900 ms nothing has started yet, and 100 ms more starts realLearn, so the delay falls
        // after 1900 ms and no later than 2000 ms of looper time.
        idle(1900);
        assertNull(shadowOf(chooser).getNextStartedActivity());
        idle(100);
        assertEquals(realLearn.class.getName(), started(chooser));
    }

    @Test
    public void withNoAdLoadedTheScreenOpensAtOnce() {
        Chooser chooser = Robolectric.buildActivity(Chooser.class).setup().get();
        // A newly built InterstitialAd replaces Chooser's own; with no idle before the check, the
        // screen must be started during the click itself.
        chooser.chooserI = new InterstitialAd(chooser);
        button(chooser.layout, "GRAPHICAL MODE").performClick();
        assertEquals(FingerPads.class.getName(), started(chooser));
    }

    @Test
    public void backClosesTheApp() {
        Chooser chooser = Robolectric.buildActivity(Chooser.class).setup().get();
        chooser.onBackPressed();
        // Back only finishes Chooser; no screen is started in its place.
        assertTrue(chooser.isFinishing());
    }
}
