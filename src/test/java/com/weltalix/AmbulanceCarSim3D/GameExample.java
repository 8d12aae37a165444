package com.weltalix.AmbulanceCarSim3D;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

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
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        shadowOf(getMainLooper()).idle();

        Event.addAdListener("AdsManager", "interstitial");
        Event.setInterstitialListener("GameManager");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        Event.newScene();
        shadowOf(getMainLooper()).idle();
        Event.showMandatoryInterstitial();
        shadowOf(getMainLooper()).idle();
        game.pause().resume();
        Event.showInterstitialOnExit();
        shadowOf(getMainLooper()).idle();
    }
}
