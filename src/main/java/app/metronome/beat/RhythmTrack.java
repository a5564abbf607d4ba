/*
 * Keeps one bar's beats in a list sorted by position and derives their timing, hand and accent
 * labels from the stored fields. rebuild is the central step. normalizeBeats clamps values and
 * alternates computeBeatTimes with removeExpiredBeats until no beat is dropped. rebuild then
 * ensures a beat at position 0, runs PatternMatcher.matchAll and fills each beat's per-note arrays
 * in updateBeatLabels. The list editors normalize or rebuild after each change, pressBeatsBetween
 * flags notes in a playback window, and writeState and readState save and restore the stored beat
 * fields in one fixed order.
 */
package app.metronome.beat;

import androidx.core.math.MathUtils;

import app.metronome.util.AppSettings;
import app.metronome.util.PatternMatcher;
import app.util.ItemList;

import java.io.ObjectInputStream;
import java.io.ObjectOutput;

/**
 * Bar of beats ordered by their position in the bar.
 */
public class RhythmTrack extends Player {

    /**
     * Saved and restored unchanged by writeState and readState; nothing else in this class reads
     * it.
     */
    public int gridLevel = 1237;
    public ItemList<Rhythm> beats = new ItemList<>();


    /**
     * Walks the beats in order, carrying the hand the previous beat ended on so each beat can be
     * marked reversed, then fills the per-note accent, hand, stroke and pulse arrays. For example,
     * a beat with pattern RL ends on L, so a following LR beat is reversed and played R then L,
     * and L is carried on.
     */
    private void updateBeatLabels() {
        char lastHand = 'L';
        for (int i = 0; i < beats.size(); i++) {
            Rhythm rhythm = beats.get(i);

            String hands = rhythm.getPattern();
            if (hands.length() == 0) hands = "R";
            char currentHand = hands.charAt(0);

            // swap hands when this beat would start on the hand the previous one ended with
            boolean reverse = (i != 0
                    && AppSettings.settings.automaticHandReverse == 0
                    && currentHand == lastHand);
            // Must be set before the loop below, because isLeftHandAt reads reversed to flip the
            // hand.
            rhythm.reversed = reverse;


            for (int j = 0; j < rhythm.beatCount; j++) {
                rhythm.accented[j] = AppSettings.settings.matchesPattern(j, rhythm);
                rhythm.leftHand[j] = (isLeftHandAt(i, j));
                rhythm.singleStroke[j] = isSingleStrokeAt(i, j);

                rhythm.pulse[j] = AppSettings.settings.isPulseAt(j, rhythm.beatCount);
            }

            lastHand = hands.charAt(hands.length() - 1);
            // The carried hand follows the reversal, so the next beat is compared with the hand
            // actually played.
            if (reverse) lastHand = (lastHand == 'R') ? 'L' : 'R';
        }
    }


    /**
     * Clamps each beat, marks beats past the bar end as expired, then repeats timing and removal
     * until nothing more is dropped.
     */
    private void normalizeBeats() {

        if (beats.size() == 0) return;


        for (int i = 0; i < beats.size(); i++) {
            Rhythm b = beats.get(i);
            if (b.position < 0) b.position = 0;
            if (b.position >= beatsPerBar) {
                b.expired = true;
            } else {
                // Clamps beatCount to 0..9 and index to the last entry of leftRightPatterns for
                // that count. Expired beats skip this step because they are removed next.
                b.beatCount = MathUtils.clamp(b.beatCount, 0, 9);
                b.index = MathUtils.clamp(b.index, 0, Rhythm.leftRightPatterns[b.beatCount].length - 1);
            }
        }


        // computeBeatTimes can mark further beats expired, so timing and removal repeat until a
        // pass removes nothing.
        while (true) {
            computeBeatTimes();

            if(!removeExpiredBeats()) return;
        }
    }

    public int addBeat(float position) {
        // Returns -1 when a beat with the same position exists; exact float equality is used.
        if (beats == null) return 0;
        // a beat at the same position already exists
        for (int i = 0; i < beats.size(); i++) {
            Rhythm b = beats.get(i);
            if (b.position == position) {
                return -1;
            }
        }

        // insertBeat places the beat by position and normalizes, so its result is the beat's final
        // index or -1.
        Rhythm newBeat = new Rhythm(position, 0);

        return insertBeat(newBeat);
    }

    /**
     * Keeps beats sorted by position. Returns -1 if normalization removed the new beat.
     */
    public int insertBeat(Rhythm beat) {
        for (int i = 0; i < beats.size(); i++) {
            // The strict comparison places the beat after any beat with an equal position;
            // inserting 1.5 among beats at 0, 1 and 2 puts it at index 2.
            if (beat.position < beats.get(i).position) {
                beats.add(i, beat);
                normalizeBeats();
                // Normalization can drop the new beat, for instance when its position is at or
                // past beatsPerBar, so membership is checked before an index is reported.
                if (!beats.contains(beat)) {
                    return -1;
                }
                return i;
            }
        }
        beats.add(beats.size(), beat);
        rebuild();
        if (!beats.contains(beat)) {
            return -1;
        }
        return beats.size() - 1;
    }

    /**
     * Replaces all beats. Count 0 gives one beat at position 0 built with beatsPerBar; any other
     * count gives one beat built with count at each whole position, e.g. positions 0 to 3 when
     * beatsPerBar is 4. The list is then rebuilt, and count is returned unchanged.
     */
    public int resetBeats(int count) {
        beats.clear();
        if (count == 0) {

            beats.add(new Rhythm(0f, beatsPerBar));
        } else {
            for (int go = 0; go < beatsPerBar; go++)
                beats.add(new Rhythm(go, count));
        }

        rebuild();

        return count;
    }

    @Override
    public boolean writeState(ObjectOutput output) {
        if (beats == null) return false;
        try {
            // The header is version, beatsPerBar, gridLevel, six zero slots and the beat count,
            // followed by six values per beat; readState consumes them in exactly this order.
            long version = getStreamVersion();
            output.writeObject(version);
            output.writeObject(beatsPerBar);
            output.writeObject(gridLevel);
            output.writeObject(0);              // unused slots
            output.writeObject(0);
            output.writeObject(0);
            output.writeObject(0);
            output.writeObject(0);
            output.writeObject(0);
            output.writeObject(beats.size());

            for (Rhythm b : beats) {
                output.writeObject(b.position);
                output.writeObject(b.span);
                output.writeObject(b.beatCount);
                output.writeObject(b.index);
                output.writeObject(b.mask);

                output.writeObject(b.flags);
                // Velocities are written only for stream version 2, so with getStreamVersion at 1
                // they are never written, while readState expects them for version 2 or above.
                if (version == 2) {
                    for (int k = 0; k < 12; k++) {
                        int value;
                        if (k < b.beatCount) {
                            value = b.velocities[k];
                        } else {
                            value = 0;
                        }
                        output.writeObject(value);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean readState(ObjectInputStream input) {
        if (beats == null) return false;
        try {
            int i;
            long version = (long) input.readObject();
            beatsPerBar = (int) input.readObject();
            // A bar outside 2 to 7 beats falls back to 4.
            if (beatsPerBar < 2 || beatsPerBar > 7) {
                beatsPerBar = 4;
            }
            gridLevel = (int) input.readObject();
            ((Integer) input.readObject()).intValue();              // unused slots
            ((Integer) input.readObject()).intValue();
            ((Integer) input.readObject()).intValue();
            ((Integer) input.readObject()).intValue();
            ((Integer) input.readObject()).intValue();
            ((Integer) input.readObject()).intValue();

            i = (int) input.readObject();   // beat count
            // A stored count of zero or less leaves the current beats in place instead of clearing
            // them.
            if (i > 0) {
                beats.clear();
                for (int j = 0; j < i; j++) {
                    Rhythm beat = new Rhythm();
                    beat.position = (float) input.readObject();
                    beat.span = (float) input.readObject();
                    beat.beatCount = (int) input.readObject();
                    beat.index = (int) input.readObject();
                    beat.mask = (int) input.readObject();
                    beat.flags = (int) input.readObject();

                    // From version 2 on, twelve velocity slots follow each beat; slots past
                    // beatCount are read, discarded and set to 50.
                    if (version >= 2) {
                        for (int k = 0; k < 12; k++) {
                            if (k < beat.beatCount) {
                                beat.velocities[k] = (int) input.readObject();
                            } else {
                                ((Integer) input.readObject()).intValue();
                                beat.velocities[k] = 50;
                            }
                        }
                    }
                    // Only stored fields are restored here; spans, times and labels are derived
                    // only by rebuild, which this method does not call.
                    beats.add(beat);
                }
            }
            if (beatsPerBar != 0 && (beatsPerBar < 2 || beatsPerBar > 7)) {
                beatsPerBar = 4;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getValueByName(String parameterName) {
        // Only BeatsPerBar is known here, and every other name returns -1.
        switch (parameterName) {
            case "BeatsPerBar":
                return beatsPerBar;
        }
        return -1;
    }

    @Override
    public boolean clearTrack() {

        resetToDefault();
        return true;
    }

    @Override
    public void reset() {
        // Sets every hit time of every beat to -1; the pressed and released flags are cleared
        // separately by clearPresses.
        for (int i = 0; i < beats.size(); i++) {
            Rhythm b = beats.get(i);
            for (int j = 0; j < b.hitTimes.length; j++) {
                b.hitTimes[j] = -1f;
            }
        }
    }

    @Override
    public boolean rebuild() {

        normalizeBeats();

        // 0.0f 박자가 없으면 추가 (첫 박자 보장)
        if (beats.size() > 0 && beats.get(0).position != 0) {
            addBeat(0f);
            normalizeBeats(); // 추가 후 다시 정규화 (검색 및 시간 재계산)
        }

        // Matching and labelling run last, so they see the final list after all insertions and
        // removals.
        PatternMatcher.matchAll(beats);
        updateBeatLabels();
        return true;
    }

    @Override
    public void clearPresses() {
        if (beats == null) return;
        for (int i = 0; i < beats.size(); i++) {
            Rhythm b = beats.get(i);

            for (int j = 0; j < b.pressed.length; j++) {
                b.pressed[j] = false;
                b.released[j] = false;
            }
        }
    }

    /**
     * Flags each note whose time lies after now and up to noteWindow, stores delayOffset as its
     * hit time, and returns whether any note was pressed. Note times step from the position by
     * span/beatCount: position 1, span 1 and beatCount 4 give 1, 1.25, 1.5 and 1.75.
     */
    @Override
    public boolean pressBeatsBetween(float now, float noteWindow, float delayOffset) {
        if (beats == null)
            return false;

        boolean newPress = false;

        for (int i = 0; i < beats.size(); i++) {
            Rhythm b = beats.get(i);

            float beatTime = b.position;

            // A beat with no notes counts now itself as inside the window, records only its first
            // hit time and sets no press flag, so it never makes the result true.
            if (b.beatCount == 0) {
                if (beatTime <= noteWindow && beatTime >= now) {
                    b.hitTimes[0] = delayOffset;
                }
                continue;
            }

            float spacing = b.span / b.beatCount;

            for (int j = 0; j < b.beatCount; j++) {

                boolean bSkip = b.isFixedBeat(j);

                // fixed beats are flagged slightly ahead of time, wrapping around the bar
                if (bSkip) {
                    // Fixed beats are released 0.0666 bar units early. A negative result wraps by
                    // beatsPerBar, e.g. 0.02 becomes 3.9534 in a 4-beat bar.
                    float shifted = beatTime - 0.0666F;

                    if (shifted < 0) {
                        float wrapped = shifted + beatsPerBar;
                        if (wrapped <= noteWindow && wrapped > now) {
                            b.released[j] = true;
                        }
                    } else if (shifted <= noteWindow && shifted > now) {
                        b.released[j] = true;
                    }
                }

                if (beatTime <= noteWindow && beatTime > now) {
                    newPress = true;
                    b.hitTimes[j] = delayOffset;
                    b.pressed[j] = true;
                }

                beatTime += spacing;
            }
        }

        return newPress;
    }

    @Override
    public int getSubdivisions() {
        return 1;
    }

    public float getBarScale() {
        if (beatsPerBar >= 6) {
            return 0.5F;
        }
        return 1.0F;
    }

    /**
     * Stores each beat's gap to its successor as span, marks beats without a positive gap as
     * expired, then derives note spacing and start and end times for the remaining beats.
     */
    protected void computeBeatTimes() {
        if (beats.size() == 0) return;

        // a beat that does not come before the next one is dropped
        for (int i = 0; i < beats.size() - 1; i++) {
            Rhythm cur = beats.get(i);
            float nextPosition = beats.get(i + 1).position;
            // The assignment inside the condition stores the gap as span. A zero or negative gap
            // marks the beat for removal.
            if (nextPosition < cur.position || (cur.span = nextPosition - cur.position) <= 0) {
                cur.expired = true;
            }
        }

        for (int i = 0; i < beats.size(); i++) {
            Rhythm cur = beats.get(i);
            if (!cur.expired) {
                cur.noteSpacing = (cur.beatCount == 0) ? 0 : (cur.span / cur.beatCount);
                for (int j = 0; j < cur.beatCount; j++) {
                    cur.startTimes[j] = cur.position + (cur.noteSpacing * j);
                    // End times keep only the fractional part of the start by subtracting whole
                    // units, so a start of 2.75 gives 0.75.
                    cur.endTimes[j] = cur.startTimes[j];
                    while (cur.endTimes[j] >= 1) cur.endTimes[j] -= 1;
                }
            }
        }

        for (int i = 0; i < beats.size(); i++) {
            Rhythm cur = beats.get(i);
            // Each beat for which isLowScore(0) reports true loses one note from beatCount, after
            // its times above were computed.
            if (cur.isLowScore(0)) cur.beatCount--;
        }

        // the last beat lasts until the end of the bar
        Rhythm last = beats.get(beats.size() - 1);
        // Runs after the loop above so the last beat, which has no successor, spans up to beatsPerBar.
        last.span = beatsPerBar - beats.get(beats.size() - 1).position;
    }

    /**
     * Removes every expired beat, stepping the index back so the element shifted into that slot is
     * checked too. It normalizes after each removal and rebuilds once at the end. A false result
     * ends the loop in normalizeBeats.
     */
    private boolean removeExpiredBeats() {
        boolean updated = false;
        for (int i = 0; i < beats.size(); i++) {
            if (beats.get(i).expired) {
                beats.remove(i--);
                updated = true;
                normalizeBeats();
            }
        }
        if (updated) rebuild();
        return updated;
    }

    /**
     * Rebuilds first, then resets the bar with one more note than the first beat had, capped at 4:
     * a first beat with 1 note gives 2, one with 5 gives 4, and an empty list gives 1.
     */
    public int resetToDefault() {
        rebuild();
        int count = 1;

        if(beats != null) {
            if (beats.size() > 0) {
                count = Math.min(beats.get(0).beatCount + 1, 4);
            }
        }

        resetBeats(count);

        return count;
    }


    /**
     * Treats L at note i as left, and any other character or a note past the pattern's end as
     * right, then inverts the result for a reversed beat. Pattern RL reversed makes note 0 left
     * and note 1 right; an out-of-range itemIndex gives false.
     */
    public boolean isLeftHandAt(int itemIndex, int i) {
        boolean isLeftHand = false;

        if (itemIndex < 0 || itemIndex >= beats.size()) return false;

        final Rhythm item = beats.get(itemIndex);

        final String pattern = item.getPattern();

        if(( pattern.length() > i ) && (pattern.charAt(i) == 'L')) {
            isLeftHand = true;
        }

        return (  isLeftHand ^ item.reversed );
    }

    public boolean isSingleStrokeAt(int itemIndex, int i) {
        // Out-of-range or unmapped items count as single strokes by default.
        if (itemIndex < 0 || itemIndex >= beats.size()) return true;

        final Rhythm item = beats.get(itemIndex);
        if (item == null) return true;
        if (item.beatCount == 0) return true;

        if (item.beatCount >= Rhythm.strokePatterns.length) return true;
        if (item.index >= Rhythm.strokePatterns[item.beatCount].length) return true;

        // True only when the stroke pattern for this beat count and index has S at note i; a note
        // past the pattern's end gives false.
        final String pattern = Rhythm.strokePatterns[item.beatCount][item.index];
        return (pattern.length() > i) && (pattern.charAt(i) == 'S');
    }

    /**
     * At 1, writeState leaves out the per-note velocities, while readState still accepts version 2
     * streams that carry them.
     */
    public int getStreamVersion() {
        return 1;
    }
}
