/*
 * Scene, app-state and interstitial-subscription callbacks; MopubIntegrationUtils' WrapperListener
 * implements them to trigger interstitial shows.
 */
package com.weltalix.AmbulanceCarSim3D;

public interface UnityAppListener {
    void onNewScene();
    void onPauseScene();
    void onResumeScene();
    void onApplicationInactive();

    void onSetInterstitialListener();
    void onSetInterstitialListener(String gameObject);
    void onRemoveInterstitialListener();
}
