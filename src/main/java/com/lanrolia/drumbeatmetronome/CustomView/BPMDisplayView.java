/*
 * TextView that shows the current tempo. It registers for view invalidations on events 0 and 2 and
 * for events 8 and 3. On any handled event it rereads AppSettings.settings.bpm and updates its
 * text only when the value differs from the last one shown. The other interface methods forward to
 * ViewInvalidator and Broadcaster, passing this view first.
 */
package com.lanrolia.drumbeatmetronome.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.metronome.beat.MetronomeSettings;
import app.event.Broadcaster;
import app.event.Observer;
import app.event.ViewInvalidator;
import app.event.ViewObserver;
import app.metronome.util.AppSettings;

public class BPMDisplayView
  extends TextView
  implements ViewObserver, Observer
{
  /**
   * Last tempo shown. Starting at -1 means the first event with settings available writes the text
   * for any tempo other than -1.
   */
  int lastBpm = -1;
  
  public BPMDisplayView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    registerView(this, 0);
    registerView(this, 2);
    addListener(this, 8);
    addListener(this, 3);
  }
  
  @Override
  public void invalidateViews(int event)
  {
    ViewInvalidator.invalidateViews(this, event);
  }
  
  @Override
  public void startCountdown(int event, float seconds)
  {
    Broadcaster.startCountdown(this, event, seconds);
  }
  
  @Override
  public void registerView(View view, int event)
  {
    ViewInvalidator.registerView(this, view, event);
  }
  
  @Override
  public void addGlobalListener(Object listener)
  {
    Broadcaster.addGlobalListener(this, listener);
  }
  
  @Override
  public void postEvent(Object source, int event)
  {
    Broadcaster.postEvent(this, source, event);
  }
  
  @Override
  public void broadcastEvent(Object source, int event, Object data)
  {
    Broadcaster.broadcastEvent(this, source, event, data);
  }
  
  @Override
  public void addListener(Object source, int event)
  {
    Broadcaster.addListener(this, source, event);
  }
  
  @Override
  public void handleEvent(Object source, int event, Object data)
  {
    MetronomeSettings settings = AppSettings.settings;
    // Events that arrive before settings exist are ignored, leaving both the text and lastBpm
    // unchanged.
    if (settings != null)
    {
      int previous = lastBpm;
      int bpm = settings.bpm;
      if (previous != bpm)
      {
        // lastBpm is updated before setText, so if setText throws, the same value is not tried
        // again on later events.
        lastBpm = bpm;
        try
        {
          setText(Integer.toString(bpm));
        }
        catch (Exception ignored) {}
      }
    }
  }
}
