/*
 * Checks how snapVelocities fills playedVelocities from the stored velocities using the curve
 * picked by the static volume setting. The stored values stay as they were.
 */
package com.lanrolia.drumdynamicplayer.model;

import static org.junit.Assert.assertEquals;

import app.metronome.util.AppSettings;

import org.junit.After;
import org.junit.Test;

public class DynamicNoteModelTest {
    @After
    public void freeVolume() {
        AppSettings.settings.volume = 0;
    }

    @Test
    public void limitsSnapToTheNearestStepOfTheActiveCurve() {
        DynamicNoteModel model = new DynamicNoteModel();
        model.resetToDefault();
        model.beats.get(0).velocities[0] = 70;
        model.beats.get(1).velocities[0] = 5;
        model.beats.get(2).velocities[0] = 12;

        AppSettings.settings.volume = 0;
        model.snapVelocities();
        // With no curve, the played value equals the stored 70.
        assertEquals(70, model.beats.get(0).playedVelocities[0]);

        AppSettings.settings.volume = 2; // 100, 75, 50, 25, 0
        model.snapVelocities();
        // 70 is nearer 75 than 50, so it snaps up.
        assertEquals(75, model.beats.get(0).playedVelocities[0]);
        assertEquals(5, model.beats.get(1).playedVelocities[0]);
        assertEquals(25, model.beats.get(2).playedVelocities[0]); // the curve ends before its 0
        // Snapping changes only playedVelocities; the stored 70 stays.
        assertEquals(70, model.beats.get(0).velocities[0]);
    }
}
