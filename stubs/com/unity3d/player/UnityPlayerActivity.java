// Stand-in for the Unity engine's game activity (the engine is not rebuilt here): it only makes
// itself UnityPlayer.currentActivity, as the engine does when the game starts.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity's activity, this one creates and shows no player view.
        UnityPlayer.currentActivity = this;
    }
}
