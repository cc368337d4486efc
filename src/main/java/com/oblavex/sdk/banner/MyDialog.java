/*
 * Shows a dimmed dialog with no title whose layout is found by the name "popup" in the context's
 * package, and dismisses it when the game_icon button is tapped.
 */
package com.oblavex.sdk.banner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.oblavex.sdk.R;

public class MyDialog extends Dialog {
	private final String TAG = "com.oblavex.sdk.test-dialog";
	ImageButton dialog_button = null;
	/**
	 * Static, so each new MyDialog replaces the context that every instance's onCreate reads to
	 * resolve the layout.
	 */
	static Context unity = null;

	public MyDialog(Context context) {
		super(context);
		unity = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent Background
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);

		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(unity.getResources().getIdentifier("popup", "layout", unity.getPackageName()));

		dialog_button = (ImageButton) findViewById(R.id.game_icon);
		dialog_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Log.d(TAG, "close image-button click");
			}
		});
	}
}
