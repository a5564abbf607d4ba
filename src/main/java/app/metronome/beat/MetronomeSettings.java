/*
 * Holds the metronome's user choices as public fields, answers lookups by parameter name, and
 * decides for each beat whether a note is accented or sounded as a pulse. getValueByName maps
 * names to fields and hands any unknown name to the parent Player, returning -1 when there is
 * none. matchesPattern and isPulseAt turn the accent and rest choices into per-beat booleans.
 * matchesPattern uses the global AppSettings.settings flags to choose between a rhythm bit mask
 * and fixed beat positions. writeState and readState move the fields through an object stream in
 * one fixed order that both must keep identical.
 */
package app.metronome.beat;

import app.metronome.util.AppSettings;

import java.io.ObjectInputStream;
import java.io.ObjectOutput;

public class MetronomeSettings implements Saveable {
    /**
     * matchesPattern reads these two flags from the global AppSettings.settings, not from the
     * instance it is called on.
     */
    public boolean useShared =false;
    public boolean useExtended =false;
    /**
     * adjustBpm keeps this within 30 to 180, but readState stores whatever value the stream holds.
     */
    public int bpm = 60;
    public int accent = 0;
    public int beep = 0;
    public int voice = 0;
    public int layout = 0;
    public int beepSoundTypeA = 2;
    public int beepSoundTypeB = 0;
    public int beepSoundTypeC = 0;
    public int rest = 0;
    public int volume = 0;
    public int bass = 0;
    public int drumSet = 1;
    /**
     * RhythmTrack reads this through AppSettings.settings: at 0 it reverses a beat that would
     * start on the hand the previous beat ended with. readState folds it to 0 or 1.
     */
    public int automaticHandReverse = 0;
    public int readyCount = 0;
    public int onePlus = 0;
    public boolean reserved = false;
    public int drumSoundGraceNote = 0;
    public int drumSoundTypeA = 0;
    public int drumSoundTypeB = 0;
    public int drumSoundTypeC = 0;
    public int drumSoundTypeD = 0;
    public int drumSoundTypeE = 0;
    public int drumSoundTypeF = 0;
    public int lastAppADIndex = 0;
    public boolean editLocked = true;
    public int clearCount = 2;
    public float threshold = 0.5F;
    public int displayMode = 0;
    // 1 draws a five-line staff
    public int staffType = 0;
    public boolean drumKitEnabled = false;
    /**
     * Fallback for getValueByName on names this class does not map; while it is null, such names
     * return -1.
     */
    public Player parent = null;

    /**
     * Resolves a name to its current value by exact, case-sensitive match. Primary and Secondary
     * are aliases for drumSoundTypeA and drumSoundTypeB, and EditLocked is reported as 1 or 0.
     * Fields such as threshold, displayMode, staffType and the boolean flags have no name here, so
     * asking for them falls through to the parent. A null name throws NullPointerException from
     * the string switch.
     */
    public int getValueByName(String parameterName) {
        switch (parameterName) {
            case "BPM":
                return bpm;
            case "Accent":
                return accent;
            case "Beep":
                return beep;
            case "Voice":
                return voice;
            case "Layout":
                return layout;
            case "BeepSound_TypeA":
                return beepSoundTypeA;
            case "BeepSound_TypeB":
                return beepSoundTypeB;
            case "BeepSound_TypeC":
                return beepSoundTypeC;
            case "Rest":
                return rest;
            case "Volume":
                return volume;
            case "Bass":
                return bass;
            case "DrumSound_TypeC":
                return drumSoundTypeC;
            case "DrumSound_TypeD":
                return drumSoundTypeD;
            case "DrumSound_TypeE":
                return drumSoundTypeE;
            case "DrumSound_TypeF":
                return drumSoundTypeF;
            case "DrumSound_GraceNote":
                return drumSoundGraceNote;
            case "DrumSound_TypeA":
                return drumSoundTypeA;
            case "DrumSound_TypeB":
                return drumSoundTypeB;
            case "AutomaticHandReverse":
                return automaticHandReverse;
            case "ReadyCount":
                return readyCount;
            case "OnePlus":
                return onePlus;
            case "LastAppADIndex":
                return lastAppADIndex;
            case "EditLocked":
                return editLocked ? 1 : 0;
            case "ClearCount":
                return clearCount;
            case "DrumSet":
                return drumSet;
            case "Primary":
                return drumSoundTypeA;
            case "Secondary":
                return drumSoundTypeB;
            default:
                if (parent != null) return parent.getValueByName(parameterName);
                return -1;
        }
    }
    public boolean isPhysicalLayout() {
        // Any nonzero layout counts as physical; readState folds layout to 0 or 1.
        return layout != 0;
    }

    // The five-line staff is drawn as a repeat bar.
    public boolean isRepeatMode() {
        return staffType == 1;
    }

    // The notes of one beat are beamed together, so a group starts only with the beat.
    public boolean isGroupStart(int noteIndex, int noteCount) {
        // For example, noteIndex 4 with noteCount 4 gives true, and noteIndex 5 gives false; a
        // noteCount of 0 throws ArithmeticException.
        return noteIndex % noteCount == 0;
    }

    /**
     * Adds delta, clamps the result to 30..180 and reports whether bpm actually changed. From 175
     * a delta of +10 gives 185, clamped to 180, and the call returns true; calling it again at 180
     * returns false.
     */
    public boolean adjustBpm(int delta) {
        int oldValue = bpm;
        bpm = bpm + delta;
        if (bpm < 30) {
            bpm = 30;
        } else if (bpm > 180) {
            bpm = 180;
        }
        return (oldValue != bpm);
    }

    public boolean isPulseAt(int beatIndex, int beatCount) {
        // rest picks which beat sounds: 1 the first, 2 the second, 3 the last, 4 the
        // second-to-last, 5 every beat except the first and last. With beatCount 4 and rest 5,
        // only indices 1 and 2 are true; rest 0 or any other value gives false for every beat.
        switch (rest) {
            case 1:
                return (beatIndex == 0);
            case 2:
                return (beatIndex == 1);
            case 3:
                return (beatIndex == beatCount - 1);
            case 4:
                return (beatIndex == beatCount - 2);
            case 5:
                return (beatIndex != 0 && beatIndex != beatCount - 1);
        }
        return false;
    }

    public boolean matchesPattern(int beatIndex, Rhythm rhythm) {

        // -1 has every bit set, so when useExtended is off or accent has no case, the mask handed
        // to the rhythm covers all bits.
        int leftRightMask = -1;
        int beatCount = rhythm.beatCount;
        boolean isMatched = false;
        if (AppSettings.settings.useShared) {
            // the shared settings decide through a bit mask checked by the rhythm itself
            if (AppSettings.settings.useExtended) {
                switch (accent) {
                    case 0:
                        leftRightMask = 1 << 0;
                        break;

                    case 1:
                        leftRightMask = 1 << 1;
                        break;

                    case 2:
                        leftRightMask = 1 << 2;
                        break;

                    case 3:
                        // Accent 3 joins bits 0 and 2, giving the mask 5 (binary 101).
                        leftRightMask = (1 << 0) | (1 << 2);
                        break;

                    case 4:
                        leftRightMask = 1 << 3;
                        break;
                    case 5:
                        leftRightMask = 1 << 5;
                        break;
                }
            }
            isMatched = rhythm.matchesMask(leftRightMask, beatIndex);
        } else {


            // Here the accent depends on beat position alone; accent 5, which readState allows
            // after folding modulo 6, matches no beat on this path.
            switch (accent) {
                case 0:   // first beat
                    isMatched = (beatIndex == 0);
                    break;

                case 1: // second beat
                    isMatched = (beatIndex == 1);
                    break;

                case 2:  // last beat
                    isMatched = (beatIndex == beatCount - 1);
                    break;

                case 3: // first and last beats
                    isMatched = (beatIndex == 0 || beatIndex == beatCount - 1);
                    break;

                case 4: // second-to-last beat
                    isMatched = (beatIndex == beatCount - 2);
                    break;
            }
        }
        return isMatched;
    }

    @Override
    public boolean readState(ObjectInputStream input) {
        try {
            // The version must arrive as a boxed Long, as writeState writes it. A wrong type, a
            // failed cast or a short stream lands in the catch and returns false, and fields read
            // before the failure keep their new values.
            long version = (long) input.readObject();
            // Streams older than version 3 are accepted without reading anything, so every field
            // keeps its current value.
            if (version < 3) {
                return true;
            }
            // This order must match writeState field for field; rest comes before bass and bass
            // before volume, unlike the declaration order.
            bpm = (int) input.readObject();
            accent = (int) input.readObject();
            beep = (int) input.readObject();
            voice = (int) input.readObject();
            layout = (int) input.readObject();
            beepSoundTypeA = (int) input.readObject();
            beepSoundTypeB = (int) input.readObject();
            rest = (int) input.readObject();
            bass = (int) input.readObject();
            volume = (int) input.readObject();
            drumSoundTypeC = (int) input.readObject();
            drumSoundTypeD = (int) input.readObject();
            drumSoundGraceNote  = (int)input.readObject();
            drumSoundTypeA = (int) input.readObject();
            drumSoundTypeB = (int) input.readObject();
            automaticHandReverse =  (int)input.readObject();
            beepSoundTypeC =  (int)input.readObject();
            readyCount = (int)input.readObject();
            onePlus = (int)input.readObject();
            lastAppADIndex = (int)input.readObject();
            // Only version 3 or newer reaches this point, so this block always runs: it reads the
            // two extra drum sounds and fourteen placeholder integers.
            if ( version >= 2) {
                drumSoundTypeE = (int)input.readObject();
                drumSoundTypeF = (int)input.readObject();
                // unused slots
                ((Integer) input.readObject()).intValue();
                ((Integer) input.readObject()).intValue();
                ((Integer) input.readObject()).intValue();
                ((Integer) input.readObject()).intValue();
                ((Integer) input.readObject()).intValue();
                ((Integer) input.readObject()).intValue();
                ((Integer) input.readObject()).intValue();
                ((Integer) input.readObject()).intValue();
                ((Integer) input.readObject()).intValue();
                ((Integer) input.readObject()).intValue();
                ((Integer) input.readObject()).intValue();
                ((Integer) input.readObject()).intValue();
                ((Integer) input.readObject()).intValue();
                ((Integer) input.readObject()).intValue();
            }
            // Folds each choice into its range by remainder; for example, accent 8 becomes 2 and
            // volume 7 becomes 2. bpm and lastAppADIndex are kept as read.
            accent %= 6;
            beep %= 4;
            voice %= 4;
            layout %= 2;
            beepSoundTypeA %= 6;
            beepSoundTypeB %= 6;
            beepSoundTypeC %= 6;
            rest %= 6;
            volume %= 5;
            bass %= 7;
            drumSoundGraceNote %= 7;
            drumSoundTypeA %= 6;
            drumSoundTypeB %= 6;
            drumSoundTypeC %= 6;
            drumSoundTypeD %= 6;
            drumSoundTypeE %= 6;
            drumSoundTypeF %= 6;
            automaticHandReverse %= 2;
            readyCount %= 3;
            onePlus %= 4;
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
    @Override
    public boolean writeState(ObjectOutput output) {
        try {
            // getVersion returns 3, so the block below is always written, giving the layout
            // readState expects.
            long version = getVersion();
            output.writeObject(version);
            output.writeObject(bpm);
            output.writeObject(accent);
            output.writeObject(beep);
            output.writeObject(voice);
            output.writeObject(layout);
            output.writeObject(beepSoundTypeA);
            output.writeObject(beepSoundTypeB);
            output.writeObject(rest);
            output.writeObject(bass);
            output.writeObject(volume);
            output.writeObject(drumSoundTypeC);
            output.writeObject(drumSoundTypeD);
            output.writeObject(drumSoundGraceNote);
            output.writeObject(drumSoundTypeA);
            output.writeObject(drumSoundTypeB);
            output.writeObject(automaticHandReverse);
            output.writeObject(beepSoundTypeC);
            output.writeObject(readyCount);
            output.writeObject(onePlus);
            output.writeObject(lastAppADIndex);
            if ( version >= 2) {
                output.writeObject( drumSoundTypeE);
                output.writeObject(drumSoundTypeF);
                // Fourteen zero placeholders fill the slots that readState reads and discards.
                output.writeObject(0);
                output.writeObject(0);
                output.writeObject(0);
                output.writeObject(0);
                output.writeObject(0);
                output.writeObject(0);
                output.writeObject(0);
                output.writeObject(0);
                output.writeObject(0);
                output.writeObject(0);
                output.writeObject(0);
                output.writeObject(0);
                output.writeObject(0);
                output.writeObject(0);
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
    public int getVersion() { return 3; }
}
