/*
 * Drives MetronomeSettings through its stream state, its BPM limits, accent matching, pulse checks
 * and lookup by name. Two tests write and read through object streams held in memory. The accent
 * test turns on two shared AppSettings flags and sets them back to false in a finally block, so
 * later tests find them off.
 */
package app.metronome.beat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.metronome.util.AppSettings;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MetronomeSettingsTest {
    @Test
    public void readStateKeepsEachChoiceInItsRange() throws Exception {
        MetronomeSettings settings = new MetronomeSettings();
        settings.bpm = 200;
        // Accent 7, volume 6 and drum type 8 are out of range and come back from the read as 1, 1
        // and 2; bpm 200 passes through as written.
        settings.accent = 7;
        settings.volume = 6;
        settings.drumSoundTypeA = 8;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            assertTrue(settings.writeState(out));
        }
        MetronomeSettings copy = new MetronomeSettings();
        assertTrue(copy.readState(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
        assertEquals(200, copy.bpm);
        assertEquals(1, copy.accent);
        assertEquals(1, copy.volume);
        assertEquals(2, copy.drumSoundTypeA);
    }

    @Test
    public void oldVersionsAreReadWithoutChangesAndBadStreamsRefused() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // A version 2 stream is accepted and leaves the existing fields alone, so bpm stays
            // 90.
            out.writeObject(2L);
            out.writeObject("rest");
        }
        MetronomeSettings settings = new MetronomeSettings();
        settings.bpm = 90;
        assertTrue(settings.readState(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
        assertEquals(90, settings.bpm);

        bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // A version 3 stream followed by an Integer is refused, and readState returns false
            // rather than throwing.
            out.writeObject(3L);
            out.writeObject(120);
        }
        assertFalse(settings.readState(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
    }

    @Test
    public void bpmStaysBetweenThirtyAndOneEighty() {
        MetronomeSettings settings = new MetronomeSettings();
        settings.bpm = 175;
        // 175 + 10 is clamped to 180 and still reports true; a step at a limit, such as 180 + 1 or
        // 30 − 1, reports false and keeps the value.
        assertTrue(settings.adjustBpm(10));
        assertEquals(180, settings.bpm);
        assertFalse(settings.adjustBpm(1));
        settings.bpm = 30;
        assertFalse(settings.adjustBpm(-1));
        assertEquals(30, settings.bpm);
    }

    @Test
    public void accentsFollowTheLocalRulesOrTheSharedMask() {
        MetronomeSettings settings = new MetronomeSettings();
        Rhythm rhythm = new Rhythm(0, 4);
        // Under the local rules, accent 3 on a 4-note rhythm marks notes 0 and 3 but not note 1;
        // accent 5 does not mark note 0.
        settings.accent = 3;
        assertTrue(settings.matchesPattern(0, rhythm));
        assertTrue(settings.matchesPattern(3, rhythm));
        assertFalse(settings.matchesPattern(1, rhythm));
        settings.accent = 5;
        assertFalse(settings.matchesPattern(0, rhythm));

        AppSettings.settings.useShared = true;
        AppSettings.settings.useExtended = true;
        try {
            settings.accent = 1;
            // Under the shared and extended rules the mask decides: mask 2 has bit 1 set, so note
            // 1 matches and note 0 does not.
            rhythm.mask = 2;
            assertTrue(settings.matchesPattern(1, rhythm));
            assertFalse(settings.matchesPattern(0, rhythm));
        } finally {
            AppSettings.settings.useShared = false;
            AppSettings.settings.useExtended = false;
        }
    }

    @Test
    public void pulsesAndNamedValues() {
        MetronomeSettings settings = new MetronomeSettings();
        // With rest 5 over 4 notes, of notes 0, 2 and 3 only note 2 is a pulse.
        settings.rest = 5;
        assertFalse(settings.isPulseAt(0, 4));
        assertTrue(settings.isPulseAt(2, 4));
        assertFalse(settings.isPulseAt(3, 4));

        settings.drumSoundTypeB = 3;
        assertEquals(3, settings.getValueByName("Secondary"));
        // Without a parent track, BeatsPerBar reads -1; with a new RhythmTrack as parent it reads
        // that track's 4.
        assertEquals(-1, settings.getValueByName("BeatsPerBar"));
        settings.parent = new RhythmTrack();
        assertEquals(4, settings.getValueByName("BeatsPerBar"));
    }
}
