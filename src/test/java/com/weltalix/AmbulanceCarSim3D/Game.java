/*
 * Test helper that puts MopubIntegrationUtils and Event back to the static state of a fresh
 * process through reflection, builds UnityPlayerActivity with Robolectric and runs its queued
 * work. Static fields would otherwise carry values from one test into the next. Tests then drive
 * time with idle and advance on the paused main looper and read results from ShadowLog through
 * sent and logged.
 */
package com.weltalix.AmbulanceCarSim3D;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.mopub.mobileads.MoPubInterstitial;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as Android does, from the static state of a fresh process. */
final class Game {
    /** What a shown interstitial sends to onAdEvent of each interstitial ad-listener game object. */
    static final String IMP = "{\"bannerType\":\"interstitial\",\"event\":\"imp\"}";

    private Game() {
    }

    static ActivityController<UnityPlayerActivity> start() throws Exception {
        // Each name must match a declared field exactly; a renamed field makes getDeclaredField
        // throw NoSuchFieldException, and start fails.
        for (String name : new String[]{"instance", "activity", "wrapperListener", "mopubView", "mopubInterstitial", "customLayout", "interstitialCanShowTimer"}) {
            set(MopubIntegrationUtils.class, name, null);
        }
        // The cooldown below is reset to 60000 ms, which is why tests advance 60 seconds before a
        // cooldown-bound show, and the watchdog interval to 10000 ms.
        for (String name : new String[]{"isInterstitialCanShow", "interstitialCanShowMemory", "isInterstitialShownOnExit", "isForceShow"}) {
            set(MopubIntegrationUtils.class, name, false);
        }
        set(MopubIntegrationUtils.class, "interstitialCanShowTimerMillisUntilFinished", 60000L);
        set(MopubIntegrationUtils.class, "WATCHDOG_INTERVAL", 10000);
        set(Event.class, "context", null);
        // These sets are cleared in place, since the fields keep the same objects; a field that is
        // not a Set fails the cast with ClassCastException.
        for (String name : new String[]{"standardBannerListenerGameObjects", "interstitialBannerListenerGameObjects", "showInterstitialListeners", "unityAppListeners", "interstitialListeners"}) {
            Field field = Event.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Set<?>) field.get(null)).clear();
        }
        // setup() takes the activity through create, start, postCreate and resume.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Runs the banner and interstitial loads that the stubs post during setup, so the banner
        // has loaded and the interstitial is ready when start returns.
        idle();
        return controller;
    }

    /**
     * The null target only works for static fields, and Field.set throws IllegalAccessException on
     * a static final field even after setAccessible.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs every task that is due now without moving the looper clock, so delayed tasks stay
     * queued.
     */
    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void advance(long seconds) {
        // Moves the looper clock forward and runs every task that falls due within that span, such
        // as a cooldown ending at 60 seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static MoPubInterstitial interstitial() {
        // Gives the live static field, which is null until the activity has been created.
        return MopubIntegrationUtils.mopubInterstitial;
    }

    /** How many times the engine was sent this message for this method of this game object. */
    static int sent(String gameObject, String method, String message) {
        // Rebuilds the exact line the UnityPlayer stub logs, e.g. sent("Car", "onHorn", "loud")
        // counts "UnitySendMessage(Car, onHorn, loud)".
        return logged("Unity", "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }

    static int logged(String tag, String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only an exact match of the whole message counts, so a longer or differently spaced
            // line is not counted.
            if (item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }
}
