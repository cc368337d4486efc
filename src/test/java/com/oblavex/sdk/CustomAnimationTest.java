/*
 * Samples CustomAnimation's two animations at chosen times. The fade-in takes 500 ms, going from
 * alpha 0 to 1. The translate takes 2000 ms and ends shifted 800 right and 1000 down.
 */
package com.oblavex.sdk;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomAnimationTest {

    @Test
    public void fadeInAndTranslateRunTheirCourse() {
        CustomAnimation animations = new CustomAnimation();

        Animation fade = animations.getFadeIn();
        assertEquals(500, fade.getDuration());
        assertEquals(0f, at(fade, 0).getAlpha(), 0.001f);
        assertEquals(1f, at(fade, 500).getAlpha(), 0.001f);

        Animation move = animations.getTranslate();
        assertEquals(2000, move.getDuration());
        float[] values = new float[9];
        at(move, 2000).getMatrix().getValues(values);
        assertEquals(800f, values[Matrix.MTRANS_X], 0.001f);
        assertEquals(1000f, values[Matrix.MTRANS_Y], 0.001f);
    }

    private static Transformation at(Animation animation, long time) {
        // at() sets 100x100 sizes for both the view and its parent, and a start time of 0, so the
        // time argument is the number of ms since the start. Each call samples into a fresh
        // Transformation.
        animation.initialize(100, 100, 100, 100);
        animation.setStartTime(0);
        Transformation transformation = new Transformation();
        animation.getTransformation(time, transformation);
        return transformation;
    }
}
