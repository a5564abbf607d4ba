package app.event;

import android.util.SparseArray;

import java.util.HashSet;

/**
 * Interface fields are implicitly static and final, so both registries are shared by the whole
 * process and never cleared here.
 */
public interface Observer {
    // Registered listeners by event ID
    SparseArray<HashSet<Object>> listenersByEvent = new SparseArray<HashSet<Object>>();

    // Listeners registered for all events
    HashSet<Object> globalListeners = new HashSet<Object>();

    /**
     * Percent is passed through as given, with no range check here.
     */
    void onProgress(int eventId, float percent);

    void onGlobalEvent(Object data);

    void onEvent(Object data, int id);

    void onEventWithData(Object source, int id, Object data);

    void onEventEnded(Object source, int id);

    void onEventEndedWithData(Object source, int id, Object data);
}
