package a.e.d;

import android.content.Context;

/**
 * Stand-in for an obfuscated library context helper that no registry serves under this name:
 * the colour of a colour resource id, in the context's theme.
 */
public final class a_2 {
    public static int a(Context context, int colorId) {
        return context.getResources().getColor(colorId, context.getTheme());
    }
}
