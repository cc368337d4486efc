// Stand-in for the Unity engine's player class (the engine is not rebuilt here): it holds the
// game's activity and logs each message that the plug-in sends to the game's scripts.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    /**
     * Only logs the call, whereas Unity delivers it to the named object's script.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
