/*
 * Checks what starting UnityPlayerActivity builds: the UnityPlayer, then the CustomLayout holding
 * the banner at bottom centre, a started ManagerService, a loaded banner and a ready interstitial.
 * It also checks that ad unit ids are read from manifest metadata and checked for presence and
 * length, and how CustomLayout maps positions to RelativeLayout rules.
 */
package com.weltalix.AmbulanceCarSim3D;

import static com.weltalix.AmbulanceCarSim3D.MopubIntegrationUtils.CustomLayout.HPosition;
import static com.weltalix.AmbulanceCarSim3D.MopubIntegrationUtils.CustomLayout.VPosition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mopub.system.ManagerService;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    @Test
    public void startShowsPlayerPlacesBannerStartsServiceAndLoadsAds() throws Exception {
        ActivityController<UnityPlayerActivity> game = Game.start();
        UnityPlayerActivity activity = game.get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player is the first child of the content view and the custom layout is added after
        // it, so it is drawn over the player.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals(MopubIntegrationUtils.customLayout, content.getChildAt(1));
        assertEquals(MopubIntegrationUtils.customLayout, MopubIntegrationUtils.mopubView.getParent());
        assertRules(MopubIntegrationUtils.mopubView, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
        // The shadow hands back started services in order; a null here would fail the next line
        // with NullPointerException.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(ManagerService.class.getName(), service.getComponent().getClassName());
        // Only the single load posted during start has run.
        assertEquals(1, Game.logged(MopubIntegrationUtils.TAG, "onBannerLoaded"));
        assertTrue(Game.interstitial().isReady());
        game.pause().stop().destroy();
        // Destroying the activity quits the player once.
        assertEquals(1, Game.logged(UnityPlayer.TAG, "quit"));
    }

    @Test
    public void adUnitIdsMustBeInTheManifestWithThirtyTwoCharacters() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // Replaces the metadata with a copy, so the banner id can be removed without editing the
        // Bundle the package info held before.
        info.metaData = new Bundle(info.metaData);
        info.metaData.remove(MopubIntegrationUtils.MOPUB_BANNER_AD_UNIT_ID_METADATA_NAME);

        // Without the banner id, start throws NullPointerException after logging the message
        // checked below.
        assertThrows(NullPointerException.class, Game::start);
        String missing = "Metadata = null!!! Check your manifest for contains metadata with name = " + MopubIntegrationUtils.MOPUB_BANNER_AD_UNIT_ID_METADATA_NAME;
        assertEquals(1, Game.logged(MopubIntegrationUtils.TAG, missing));

        String name = MopubIntegrationUtils.MOPUB_INTERSTITIAL_AD_UNIT_METADATA_NAME;
        info.metaData.putString(name, "");
        assertEquals("metadata value with name " + name + " is empty, check your android manifest",
                assertThrows(IllegalArgumentException.class, () -> MopubIntegrationUtils.getRequiredStringMetaDataFromManifest(app, name, 32)).getMessage());
        // This id has 31 characters, one short of the required 32, so the length check fails
        // rather than the empty check.
        info.metaData.putString(name, "0123456789abcdef0123456789abcde");
        assertEquals("metadata value with name " + name + " has incorrect length, check your android manifest",
                assertThrows(IllegalArgumentException.class, () -> MopubIntegrationUtils.getRequiredStringMetaDataFromManifest(app, name, 32)).getMessage());
    }

    @Test
    public void customLayoutPlacesViewsByPosition() {
        // Positions map from -1, 0 and 1 or from lowercase names, top to bottom and left to right.
        assertEquals(VPosition.TOP, VPosition.detectPosition(-1));
        assertEquals(VPosition.CENTER, VPosition.detectPosition(0));
        assertEquals(VPosition.BOTTOM, VPosition.detectPosition(1));
        assertEquals(VPosition.TOP, VPosition.detectPosition("top"));
        assertEquals(VPosition.CENTER, VPosition.detectPosition("center"));
        assertEquals(VPosition.BOTTOM, VPosition.detectPosition("bottom"));
        assertEquals(HPosition.LEFT, HPosition.detectPosition(-1));
        assertEquals(HPosition.CENTER, HPosition.detectPosition(0));
        assertEquals(HPosition.RIGHT, HPosition.detectPosition(1));
        assertEquals(HPosition.LEFT, HPosition.detectPosition("left"));
        assertEquals(HPosition.CENTER, HPosition.detectPosition("center"));
        assertEquals(HPosition.RIGHT, HPosition.detectPosition("right"));

        // get() only constructs the activity, which is enough to serve as a Context here.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        MopubIntegrationUtils.CustomLayout layout = new MopubIntegrationUtils.CustomLayout(activity);
        View plain = new View(activity);
        plain.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
        layout.addView(plain);
        // Without positions a view gets bottom centre, the same rules as the banner.
        assertRules(plain, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
        View placed = new View(activity);
        placed.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
        layout.addView(placed, HPosition.LEFT, VPosition.TOP);
        assertRules(placed, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT);
        // Both views stay in the layout; placing one does not replace the other.
        assertEquals(2, layout.getChildCount());
    }

    /**
     * Fails on any extra rule as well: the count of rules equal to RelativeLayout.TRUE must match
     * the number of verbs, e.g. 2 for bottom and centre.
     */
    private static void assertRules(View view, int... verbs) {
        int[] rules = ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
        int set = 0;
        for (int rule : rules) {
            set += rule == RelativeLayout.TRUE ? 1 : 0;
        }
        assertEquals(verbs.length, set);
        for (int verb : verbs) {
            assertEquals(RelativeLayout.TRUE, rules[verb]);
        }
    }
}
