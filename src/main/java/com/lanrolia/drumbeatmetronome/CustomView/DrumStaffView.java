/*
 * Draws a drum rhythm track as a staff inside an animated beat view. Gaps, columnWidth and
 * lineSpacing are derived from the view size in updateLayout, and they must be current before
 * updatePaints, which scales text sizes from lineSpacing. drawScore walks the track's chords;
 * drawChord positions each note, passes it to drawNoteGroup for head, flam, stem and flag or
 * beams, and writes the note's x, y, width and playing state back onto the Rhythm object. All
 * drawing helpers share the scratch rectangles noteBounds and sourceRect. Broadcaster events 5 and
 * 9 trigger a relayout and a redraw.
 */
package com.lanrolia.drumbeatmetronome.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.event.Broadcaster;
import app.event.Observer;
import app.metronome.beat.Player;
import app.metronome.beat.Rhythm;
import app.metronome.beat.RhythmTrack;
import app.metronome.util.AppSettings;
import app.metronome.util.BitmapCache;
import app.util.NoteMath;

import com.lanrolia.drumdynamicplayer.R;

/**
 * Acts as an Observer for Broadcaster, and the event methods below forward to Broadcaster with
 * this view as the owner.
 */
public class DrumStaffView extends AnimatedBeatView implements Observer {
  /**
   * Horizontal unit for note heads, stems and flags; updateLayout sets it to half the staff width
   * divided by horizontalHeadCount.
   */
  protected       float  columnWidth;
  /**
   * The constructor overwrites these ratios with styled attributes or their own fallbacks (left
   * 0.04, right 0.025, bottom 0.1, top 0.25); the right, bottom and top initializers copy the left
   * value only until then.
   */
  protected       float  leftGapRatio        = 0.1F;
  protected       float  rightGapRatio       = leftGapRatio;
  protected       float  bottomGapRatio      = leftGapRatio;
  protected       float  topGapRatio         = leftGapRatio;
  // heads per staff height, single-line staff
  protected       float  oneLineHeadCount    = 5;
  // heads per staff height, five-line staff
  protected       float  fiveLinesHeadCount  = 7;
  // heads across the staff width
  protected       float  horizontalHeadCount = 32;
  // text size relative to line spacing
  protected       float  textRatio           = 2.5f;
  protected       float  textRatioSmall      = 2;
  protected       float  textRatioLarge      = 3;
  /**
   * Vertical distance between staff rows, used by rowY; updateLayout caps it at columnWidth, so
   * head bounds are never taller than they are wide.
   */
  protected       float  lineSpacing;
  protected       float  leftGap;
  protected       float  rightGap;
  protected       float  bottomGap;
  protected       float  topGap;
  /**
   * Scratch rectangle shared by every drawing helper; drawNoteGroup places the flam from the
   * bounds left by the last head, so the steps in between must not be reordered.
   */
  protected RectF noteBounds = new RectF();

  /**
   * Source region of a bitmap, rewritten by drawSymbol before each draw.
   */
  protected Rect   sourceRect = new Rect();

  /**
   * When false, chords with no beats draw no marker; chords with notes are still drawn.
   */
  public boolean showNotes = true;


  public DrumStaffView(Context context, AttributeSet av) {
    super(context, av);

    // In the layout editor a default track is attached, so the preview has content to draw.
    if (isInEditMode()) {
      RhythmTrack track = new RhythmTrack();
      track.resetToDefault();
      setModel(track);
    }

    // get view property
    TypedArray attrs = context.obtainStyledAttributes(av,
        new int[]{R.attr._1Line_HeadCount, R.attr._5Lines_HeadCount, R.attr._BottomGap,
            R.attr._Horizontal_HeadCount, R.attr._LeftGap, R.attr._RightGap, R.attr._TextRatio,
            R.attr._TextRatio_Small, R.attr._TextRatio_Large, R.attr._TopGap});
    // Indices follow the order of the attribute array above; each second argument is the fallback
    // used when the attribute is absent.
    oneLineHeadCount = attrs.getFloat(0, 6f);
    fiveLinesHeadCount = attrs.getFloat(1, 7f);
    bottomGapRatio = attrs.getFloat(2, 0.1f);
    horizontalHeadCount = attrs.getFloat(3, 32f);
    leftGapRatio = attrs.getFloat(4, 0.04f);
    rightGapRatio = attrs.getFloat(5, 0.025f);
    textRatio = attrs.getFloat(6, 2.0f);
    textRatioSmall = attrs.getFloat(7, 1.5f);
    textRatioLarge = attrs.getFloat(8, 2.25f);
    topGapRatio = attrs.getFloat(9, 0.25f);
    attrs.recycle();
    // updateLayout returns early while the view has no size, so the real gaps and spacing come
    // from later calls.
    updateLayout();

    // load symbol images
    BitmapCache.loadBitmap(this, "8th Flag", R.drawable.note_8th_white);
    BitmapCache.loadBitmap(this, "16th Flag", R.drawable.note_16th_white);
    BitmapCache.loadBitmap(this, "32th Flag", R.drawable.note_32th_white);

    BitmapCache.loadBitmap(this, "2th Rest", R.drawable.note_2th_rest_white);
    BitmapCache.loadBitmap(this, "4th Rest", R.drawable.note_4th_rest_white);
    BitmapCache.loadBitmap(this, "4th+Half Rest", R.drawable.note_4th_half_rest_white);
    BitmapCache.loadBitmap(this, "8th Rest", R.drawable.note_8th_rest_white);
    BitmapCache.loadBitmap(this, "8th+Half Rest", R.drawable.note_8th_half_rest_white);
    BitmapCache.loadBitmap(this, "16th Rest", R.drawable.note_16th_rest_white);
    BitmapCache.loadBitmap(this, "32th Rest", R.drawable.note_32th_rest_white);

    BitmapCache.loadBitmap(this, "Flam", R.drawable.note_flam);
    BitmapCache.loadBitmap(this, "FlamLong", R.drawable.note_flam_long);

    BitmapCache.loadBitmap(this, "Repeat", R.drawable.repeat_sign);

    BitmapCache.loadBitmap(this, "Layout Hand Info", R.drawable.layout_hand_info);

    // Note heads are keyed by the names flagNameFor returns.
    BitmapCache.loadBitmap(this, "", R.drawable.note_head_normal); // ""
    BitmapCache.loadBitmap(this, "CH.", R.drawable.note_head_x); // CH.
    BitmapCache.loadBitmap(this, "CR.", R.drawable.note_head_ox); // CR.

    if (isInEditMode())
      setBackgroundColor(0xFF008000); // dark green

    // listen for events 5 and 9
    addListener(this, 5);
    addListener(this, 9);

    addLayoutListener();
  }

  /**
   * Computes the stem and flag rectangle for a note at (x, y) into dest. The left edge is the stem
   * x, offset by one column width less half the stroke: to the left for stemUp, to the right
   * otherwise. The rectangle is 1.5 column widths wide. For stemUp it runs from the head to
   * stemEndY capped at the view height; otherwise from stemEndY, kept below topGap, down to the
   * head. sort ensures top does not exceed bottom.
   */
  private void placeFlagBounds(float x, float y, String symbol, boolean stemUp, boolean beamed, RectF dest, Paint paint) {
    float w = paint.getStrokeWidth() * 0.5f;
    float bw = this.columnWidth * 1.5f;
    float tailGap = (this.columnWidth - w) * 1;

    float left = x - tailGap;
    if (!stemUp)
      left = x + tailGap;

    float stemY = y;
    if (symbol == "CH.") {
      stemY += !stemUp ? -this.lineSpacing + w : +this.lineSpacing - w;
    }
    dest.left = left;
    dest.right = dest.left + bw;

    if (stemUp) { // to ceiling
      dest.top = stemY;
      dest.bottom = Math.min(dest.bottom = stemEndY(y, stemUp, beamed), getHeight());
    } else {  // to floor
      dest.top = stemEndY(y, stemUp, beamed);
      dest.bottom = stemY;
      if (dest.top < topGap) dest.top = topGap;
    }

    dest.sort();
  }

  protected float stemEndY(float y, boolean stemUp, boolean beamed) {
    throw new NullPointerException();
  }

  /**
   * Right edge of a chord in view x when area is true. For example, a 935 px staff, 4 beats per
   * bar, position 1, span 1 and a 40 px left gap give 40 + 935·2/4 = 507.5.
   */
  protected float chordEndX(Rhythm chord, boolean area) {
    return getStaffWidth() * (chord.position + chord.span) / getBeatsPerBar()
        + (area ? leftGap : 0);
  }

  protected int beamSlotFor(int lane, boolean leftHand) {
    throw new NullPointerException();
  }


  public int laneIndex(boolean accented, boolean leftHand, boolean singleStroke, int chordIndex, int chordCount, int beatIndex, Rhythm rhythm) {
    throw new NullPointerException();
  }


  protected Paint notePaint(int chordIndex, int beatIndex, boolean sync, boolean accented, boolean leftHand, boolean pulse, boolean playing) {
    throw new NullPointerException();
  }

  /**
   * Draws two strokes from (x, y ± 2/3 lineSpacing) that meet at (x + 2·columnWidth, y), forming
   * an open wedge pointing right.
   */
  protected void drawTremoloMarks(float x, float y, Paint paint, Canvas canvas) {
    float ww = columnWidth;
    float dd = lineSpacing * 0.6666f;
    float cx = x + ww, cy = y;
    canvas.drawLine(cx - ww, cy - dd, cx + ww, cy, paint);
    canvas.drawLine(cx - ww, cy + dd, cx + ww, cy, paint);
  }

  /**
   * False for chords of zero or one beat; drawScore passes the result as notGrid, so only chords
   * with more notes get beams.
   */
  protected boolean isMultiNote(Rhythm chord) {
    return !(chord.beatCount == 0 || chord.beatCount == 1);
  }



  /**
   * Draw note heads, flam, stem and flag or beams.
   */
  protected void drawNoteGroup(float x, int rowPlay, int rowHidden, float ratio, int chordSize, int grid, boolean stemUp, boolean flam,
                               int beamConn, /* 0 single, 1 beam to the right, 2 both sides, 3 beam to the left */
                               float eightWidth, Paint paint, Canvas canvas) {
    // Equal rows mean a single head, so rowHidden becomes the -999 sentinel, which the head loop
    // skips.
    boolean sibling = rowPlay == rowHidden;
    if (sibling)
      rowHidden = -999;
    // Adjacent rows, such as 3 and 4, would overlap, so the first drawn head is shifted two column
    // widths to the right below.
    boolean lane = Math.abs(rowPlay - rowHidden) == 1; // notes have to be drawn at adjacent lanes

    // Orders the rows for drawing; the last drawn head sets y and symbol for the stem. With the
    // sentinel and stemUp, rows becomes {-999, rowPlay}, so only rowPlay is drawn.
    int[] rows = new int[] { rowPlay, rowHidden };
    if (!stemUp && rowPlay < rowHidden) {
      rows[0] = rowHidden;
      rows[1] = rowPlay;
    } else if (stemUp && !lane) {
      if (rowPlay > rowHidden) {
        rows[0] = rowHidden;
        rows[1] = rowPlay;
      }
    }

    // draw head
    String symbol = "";
    float y = 0;
    for (int i = 0; i < 2; i++)
      if (rows[i] != -999) {
        y = rowY(rows[i]);
        symbol = flagNameFor(rows[i]);

        // Head bounds are two column widths wide and two line spacings tall, centred on the note.
        noteBounds.set(x - this.columnWidth, y - this.lineSpacing, x + this.columnWidth, y + this.lineSpacing);
        if (0 == i && lane) {
          noteBounds.left += this.columnWidth * 2;
          noteBounds.right += this.columnWidth * 2;
        }

        drawSymbol(BitmapCache.getBitmap(symbol), noteBounds, false, false, paint, canvas);
      }

    // The flam sits 1.1 column widths left of the last head, with its bottom one lineSpacing below
    // rowY(flamRowIndex). It is 6 line spacings tall in the long form, chosen when the flam row is
    // one or two rows below rowPlay, and 4 otherwise.
    if (flam) {
      int flamRowIndex;
      boolean isLong;
      flamRowIndex = beamSlotFor(getStepSize(grid), false);
      isLong = flamRowIndex == rowPlay - 1 || flamRowIndex == rowPlay - 2;

      // setup flam and flamLong bounds
      noteBounds.left -= this.columnWidth * 1.1f;
      noteBounds.right -= this.columnWidth * 1.1f;
      noteBounds.bottom = rowY(flamRowIndex);
      noteBounds.bottom += this.lineSpacing;
      noteBounds.top = noteBounds.bottom - lineSpacing * (isLong ? 6 : 4);
      noteBounds.sort();

      drawSymbol(BitmapCache.getBitmap(isLong ? "FlamLong" : "Flam"),
          noteBounds, false, false, paint, canvas);
    }

    // draw stem and flag
    placeFlagBounds(x, y, symbol, stemUp, 0 != beamConn, noteBounds, paint);
    canvas.drawLine(noteBounds.left, noteBounds.top, noteBounds.left, noteBounds.bottom, paint);
    // Note length per beat of the chord: ratio 0.5 over 2 beats gives 0.25 and a 16th flag, while
    // 1 over 1 gives no flag.
    float ratioWholeNote = ratio / chordSize; // beatRatioVsBeatCount
    if (0 == beamConn) { // single or just flag
      // draw flag >= 8th
      symbol  = ratioWholeNote <= 0.125f ? "32th Flag"
          : ratioWholeNote <= 0.25f ? "16th Flag"
          : ratioWholeNote <= 0.5f ? "8th Flag"
          : "";
      if (symbol != "") {
        // avoid too long stem
        float flag_length = Math.min(noteBounds.bottom - noteBounds.top,
            lineSpacing * 5);
        flag_length = Math.max(flag_length,
            lineSpacing * 2);
        if (stemUp) noteBounds.top = noteBounds.bottom - flag_length;
        else noteBounds.bottom = noteBounds.top + flag_length;

        // flipped vertically when the stem goes up
        drawSymbol(BitmapCache.getBitmap(symbol), noteBounds,
            false, stemUp, paint, canvas);
      }
    } else {  // draw beams >= 8th
      // A count of zero or less draws no beams; the stem is already drawn by then.
      int beams = NoteMath.getSubdivision(ratioWholeNote, chordSize);
      if (beams <= 0) return;
      float beam_length = eightWidth * 0.5f;
      // start at the end of stem
      float cy = stemUp ? noteBounds.bottom : noteBounds.top;
      // Each beam is 0.4 line spacings thick, and the next starts 0.8 further away, moving up for
      // stemUp and down otherwise. A beam extends from the stem x by half of eightWidth to the
      // right for beamConn 1, to the left for 3, and both ways for 2; coordinates are truncated to
      // whole pixels.
      for (int base = 0; base < beams; base++) {
        int left = (int) noteBounds.left;
        int right = (int) noteBounds.left;
        if (1 == beamConn || 2 == beamConn) { // extend to the right side
          right = (int) (noteBounds.left + beam_length);
        }
        if (3 == beamConn || 2 == beamConn) { // extend to the left side
          left = (int) (noteBounds.left - beam_length);
        }
        canvas.drawRect(left, cy, right, lineSpacing * 0.4f + cy, paint);

        cy += lineSpacing * 0.8f * (stemUp ? -1 : 1);
      }
    }
  }

  @Override
  public void startCountdown(int event, float seconds) {
    // Like addListener, addGlobalListener, postEvent and broadcastEvent, this forwards to
    // Broadcaster with this view passed first.
    Broadcaster.startCountdown(this, event, seconds);
  }

  /**
   * Override this function to customize chord drawing.
   */
  protected void  drawChord(final int chordIndex, Rhythm chord, boolean notGrid, RhythmTrack track, Canvas canvas) {

    boolean playing = isPlayingNote("Note", chordIndex);
    boolean down = showsStem(chord);

    // Width of one note of the chord, span / beatCount / beatsPerBar of the staff width; span 1, 4
    // beats, 4 per bar and a 935 px staff give about 58.4 px.
    final float singleWidth = computeBeatWidth(chord) * getStaffWidth();
    final float ratio = chord.span * track.getBarScale();

    // start of this chord w.r.t. view width
    float offsetRatioX = this.chordStartX(chord, true),
        startX = offsetRatioX;

    // Layout is cached on the chord, so it can be read back after drawing.
    chord.playing = playing;
    chord.startX = offsetRatioX; // X
    chord.noteWidth = singleWidth; // draw single width

    if (chord.beatCount == 0) {
      // draw a symbol
      if (showNotes) {
        // A hit counts as in sync only while the view is running and the hit time is non-negative
        // and lies within one quarterLength before the elapsed time.
        boolean sync = isRunning()
            && chord.hitTimes[0] >= 0
            && chord.hitTimes[0] > getElapsedSeconds() - NoteMath.quarterLength()
            && chord.hitTimes[0] < getElapsedSeconds();
        Paint notePaint = notePaint(chordIndex, 0 /*beatIndex*/, sync, false, false, true, playing);
        float barWidth = getStaffWidth() * ratio / getBeatsPerBar();
        // When ratio is 0.75 or more, the marker is shifted right by half the chord's width, that
        // is staff width × ratio / beatsPerBar.
        drawBeatMarker(ratio >= 0.75f ? (offsetRatioX + barWidth*0.5f) : offsetRatioX
            , ratio, notePaint, canvas);
      }
    } else {
      // draw with note symbols
      boolean finished = chord.isFullyHit();
      boolean started = chord.hasHit();
      // isolated is 1 while a beam is left open by the previous note.
      for (int beatIndex = 0, isolated = 0; beatIndex < chord.beatCount; beatIndex++) {
        boolean accented = chord.accented[beatIndex];
        boolean leftHand = chord.leftHand[beatIndex];
        boolean singleStroke = chord.singleStroke[beatIndex];
        boolean pulse = chord.pulse[beatIndex];
        boolean fixedBeat = chord.isFixedBeat(beatIndex);
        boolean sync = isRunning()
            && chord.hitTimes[beatIndex] >= 0
            && chord.hitTimes[beatIndex] > getElapsedSeconds() - NoteMath.quarterLength()
            && chord.hitTimes[beatIndex] < getElapsedSeconds();
        Paint paint = notePaint(chordIndex, beatIndex, sync, accented, leftHand, pulse, playing);

        // calc line pos
        int lane = laneIndex(accented, leftHand, singleStroke, chordIndex
            , track.beats.size(), beatIndex, chord);
        int row = beamSlotFor(lane, leftHand);
        float y = rowY(row);

        // whether the next beat starts a new group
        boolean sibling = (beatIndex < chord.beatCount - 1) ?
            AppSettings.settings.isGroupStart(beatIndex + 1, chord.beatCount) : false;

        // A pulse beat draws a marker at row 5 instead of a note, one beat's share of ratio wide,
        // and resets isolated so the next note does not join a beam to its left.
        if (pulse) {
          y = rowY(5);
          Paint cpaint2 = notePaint(chordIndex, beatIndex, sync, /*no hit(red)*/false, leftHand, true, playing);
          drawBeatMarker(offsetRatioX, ratio / chord.beatCount, cpaint2, canvas);
          isolated = 0;
        } else {
          int beamConn = 0;
          // For four notes with no group start between them, beamConn runs 1, 2, 2, 3.
          if (notGrid) {
            // Only multi-note chords get beams; a note after an open beam connects to the left,
            // and a note followed by another in the same group also connects to the right, giving
            // 2 for both sides. A note before a group start closes the beam.
            beamConn = isolated != 0 ? 3 : 0;
            if (beatIndex < chord.beatCount - 1
                && !sibling) {
              beamConn = beamConn == 3 ? 2 : 1;
              isolated = 1;
            } else {
              isolated = 0;
            }
          }
          drawNoteGroup(offsetRatioX, row, row, ratio, chord.beatCount, lane, down, fixedBeat, beamConn,
              singleWidth, paint, canvas);
        }

        // Stored before drawChordNote, which reads noteX back from the chord.
        chord.noteX[beatIndex] = offsetRatioX;
        chord.noteY[beatIndex] = y;

        drawChordNote(canvas, chordIndex, beatIndex, paint);
        offsetRatioX += singleWidth; // draw from left to right

      } // next note

      // draw Chord Name
      drawChordLabel(chord, startX, startX + singleWidth * (chord.beatCount - 1)
          + this.columnWidth, down, finished, started, playing, canvas);
    }
  }

  /** Draw symbol with optional flipping.
   Applies the color filter registered for the paint, if any. */
  protected void drawSymbol(Bitmap bm, RectF rect, boolean flipX, boolean flipY, Paint paint, Canvas canvas) {
    // The color filter is looked up by the paint's hash code and removed after drawing, so the
    // shared paint is not left tinted; in edit mode filters are neither set nor cleared.
    if (!isInEditMode() && colorFilters.indexOfKey(paint.hashCode()) >= 0) {
      paint.setColorFilter(colorFilters.get(paint.hashCode()));
    }

    // Flipping is requested by swapping a pair of source edges; with neither flag set, the whole
    // bitmap is the source.
    sourceRect.set(flipX ? bm.getWidth() : 0,
        flipY ? bm.getHeight() : 0,
        flipX ? 0 : bm.getWidth(),
        flipY ? 0 : bm.getHeight());

    canvas.drawBitmap(bm, sourceRect, rect, paint);
    if (!isInEditMode()) paint.setColorFilter(null);
  }

  /**
   * Draws the app name centred, only in the layout editor preview.
   */
  void drawEditModeLabel(Canvas canvas) {
    if (isInEditMode())
      canvas.drawText(getResources().getString(R.string.app_name),
          getWidth() * 0.5f, getHeight() * 0.5f,
          getPaint("InEditMode"));
  }

  /**
   * Draws the mark above a note when the settings ask for it.
   */
  public void drawChordNote(Canvas canvas, int chordIndex, int beatIndex, Paint paint) {
    // The mark goes one line spacing above the top gap at the x stored in noteX, so this must run
    // after drawChord has set it.
    Rhythm chord = getScore().beats.get(chordIndex);

    if (AppSettings.settings.matchesPattern(beatIndex, chord))
      drawTremoloMarks(chord.noteX[beatIndex],
          topGap - lineSpacing * 1, paint, canvas);
  }

  /**
   * Draws every chord in track order; a null track draws nothing.
   */
  protected void drawScore(RhythmTrack track, Canvas canvas) {
    if (track == null) return;

    // draw all symbol notes for each chord
    for (int i = 0; i < track.beats.size(); i++) {
      Rhythm chord = track.beats.get(i);
      drawChord(i, chord, isMultiNote(chord), track, canvas);
    }
  }


  /**
   * Draws the beat count of a chord that has two or more beats and is not fully hit; once any beat
   * is hit, a bracket is drawn as well.
   */
  protected void drawChordLabel(Rhythm chord, float startX, float endX, boolean stemUp, boolean finished, boolean started,
                                boolean playing, Canvas canvas) {
    // draw [ ] bracket and number
    Paint num = getPaint(playing ? "B" : "Front");
    Paint paint = getPaint("Background");
    if (!finished && chord.beatCount >= 2) { // only for multi-notes

      // The number sits at startX unless the settings pattern matches beat 0 or displayMode is 5,
      // in which case it sits at the midpoint.
      float centerX = !AppSettings.settings.matchesPattern(0, chord)
          && !(AppSettings.settings.displayMode == 5)
          ? startX
          : (startX + endX) * 0.5f;
      // For stemUp the label goes just above the bottom gap; otherwise it goes half a line spacing
      // above the top gap.
      float centerY = stemUp? getHeight() - bottomGap :
          topGap - lineSpacing * 0.5f;

      if (started) {
        float dupletLineGap = lineSpacing * 0.6666f;
        float markWidth = dupletLineGap * 2;

        float dupletHookHeight = intToPixels(4);
        // The bracket line is two hook heights below centerY for stemUp, or one hook plus 4/3 line
        // spacing above it otherwise; the hooks at both ends then point back toward centerY.
        float bar_top_y = stemUp
            ? centerY + dupletHookHeight + dupletHookHeight
            : centerY - dupletHookHeight - markWidth;
        // box [
        canvas.drawLine(startX, bar_top_y, endX, bar_top_y, paint);
        canvas.drawLine(startX, bar_top_y
            , startX, bar_top_y + (stemUp? -dupletHookHeight : +dupletHookHeight), paint);
        canvas.drawLine(endX, bar_top_y , endX, bar_top_y + (stemUp? -dupletHookHeight : +dupletHookHeight), paint);
        // box text
        centerY = bar_top_y + (stemUp? num.getTextSize( )
          : -
            intToPixels(2));
      }

      // draw beat text top/bottom side of box [ ]
      canvas.drawText(Integer.toString(chord.beatCount), centerX,
          centerY, num);
    }
  }


  /** Shows text in the middle of the view */
  protected void drawCenterLabel(Canvas canvas) {
    drawCenterText(centerTexts, "CenterText", canvas);
  }

  /**
   * Two lines of centre text; drawCenterText treats entries of one character or less as empty.
   */
  public String[] centerTexts;
  {
    // Runs before the constructor body, so both entries are non-null whenever drawCenterText reads
    // them.
    centerTexts = new String[]{"", ""};
  }

  @Override
  public void addGlobalListener(Object listener) {
    Broadcaster.addGlobalListener(this, listener);
  }

  /**
   * A non-positive left or right is derived from the other edge using a width of 0.75 h; the
   * symbol is 2 h tall, centred on centerY.
   */
  protected void drawTextSymbol(String name, float left, float right, float centerY, float h, Canvas canvas) {
    Paint textPaint = getPaint("Background");
    if (left <= 0) {
      left = right - h * 2 * 0.375f;
    } else if (right <= 0) {
      right = left + h * 2 * 0.375f;
    }
    noteBounds.set(left, centerY - h, right, centerY + h);
    drawSymbol(BitmapCache.getBitmap(name), noteBounds, false, false, textPaint, canvas);
  } // drawTextSymbol

  @Override
  public void postEvent(Object source, int event) {
    Broadcaster.postEvent(this, source, event);
  }

  @Override
  public void broadcastEvent(Object source, int event, Object data) {
    Broadcaster.broadcastEvent(this, source, event, data);
  }

  /**
   * If the first text is longer than one character, only that text is drawn, at 60% of the height.
   * Otherwise, if the second is longer than one character, it is drawn intToPixels(10) above the
   * bottom, with the first one text height above it. Text size is 20% of the view height in both
   * cases.
   */
  protected void drawCenterText(String[] texts, String style, Canvas canvas) {
    Paint paint = getPaint(style);
    float cx = getWidth() * 0.5f;
    float cy;
    if (texts[0].length() > 1) {
      setPaintTextSize(style, getHeight() * 0.2f);
      cy = getHeight() * 0.6f;
      canvas.drawText(texts[0], cx, cy, paint);
    } else {
      if (texts[1].length() > 1) {
        setPaintTextSize(style, getHeight() * 0.2f);
        cy = getHeight() - intToPixels(10);
        canvas.drawText(texts[1], cx, cy, paint);
        cy -= paint.getTextSize();
        canvas.drawText(texts[0], cx, cy, paint);
      }
    }
  }

  /**
   * Picks a rest bitmap by ratio and draws it in a box one rowHeight tall ending at y; ratios
   * above 0.25 widen the box by a third, so ratio 0.3 gives "8th Rest" in a box 0.333 rowHeight
   * wide. Ratio 1.25 and ratios above 2 have no rest and return false.
   */
  protected boolean drawRestSymbol(float x, float y, float rowHeight, float ratio
      , final Paint paint, Canvas canvas) {
    float f = ratio <= 0.25f
        ? 1 : 1.3333f;

    noteBounds.set(x - rowHeight * 0.125f * f, y - rowHeight, x + rowHeight * 0.125f * f, y);

    String name = "4th Rest";
    name = ratio <= 0.125f ? "32th Rest"
        : ratio <= 0.25f ? "16th Rest"
        : ratio <= 0.5f ? "8th Rest"
        : ratio <= 0.6667f ? "4th Rest"
        : ratio <= 0.75f ? "8th+Half Rest"
        : ratio <= 1 ? "4th Rest"
        : ratio == 1.25f ? ""
        : ratio <= 1.5f ? "4th+Half Rest"
        : ratio <= 2.0f ? "2th Rest"
        : "";
    if (name != "") {
      if (!isInEditMode() && colorFilters.indexOfKey(paint.hashCode()) >= 0) {
        paint.setColorFilter(colorFilters.get(paint.hashCode()));
      }

      drawSymbol(BitmapCache.getBitmap(name), noteBounds, false, false, paint, canvas);
      if (!isInEditMode()) paint.setColorFilter(null);

      return true;
    }

    return name != "";
  }


  /**
   * Returns false here, so drawChord passes stemUp false to drawNoteGroup and drawChordLabel.
   */
  protected boolean showsStem(Rhythm chord) {
    return false;
  }

  /**
   * Returns the head bitmap key for a row: rows 9 and 10 get the "CH." and "CR." heads, and every
   * other row gets the normal head registered in the constructor.
   */
  protected String flagNameFor(int lineIndex) {
    if (lineIndex == 9) // CH.
      return "CH.";
    else if (lineIndex == 10) // CR.
      return "CR.";
    else return "";
  }

  /**
   * Returns false here, so drawChord marks no chord as playing unless this is overridden.
   */
  protected boolean isPlayingNote(String layer, int index) {
    return false;
  }

  /**
   * Fraction of staff width per note; a chord with no beats yields 0 instead of dividing by zero.
   */
  float computeBeatWidth(Rhythm chord) {
    return chord.beatCount == 0?0: chord.span / chord.beatCount / getBeatsPerBar();
  }

  /**
   * notsync true adds leftGap, which turns staff x into view x.
   */
  protected float chordStartX(Rhythm chord, boolean notsync) {
    return getStaffWidth()
       * chord.position / getBeatsPerBar() + (notsync? leftGap : 0);
  }

  /**
   * Returns -1 when there is no score, or when x is left of the staff while beats exist. Otherwise
   * returns the index of the first chord whose [start, end) range holds x, or 999 when none does.
   */
  public int noteIndexAt(float rowX) {
    RhythmTrack song = getScore();

    if (song == null)
      return -1;

    if (song.beats.size() > 0 && rowX < leftGap)
      return -1;

    int chordIndex = 0;
    // Each chord spans from its start x to chordEndX, which adds its span to its position.
    for (Rhythm chord : song.beats) {
      float startX = chordStartX(chord, true);
      float endX = chordEndX(chord, true);
      if (rowX >= startX && rowX < endX)
        return chordIndex;
      chordIndex++;
    }

    return 999;
  }

  @Override
  protected void registerDefaultPaints() {
    // updatePaints runs last, so the new paints get text sizes from the current lineSpacing.
    super.registerDefaultPaints();

    registerPaintDefaultStroke("Front", R.color.colorNote, Paint.Style.FILL, Paint.Align.CENTER, true);
    registerPaintDefaultStroke("Background", R.color.colorLine, Paint.Style.FILL, Paint.Align.CENTER, true);
    registerPaintDefaultStroke("Background Note", R.color.colorBackgroundNote, Paint.Style.FILL, Paint.Align.CENTER, true);
    registerPaintDefaultSize("Rest", R.color.colorRest, Paint.Style.FILL, intToPixels(1), Paint.Align.CENTER, true);
    registerPaint("RudimentText", R.color.colorRudimentText, Paint.Style.FILL, intToPixels(1), Paint.Align.LEFT, intToPixels(14), false);
    registerPaint("BackgroundText", R.color.colorBackgroundText, Paint.Style.FILL, intToPixels(1), Paint.Align.LEFT, intToPixels(14), false);


    registerPaintDefaultStroke("HitA", R.color.colorHitA, Paint.Style.FILL_AND_STROKE, Paint.Align.CENTER, true);
    registerPaintDefaultStroke("HitB", R.color.colorHitB, Paint.Style.FILL_AND_STROKE, Paint.Align.CENTER, true);
    registerPaint("CenterText", R.color.colorPreview,
        Paint.Style.FILL, intToPixels(1), Paint.Align.CENTER, intToPixels(14), false);
    updatePaints();
  }

  /**
   * Draws five horizontal lines two line spacings apart, rising from the staff baseline and inset
   * intToPixels(5) from each side. The repeat sign then goes at the right end, 8 line spacings
   * tall and 3 wide, covering the lines.
   */
  protected void drawRepeatBar(Canvas canvas) {
    float y = getStaffBaseline();
    getStaffWidth();
    float x1 = intToPixels(5);
    float x0 = getWidth() - intToPixels(5);
    Paint line = getPaint("Background");
    for (int i = 0, NominalFontSize = 5; i < NominalFontSize; i++) {
      float dx = y - i * (lineSpacing * 2);
      canvas.drawLine(x1, dx, x0, dx, line);
    }
    float f = (x0 + intToPixels(1));
    float ff = y - lineSpacing * 4;
    drawTextSymbol("Repeat", -1, f, ff, lineSpacing * 4, canvas);
  }

  @Override
  public void addListener(Object source, int eventCode) {
    Broadcaster.addListener(this, source, eventCode);
  }

  // draw txt symbol note, used as empty hit
  protected boolean drawBeatMarker(float x, float y, Paint paint, Canvas canvas) {
    throw new NullPointerException();
  }

  @Override
  public void handleEvent(Object source, int eventCode, Object data) {
    // Event 5 only relayouts and invalidates; event 9 first rebuilds the player model when one is
    // set; other codes leave without redrawing.
    switch (eventCode) {
      case 5:
        break;
      case 9:
        Player player = getModel();
        if (null != player) {
          player.rebuild();
        }
        break;
      default:
        return;
    }
    updateLayout();
    invalidate();
  }

  @Override
  public void redraw() {
    // updateLayout must run before updatePaints, since text sizes scale from lineSpacing.
    super.redraw();

    updateLayout();
    updatePaints();
  }

  public boolean hasRepeatMark() { return true; }

  protected void drawStaffLines(Canvas canvas) {
    throw new NullPointerException();
  }

  protected void drawBarLines(Canvas canvas) {
    throw new NullPointerException();
  }

  protected void drawNotes(Canvas canvas) {
    throw new NullPointerException();
  }

  protected void drawTimeSignature(Canvas canvas) {
    throw new NullPointerException();
  }

  protected float getStaffBaseline() {
    throw new NullPointerException();
  }

  /** Y of a staff row, counted up from the baseline */
  protected float rowY(int row) {
    // Rows grow upward, so row 5 is five line spacings above the baseline.
    return getStaffBaseline() - row * (lineSpacing * 1);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Nothing is drawn without a model.
    if (getModel() == null) return;

    drawEditModeLabel(canvas);

    // Repeat mode replaces the staff lines with the repeat bar. Later calls paint over earlier
    // ones, so the centre label lands on top.
    if (!AppSettings.settings.isRepeatMode()) {
      drawStaffLines(canvas);
    } else {
      drawRepeatBar(canvas);
    }
    drawBarLines(canvas);
    drawNotes(canvas);
    drawTimeSignature(canvas);
    drawCenterLabel(canvas);
  }

  /**
   * Update all objects that can be used at drawing time.
   */
  public void updatePaints() {
    // Does nothing while no paints are registered yet.
    if (paints == null) return;

    // Sizes follow lineSpacing; textRatio 2 with a lineSpacing of 14.6 gives a nominal size of
    // 29.2.
    float NominalFontSize = textRatio * lineSpacing;
    float SmallFontSize = textRatioSmall * lineSpacing;
    float LargeFontSize = lineSpacing * textRatioLarge;


    setPaintTextSize("Front", NominalFontSize);
    setPaintTextSize("Background", SmallFontSize);
    setPaintTextSize("Rest", NominalFontSize);
    setPaintTextSize("BackgroundText", SmallFontSize);
    setPaintTextSize("A", NominalFontSize);
    setPaintTextSize("B", NominalFontSize);
    setPaintTextSize("C", NominalFontSize);
    setPaintTextSize("HitA", LargeFontSize);
    setPaintTextSize("HitB", LargeFontSize);

    setPaintAlign("A", Paint.Align.CENTER);
    setPaintAlign("B", Paint.Align.CENTER);
    setPaintAlign("C", Paint.Align.CENTER);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Recomputes layout and paint sizes once inflation has finished, in the same order as redraw.
    updateLayout();
    updatePaints();
  }

  /**
   * Null when no model is set or the model is not a RhythmTrack.
   */
  public final RhythmTrack getScore() {
    Player song = getModel();
    return song instanceof RhythmTrack ? (RhythmTrack) song : null;
  }

  protected float getStaffWidth() {
    // With the example in updateLayout, 1000 − 40 − 25 = 935.
    return getWidth() - leftGap - rightGap;
  }

  public void updateLayout() {
    float w = getWidth(), h = getHeight();
    // Returns without changes while the view has no size, keeping the earlier values.
    if (w == 0 || h == 0) return;

    // For a 1000×400 px view with the constructor fallbacks: leftGap 40, rightGap 25, topGap 100,
    // bottomGap 40, leaving a 935×260 staff. columnWidth is 467.5/32 ≈ 14.6; with staffType 1,
    // lineSpacing 130/7 ≈ 18.6 is capped to 14.6.
    leftGap = leftGapRatio * w; // score offset
    rightGap = rightGapRatio * w;
    topGap = topGapRatio * h;
    bottomGap = bottomGapRatio * h;

    // actual staff area is the middle fraction
    float staffWidth = w - leftGap - rightGap;
    float staffHeight = h - topGap - bottomGap;

    // fit beats into staff
    float oneBeatWidth = staffWidth * 0.5f;
    columnWidth = oneBeatWidth / horizontalHeadCount;

    // For staffType 1, half the staff height holds fiveLinesHeadCount rows; otherwise it holds
    // oneLineHeadCount.
    float heightLimit = AppSettings.settings.staffType == 1 ?
        fiveLinesHeadCount : oneLineHeadCount;
    lineSpacing = staffHeight * 0.5f / heightLimit;

    if (lineSpacing > columnWidth) {
      lineSpacing = columnWidth;
    }

  }
} // class DrumStaffView
