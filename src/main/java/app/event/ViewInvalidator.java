/*
 * Redraws all Android views registered for an event ID, using the shared viewsByEvent map; an
 * event with no registered views is silently skipped.
 */
package app.event;

import android.view.View;

import java.util.HashSet;

public final class ViewInvalidator {
    // Invalidate the views registered for an event so they redraw
    public static void invalidateViews(ViewObserver observer, int eventId) {
        if (ViewObserver.viewsByEvent.indexOfKey(eventId) < 0) {
            return;
        }

        HashSet<View> views = ViewObserver.viewsByEvent.get(eventId);
        if (null == views) {
            return;
        }

        for (View view : views) {
            view.invalidate();
        }
    }

    public static void registerView(ViewObserver observer, View view, int eventId) {
        if (null == view) {
            return;
        }

        // The first registration for an event creates its set; adding the same view again changes
        // nothing.
        if (ViewObserver.viewsByEvent.indexOfKey(eventId) < 0) {
            ViewObserver.viewsByEvent.put(eventId, new HashSet<>());
        }

        ViewObserver.viewsByEvent.get(eventId).add(view);
    }
}
