/*
 * Checks that backable calls its back listener only for the back key, before the input method sees
 * the key. It returns false either way, so the key goes on to default handling. Without a
 * listener, back simply returns false. runs is a one-element array because a lambda can only
 * change captured locals through an object.
 */
package com.zaldevik.plugin.keyboardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class backableTest {

    @Test
    public void backKeyRunsListenerAndGoesOnToDefaultHandling() {
        backable edit = new backable(RuntimeEnvironment.getApplication());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertFalse(edit.dispatchKeyEventPreIme(back));

        int[] runs = {0};
        edit.setOnBackPressListener(() -> runs[0]++);
        assertFalse(edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertEquals(0, runs[0]);
        assertFalse(edit.dispatchKeyEventPreIme(back));
        assertEquals(1, runs[0]);
    }
}
