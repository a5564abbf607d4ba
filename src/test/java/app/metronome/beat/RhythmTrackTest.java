/*
 * Exercises RhythmTrack and DynamicNoteModel. It covers building the default track, normalising in
 * rebuild, state round trips through in-memory object streams, clamping on read, and the time
 * window used to press notes. The write helper asserts that writeState succeeds, so a failed write
 * shows up there and not later as a bad read.
 */
package app.metronome.beat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrolia.drumdynamicplayer.model.DynamicNoteModel;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class RhythmTrackTest {
    private static byte[] write(RhythmTrack track) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            assertTrue(track.writeState(out));
        }
        return bytes.toByteArray();
    }

    private static ObjectInputStream read(byte[] bytes) throws Exception {
        return new ObjectInputStream(new ByteArrayInputStream(bytes));
    }

    @Test
    public void defaultTrackGrowsItsNoteCountUpToFour() {
        RhythmTrack track = new RhythmTrack();
        // The first reset returns 1 and builds four beats; the second returns 2 with two notes per
        // beat. After beat 0 is set to 6 notes, the next reset returns 4.
        assertEquals(1, track.resetToDefault());
        assertEquals(4, track.beats.size());
        assertEquals(2, track.resetToDefault());
        assertEquals(2, track.beats.get(3).beatCount);
        track.beats.get(0).beatCount = 6;
        assertEquals(4, track.resetToDefault());
    }

    @Test
    public void normalisingDropsBeatsPastTheBarAndAddsTheFirst() {
        RhythmTrack track = new RhythmTrack();
        track.beats.add(new Rhythm(1, 12));
        track.beats.add(new Rhythm(2, 2));
        track.beats.add(new Rhythm(5, 2));
        // rebuild adds a beat at position 0 and drops the beat at 5, which lies past the 4-beat
        // bar. The 12-note beat comes back with a count of 9, so three beats remain.
        track.rebuild();
        assertEquals(3, track.beats.size());
        assertEquals(0f, track.beats.get(0).position, 0f);
        assertEquals(9, track.beats.get(1).beatCount);
        assertEquals(2f, track.beats.get(2).span, 0f); // the last beat lasts to the end of the bar
        // Position 2 already holds a beat, and addBeat returns -1 for it.
        assertEquals(-1, track.addBeat(2f));
    }

    @Test
    public void stateRoundTripsWithThresholds() throws Exception {
        DynamicNoteModel track = new DynamicNoteModel();
        track.beatsPerBar = 5;
        // The DynamicNoteModel goes through the RhythmTrack write helper. The round trip keeps the
        // bar, the note counts and each note's velocity, and the untouched neighbour note is still
        // 50.
        track.resetBeats(3);
        track.beats.get(4).velocities[2] = 77;

        DynamicNoteModel copy = new DynamicNoteModel();
        assertTrue(copy.readState(read(write(track))));
        assertEquals(5, copy.beatsPerBar);
        assertEquals(5, copy.beats.size());
        assertEquals(3, copy.beats.get(4).beatCount);
        assertEquals(77, copy.beats.get(4).velocities[2]);
        assertEquals(50, copy.beats.get(4).velocities[3]);
    }

    @Test
    public void beatsPerBarOutsideTwoToSevenFallBackToFour() throws Exception {
        RhythmTrack track = new RhythmTrack();
        track.beatsPerBar = 9;
        RhythmTrack copy = new RhythmTrack();
        copy.beatsPerBar = 6;
        // The stored bar of 9 falls outside 2 to 7, so it is read as 4 and replaces the 6 already
        // in copy.
        assertTrue(copy.readState(read(write(track))));
        assertEquals(4, copy.beatsPerBar);
    }

    @Test
    public void shortOrBadStreamIsRefused() throws Exception {
        RhythmTrack track = new RhythmTrack();
        track.resetToDefault();
        byte[] bytes = write(track);
        // Half the bytes cut the stream short; readState returns false rather than throwing, as it
        // also does for a stream holding a String.
        byte[] half = java.util.Arrays.copyOf(bytes, bytes.length / 2);
        assertFalse(new RhythmTrack().readState(read(half)));

        ByteArrayOutputStream other = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(other)) {
            out.writeObject("not a track");
        }
        assertFalse(new RhythmTrack().readState(read(other.toByteArray())));
    }

    @Test
    public void notesArePressedInAWindowOpenBelow() {
        RhythmTrack track = new RhythmTrack();
        track.resetBeats(2);
        // The window from -0.1 to 0.5 presses both notes of beat 0 and records hit time 3 on them.
        assertTrue(track.pressBeatsBetween(-0.1f, 0.5f, 3f));
        assertTrue(track.beats.get(0).pressed[0]);
        assertTrue(track.beats.get(0).pressed[1]);
        assertEquals(3f, track.beats.get(0).hitTimes[0], 0f);
        track.clearPresses();
        // The second note is pressed by a window that ends at 0.5 but not by one that starts at
        // 0.5, so the lower bound is open and the upper bound closed.
        assertFalse(track.pressBeatsBetween(0.5f, 0.9f, 3f));
        assertFalse(track.beats.get(0).pressed[1]);
    }
}
