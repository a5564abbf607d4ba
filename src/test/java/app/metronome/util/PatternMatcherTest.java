/*
 * Runs PatternMatcher.matchAll over rhythms built with a position, span, note count and index,
 * then reads back the patternId and patternGroup it writes on each one. A pattern can cover one
 * rhythm or a pair of neighbours, and matchAll clears old marks before matching again.
 */
package app.metronome.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.metronome.beat.Rhythm;
import app.util.ItemList;

import org.junit.Test;

public class PatternMatcherTest {
    private static Rhythm rhythm(float position, float span, int notes, int index) {
        Rhythm rhythm = new Rhythm(position, notes);
        rhythm.span = span;
        rhythm.index = index;
        return rhythm;
    }

    @Test
    public void singleAndTwoBeatPatternsAreMarkedAsGroups() {
        ItemList<Rhythm> rhythms = new ItemList<>();
        rhythms.add(rhythm(0, 1, 8, 0));  // RLRLRLRL
        rhythms.add(rhythm(1, 1, 3, 0));  // RLR
        // The 3-note rhythm and this 1-note one together get 257 and share a group; the 2-note
        // rhythm after them gets 0.
        rhythms.add(rhythm(2, 1, 1, 1));  // L
        rhythms.add(rhythm(3, 1, 2, 0));  // RL: no pattern
        PatternMatcher.matchAll(rhythms);

        assertEquals(256, rhythms.get(0).patternId);
        assertEquals(257, rhythms.get(1).patternId);
        assertEquals(257, rhythms.get(2).patternId);
        assertEquals(rhythms.get(1).patternGroup, rhythms.get(2).patternGroup);
        assertNotEquals(rhythms.get(0).patternGroup, rhythms.get(1).patternGroup);
        assertEquals(0, rhythms.get(3).patternId);
    }

    @Test
    public void marksAreClearedAndMarkedBeatsSkipped() {
        ItemList<Rhythm> rhythms = new ItemList<>();
        rhythms.add(rhythm(0, 4, 8, 0));
        rhythms.get(0).patternId = 9;
        // With rest 1 the rhythm is skipped, and its earlier mark 9 is cleared to 0 rather than
        // kept.
        AppSettings.settings.rest = 1; // beat 0 of each rhythm is marked
        try {
            PatternMatcher.matchAll(rhythms);
        } finally {
            AppSettings.settings.rest = 0;
        }
        assertEquals(0, rhythms.get(0).patternId);
        // Once rest is back at 0, the same rhythm matches 256.
        PatternMatcher.matchAll(rhythms);
        assertEquals(256, rhythms.get(0).patternId);
    }
}
