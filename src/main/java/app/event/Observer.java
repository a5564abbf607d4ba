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

    // Publishes eventId after the given number of seconds
    void startCountdown(int eventId, float seconds);

    void addGlobalListener(Object listener);

    void postEvent(Object source, int id);

    void broadcastEvent(Object source, int id, Object data);

    void addListener(Object listener, int id);

    void handleEvent(Object source, int id, Object data);
}
