/*
 * Base for metronome views that holds the Player model and the running flag. The constructor
 * attaches the view to a ViewHost context and registers it for event 1. setModel stores the player
 * and requests a redraw, and getBeatsPerBar reads the model with a fallback. It also registers
 * four fill paints, A to D.
 */
package com.lanrolia.drumbeatmetronome.CustomView;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.metronome.beat.Player;
import app.metronome.core.host.ViewHost;

import com.lanrolia.drumdynamicplayer.R;

public class MetronomeBaseView
  extends PaintedView
{
  private Player model = null;
  public boolean running = false;
  
  public MetronomeBaseView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // For preview-tagged views both the host attachment and the event 1 registration are skipped,
    // so previews get neither.
    ViewHost host = null;
    Object tag = getTag();
    // Views used as previews are not attached to the host
    if ((tag != null) && ((tag instanceof String)) && (((String)tag).contains("Preview"))) {
      return;
    }
    // Only a context that implements ViewHost attaches the view, while other contexts still
    // register for event 1.
    if ((context instanceof ViewHost)) {
      host = (ViewHost)context;
    }
    if (host != null) {
      host.attachView(this);
    }
    registerView(this, 1);
  }
  
  public final void setModel(Player player)
  {
    this.model = player;
    invalidate();
  }
  
  /**
   * Hook called with the new play state; it does nothing at this level.
   */
  public void onPlayStateChanged(boolean running) {}
  
  @Override
  protected void registerDefaultPaints()
  {
    super.registerDefaultPaints();
    registerPaintDefaults("A", R.color.colorA, Paint.Style.FILL, true);
    registerPaintDefaults("B", R.color.colorB, Paint.Style.FILL, true);
    registerPaintDefaults("C", R.color.colorC, Paint.Style.FILL, true);
    registerPaintDefaults("D", R.color.colorD, Paint.Style.FILL, true);
  }
  
  /**
   * Defaults to 4 beats when no model is set; otherwise the player's beatsPerBar field.
   */
  public final int getBeatsPerBar()
  {
    Player player = this.model;
    if (player == null) {
      return 4;
    }
    return player.beatsPerBar;
  }
  
  public final Player getModel()
  {
    return this.model;
  }
  
  public boolean isRunning()
  {
    return this.running;
  }
}
