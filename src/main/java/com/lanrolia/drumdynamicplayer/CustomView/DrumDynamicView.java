/*
 * A staff view for editing the loudness of each note in a rhythm track. The band between topGap
 * and height − bottomGap plots each note's played velocity as a colored stem and circle. A red
 * threshold line in that band splits loud notes from soft ones, and each side maps through the
 * settings to a drum sound. On touch, the left strip sets the threshold, the bottom strip steps a
 * beat's subdivision count, and other points set the velocity of the horizontally nearest note.
 * After every touch the track's velocities are snapped and the views are invalidated. While the
 * track is running, onBeat plays pressed notes at their played velocity. The base class's bar-line
 * and time-signature hooks are reused to draw the grids and the velocity notes.
 */
package com.lanrolia.drumdynamicplayer.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.metronome.beat.Rhythm;
import app.metronome.beat.RhythmTrack;
import app.util.ItemList;
import app.event.Observer;
import app.metronome.util.AppSettings;
import app.metronome.util.BitmapCache;
import app.metronome.util.SoundManager;

import com.lanrolia.drumbeatmetronome.CustomView.RudimentView;
import com.lanrolia.drumdynamicplayer.R;
import com.lanrolia.drumdynamicplayer.dynamics.DynamicsCalculator;
import com.lanrolia.drumdynamicplayer.model.DynamicNoteModel;

import java.util.ArrayList;

public class DrumDynamicView extends RudimentView implements Observer {
    public DrumDynamicView(Context context, AttributeSet attrs) {
        super(context,attrs);

        // 사용되는 Bitmap 정의
        BitmapCache.loadBitmap(this, "4/4", R.drawable.layout_44_info);
        BitmapCache.loadBitmap(this, "ChangeDrum", R.drawable.ic_volume_up_white_48dp);

        // Setting 관련된 이벤트들을 받아들이게 함.
        addListener(this, 3);
        // Event 5 only triggers a redraw; see handleEvent.
        addListener(this, 5);

        addLayoutListener();
    }

    // 마디 안 박자 배치 형태를 구분함. 해당 없으면 -1.
    int beatPattern(ItemList<Rhythm> beats) {
        // Classifies where the beats sit in the bar. Four beats at positions 0,1,2,3 give 0. For
        // three beats, beats 1 and 2 at 2,3 give 1, at 1,3 give 2, and at 1,2 give 3. For two
        // beats, a second beat at 2 gives 4. For three or two beats, the first beat's position is
        // not checked. Any other layout, including null, gives −1. drawStaffLines uses the code to
        // hide the measure line where a beat is missing.
        if (beats == null)
            return -1;

        if (beats.size() == 4)
        {
            for(int i=0; i < 4; i++)
                if (beats.get(i).position != i)
                    return -1;

            return 0;
        }

        if (beats.size() == 3)
        {
            Rhythm beat1 = beats.get(1);
            Rhythm beat2 = beats.get(2);

            if (beat1.position == 2.0f && beat2.position == 3.0f)
                return 1;

            if (beat1.position == 1.0f && beat2.position == 3.0f)
                return 2;

            if (beat1.position == 1.0f && beat2.position == 2.0f)
                return 3;

            return -1;
        }

        if (beats.size() == 2)
        {
            Rhythm beat1 = beats.get(1);

            if (beat1.position == 2.0f)
                return 4;

            return -1;
        }

        return -1;
    }

    @Override
    public int laneIndex(boolean accented, boolean leftHand, boolean singleStroke, int chordIndex, int chordCount, int beatIndex, Rhythm rhythm) {
        // Every note goes to lane 1, whatever its hand, accent or chord position.
        return 1;
    }

    @Override
    protected boolean shouldDrawNote(Rhythm rhythm, int noteIndex) {
        // No note is filtered out.
        return true;
    }
    @Override
    protected int beamSlotFor(int lane, boolean leftHand) {
        // Every beam uses slot 1, matching the single lane above.
        return 1;
    }

    @Override
    protected Paint notePaint(int chordIndex, int beatIndex, boolean sync, boolean accented, boolean leftHand, boolean pulse, boolean playing) {
        // Only sync and beatIndex choose the paint: "HitA" for the first beat and "HitB" for the
        // others when sync is set. chordIndex, accented, leftHand and playing are ignored.
        if (sync) {
            if (beatIndex == 0) {
                return getPaint("HitA");
            }
            else {
                return getPaint("HitB");
            }
        }
        else {
            // This branch runs only when sync is false, so pulse && sync is never true and
            // "Front" is always returned.
            if (pulse && sync) {
                return getPaint("Rest");
            }
            return getPaint("Front");
        }
    }

    @Override
    protected String getNoteLabel(boolean leftHand, boolean accented, int noteIndex) {
        // The first note of a beat is labeled "HitA" and every later note "HitB".
        if (noteIndex == 0) {
            return "HitA";
        }
        else {
            return "HitB";
        }
    }

    @Override
    protected float stemEndY(float nearY, boolean forDown, boolean isRest) {
        // Stems ignore nearY and isRest and always run to a fixed limit.
        return stemLimitY(forDown);
    }

    protected float stemLimitY(boolean forDown) {
        float thresholdY;

        if (forDown) {
            // Stems drawn downward end 2dp above the view's bottom edge, and stems drawn upward
            // end at topGap.
            thresholdY = getHeight() - intToPixels(2);
        }
        else {
            thresholdY = topGap;
        }

        return thresholdY;
    }

    @Override
    protected void onBeat(int time, float offsetX, float offsetY) {
        // time and the offsets are unused. Sound plays only when the base class reports a repeat
        // mark and the track is running.
        if (hasRepeatMark() == false) {
            return;
        }

        RhythmTrack track = getScore();

        if (track == null || track.beats == null || isRunning() == false) {
            return;
        }

        for(int i=0; i < track.beats.size(); i++) {
            Rhythm r = track.beats.get(i);

            if (r.beatCount == 0) {
                continue;
            }

            for (int j = 0; j < r.beatCount; j++) {
                // Only pressed notes with a played velocity of at least 1 sound.
                if (r.pressed[j] && r.playedVelocities[j] >= 1) {
                    // playedVelocities hold 0..100, scaled to a 0..1 force; a value of 0 is silent.
                    float force = 0.01f * r.playedVelocities[j];
                    int index = drumTypeFor(force);
                    // drumTypeFor picks the drum from the threshold. Type 5 plays sound 401 and
                    // returns at once, so the remaining notes of this beat and of all later beats
                    // stay silent on this call. Other types map through the table: type 0 plays id
                    // 1, and type 2 plays id 3. Example: velocity 80 with threshold 0.5 outside
                    // edit mode gives force 0.8, which uses drumSoundTypeA.
                    if (index == 5) {
                        SoundManager.play(401, force);
                        return;
                    }
                    else {
                        SoundManager.play(new int[]{1, 6, 3, 4, 5, 2}[index], force);
                    }
                }
            }
        }
    }


    void setVelocityAt(float touchx, float touchy) {
        // A touch outside the velocity band changes nothing.
        if (touchy < velocityTop() || touchy > velocityBottom()) {
            return;
        }

        // A note matches when the touch lies within just under one column width of its x position.
        float margin = columnWidth * 0.9999f;
        ArrayList<Rhythm> beats = getBeats();

        for(int j = 0; j < beats.size(); j++)
        {
            Rhythm beat = beats.get(j);
            // The break stops at the first matching note of each beat, but several beats can match
            // the same touch.
            for (int i = 0; i < beat.beatCount; i++) {
                float dist = Math.abs(beat.noteX[i] - touchx);

                if (dist <= margin) {
                    float offset = touchy - velocityTop();
                    // Maps the touch height to 0..100. With a band 200 pixels high, a touch 50
                    // pixels below the top gives 100 − 25 = 75. The top edge gives 100 and the
                    // bottom edge gives 0.
                    int velocity = 100 - (int) ((offset / velocityHeight()) * 100);

                    beat.velocities[i] = velocity;
                    break;
                }
            }
        }
    }

    public boolean cycleBeatCount(float touchX) {
        ArrayList<Rhythm> beats = getBeats();

        if (beats == null || beats.size() == 0) {
            return false;
        }

        int index = noteIndexAt(touchX);

        // noteIndexAt returns −1 when no beat is under the touch, so the touch is ignored.
        if (index == -1 || (index >= beats.size())) {
            return false;
        }

        Rhythm item = beats.get(index);

        item.beatCount++;

        // Counts 5 and 7 are skipped, so repeated taps cycle 1, 2, 3, 4, 6, 8 and back to 1. For
        // example, 4 goes to 5 and then to 6, and 8 goes to 9, which resets to 1.
        if (item.beatCount == 5 || item.beatCount == 7) {
            item.beatCount++;
        }

        // 8분 음표까지만 취급함.
        if (item.beatCount > 8) {
            item.beatCount = 1;
        }

        // Keeps the count at least 1 even when it started below 0.
        item.beatCount = Math.max(1, item.beatCount);
        return true;
    }

    boolean setThresholdAt(float x, float y) {
        // Catches only touches in the leftmost 80% of leftGap and strictly inside the velocity
        // band. The value runs from 1 at the top to 0 at the bottom: with a band 200 pixels high,
        // a touch 50 pixels below topGap sets 0.75.
        if (x < (leftGap * 0.8f) && y < (topGap + velocityHeight()) && y > topGap) {
            float value = 1.0f - ((y - topGap) / velocityHeight());
            AppSettings.settings.threshold = value;
            return true;
        }

        return false;
    }

    float touchLimitY() {
        // Same y as velocityBottom. MOVE touches below it are ignored, so dragging into the bottom
        // strip does not set velocities.
        return getHeight() - bottomGap;
    }

    float velocityHeight() {
        return velocityBottom() - velocityTop();
    }

    /**
     * A force strictly above the threshold selects type A, and a force at or below it selects type
     * B. In the layout editor the types are fixed at 0 and 2. The result indexes both drumName and
     * onBeat's sound table.
     */
    int drumTypeFor(float force) {
        int typeIndex = 0;

        // 반드시 편집 모드인지 체크
        if (isInEditMode()) {
            typeIndex = force > AppSettings.settings.threshold ? 0 : 2;                   // Hi-tom
        } else {
            typeIndex = force > AppSettings.settings.threshold ? AppSettings.settings.drumSoundTypeA : AppSettings.settings.drumSoundTypeB;
        }
        return typeIndex;
    }

    @Override
    protected void registerDefaultPaints() {
        // The base paints are registered first. The names registered below are looked up by string
        // in the drawing methods, so renaming one here breaks the lookup there.
        super.registerDefaultPaints();

        registerPaintDefaultStroke("VelocityBackgroundText", R.color.colorRudimentText, Paint.Style.FILL, Paint.Align.LEFT, true);
        registerPaintDefaultStroke("VelocityBackgroundLine", R.color.colorRudimentLine , Paint.Style.FILL, Paint.Align.LEFT, true);
        registerPaintDefaultStroke("DrumName", R.color.colorRed , Paint.Style.FILL, Paint.Align.RIGHT, true);

        registerPaintDefaultStroke("Volume1", R.color.colorVolume1, Paint.Style.FILL, Paint.Align.CENTER, false);
        registerPaintDefaultStroke("Volume2", R.color.colorVolume2, Paint.Style.FILL, Paint.Align.CENTER, false);
        registerPaintDefaultStroke("Volume3", R.color.colorVolume3, Paint.Style.FILL, Paint.Align.CENTER, false);
        registerPaintDefaultStroke("Volume4", R.color.colorVolume4, Paint.Style.FILL, Paint.Align.CENTER, false);
        registerPaintDefaultStroke("Volume5", R.color.colorVolume5, Paint.Style.FILL, Paint.Align.CENTER, false);
        registerPaintDefaultStroke("Volume6", R.color.colorVolume6, Paint.Style.FILL, Paint.Align.CENTER, false);
        registerPaintDefaultStroke("Volume7", R.color.colorVolume7, Paint.Style.FILL, Paint.Align.CENTER, false);
        registerPaintDefaultStroke("Volume8", R.color.colorVolume8, Paint.Style.FILL, Paint.Align.CENTER, false);

        registerPaintDefaultStroke("OutlineWhite", R.color.colorWhite, Paint.Style.FILL, Paint.Align.CENTER, false);
        registerPaintLeftAligned("OutlineBlack", R.color.colorBlack, Paint.Style.STROKE, intToPixels(2), false);
        registerPaintDefaultStroke("TouchZone", R.color.colorTouchZone, Paint.Style.FILL, Paint.Align.CENTER, false);
        registerPaintLeftAligned("SoundBorderLine", R.color.colorRed, Paint.Style.STROKE, intToPixels(2), false);

    }


    @Override
    protected float getStaffBaseline() {
        // The staff sits at the bottom edge of the velocity band, the same y as velocityBottom.
        return getHeight() - bottomGap;
    }

    @Override
    protected void reset() {
        super.reset();
    }

    @Override
    protected void drawNotes(Canvas canvas) {
        drawScore(getScore(), canvas);
    }

    @Override
    protected boolean drawBeatMarker(float beatX, float beatY, Paint paint, Canvas canvas) {
        // Use rest symbol.
        float staffY = getStaffBaseline();

        // In layout 0 the rest symbol is drawn four line spacings lower.
        if (AppSettings.settings.layout == 0)
            staffY = staffY + lineSpacing * (8 - 4);

        return drawRestSymbol(beatX, staffY, lineSpacing * 8, beatY, paint, canvas);
    }

    @Override
    protected void drawStaffLines(Canvas canvas) {
        float offsetY = getStaffBaseline();
        float width = getStaffWidth();
        float left = intToPixels(2);
        float right = getWidth() - intToPixels(2);
        float barMarkY = lineSpacing * 2f;
        Paint paint = getPaint("Background");

        canvas.drawLine(left,offsetY,right,offsetY,paint);
        // Draw measure lines.
        int lockedDistance = beatPattern(getBeats());

        // Draws four measure lines at quarter widths and skips the line where beatPattern reports
        // a gap. For example, beats at 0, 1 and 3 give pattern 2, so the line at half width is
        // omitted. Pattern 4 omits the lines at i = 1 and i = 3. Patterns 0 and −1 draw all four
        // lines.
        for(int i=0; i < 4; i++) {
            if ((i == 1 && lockedDistance == 1) ||
                    (i == 2 && lockedDistance == 2) ||
                    (i == 3 && lockedDistance == 3) ||
                    (i == 1 && lockedDistance == 4) ||
                    (i == 3 && lockedDistance == 4)
                    )
                continue;

            float measureX = (i * width) / 4f;
            canvas.drawLine(leftGap + measureX,offsetY - barMarkY, leftGap + measureX,offsetY + barMarkY,paint);
        }

        // Repeat mark.
        float markX = right + intToPixels(1);
        float markY =  offsetY - 0 * lineSpacing;
        float markHeight = lineSpacing * 2f;
        // The repeat symbol is drawn just past the right margin, on the staff line.
        drawTextSymbol("Repeat",-1, markX, markY, markHeight, canvas);
    }

    @Override
    protected void drawBarLines(Canvas canvas) {
        // The bar-line hook is reused to paint the beat lines and the velocity grid.
        drawBackgroundGrid(canvas);
        drawVelocityGrid(canvas);
    }

    @Override
    protected void drawTimeSignature(Canvas canvas) {
        // The time-signature hook is reused to paint the velocity notes and the top border of the
        // band.
        drawVelocityNotes(canvas);
        drawTopLine(canvas);
    }

    void drawVelocityNotes(Canvas canvas) {
        // The note radius is 0.8 of a column width, and its outline ring is 3dp wider.
        float circle = columnWidth * 0.8f;
        float margin = circle + intToPixels(3);
        float bottomY = velocityBottom();

        for (Rhythm r : getBeats()) {
            for (int j = 0; j < r.beatCount; j++) {
                float x = r.noteX[j];
                noteBounds.left = x - circle;
                noteBounds.right = x + circle;

                // playedVelocities 0..100 give a height from the bottom edge to the top edge of the velocity
                // area.
                float y = bottomY - velocityHeight() * 0.01f * r.playedVelocities[j];
                noteBounds.top = y - circle;
                noteBounds.bottom = y + circle;

                String name = "Volume8";
                String[] names = {
                        "Volume1",
                        "Volume2",
                        "Volume3",
                        "Volume4",
                        "Volume5",
                        "Volume6",
                        "Volume7",
                        "Volume8",
                };

                // Picks one of eight color bands, each 12.5 units wide. A velocity of 30 first
                // falls below 37.5 at k = 2, giving "Volume3". A velocity of 100 never falls below
                // a bound and keeps "Volume8".
                for (int k = 0; k < 8; k++) {
                    if (r.playedVelocities[j] < ((100f * 1.0f / 8f) * (k + 1))) {
                        name = names[k];
                        break;
                    }
                }
                canvas.drawLine(x, y, x, bottomY, getPaint(name));

                // The white disc, then the black stroke, then the smaller colored disc leave a
                // visible outlined ring around each note.
                canvas.drawCircle(x, y, margin, getPaint("OutlineWhite"));
                canvas.drawCircle(x, y, margin, getPaint("OutlineBlack"));
                canvas.drawCircle(x, y, circle, getPaint(name));
            }

        }
    }

    void drawVelocityGrid(Canvas canvas) {
        float delta = 0.85f;
        float offset = leftGap * delta;
        Paint zonePaint = getPaint("TouchZone");

        float bottomY = getHeight() - bottomGap;
        // Shades the threshold strip, which is 85% of leftGap wide across the band, and the bottom
        // strip to the right of it.
        canvas.drawRect(0, topGap, offset, topGap + velocityHeight(), zonePaint);
        canvas.drawRect(offset, bottomY, getWidth(), getHeight(), zonePaint);

        Paint paintLine = getPaint("VelocityBackgroundLine");
        Paint text = getPaint("VelocityBackgroundText");

        // The number of grid lines comes from the volume setting. The lines start at 0% and are
        // spaced evenly: a value of 4 gives 0, 25, 50 and 75%, with no line drawn at 100%.
        int v = DynamicsCalculator.dynamicModes[AppSettings.settings.volume];
        float dt = 1.0f / v;

        float t = 0.0f;

        float hh = velocityHeight();

        for (int i = 0; i < v; i++)
        {
            float textY = (hh + velocityTop()) - hh * t;
            canvas.drawLine(0, textY, getWidth(), textY, paintLine);

            canvas.drawText(String.format("%.0f %%", t * 100), intToPixels(5),textY - intToPixels(5), text);

            t += dt;
        }



        // Sound Border Line.
        float alpha = AppSettings.settings.threshold;
        Paint line = getPaint("SoundBorderLine");
        // Uses the inverse of setThresholdAt's mapping, so the line sits where the touch that set
        // the threshold was made.
        float lineY = (hh + velocityTop()) - hh * alpha;
        canvas.drawLine(0, lineY, getWidth(), lineY, line);
        text = getPaint("DrumName");

        float tyeSize = getHeight() * 0.10f;
        // Changes the size on the shared "DrumName" paint on every draw.
        text.setTextSize(tyeSize);

        // Samples 0.01 above and 0.01 below the threshold to name the drum used by loud notes,
        // drawn above the line, and by soft notes, drawn below it. For example, a threshold of 0.5
        // tests 0.51 and 0.49.
        int force1 = drumTypeFor(alpha + 0.01f);
        int force2 = drumTypeFor(alpha - 0.01f);

        float textX = getWidth() - intToPixels(10);
        canvas.drawText(drumName(force1), textX, lineY - intToPixels(5), text);
        canvas.drawText(drumName(force2), textX, lineY + tyeSize - intToPixels(5), text);

    }

    void drawBackgroundGrid(Canvas canvas) {
        Paint paint = getPaint("Background Note");

        // One vertical line per beat of the bar, across the velocity area.
        for (int i = 0; i < getBeatsPerBar(); i++) {
            // Lines start at leftGap for i = 0 and are spaced by the staff width divided by beats
            // per bar, with none drawn at the right end.
            float x = leftGap + getStaffWidth() * i / getBeatsPerBar();
            canvas.drawLine(x, velocityTop(), x, velocityBottom(), paint);
        }
    }

    void drawTopLine(Canvas canvas) {
        Paint paint = getPaint("Background");
        float bottomLine = velocityTop();

        canvas.drawLine(0, bottomLine, getWidth(), bottomLine, paint);
    }
    String drumName(int i) {
        // Positions match the type index from drumTypeFor. An index outside 0..5 throws
        // ArrayIndexOutOfBoundsException.
        return new String[]{
                "SNARE",
                "ClosedHiHat",
                "H.TOM",
                "MidTom",
                "LowTom",
                "BEEP",
        }[i];
    }

    float velocityBottom() {
        return getHeight() - bottomGap;
    }

    float velocityTop() {
        return topGap;
    }

    protected ItemList<Rhythm> getBeats() {
        // Callers depend on a score being set, because a null score throws NullPointerException
        // here.
        return getScore().beats;
    }



    @Override
    public void handleEvent(Object sender, int event, Object data) {
        // The base class handles the event first, and event 5 then only needs a redraw.
        super.handleEvent(sender, event, data);

        switch (event) {
            case 5:
                invalidate();
                break;
        }
    }

    @Override
    public void updatePaints() {
        super.updatePaints();
    }

    @Override
    public boolean onTouchEvent (MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // On DOWN the threshold strip is checked first. Otherwise a touch right of leftGap
                // in the bottom strip steps the beat count, and any other touch sets a velocity.
                // MOVE never steps the count, so one tap steps it exactly once.
                if (setThresholdAt(e.getX(), e.getY()) == false) {

                    if (e.getX() > leftGap && e.getY() > getHeight() - bottomGap) {
                        cycleBeatCount(e.getX());
                    }
                    else {
                        setVelocityAt(e.getX(), e.getY());
                    }

                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (setThresholdAt(e.getX(), e.getY()) == false)
                {
                    if (e.getY() < touchLimitY()) {
                        setVelocityAt(e.getX(), e.getY());
                    }
                }
                break;
        }

        RhythmTrack track = getScore();

        if (track != null) {
            // The track is assumed to be a DynamicNoteModel; any other track type throws
            // ClassCastException.
            DynamicNoteModel dynamicsNoteModel = (DynamicNoteModel) track;
            // Runs after every event, including UP and CANCEL. The track must be a
            // DynamicNoteModel.
            dynamicsNoteModel.snapVelocities();
        }

        invalidateViews(1);
        // Returning true keeps the view receiving the MOVE events of the gesture.
        return true;
    }

}
