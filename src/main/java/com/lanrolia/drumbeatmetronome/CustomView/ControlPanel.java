/*
 * A LinearLayout container that joins the app's event system without drawing anything itself. Each
 * interface method forwards to the static Broadcaster or ViewInvalidator and passes this container
 * as the first argument. The constructor registers the container under event id 0, the same id
 * PaintedView uses for itself.
 */
package com.lanrolia.drumbeatmetronome.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.event.Broadcaster;
import app.event.Observer;
import app.event.ViewInvalidator;
import app.event.ViewObserver;

public class ControlPanel extends LinearLayout implements ViewObserver, Observer {

    public ControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Registers this view for event 0
        registerView(this, 0);
    }

    @Override
    public void invalidateViews(int id) { ViewInvalidator.invalidateViews(this, id); }
    @Override
    public void startCountdown(int eventId, float seconds) {
        Broadcaster.startCountdown(this, eventId, seconds);
    }
    @Override
    public void registerView(View view, int id) { ViewInvalidator.registerView(this, view, id); }
    @Override
    public void addGlobalListener(Object listener) { Broadcaster.addGlobalListener(this, listener); }
    @Override
    public void postEvent(Object owner, int id) { Broadcaster.postEvent(this, owner, id); }
    @Override
    public void broadcastEvent(Object owner, int id, Object data) { Broadcaster.broadcastEvent(this, owner, id, data); }
    @Override
    public void addListener(Object owner, int id) { Broadcaster.addListener(this, owner, id); }
    /**
     * Unlike the buttons, this method does not react to events; it hands them back to
     * Broadcaster.handleEvent.
     */
    @Override
    public void handleEvent(Object owner, int id, Object data) { Broadcaster.handleEvent(this, owner, id, data); }
}
