package com.weltalix.AmbulanceCarSim3D;

/**
 * Show requests from the game; WrapperListener applies the cooldown.
 */
public interface ShowInterstitialListener {

    /**
     * Call when build try show Interstitial
     */
    void onShowInterstitial();
    void onShowInterstitialOnExit();
    void onShowMandatoryInterstitial();
}
