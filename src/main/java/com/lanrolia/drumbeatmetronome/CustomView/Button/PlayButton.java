/*
 * Draws a square icon centered in the view. It shows a pause bitmap while the beat view reports it
 * is running, and otherwise a play or play-with-drum bitmap chosen by the drum kit setting. Clicks
 * become event 10 through the Broadcaster. The beat view arrives later as an entry in the HashMap
 * carried by event 1, and until then onDraw draws nothing. While the beat view is stopped, the
 * icon pulses and onDraw keeps scheduling its own redraws.
 */
package com.lanrolia.drumbeatmetronome.CustomView.Button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.event.Broadcaster;
import app.event.Observer;
import app.metronome.util.AppSettings;
import app.metronome.util.BitmapCache;
import app.metronome.util.Timing;

import com.lanrolia.drumbeatmetronome.CustomView.AnimatedBeatView;
import com.lanrolia.drumbeatmetronome.CustomView.PaintedView;
import com.lanrolia.drumdynamicplayer.R;

import java.util.HashMap;

public class PlayButton extends PaintedView implements View.OnClickListener, Observer {
    /**
     * Stays null until an event 1 HashMap arrives, and onDraw checks it before anything else.
     */
    AnimatedBeatView beatNoteView = null;
    /**
     * Reused by every onDraw call, so drawing allocates no Rect.
     */
    Rect bounds = new Rect();


    // Constructor
    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Detect clicks
        this.setOnClickListener(this);

        // Listen for MetronomeBaseView registration event
        addListener(this, 1);
        // Register this view for event 1
        registerView(this, 1);
    }
    @Override
    public void startCountdown(int eventId, float seconds) { Broadcaster.startCountdown(this, eventId, seconds); }
    @Override
    public void addGlobalListener(Object listener) { Broadcaster.addGlobalListener(this, listener); }
    @Override
    public void postEvent(Object owner, int id) { Broadcaster.postEvent(this, owner, id); }
    @Override
    public void broadcastEvent(Object owner, int id, Object data) { Broadcaster.broadcastEvent(this, owner, id, data); }


    @Override
    protected void registerDefaultPaints() {
        super.registerDefaultPaints();

        this.registerPaint(
                "Icon",
                R.color.colorMainText,
                Paint.Style.FILL,
                this.intToPixels(1),
                Paint.Align.CENTER,
                this.intToPixels(20),
                false);

        // Load button icons
        BitmapCache.loadBitmap(this, "Pause", R.drawable.pause);
        // These keys must match the bitmapKey strings chosen in onDraw.
        BitmapCache.loadBitmap(this, "Play", R.drawable.play);
        BitmapCache.loadBitmap(this, "PlayWithDrum", R.drawable.play_with_drumkit);
    }

    @Override
    public void addListener(Object owner, int id) { Broadcaster.addListener(this, owner, id); }
    @Override
    public void handleEvent(Object owner, int id, Object data) {
        // Listens for MetronomeBaseView registration event
        if(id == 1 && (data instanceof HashMap)) {
            // The cast assumes the map value is an AnimatedBeatView, and a missing key sets the
            // field back to null.
            beatNoteView = (AnimatedBeatView) ((HashMap) data).get("MainBeatNoteView");
        }
    }

    @Override
    public void onClick(View view) {
        // Only posts event 10, because the running state lives in the beat view; the invalidate
        // makes the icon re-read that state.
        postEvent(this, 10);

        this.invalidate();
    }


    /**
     * Draws the button
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if(beatNoteView == null)
            return;

        // Make the button pulse while stopped
        float aniRatio = 1.0f;
        boolean animating = (!beatNoteView.isRunning());
        if(animating) {
            // Animate a sine-wave size up and down
            long mod = System.currentTimeMillis() % 1000;
            float timeFactor = (float) mod * 0.001f;
            // At 250 ms, sin(π/2) = 1 gives 1.15, and at 500 ms the value falls back to about 1.0,
            // so abs() yields two pulses per second between 1.0 and 1.15.
            aniRatio = (float) (1f + Math.abs(Math.sin(timeFactor * 3.141592f * 2.0f) * 0.15f));
        }

        // computeSquareBounds takes this value as padRatio, so the icon's side is the shorter view
        // side times a factor from 1.0 to 1.15.
        float skew = aniRatio;

        // Calculate the square bounds of the button (Stretches the bounds based on skew)
        this.computeSquareBounds(skew, this.bounds);

        // Choose the icon for the current state
        String bitmapKey;
        if(beatNoteView.isRunning())
            bitmapKey = "Pause";
        else if(AppSettings.settings.drumKitEnabled)
            bitmapKey = "PlayWithDrum";
        else
            bitmapKey = "Play";

        // Draw the view
        canvas.drawBitmap(BitmapCache.getBitmap(bitmapKey), null, this.bounds, this.getPaint("Icon"));

        // Keep animating
        if(animating) {
            // In fast mode the next frame waits Timing.getDelayMs(); otherwise the view is
            // invalidated again at once.
            if(Timing.isFastMode())
                this.postInvalidateDelayed(Timing.getDelayMs());
            else
                this.invalidate();
        }
    }
}
