/*
 * Holds public static final lookup arrays and no methods.
 */
package app.util;

public class Tables {
    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------

    public static final int[][] branchTable = {
        new int[] {},
        new int[] {0},
        new int[] {3},
        new int[] {},
        new int[] {0},
        new int[] {3, 1},
        new int[] {2},
        new int[] {0},
        new int[] {2},
        new int[] {0},
        new int[] {1},
        new int[] {1},
        new int[] {0},
        new int[] {}
    };

    /**
     * Five fractions in ascending order; the thirds are truncated decimals, so they do not equal
     * 1f / 3 or 2f / 3 as floats.
     */
    public static final float[] fractions = new float[] {
        0.25f,
        0.333333f,
        0.5f,
        0.666666f,
        0.75f
    };

    public static final int[] codes = new int[] {
        30,
        40,
        31,
        41,
        32
    };

    /**
     * Index i holds 401 + i, from 401 at index 0 to 409 at index 8.
     */
    public static final int[] noteIds = new int[] {
        401, 402, 403, 404, 405, 406, 407, 408, 409
    };
}
