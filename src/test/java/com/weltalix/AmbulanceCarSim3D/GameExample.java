package com.weltalix.AmbulanceCarSim3D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start: Android starts UnityPlayerActivity, and Event is called as the game's scripts call it.
 * Run by: mvn -q test -Dtest=GameExample -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() {
        // No Game.start() here, so this needs a fresh JVM, as the run command gives it.
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Game.idle();

        Event.addAdListener("AdsManager", "interstitial");
        Event.setInterstitialListener("GameManager");
        // Lets the 60-second cooldown run out before the scene events.
        Game.advance(60);
        Event.newScene();
        Game.idle();
        Event.showMandatoryInterstitial();
        Game.idle();
        game.pause().resume();
        Event.showInterstitialOnExit();
        Game.idle();
    }
}
