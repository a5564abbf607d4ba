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
        model.beats.get(0).thresholds[0] = 70;
        model.beats.get(1).thresholds[0] = 5;
        model.beats.get(2).thresholds[0] = 12;

        AppSettings.settings.volume = 0;
        model.updateBeatLabels();
        assertEquals(70, model.beats.get(0).limits[0]);

        AppSettings.settings.volume = 2; // 100, 75, 50, 25, 0
        model.updateBeatLabels();
        assertEquals(75, model.beats.get(0).limits[0]);
        assertEquals(5, model.beats.get(1).limits[0]);
        assertEquals(25, model.beats.get(2).limits[0]); // the curve ends before its 0
        assertEquals(70, model.beats.get(0).thresholds[0]);
    }
}
