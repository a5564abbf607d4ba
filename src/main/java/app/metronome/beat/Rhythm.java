package app.metronome.beat;

import app.metronome.util.AppSettings;
import app.util.NoteMath;

/**
 * Holds one rhythm's position, beat count and pattern choice, plus twelve-slot per-beat arrays sized
 * for the longest pattern row (twelve beats).
 */
public class Rhythm {
    // -------------------------------------------------------------------------
    // Left-Right patterns: [beatCount][patternIndex], made of R/L characters.
    public static final String[][] leftRightPatterns = {
        {""},
        {"R", "L"},
        {"RL", "RR", "LR"},
        {"RLR", "RRL", "RLL", "RRR", "LRL"},
        {"RLRL", "RRLL", "RRLR", "RLLR", "RLRR", "LLRR"},
        {"RLRLR", "RRLLR", "RLLRR"},
        {"RLRLRL", "RLRLRR", "RLLRRL", "RLRRLL", "RRLLRR", "RRRLLL"},
        {"RLRLRLR", "RRLLRRL", "RRRLLLR"},
        {"RLRLRLRL", "RLRLRLRR", "RRLLRRLL"},
        {"RLRLRLRLR", "RRLLRRLLR"},
        {"RLRLRLRLRL", "RRLLRRLLRR"},
        {"RLRLRLRLRLR", "RRLLRRLLRRL"},
        {"RLRLRLRLRLRL", "RRLLRRLLRRLL"}
    };

    // -------------------------------------------------------------------------
    // Stroke patterns: [beatCount][patternIndex], made of S/D/T/R/L characters.
    public static final String[][] strokePatterns = {
        {""},
        {"S", "S"},
        {"SS", "DD", "SS"},
        {"SSS", "DDS", "SDD", "TTT", "SSS"},
        {"SSSS", "DDDD", "DDSS", "SDDS", "SSDD", "DDDD"},
        {"SSSSS", "DDDDS", "SDDDD"},
        {"SSSSSS", "SSSSDD", "SDDDDS", "SSDDDD", "DDDDDD", "TTTTTT"},
        {"SSSSSSS", "DDDDDDS", "TTTTTTS"},
        {"SSSSSSSS", "SSSSSSDD", "DDDDDDDD"},
        {"SSSSSSSSS", "DDDDDDDDR"},
        {"SSSSSSSSSS", "DDDDDDDDDD"},
        {"SSSSSSSSSSS", "DDDDDDDDDDL"},
        {"SSSSSSSSSSSS", "DDDDDDDDDDDD"}
    };

    // -------------------------------------------------------------------------
    // Fields

    public float position = 0;
    /**
     * Indexes the pattern tables, whose rows run from 0 to 12 beats; row 0 holds only an empty
     * string.
     */
    public int beatCount = 0;
    // Pattern index within leftRightPatterns[beatCount]
    public int index = 0;
    /**
     * Read by matchesMask: bit 16 allows every beat, bits 1, 2, 4 and 8 allow the first, second,
     * last and second-to-last beat.
     */
    public int mask = 0;
    // Bits 1, 2, 4, 8 fix the first, second, last and second-to-last beat
    public int flags = 0;
    public int patternGroup;
    public float noteWidth;
    public float startX;
    public boolean playing;
    /**
     * Each per-beat array has twelve slots, so a beat index must stay below 12 even when beatCount
     * is 12.
     */
    public int[] velocities = {50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50};
    public int[] playedVelocities = {50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50};
    public float span = 0;
    public float noteSpacing = 0;
    public boolean reversed = false;
    public int patternId = 0;
    public boolean[] accented = {false, false, false, false, false, false, false, false, false, false, false, false};
    public boolean[] leftHand = {false, false, false, false, false, false, false, false, false, false, false, false};
    public boolean[] singleStroke = {true, true, true, true, true, true, true, true, true, true, true, true};
    public boolean[] pulse = {false, false, false, false, false, false, false, false, false, false, false, false};
    public float[] startTimes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public float[] endTimes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public boolean expired = false;
    /**
     * -1 in every slot, unlike the zeroed arrays beside it.
     */
    public float[] hitTimes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    public boolean[] pressed = {false, false, false, false, false, false, false, false, false, false, false, false};
    public boolean[] released = {false, false, false, false, false, false, false, false, false, false, false, false};
    public float[] noteX = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public float[] noteY = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    // -------------------------------------------------------------------------
    // Constructors

    public Rhythm() {}

    /**
     * Leaves index, mask and flags at 0, so no beat is fixed or allowed by the mask until they are
     * set.
     */
    public Rhythm(float position, int beatCount) {
        this.position = position;
        this.beatCount = beatCount;
    }

    // True if the current settings mark any beat of this rhythm
    public boolean hasHit() {
        // A null settings object or markMode 0 means nothing is marked, and the loop is skipped.
        if (AppSettings.settings == null || AppSettings.settings.rest == 0) {
            return false;
        }

        for (int i = 0; i < beatCount; i++) {
            if (AppSettings.settings.isPulseAt(i, beatCount)) {
                return true;
            }
        }

        return false;
    }

    // True if the given beat index is a fixed (first/last) beat
    public boolean isFixedBeat(int beat) {
        // With beatCount 2, the first/last and second/second-to-last pairs name the same beats;
        // with beatCount 1, bit 8 tests beat -1 and never matches.
        return ((flags & 1) != 0 && beat == 0)
            || ((flags & 2) != 0 && beat == 1)
            || ((flags & 4) != 0 && beat == beatCount - 1)
            || ((flags & 8) != 0 && beat == beatCount - 2);
    }

    // True if the given beat is permitted by the mask
    public boolean matchesMask(int subdivision, int beat) {
        // A bit must be set both in the argument and in mask to count; for example, subdivision
        // 0x12 with mask 0x02 allows only beat 1.
        int maskedSubdivision = subdivision & mask;
        return (maskedSubdivision & 0x10) != 0
            || ((maskedSubdivision & 1) != 0 && beat == 0)
            || ((maskedSubdivision & 2) != 0 && beat == 1)
            || ((maskedSubdivision & 4) != 0 && beat == beatCount - 1)
            || ((maskedSubdivision & 8) != 0 && beat == beatCount - 2);
    }

    // Returns the L/R pattern string for the current index
    public String getPattern() {
        // Guards both table bounds, so any beatCount outside 1 to 12 gives an empty pattern rather
        // than an exception.
        if (0 == beatCount || beatCount >= leftRightPatterns.length) {
            return "";
        }
        // Row lengths differ (five entries for three beats, two for nine), so index is checked
        // against its own row.
        if (index >= leftRightPatterns[beatCount].length) {
            return "";
        }
        return leftRightPatterns[beatCount][index];
    }

    // True if the span is positive and its share per beat is below 0.11
    public boolean isLowScore(int liveBeat) {
        // The first test keeps the division from running on a zero total; for example, span 1
        // over 10 beats gives 0.1, which is low.
        return (beatCount + liveBeat > 0)
            && (span > 0)
            && (span / (float) (beatCount + liveBeat) < 0.11f);
    }

    // True if position falls on quarter steps and the span per beat on eighth steps
    public boolean isFullyHit() {
        // Two beats with a span of 0.75 never count
        if (beatCount == 2 && span == 0.75f) {
            // Here span / beatCount is 0.375, which isMultipleOf would reject anyway, so this
            // check only returns early.
            return false;
        }
        // isMultipleOf scales its step by 0.25: the position must be a multiple of 0.25 and the span
        // per beat a multiple of 0.125.
        return NoteMath.isMultipleOf(position, 1)
            && NoteMath.isMultipleOf(span / (float) beatCount, 0.5f);
    }
}
