/*
 * EditText that runs an optional callback when the back key reaches it before the input method
 * handles it.
 */
package com.zaldevik.plugin.keyboardmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class backable extends EditText {

	private Runnable onBackPress = null;
	public backable(Context context) {
		super(context);
	}

	public backable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public backable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {

		// The key action is not checked, so the callback runs for every back key event seen, both
		// press and release. The event still goes to the default handling afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (onBackPress != null)
			{
				onBackPress.run();
			}
		}
		return super.onKeyPreIme(keyCode, event);
	}
	public void setOnBackPressListener(Runnable runnable)
	{
		onBackPress = runnable;
	}

}
