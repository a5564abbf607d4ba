/*
 * Checks NoteMath on beat lengths and positions. It covers the subdivision level of a length for a
 * given note count, the count name of a position, whether a length fits a grid, and whether a
 * length is irregular.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NoteMathTest {
    @Test
    public void subdivisionsByLengthAndRegularity() {
        // Length 1 gives 0, lengths 1.5 and 0.5 give 1, and 1/32 gives 5; length 0.1 gives 4 with
        // one note but 3 with four.
        assertEquals(0, NoteMath.getSubdivision(1f, 4));
        assertEquals(1, NoteMath.getSubdivision(1.5f, 4));
        assertEquals(1, NoteMath.getSubdivision(0.5f, 4));
        assertEquals(4, NoteMath.getSubdivision(0.1f, 1));
        assertEquals(3, NoteMath.getSubdivision(0.1f, 4));
        assertEquals(5, NoteMath.getSubdivision(0.03125f, 4));
    }

    @Test
    public void noteNamesOfBeatsAndTheirParts() {
        // Whole beats are counted from 1, so position 2 is "3". The quarter, half and
        // three-quarter parts are named "e", "n" and "a"; other fractions and 8.5 give "".
        assertEquals("3", NoteMath.toNoteName(2f));
        assertEquals("e", NoteMath.toNoteName(1.25f));
        assertEquals("n", NoteMath.toNoteName(2.5f));
        assertEquals("a", NoteMath.toNoteName(0.75f));
        assertEquals("", NoteMath.toNoteName(0.4f));
        assertEquals("", NoteMath.toNoteName(8.5f));
    }

    @Test
    public void multiplesAndIrregularLengths() {
        // 0.375 against 0.5 is true, 0.3 is false, and a negative length is false.
        assertTrue(NoteMath.isMultipleOf(0.375f, 0.5f));
        assertFalse(NoteMath.isMultipleOf(0.3f, 0.5f));
        assertFalse(NoteMath.isMultipleOf(-0.25f, 1f));
        // 0.3 is irregular with four notes but not with one; 0.125 is not irregular.
        assertTrue(NoteMath.isIrregular(0.3f, 4));
        assertFalse(NoteMath.isIrregular(0.3f, 1));
        assertFalse(NoteMath.isIrregular(0.125f, 4));
    }
}
