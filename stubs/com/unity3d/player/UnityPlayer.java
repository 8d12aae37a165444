// Stand-in for the Unity engine's Android player (the engine is not rebuilt here): a plain view,
// and UnitySendMessage, which logs what the game would have been sent.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void quit() {
        Log.d(TAG, "quit");
    }

    /**
     * Only logs; Unity calls the named method.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.d(TAG, "UnitySendMessage(" + gameObject + ", " + methodName + ", " + message + ")");
    }
}
