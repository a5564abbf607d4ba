/*
 * Drives touches and direct calls on the editor in a landscape 800 by 400 dp configuration. It
 * covers setting a velocity by touch height, the threshold strip on the left, the note-count strip
 * at the bottom, the note-count cycle, and the drum chosen for a velocity against the threshold.
 * velocityY turns a velocity fraction into a y coordinate, so each touch lands on a known level.
 */
package com.lanrolia.drumdynamicplayer.CustomView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import app.metronome.beat.Rhythm;
import app.metronome.util.AppSettings;

import com.lanrolia.drumdynamicplayer.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Touches on the editor, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class DrumDynamicViewTest extends AppTestBase {

    private float velocityY(float velocity) {
        // Fraction 0 is the bottom of the velocity area and 1 is its top; 0.75 lies three quarters
        // of the height above the bottom.
        return editor.velocityBottom() - editor.velocityHeight() * velocity;
    }

    @Test
    public void touchAndDragSetTheNearestNoteVelocity() {
        start();
        // The note x positions are read only after a draw.
        draw(editor);
        float x = beat(1).noteX[0];
        touch(editor, MotionEvent.ACTION_DOWN, x, velocityY(0.75f));
        // A down at 0.75 sets 75 within one step, and the drag to 0.25 sets 25 with the played
        // value following. Beat 0 stays at 50.
        assertEquals(75, beat(1).velocities[0], 1);
        touch(editor, MotionEvent.ACTION_MOVE, x, velocityY(0.25f));
        assertEquals(25, beat(1).velocities[0], 1);
        assertEquals(beat(1).velocities[0], beat(1).playedVelocities[0]);
        assertEquals(50, beat(0).velocities[0]);
    }

    @Test
    public void touchAwayFromEveryNoteChangesNothing() {
        start();
        draw(editor);
        // A point midway between two notes hits neither, so every velocity stays 50.
        float between = (beat(1).noteX[0] + beat(2).noteX[0]) / 2;
        touch(editor, MotionEvent.ACTION_DOWN, between, velocityY(0.9f));
        for (Rhythm beat : model().beats) {
            assertEquals(50, beat.velocities[0]);
        }
    }

    @Test
    public void touchOnTheLeftStripSetsTheThreshold() {
        start();
        // x = 1 falls in the left strip, where the touch height sets the threshold, here 0.8.
        touch(editor, MotionEvent.ACTION_DOWN, 1, velocityY(0.8f));
        assertEquals(0.8f, AppSettings.settings.threshold, 0.01f);
    }

    @Test
    public void touchOnTheBottomStripCyclesThatBeatsNoteCount() {
        start();
        draw(editor);
        // 95 % of the height is in the bottom strip: beat 2 goes from 1 to 2 notes and beat 1 is
        // left alone.
        touch(editor, MotionEvent.ACTION_DOWN, beat(2).noteX[0], editor.getHeight() * 0.95f);
        assertEquals(2, beat(2).beatCount);
        assertEquals(1, beat(1).beatCount);
    }

    @Test
    public void noteCountCycleSkipsFiveAndSevenAndWrapsAfterEight() {
        start();
        draw(editor);
        float x = beat(0).noteX[0];
        // From 4 the cycle gives 6, 8 and then 1, skipping 5 and 7.
        int[] expected = {6, 8, 1};
        beat(0).beatCount = 4;
        for (int count : expected) {
            editor.cycleBeatCount(x);
            assertEquals(count, beat(0).beatCount);
        }
        // At 1 % of the width no beat is hit, so cycleBeatCount returns false.
        assertFalse(editor.cycleBeatCount(editor.getWidth() * 0.01f));
    }

    @Test
    public void aVelocityOnTheThresholdTakesTheDrumBelow() {
        start();
        AppSettings.settings.threshold = 0.5f;
        AppSettings.settings.drumSoundTypeA = 3;
        AppSettings.settings.drumSoundTypeB = 4;
        // A velocity exactly on the threshold takes the lower drum B; 0.51 takes A, type 3, named
        // "MidTom".
        assertEquals(4, editor.drumTypeFor(0.5f));
        assertEquals(3, editor.drumTypeFor(0.51f));
        assertEquals("MidTom", editor.drumName(editor.drumTypeFor(0.51f)));
    }
}
