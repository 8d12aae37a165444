/*
 * Callbacks for an interstitial ad's load result, registered through Event.
 */
package com.weltalix.AmbulanceCarSim3D;

public interface InterstitialListener {
   void onInterstitialLoaded();

   void onInterstitialFailed();
}
