/*
 * Tests when interstitials are shown and who is told of loads, against the MoPubInterstitial stub,
 * where a load becomes ready on the next looper turn and a show answers shown, then posts
 * dismissed. A show is counted as one IMP onAdEvent to "Ads", registered before each test.
 * Cooldowns start at 60 seconds of looper time, so tests advance 60 before a cooldown-bound show.
 */
package com.weltalix.AmbulanceCarSim3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * A fresh controller from Game.start for each test.
     */
    private ActivityController<UnityPlayerActivity> game;

    @Before
    public void startGame() throws Exception {
        game = Game.start();
        Event.addAdListener("Ads", "interstitial");
    }

    private static int shown() {
        return Game.sent("Ads", "onAdEvent", Game.IMP);
    }

    @Test
    public void showInterstitialWaitsForTheCooldown() {
        Event.showInterstitial();
        // At time 0 the 60-second cooldown is still running, so the show is refused.
        assertEquals(0, shown());
        Game.advance(60);
        Event.showInterstitial();
        assertEquals(1, shown());
        // No idle ran since the show, so the reload has not completed and the shown ad is no
        // longer ready.
        assertFalse(Game.interstitial().isReady());
    }

    @Test
    public void mandatoryAndExitShowAtOnceAndExitFinishesWhenNoneCanShow() {
        // Recreating the activity runs destroy and a new create before the shows.
        game.recreate();
        Event.showMandatoryInterstitial();
        // A mandatory show ignores the cooldown and shows at time 0.
        assertEquals(1, shown());
        // Runs the dismissal and the reload so the exit show finds a ready ad.
        Game.idle();
        Event.showInterstitialOnExit();
        assertEquals(2, shown());
        assertFalse(game.get().isFinishing());
        // No idle since the last show, so no ad is ready; the exit call shows nothing and finishes
        // the activity instead.
        Event.showInterstitialOnExit();
        assertEquals(2, shown());
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void sceneEventsAskForAnInterstitialButResumeSceneDoesNot() {
        Game.advance(60);
        Event.resumeSceneEvent();
        // Cooldown is over, yet resuming a scene does not ask for a show.
        assertEquals(0, shown());
        Runnable[] asks = {Event::newSceneEvent, Event::pauseSceneEvent, Event::applicationInactiveEvent};
        for (int i = 0; i < asks.length; i++) {
            asks[i].run();
            assertEquals(i + 1, shown());
            // Each show restarts the 60-second cooldown, so the next scene event would be refused
            // without this wait, which also lets the reload run.
            Game.advance(60);
        }
    }

    @Test
    public void interstitialGameObjectIsToldOnceWhenReady() {
        Event.setInterstitialListener("Car");
        // The ad is ready at start, so naming a listener tells it at once.
        assertEquals(1, Game.sent("Car", "onInterstitialLoaded", ""));
        Event.showMandatoryInterstitial();
        Game.idle();
        // The reload after the show does not tell "Car" again.
        assertEquals(1, Game.sent("Car", "onInterstitialLoaded", ""));

        Event.showMandatoryInterstitial();
        Event.setInterstitialListener();
        // The no-argument form names "AMMobInterstitialGameObject"; the ad was just shown, so it
        // is told only when the reload completes during the idle.
        assertEquals(0, Game.sent("AMMobInterstitialGameObject", "onInterstitialLoaded", ""));
        Game.idle();
        assertEquals(1, Game.sent("AMMobInterstitialGameObject", "onInterstitialLoaded", ""));

        Event.showMandatoryInterstitial();
        Event.setInterstitialListener("Car");
        Event.removeInterstitialListener();
        Game.idle();
        // The listener is removed before the reload completes, so "Car" stays at 1.
        assertEquals(1, Game.sent("Car", "onInterstitialLoaded", ""));
    }

    @Test
    public void javaListenersAreToldOfLoadsAndFailuresAndAFailedLoadIsRetriedAfterTenSeconds() throws Exception {
        int[] told = new int[2];
        InterstitialListener listener = new InterstitialListener() {
            @Override
            public void onInterstitialLoaded() {
                told[0]++;
            }

            @Override
            public void onInterstitialFailed() {
                told[1]++;
            }
        };
        Event.addInterstitialListener(listener);
        Event.showMandatoryInterstitial();
        Game.idle();
        // Adding a listener while the ad is ready tells it nothing; this one load is the reload
        // after the show.
        assertEquals(1, told[0]);

        // The SDK's part: a load fails
        MopubIntegrationUtils.interstitialAdListener.onInterstitialFailed(Game.interstitial(), null);
        assertEquals(1, told[1]);
        int loads = Game.logged(MopubIntegrationUtils.TAG, "loadMopubInterstitialAd");
        long failed = System.nanoTime();
        // The retry is measured in wall-clock time, so the loop sleeps for real, idling the looper
        // every 100 ms, and gives up after 15 seconds.
        while (Game.logged(MopubIntegrationUtils.TAG, "loadMopubInterstitialAd") == loads && System.nanoTime() - failed < 15e9) {
            Thread.sleep(100);
            Game.idle();
        }
        // The retry must not come sooner than 10 seconds after the failure.
        assertTrue(System.nanoTime() - failed >= 10e9);
        assertEquals(loads + 1, Game.logged(MopubIntegrationUtils.TAG, "loadMopubInterstitialAd"));
        // The retried load succeeds in the stub and tells the listener a second time.
        assertEquals(2, told[0]);

        Event.removeInterstitialListener(listener);
        Event.showMandatoryInterstitial();
        Game.idle();
        assertEquals(2, told[0]);
    }

    @Test
    public void pauseKeepsTheRemainingCooldownAndADismissedInterstitialRestartsIt() {
        Game.advance(20);
        game.pause();
        Game.advance(60);
        game.resume();
        // 20 seconds pass before the pause and the 60 paused seconds do not count, so 40 remain;
        // after 38 more, 2 are left and the show is refused.
        Game.advance(38);
        Event.showInterstitial();
        assertEquals(0, shown());
        Game.advance(3);
        Event.showInterstitial();
        assertEquals(1, shown());

        // The dismissal restarts the cooldown, so the reloaded ad stays unshown.
        Game.idle();
        assertTrue(Game.interstitial().isReady());
        Event.showInterstitial();
        assertEquals(1, shown());
        Game.advance(60);
        game.pause().resume();
        // Once the cooldown is over, the pause and resume cycle shows the ready ad.
        assertEquals(2, shown());
    }
}
