/*
 * Checks the static registries behind Broadcaster. Listeners registered for an event id and global
 * listeners both get its broadcasts, and a countdown publishes its event only after its delay on
 * the main looper. ViewInvalidator redraws only the views registered for the event it is given.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BroadcasterTest {
    /** Records what it receives and hands the rest on to Broadcaster, as the views do. */
    static class Listener implements Observer {
        /**
         * Each entry is "id:data", so the assertions compare both the order and the payload of
         * what was delivered.
         */
        final List<String> received = new ArrayList<>();

        public void startCountdown(int id, float seconds) { Broadcaster.startCountdown(this, id, seconds); }
        public void addGlobalListener(Object listener) { Broadcaster.addGlobalListener(this, listener); }
        public void postEvent(Object source, int id) { Broadcaster.postEvent(this, source, id); }
        public void broadcastEvent(Object source, int id, Object data) { Broadcaster.broadcastEvent(this, source, id, data); }
        public void addListener(Object listener, int id) { Broadcaster.addListener(this, listener, id); }
        public void handleEvent(Object source, int id, Object data) { received.add(id + ":" + data); }
    }

    @Before
    public void clear() {
        // The registries are static and survive from one test to the next, so each test empties
        // them first.
        Observer.globalListeners.clear();
        Observer.listenersByEvent.clear();
        ViewObserver.viewsByEvent.clear();
    }

    @Test
    public void eventsReachTheirListenersAndTheGlobalOnes() {
        Listener one = new Listener();
        Listener all = new Listener();
        one.addListener(one, 8);
        // addListener accepts an object that is not an Observer without error, and nothing is ever
        // delivered to it.
        one.addListener("not an observer", 8);
        all.addGlobalListener(all);
        // all is both global and registered for event 8, so it receives event 8 twice.
        all.addListener(all, 8);

        one.broadcastEvent(null, 8, "x");
        // No listener is registered for event 5 by id, so only the global listener sees it.
        one.postEvent(null, 5);
        assertEquals(List.of("8:x"), one.received);
        assertEquals(List.of("8:x", "8:x", "5:"), all.received);
    }

    @Test
    public void progressPublishesAfterItsDelay() {
        Listener one = new Listener();
        one.addListener(one, 3);
        one.startCountdown(3, 0.25f);
        // At 200 ms the 0.25 s countdown has not fired yet; after 100 ms more, 300 ms in all,
        // event 3 arrives exactly once.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(one.received.isEmpty());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(List.of("3:"), one.received);
    }

    @Test
    public void onlyTheViewsOfAnEventAreInvalidated() {
        View first = new View(RuntimeEnvironment.getApplication());
        View second = new View(RuntimeEnvironment.getApplication());
        ViewInvalidator.registerView(null, first, 0);
        ViewInvalidator.registerView(null, second, 1);
        // Registering a null view does not make invalidateViews fail.
        ViewInvalidator.registerView(null, null, 1);
        // No views are registered for event 7, so this call redraws nothing.
        ViewInvalidator.invalidateViews(null, 7);
        ViewInvalidator.invalidateViews(null, 0);
        assertTrue(shadowOf(first).wasInvalidated());
        assertFalse(shadowOf(second).wasInvalidated());
    }
}
