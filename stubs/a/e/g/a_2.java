package a.e.g;

/**
 * Stand-in for an obfuscated library math helper that no registry serves under this name:
 * clamps a value into [min, max].
 */
public final class a_2 {
    public static int a(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static float a(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }
}
