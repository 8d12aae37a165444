/*
 * Robolectric tests of Event's static calls: ad listeners kept per banner type, the dialog test
 * mode, the random update-screen times and sendToUnity. What the engine was sent is read back from
 * the log, where the UnityPlayer stub writes each UnitySendMessage call.
 */
package com.weltalix.AmbulanceCarSim3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.TreeSet;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventTest {
    @Test
    public void adListenersAreKeptByBannerTypeInAnyCase() throws Exception {
        Game.start();
        // Banner types match in any case ("BANNER", "Interstitial"), while a null game object or
        // an unknown type such as "video" is refused with false.
        assertTrue(Event.addAdListener("Banner", "BANNER"));
        assertTrue(Event.addAdListener("Ads", "Interstitial"));
        assertFalse(Event.addAdListener(null, "interstitial"));
        assertFalse(Event.addAdListener("Video", "video"));
        Event.showMandatoryInterstitial();
        // IMP carries bannerType "interstitial", so only "Ads", the one interstitial listener,
        // gets it.
        assertEquals(1, Game.sent("Ads", "onAdEvent", Game.IMP));
        assertEquals(0, Game.sent("Banner", "onAdEvent", Game.IMP));
        assertEquals(0, Game.sent("Video", "onAdEvent", Game.IMP));

        assertFalse(Event.removeAdListener(null, "interstitial"));
        assertTrue(Event.removeAdListener("Ads", "INTERSTITIAL"));
        // A second removal of the same pair finds nothing and returns false.
        assertFalse(Event.removeAdListener("Ads", "interstitial"));
        assertTrue(Event.removeAdListener("Banner", "banner"));
        // Idling runs the stub's posted dismissal and reload before the next show; the count for
        // "Ads" must stay at 1 because it was removed.
        Game.idle();
        Event.showMandatoryInterstitial();
        assertEquals(1, Game.sent("Ads", "onAdEvent", Game.IMP));
    }

    @Test
    public void testModeShowsADialogInsteadOfTellingListeners() throws Exception {
        UnityPlayerActivity activity = Game.start().get();
        // With the two-argument form and false, no dialog appears and the show goes to the ad,
        // which logs "Show Mopub Interstitial".
        Event.set(activity, false);
        Event.showMandatoryInterstitial();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, Game.logged(MopubIntegrationUtils.TAG, "Show Mopub Interstitial"));
        Game.idle();
        // The one-argument form turns on the mode in which each call opens an alert dialog titled
        // after the call.
        Event.set(activity);

        Event.showMandatoryInterstitial();
        assertEquals("Show mandatory interstitial Ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // In dialog mode the ad is not shown, so it is still ready.
        assertTrue(Game.interstitial().isReady());
        Event.setInterstitialListener("Car");
        assertEquals("Test GameObject Car set as interstitial listener", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Even with a ready ad, setting a listener here only opens a dialog and sends nothing to
        // "Car".
        assertEquals(0, Game.sent("Car", "onInterstitialLoaded", ""));
    }

    @Test
    public void updateScreenTimesAreSevenToThirteenSeconds() {
        IntSupplier[] times = {Event::getCheckingForUpdateTime, Event::getDownloadingTime, Event::getInstallingTime};
        for (IntSupplier time : times) {
            TreeSet<Integer> seen = new TreeSet<>();
            // With 300 draws, a value from 7 to 13 is very unlikely to be missed if draws are
            // spread evenly; any value outside that range changes the printed set.
            for (int i = 0; i < 300; i++) {
                seen.add(time.getAsInt());
            }
            assertEquals("[7, 8, 9, 10, 11, 12, 13]", seen.toString());
        }
    }

    @Test
    public void sendToUnityPassesTheMessageAndSkipsAMissingNameOrMethod() {
        Event.sendToUnity("Car", "onHorn", "loud");
        Event.sendToUnity("", "onHorn", "loud");
        Event.sendToUnity(null, "onHorn", "loud");
        Event.sendToUnity("Car", "", "loud");
        Event.sendToUnity("Car", null, "loud");
        assertEquals(1, Game.sent("Car", "onHorn", "loud"));
        // One "Unity" log line in total shows the four calls with an empty or null name or method
        // never reached UnitySendMessage.
        assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
    }
}
