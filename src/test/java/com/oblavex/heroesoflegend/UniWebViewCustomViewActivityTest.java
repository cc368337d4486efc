/*
 * Checks the full-screen path of UniWebChromeClient. Before each test, the game activity calls
 * onShowCustomView as a web view would. The activity the client asked for is then built from that
 * recorded intent. The hidden flag records whether the client's callback ran.
 */
package com.oblavex.heroesoflegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UniWebViewCustomViewActivityTest {
    private View video;
    private boolean hidden;
    private UniWebViewCustomViewActivity fullScreen;

    @Before
    public void showCustomView() {
        BasicInfo game = Robolectric.buildActivity(BasicInfo.class).setup().get();
        video = new View(game);
        // What the web view does when its page asks for full screen.
        new UniWebChromeClient(game).onShowCustomView(video, () -> hidden = true);

        // Robolectric records startActivity without launching anything, so the test builds the
        // full-screen activity itself from the recorded intent.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(UniWebViewCustomViewActivity.class.getName(), started.getComponent().getClassName());
        fullScreen = Robolectric.buildActivity(UniWebViewCustomViewActivity.class, started).setup().get();
    }

    @Test
    public void customViewShowsFullScreenAndBackFinishes() {
        // The video's parent is the activity's content frame, which shows that ToggleFullScreen
        // set it as the content view.
        assertSame(fullScreen.findViewById(android.R.id.content), video.getParent());

        fullScreen.onBackPressed();
        assertTrue(fullScreen.isFinishing());
        // On the default SDK level, back finishes the activity without calling the callback.
        assertFalse(hidden);
    }

    @Test
    public void backOnApi11HidesCustomViewFirst() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 11 to take the activity's branch for that level, and it is restored
        // in finally because the static field would otherwise leak into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 11);
        try {
            fullScreen.onBackPressed();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // At level 11, back detached the video, ran the callback and finished the activity.
        assertNull(video.getParent());
        assertTrue(hidden);
        assertTrue(fullScreen.isFinishing());
    }
}
