/*
 * Activity that hosts a web view's full-screen custom view. It publishes itself in
 * customViewActivity and hands itself to currentFullScreenClient, which must be set before this
 * activity starts.
 */
package com.oblavex.heroesoflegend;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

public class UniWebViewCustomViewActivity extends Activity {

    public static UniWebViewCustomViewActivity customViewActivity;
    public static UniWebChromeClient currentFullScreenClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customViewActivity = this;
        currentFullScreenClient.ToggleFullScreen(this);
    }

    @Override
    public void onBackPressed() {
        // On API level 11 and below, the client hides the custom view first; on every version the
        // activity then finishes.
        if(Build.VERSION.SDK_INT <= 11) {
            currentFullScreenClient.onHideCustomView();
        }
        finish();
    }
}
