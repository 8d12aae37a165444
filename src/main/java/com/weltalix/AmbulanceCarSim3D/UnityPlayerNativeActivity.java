/*
 * Hosts a UnityPlayer as the activity's whole content view and forwards lifecycle calls to it and
 * to MopubIntegrationUtils. onCreate sets up the player, then calls getInstance and onCreate on
 * MopubIntegrationUtils with this activity. Resume and pause reach both the player and
 * MopubIntegrationUtils, onStart reaches MopubIntegrationUtils alone, and onDestroy only quits the
 * player.
 */
package com.weltalix.AmbulanceCarSim3D;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        MopubIntegrationUtils.getInstance(this);
        MopubIntegrationUtils.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MopubIntegrationUtils.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        MopubIntegrationUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        MopubIntegrationUtils.onPause(this);
    }

    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        super.onDestroy();
    }
}
