package app.util;

public class NoteMath {
    public static float quarterLength() {
        return 0.25f;
    }

    // Maps a note length to a division code from 0 to 5
    public static int getSubdivision(float subdivision, int dipSwitches) {
        // 1 when the length is irregular
        int irregular = isIrregular(subdivision, dipSwitches) ? 1 : 0;

        // Lengths of one or more give only 0 or 1, depending on whether the length is irregular.
        if (subdivision >= 1f) {
            return irregular;
        }

        // Shorter lengths get higher codes
        int division;
        // For example, 0.1 falls in the band below 0.125 and gets 4; an irregular 0.1 then drops
        // to 3.
        if (subdivision < 0.0625f) {
            division = 5;
        } else if (subdivision < 0.125f) {
            division = 4;
        } else if (subdivision < 0.25f) {
            division = 3;
        } else if (subdivision < 0.5f) {
            division = 2;
        } else {
            division = 1;
        }

        // Irregular lengths take the next lower code
        if (irregular != 0 && division > 1) {
            division -= 1;
        }

        return division;
    }

    /**
     * Whole beats 0 to 6 give "1" to "7", and the quarter, half and three-quarter positions give
     * "e", "n" and "a"; for example, 2.5 gives "n".
     */
    public static String toNoteName(float subdivision) {
        // Check whether the value is a whole beat from 0 to 6
        for (int i = 0; i < 7; i++) {
            // Tolerance of 0.01666 for floating point comparison
            if ((float)i > subdivision - 0.01666f
                && (float)i < subdivision + 0.01666f) {
                return Integer.toString(i + 1);
            }
        }

        // Drop up to seven whole beats
        for (int i = 0; i < 7; i++) {
            // Values of 7 or more stay above 1 after this loop, so they match none of the checks
            // below and give "".
            if (subdivision >= 1.0f) {
                subdivision -= 1.0f;
            }
        }

        if (0.25f > subdivision - 0.01666f
            && 0.25f < subdivision + 0.01666f) {
            return "e";
        } else if (0.5f > subdivision - 0.01666f
            && 0.5f < subdivision + 0.01666f) {
            return "n";
        } else if (0.75f > subdivision - 0.01666f
            && 0.75f < subdivision + 0.01666f) {
            return "a";
        }

        // No matching position
        return "";
    }

    // Returns true if pattern is a whole multiple of quarterLength() * length
    public static boolean isMultipleOf(float pattern, float length) {
        // For example, length 0.5 gives a step of 0.125, so 0.375 passes after three subtractions.
        length = NoteMath.quarterLength() * length;

        // Uses exact float equality, so a value that misses zero through rounding returns false; a
        // negative pattern or a non-positive length also returns false.
        while (pattern >= 0 && length > 0) {
            if (pattern == 0) {
                return true;
            }
            pattern -= length;
        }

        return false;
    }

    // True unless dipSwitches is 0 or 1 or the length is a power-of-two multiple of the quarter length
    public static boolean isIrregular(float length, int dipSwitches) {
        // dipSwitches 0 or 1 turns off the check entirely.
        if (0 != dipSwitches && 1 != dipSwitches) {
            float quarterLength = NoteMath.quarterLength();

            // The comparisons are exact, so 0.2500001 counts as irregular.
            if (length != quarterLength * 16
                && length != quarterLength * 8
                && length != quarterLength * 4
                && length != quarterLength * 2
                && length != quarterLength
                && length != quarterLength * 0.5f
                && length != quarterLength * 0.25f
                && length != quarterLength * 0.125f
                && length != quarterLength * 0.0625f) {
                return true;
            }
        }
        return false;
    }
}
