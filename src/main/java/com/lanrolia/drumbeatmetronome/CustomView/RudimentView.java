/*
 * Staff view that draws expanding, fading circles for rudiment hits during playback and labels
 * chord notes. drawNotes walks every rhythm of the score and calls drawNote for each note.
 * drawNote shows a circle only in a short window after that note's hit time, sized and faded by
 * its age. Each running frame also posts event 6, and events 5 and 9 refresh the paint sizes.
 */
package com.lanrolia.drumbeatmetronome.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.metronome.beat.Rhythm;
import app.metronome.beat.RhythmTrack;
import app.metronome.util.AppSettings;
import app.util.NoteMath;

import com.lanrolia.drumdynamicplayer.R;

import java.util.Iterator;

public class RudimentView
  extends DrumStaffView
{
  public RudimentView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  protected String getNoteLabel(boolean leftHand, boolean accented, int noteIndex)
  {
    throw null;
  }
  
  /**
   * Reuses the shared "Hit Circle" paint, giving it the named paint's color. Age 0 gives alpha 79
   * and age equal to maxAge gives 0.
   */
  void drawHitCircle(float x, float y, float radius, float age, float maxAge, String paintName, Canvas canvas)
  {
    Paint colorPaint = getPaint(paintName);
    Paint circlePaint = getPaint("Hit Circle");
    circlePaint.setColor(colorPaint.getColor());
    // Fades out as the hit gets older
    circlePaint.setAlpha(79 - (int)(age * 79.0F / maxAge));
    canvas.drawCircle(x, y, radius, circlePaint);
  }
  
  @Override
  public void drawChordNote(Canvas canvas, int beatIndex, int noteIndex, Paint paint)
  {
    super.drawChordNote(canvas, beatIndex, noteIndex, paint);
    Rhythm rhythm = getScore().beats.get(beatIndex);
    float x = rhythm.noteX[noteIndex];
    float y;
    String label;
    // Layout mode labels notes L or R from the leftHand flag; otherwise it shows a note name
    // computed from the position and span.
    if (AppSettings.settings.isPhysicalLayout())
    {
      // In physical layout the label sits one text height below the staff baseline; note names go
      // two line spacings lower.
      y = getStaffBaseline() + paint.getTextSize();
      if (rhythm.leftHand[noteIndex]) {
        label = "L";
      } else {
        label = "R";
      }
    }
    else
    {
      y = getStaffBaseline() + lineSpacing * 2.0F + paint.getTextSize();
      // Interpolates across the rhythm's span. Example: position 10, span 4 and beatCount 2 give
      // 10 for note 0 and 12 for note 1.
      label = NoteMath.toNoteName(rhythm.position + rhythm.span * noteIndex / rhythm.beatCount);
    }
    canvas.drawText(label, x, y, paint);
  }
  
  protected boolean shouldDrawNote(Rhythm rhythm, int noteIndex)
  {
    throw null;
  }
  
  boolean drawNote(Rhythm rhythm, int noteIndex, Canvas canvas)
  {
    // Non-positive hit times are never drawn.
    if (rhythm.hitTimes[noteIndex] <= 0.0F) {
      return false;
    }
    if (!shouldDrawNote(rhythm, noteIndex)) {
      return false;
    }
    float elapsed = getElapsedSeconds();
    float scale = getScaleFactor();
    // Age of the hit, in seconds. The circle shows only while the age is above 0 and at most
    // getScaleFactor().
    float sinceTarget = elapsed - rhythm.hitTimes[noteIndex];
    if (sinceTarget <= 0.0F) {
      return false;
    }
    if (sinceTarget > scale) {
      return false;
    }
    float width = columnWidth;
    // The radius starts at one column width and grows by eight column widths per second of age;
    // width 10 at age 0.05 gives 14. The paint name comes from getNoteLabel.
    drawHitCircle(rhythm.startX + noteIndex * rhythm.noteWidth, rhythm.noteY[noteIndex], sinceTarget * width * 8.0F + width, sinceTarget, scale, getNoteLabel(rhythm.leftHand[noteIndex], rhythm.accented[noteIndex], noteIndex), canvas);
    return true;
  }
  
  @Override
  protected void registerDefaultPaints()
  {
    super.registerDefaultPaints();
    registerPaint("RudimentText", R.color.colorRudimentText, Paint.Style.FILL, intToPixels(1), Paint.Align.LEFT, intToPixels(24), true);
    registerPaintLeftAligned("Hit Circle", R.color.colorHitCircle, Paint.Style.STROKE, intToPixels(5), true);
  }
  
  @Override
  public void handleEvent(Object source, int event, Object data)
  {
    super.handleEvent(source, event, data);
    // Events 5 and 9 refresh paints, after the superclass has handled the event.
    if ((event == 5) || (event == 9)) {
      updatePaints();
    }
  }
  
  @Override
  protected void advanceBeat()
  {
    super.advanceBeat();
    if (running) {
      // Posted only while running, after the superclass has advanced the beat.
      postEvent(this, 6);
    }
  }
  
  protected void drawNotes(Canvas canvas)
  {
    RhythmTrack track = getScore();
    // Nothing is drawn while stopped, so hit circles vanish as soon as playback stops.
    if ((track != null) && (track.beats != null) && isRunning())
    {
      for (int i = 0; i < track.beats.size(); i++)
      {
        Rhythm rhythm = track.beats.get(i);
        if (rhythm.beatCount != 0) {
          for (int j = 0; j < rhythm.beatCount; j++) {
            drawNote(rhythm, j, canvas);
          }
        }
      }
    }
  }
  
  @Override
  protected void reset()
  {
    super.reset();
  }
  
  @Override
  public void updatePaints()
  {
    // Returns early while paints is null, and the superclass update is then not called either.
    if (paints == null) {
      return;
    }
    super.updatePaints();
    // Text size is 40% of the top gap, capped at intToPixels(24).
    setPaintTextSize("RudimentText", Math.min(topGap * 0.4F, intToPixels(24)));
  }
  
  @Override
  public void updateLayout()
  {
    super.updateLayout();
    if (!hasVisibleNotes()) {
      // With no visible notes the top gap shrinks to about two thirds.
      topGap *= 0.66666F;
    }
  }
  
  float getScaleFactor()
  {
    // One fifth of the bar duration divided by the score's beats per bar. Example: a 2 s bar over
    // 4 beats gives 2 / 4 * 0.2 = 0.1.
    float scale = getBeatDuration() / getScore().beatsPerBar * 0.2F;
    // The negated comparison maps both values at or below 0.1 and NaN to the 0.1 floor.
    return !(scale > 0.1F) ? 0.1F : scale;
  }
  
  protected boolean hasVisibleNotes()
  {
    RhythmTrack track = getScore();
    // With no score there is nothing to show.
    if (track == null) {
      return false;
    }
    // With rest 0 a beat is visible when its patternId is non-zero; otherwise it is visible until it
    // is fully hit.
    int rest = AppSettings.settings.rest;
    Iterator<Rhythm> iterator = track.beats.iterator();
    if (rest == 0)
    {
      while (iterator.hasNext()) {
        if (iterator.next().patternId != 0) {
          return true;
        }
      }
    }
    else
    {
      while (iterator.hasNext()) {
        if (!iterator.next().isFullyHit()) {
          return true;
        }
      }
    }
    return false;
  }
}
