/*
 * Moves a web view's custom view into its own full-screen activity and back again.
 * onShowCustomView keeps the view and its callback in fields and then starts
 * UniWebViewCustomViewActivity. ToggleFullScreen puts the kept view into whichever activity it is
 * given. onHideCustomView detaches the view, reports through the callback, and finishes the
 * activity held in customViewActivity.
 */
package com.oblavex.heroesoflegend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

/**
 * Chrome client of a web view: shows the web view's custom view (a full-screen video, say) in
 * UniWebViewCustomViewActivity.
 */
public class UniWebChromeClient extends WebChromeClient {

    private final Activity activity;
    private View customView;
    private CustomViewCallback customViewCallback;

    public UniWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        // This static field is the hand-off, because an Intent cannot carry this object; it is set
        // before startActivity so that the new activity can find this client.
        UniWebViewCustomViewActivity.currentFullScreenClient = this;
        activity.startActivity(new Intent(activity, UniWebViewCustomViewActivity.class));
    }

    public void ToggleFullScreen(Activity fullScreenActivity) {
        fullScreenActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullScreenActivity.setContentView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        ((ViewGroup) customView.getParent()).removeView(customView);
        customView = null;
        customViewCallback.onCustomViewHidden();
        UniWebViewCustomViewActivity.customViewActivity.finish();
    }
}
