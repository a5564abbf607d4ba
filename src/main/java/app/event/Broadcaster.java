package app.event;

import java.util.HashSet;

/**
 * Static helpers over the shared registries held as fields of the Observer interface; the observer
 * argument is ignored by the registration methods.
 */
public final class Broadcaster {
    // Register a listener for all events
    public static void addGlobalListener(Observer observer, Object listener) {
        // A listener that does not implement Observer is dropped without any error.
        if (listener instanceof Observer) {
            Observer.globalListeners.add(listener);
        }
    }

    // Register a listener for an event
    public static void addListener(Observer observer, Object listener, int eventId) {
        if (!(listener instanceof Observer)) {
            return;
        }

        // Creates the set on first use so that the get on the next line never returns null.
        if (Observer.listenersByEvent.indexOfKey(eventId) < 0) {
            Observer.listenersByEvent.put(eventId, new HashSet<>());
        }

        // Add listener to event
        Observer.listenersByEvent.get(eventId).add(listener);
    }

    // Start an event countdown timer
    public static void startCountdown(Observer observer, int eventId, float time) {
        // The interval equals the total time, so the countdown only fires onFinish; for example,
        // 1.5 s gives 1500 ms.
        new CountdownNotifier(observer, (int)(1000.0f * time), (int)(1000.0f * time), eventId).start();
    }

    // Dispatch an event with no data
    public static void postEvent(Observer observer, Object source, int eventId) {
        // Calls only the given observer, not the registered listeners, and passes "" as the data.
        observer.broadcastEvent(source, eventId, "");
    }

    // Dispatch an event with optional data to all listeners
    public static void broadcastEvent(Observer observer, Object source, int eventId, Object data) {
        // Global listeners are told first, so a listener that is both global and registered for
        // the event receives it twice.
        for (Object globalListener : Observer.globalListeners) {
            ((Observer)globalListener).handleEvent(source, eventId, data);
        }

        // An event with no registered set simply ends after the global listeners have been called.
        HashSet<Object> listeners = Observer.listenersByEvent.get(eventId);
        if (null == listeners) {
            return;
        }

        for (Object listener : listeners) {
            ((Observer)listener).handleEvent(source, eventId, data);
        }
    }

    // Does nothing
    public static void handleEvent(Observer observer, Object source, int eventId, Object data) {}
}
