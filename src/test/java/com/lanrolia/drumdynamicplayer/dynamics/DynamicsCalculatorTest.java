/*
 * Tests for DynamicsCalculator's static helpers, run on a bar of four one-span beats. They cover
 * curve shapes at given times, curves written into note velocities, cycling of the note count,
 * inversion inside a time range, and the table row chosen by the volume setting. The volume lives
 * in static AppSettings, so its test sets it back to 0 at the end.
 */
package com.lanrolia.drumdynamicplayer.dynamics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.metronome.beat.Rhythm;
import app.metronome.util.AppSettings;
import app.util.ItemList;

import org.junit.Test;

public class DynamicsCalculatorTest {
    // a bar of four beats, one note each at times 0..3
    private static ItemList<Rhythm> bar(int notes) {
        ItemList<Rhythm> beats = new ItemList<>();
        for (int i = 0; i < 4; i++) {
            // The second argument is the beat's starting note count, which the cycling test reads
            // back through beatCount.
            Rhythm beat = new Rhythm(i, notes);
            beat.span = 1;
            beats.add(beat);
        }
        return beats;
    }

    @Test
    public void curvesClampTheirTimeAndDefaultToHalf() {
        assertEquals(0.25f, DynamicsCalculator.curveValue(2, 0.25f), 0f);
        assertEquals(0.75f, DynamicsCalculator.curveValue(3, 0.25f), 0f);
        // The time 3 is clamped to 1 before curve 2 is read, so the result is 1, not 3.
        assertEquals(1f, DynamicsCalculator.curveValue(2, 3f), 0f);
        // Both curve 3 cases fit 1 - t: 0.25 gives 0.75, and -1 is clamped to 0, giving 1.
        assertEquals(1f, DynamicsCalculator.curveValue(3, -1f), 0f);
        // Curve 0 gives 0.5 whatever the time.
        assertEquals(0.5f, DynamicsCalculator.curveValue(0, 0.3f), 0f);
    }

    @Test
    public void appliedCurvesAreClampedToTenAndAHundred() {
        // All three applyCurve calls write into the same bar, so a beat outside a later range
        // keeps what an earlier call gave it.
        ItemList<Rhythm> beats = bar(1);
        DynamicsCalculator.applyCurve(beats, 4, 0, 4); // starts at -0.1
        assertEquals(10, beats.get(0).velocities[0]);
        DynamicsCalculator.applyCurve(beats, 5, 0, 3); // ends at 1.1
        assertEquals(100, beats.get(3).velocities[0]);
        // Curve 5 over times 0..3 put 15 on beat 1.
        assertEquals(15, beats.get(1).velocities[0]);
        DynamicsCalculator.applyCurve(beats, 2, 2, 4); // only the notes from time 2 on
        // Beat 3 sits halfway between times 2 and 4, where curve 2 gives 0.5, stored as 50.
        assertEquals(50, beats.get(3).velocities[0]);
        // Beat 1 lies before time 2, so it keeps the 15 from the curve 5 pass.
        assertEquals(15, beats.get(1).velocities[0]);
    }

    @Test
    public void noteCountFollowsTheFirstBeatAndWrapsAfterEight() {
        ItemList<Rhythm> beats = bar(3);
        // The first beat's count of 3 steps to 4, and every beat takes that count.
        DynamicsCalculator.cycleNoteCount(beats);
        for (Rhythm beat : beats) {
            assertEquals(4, beat.beatCount);
        }
        // From 8 the count wraps to 2, and the last beat again follows the first.
        beats.get(0).beatCount = 8;
        DynamicsCalculator.cycleNoteCount(beats);
        assertEquals(2, beats.get(0).beatCount);
        assertEquals(2, beats.get(3).beatCount);
    }

    @Test
    public void invertStaysInItsRangeAndIsClampedToFive() {
        ItemList<Rhythm> beats = bar(1);
        beats.get(0).velocities[0] = 98;
        beats.get(1).velocities[0] = 30;
        beats.get(3).velocities[0] = 30;
        DynamicsCalculator.invertInRange(beats, 0, 2);
        // 100 - 98 = 2 is raised to the floor of 5.
        assertEquals(5, beats.get(0).velocities[0]);
        // 30 inverts to 70 by the same 100 - v rule.
        assertEquals(70, beats.get(1).velocities[0]);
        // Beat 3, at time 3, lies outside 0..2, so its 30 is untouched.
        assertEquals(30, beats.get(3).velocities[0]);
    }

    @Test
    public void curveFollowsTheVolumeSetting() {
        AppSettings.settings.volume = 0;
        // Volume 0 selects no curve at all.
        assertNull(DynamicsCalculator.getCurve());
        AppSettings.settings.volume = 4;
        // Volume 4 selects row 3 of curveTable, one below the setting.
        assertArrayEquals(DynamicsCalculator.curveTable[3], DynamicsCalculator.getCurve(), 0f);
        AppSettings.settings.volume = 0;
    }
}
