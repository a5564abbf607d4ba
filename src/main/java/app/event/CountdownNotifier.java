/*
 * Fires a stored event ID once through a stored observer when an Android countdown ends.
 */
package app.event;

import android.os.CountDownTimer;

class CountdownNotifier extends CountDownTimer {
    final int eventId;
    final Observer listener;

    CountdownNotifier(Observer listener, long timeMs, long intervalMs, int eventId) {
        super(timeMs, intervalMs);

        this.listener = listener;
        this.eventId = eventId;
    }

    @Override
    public void onFinish() {
        // No source object is passed, so listeners receive null as the source.
        listener.postEvent(null, eventId);
    }

    // Does nothing
    @Override
    public void onTick(long time) {}
}
