/*
 * Declares a view-redraw contract whose implementations share one static map from event ID to
 * views.
 */
package app.event;

import android.util.SparseArray;
import android.view.View;

import java.util.HashSet;

public interface ViewObserver {
    // Registered views by event ID
    SparseArray<HashSet<View>> viewsByEvent = new SparseArray<HashSet<View>>();

    void invalidateViews(int eventId);

    void registerView(View view, int eventId);
}
