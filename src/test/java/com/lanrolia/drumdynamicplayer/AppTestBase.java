/*
 * Base for tests that drive the real MainActivity. A Before step empties the static event
 * registries and copies every public field of a new MetronomeSettings into the shared
 * AppSettings.settings, so no test sees another test's changes. start builds and sets up the
 * activity, then runs the main looper so delayed startup events have fired before the editor is
 * looked up. The helpers reach the editor's model and beats, click views, draw a view once and
 * send single touch events.
 */
package com.lanrolia.drumdynamicplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.event.Observer;
import app.event.ViewObserver;
import app.metronome.beat.MetronomeSettings;
import app.metronome.beat.Rhythm;
import app.metronome.util.AppSettings;

import com.lanrolia.drumdynamicplayer.CustomView.DrumDynamicView;
import com.lanrolia.drumdynamicplayer.model.DynamicNoteModel;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Starts MainActivity as the system does, on fresh shared registries and settings. */
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected DrumDynamicView editor;

    @Before
    public void clearSharedState() throws Exception {
        Observer.globalListeners.clear();
        Observer.listenersByEvent.clear();
        ViewObserver.viewsByEvent.clear();
        MetronomeSettings fresh = new MetronomeSettings();
        // getFields returns only public fields, so only those are reset. Copying into the existing
        // object keeps every reference to the shared settings valid.
        for (Field field : MetronomeSettings.class.getFields()) {
            field.set(AppSettings.settings, field.get(fresh));
        }
    }

    protected MainActivity start() {
        // setup runs create, start, postCreate, resume and visible, so the layout exists and the
        // buttons are wired.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // event 3 (settings loaded) comes 0.25 s after the start
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        editor = activity.findViewById(R.id.viewDrumBeatNote);
        return activity;
    }

    /**
     * The cast requires the editor's model to be a DynamicNoteModel.
     */
    protected DynamicNoteModel model() {
        return (DynamicNoteModel) editor.getModel();
    }

    protected Rhythm beat(int index) {
        return model().beats.get(index);
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
    }

    protected static void draw(View view) {
        // The bitmap takes the view's size, so the view must be laid out with nonzero width and
        // height, or createBitmap throws.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time equals the event time and the meta state is 0; the event is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
