/*
 * Saves RhythmTrack state to app-private files by name and loads it back. It checks that a
 * missing, corrupt or empty file makes load return false and leaves the target's values as they
 * were.
 */
package app.metronome.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.metronome.beat.RhythmTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SerializedStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedStateLoadsBack() {
        RhythmTrack track = new RhythmTrack();
        track.beatsPerBar = 3;
        // The track has 3 beats per bar with two notes per beat, and the loaded copy comes back
        // with 3 beats.
        track.resetBeats(2);
        assertTrue(SerializedStore.save("data", track, context));
        RhythmTrack copy = new RhythmTrack();
        assertTrue(SerializedStore.load("data", copy, context));
        assertEquals(3, copy.beatsPerBar);
        assertEquals(3, copy.beats.size());
    }

    @Test
    public void missingOrUnreadableFileKeepsTheDefaults() throws Exception {
        RhythmTrack track = new RhythmTrack();
        assertFalse(SerializedStore.load("missing", track, context));
        assertEquals(4, track.beatsPerBar);

        try (FileOutputStream out = context.openFileOutput("broken", Context.MODE_PRIVATE)) {
            // Three bytes are not a valid object stream, so the load fails.
            out.write(new byte[] {1, 2, 3});
        }
        assertFalse(SerializedStore.load("broken", track, context));
        // Saving null succeeds, but the file holds no track, so loading it returns false and
        // beatsPerBar stays 4.
        assertTrue(SerializedStore.save("empty", null, context));
        assertFalse(SerializedStore.load("empty", track, context));
        assertEquals(4, track.beatsPerBar);
    }
}
