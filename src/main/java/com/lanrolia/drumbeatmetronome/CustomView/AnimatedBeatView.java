/*
 * Base for views that animate a running metronome. Each onDraw calls advanceBeat, which turns
 * wall-clock time since the start into a beat phase within the bar. It then asks the player to
 * press the beats crossed since the last frame, reports the crossing through onBeat and
 * onBeatTick, and schedules the next redraw. onPlayStateChanged must run first to set the start
 * time and reset the position.
 */
package com.lanrolia.drumbeatmetronome.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import app.metronome.beat.Player;
import app.metronome.util.AppSettings;
import app.metronome.util.Timing;
import app.util.Tables;

public abstract class AnimatedBeatView
  extends MetronomeBaseView
{
  /**
   * Start time in milliseconds, set to the play time plus the hold time, so elapsed time is
   * negative during the hold.
   */
  public long nextBeatTime = 0L;
  /**
   * Last phase processed, in beat units within the bar.
   */
  protected float beatPosition = 0.0F;
  public int beatCount = 0;
  private long lastFrameTime = 0L;
  
  public AnimatedBeatView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  /**
   * Finds the beat or subdivision mark in the range from start up to end and reports it through
   * onBeatTick. Example: start 1.9 and end 2.1 shift to -0.1 and 0.1 with two whole beats removed.
   * The mark at 0 is crossed, so onBeatTick(2, 2.0, 0, 1.9, 2.1) runs and 2 is returned. The loop
   * stops once both values are below 1, so a large gap can leave start negative.
   */
  final int findBeatIndex(float start, float end)
  {
    int index = 0;
    float shiftedStart;
    float shiftedEnd;
    int wholeBeats;
    float offset;
    if (start <= end)
    {
      shiftedStart = start;
      shiftedEnd = end;
      offset = 0.0F;
      wholeBeats = 0;
      // Move both positions back into the first beat, counting the whole beats removed
      while ((shiftedStart >= 1.0F) || (shiftedEnd >= 1.0F))
      {
        wholeBeats += 1;
        offset += 1.0F;
        shiftedStart -= 1.0F;
        shiftedEnd -= 1.0F;
      }
    }
    else
    {
      shiftedStart = start;
      shiftedEnd = end;
      wholeBeats = 0;
      offset = 0.0F;
    }
    // A wrapped range, where start > end and end >= 0, is reported as beat 0, with
    // getBeatsPerBar() - start passed in place of start.
    if ((start > end) && (end >= 0.0F))
    {
      onBeatTick(0, 0.0F, 0.0F, getBeatsPerBar() - start, end);
      return 0;
    }
    if ((shiftedStart <= 0.0F) && (0.0F < shiftedEnd))
    {
      onBeatTick(wholeBeats, offset, 0.0F, start, end);
      return wholeBeats;
    }
    // Past the half beat, the table scan skips its first three entries.
    if (shiftedStart > 0.5F) {
      index = 3;
    }
    for (; index < Tables.fractions.length; index++)
    {
      float fraction = Tables.fractions[index];
      if ((shiftedStart <= fraction) && (fraction < shiftedEnd))
      {
        onBeatTick(Tables.codes[index], offset + fraction, fraction, start, end);
        return Tables.codes[index];
      }
    }
    // 99 is the result when no mark lies in the range.
    return 99;
  }
  
  protected void onBeat(int index, float from, float to) {}
  
  protected void onBeatTick(int index, float position, float fraction, float start, float end) {}
  
  @Override
  public void onPlayStateChanged(boolean running)
  {
    // Setting lastFrameTime here and nextBeatTime below makes elapsed time start at minus the hold
    // time, which is -0.2 s by default.
    this.lastFrameTime = System.currentTimeMillis();
    reset();
    this.running = running;
    if (running) {
      this.nextBeatTime = (this.lastFrameTime + getHoldTime());
    }
    Player player = getModel();
    if (player != null) {
      player.reset();
    }
    // Starts slightly below the current phase so that a mark exactly at that phase falls inside
    // the first range.
    this.beatPosition = (getBeatPhase() - 0.001F);
    invalidate();
  }
  
  protected int getStepSize(int index)
  {
    return 1;
  }
  
  protected void advanceBeat()
  {
    Player player = getModel();
    if (player == null) {
      return;
    }
    if (this.running)
    {
      this.lastFrameTime = System.currentTimeMillis();
      // While the hold lasts, nothing is pressed and the view only requests another frame.
      if (this.lastFrameTime < this.nextBeatTime)
      {
        invalidate();
        return;
      }
      float phase = getBeatPhase();
      player.clearPresses();
      float elapsed = getElapsedSeconds();
      float previous = this.beatPosition;
      // The phase wrapped around: finish the previous bar first
      if (previous > phase)
      {
        // Presses the rest of the previous bar up to beats per bar times subdivisions, counts the
        // bar, then restarts just below 0 so a mark at 0 is included.
        player.pressBeatsBetween(previous, getBeatsPerBar() * getSubdivisions(), elapsed);
        incrementBeatCount();
        this.beatPosition = -0.0001F;
      }
      player.pressBeatsBetween(this.beatPosition, phase, elapsed);
      onBeat(findBeatIndex(this.beatPosition, phase), this.beatPosition, phase);
      this.beatPosition = phase;
      // In fast mode the next frame is posted after Timing.getDelayMs() instead of being requested
      // at once.
      if (Timing.isFastMode()) {
        postInvalidateDelayed(Timing.getDelayMs());
      } else {
        invalidate();
      }
      return;
    }
    reset();
  }
  
  protected int getSubdivisions()
  {
    Player player = getModel();
    if (player != null) {
      return player.getSubdivisions();
    }
    return 1;
  }
  
  /**
   * Multiplies elapsed seconds by bpm divided by 60 and wraps the result to beats per bar times
   * subdivisions. Example: 3 s at 120 bpm with 4 beats and 1 subdivision gives 6 % 4 = 2.
   */
  protected final float getBeatPhase()
  {
    return getElapsedSeconds() * AppSettings.settings.bpm * 0.016666668F % (getBeatsPerBar() * getSubdivisions());
  }
  
  /**
   * Bar length in seconds; for example, 4 beats at 120 bpm gives 2 s.
   */
  public final float getBeatDuration()
  {
    return getBeatsPerBar() * 60.0F / AppSettings.settings.bpm;
  }
  
  /**
   * Negative until nextBeatTime is reached.
   */
  public final float getElapsedSeconds()
  {
    return (float)(this.lastFrameTime - this.nextBeatTime) * 0.001F;
  }
  
  protected int getHoldTime()
  {
    return 200;
  }
  
  protected void reset()
  {
    this.beatPosition = 0.0F;
    this.beatCount = 0;
  }
  
  protected void incrementBeatCount()
  {
    this.beatCount += 1;
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    advanceBeat();
  }
}
