/*
 * Changes note velocities across a list of Rhythm entries, where note j of a rhythm sits at time
 * position + span * j / beatCount. Inversion and curves touch only notes whose time lies in an
 * inclusive window. randomize splits 0 to 4 into one to three windows that share one random curve
 * shape, and getCurve picks a snapping row from the volume setting.
 */
package com.lanrolia.drumdynamicplayer.dynamics;

import app.metronome.beat.Rhythm;
import app.util.ItemList;
import app.metronome.util.AppSettings;

public class DynamicsCalculator {

    public static final int dynamicModes[] = {
    	2, 3, 4, 5, 8
	};

    /**
     * Rows step from 100 down to 0 in equal parts, with 4, 5, 6 and 9 real entries; -1 pads the
     * rest of each row.
     */
    public static final float curveTable[][] = new float[][]{
        new float[]{ 100, 66, 33, 0, -1, -1, -1, -1, -1, -1 },
        new float[]{ 100, 75, 50, 25, 0, -1, -1, -1, -1, -1 },
        new float[]{ 100, 80, 60, 40, 20, 0, -1, -1, -1, -1 },
        new float[]{ 100, 87.5f, 75, 62.5f, 50, 37.5f, 25, 12.5f, 0, -1 },
    };

    static float curveValue(int mode, float x){
        // x must ranges 0.0 - 1.0 (for time)
        // returned value also ranges 0.0 - 1.0 (velocity)
        x = Math.min(1.f, Math.max(0.f, x));
        float minus = 1.f - x;

		return switch (mode) {
			case 2 -> x;
			case 3 -> minus;
			// Modes 4 to 6 are offset by 0.1; for example mode 4 gives -0.1 at x = 0, about 0.77
			// at x = 0.5 and 0.9 at x = 1.
			case 4 -> (float) Math.sqrt(1.f - minus * minus) - 0.1f;
			case 5 -> (1.f - (float) Math.sqrt(1.f - x * x)) + 0.1f;
			case 6 -> (float) Math.sqrt(1.f - x * x) - 0.1f;
			case 7 -> .95f * (float) (1.f - Math.sqrt(1.f - minus * minus));
			case 1 -> 0.3333f;
			default -> 0.5f;
		};
    }

    public static void cycleNoteCount(ItemList<Rhythm> beats) {
        if(beats.size() == 0) return;
        // Counts run 2 to 8 and 8 wraps to 2. Every rhythm takes the new count computed from the
        // first rhythm, except rhythms at 0, whose inner loop never runs.
        int to = beats.get(0).beatCount + 1;
        if(to > 8) to = 2;

        for(int i = 0; i < beats.size(); i++){
            Rhythm rhythm = beats.get(i);
            for(int j = 0; j < rhythm.beatCount; j++){
                rhythm.beatCount = to;
            }
        }
    }

    public static void invertInRange(ItemList<Rhythm> beats, float from, float to){
		for(int i = 0; i < beats.size(); i++){
			Rhythm rhythm = beats.get(i);
			for(int j = 0; j < rhythm.beatCount; j++){
				// Position in beats: position acts as the start offset and span as the length, split
				// evenly over the notes.
				float time = rhythm.position + rhythm.span * j / rhythm.beatCount;
				if(time >= from && time <= to){
					// Example: 30 becomes 70, and 97 becomes 3, which is raised to the floor of 5.
					rhythm.velocities[j] = 100 - rhythm.velocities[j];
					rhythm.velocities[j] = Math.max(Math.min(rhythm.velocities[j], 100), 5);
				}
			}
		}
	}

    static void applyCurve(ItemList<Rhythm> beats, int curveMode, float from, float to){
        float time_range = to - from;
        for(int i = 0; i < beats.size(); i++){
            Rhythm rhythm = beats.get(i);
            for(int j = 0; j < rhythm.beatCount; j++){
                float time = rhythm.position + rhythm.span * j / rhythm.beatCount;
                if(time >= from && time <= to){
                    float rel_time = (time - from) / time_range;
                    float p = curveValue(curveMode, rel_time);
                    rhythm.velocities[j] = (int)(p * 100);
					// The value is truncated and then kept within 10 to 100, so mode 4's -0.1
					// start becomes 10.
					rhythm.velocities[j] = Math.max(Math.min(rhythm.velocities[j], 100), 10);
                }
            }
        }

    }

    public static float[] getCurve() {
		return switch (AppSettings.settings.volume) {
			case 1 -> curveTable[0];
			case 2 -> curveTable[1];
			case 3 -> curveTable[2];
			case 4 -> curveTable[3];
			default -> null;
		};
    }

    public static void randomize(ItemList<Rhythm> beats) {
        int mode = (int)(Math.random() * 3);
        // curveMode is 4 to 7. Splits move in steps of 0.25: left_th is 0.75 to 3.0 for two
        // windows, or 0.75 to 1.75 with right_th 2.0 to 3.0 for three.
        int curveMode = (int)(Math.random() * 4) + 4;

        if(mode == 0) {
            applyCurve(beats, curveMode, 0, 4);
        } else {
            double random = Math.random();
            if(mode == 1){
                float left_th = (int)(random * 10) * 0.25F + 0.75F;
                applyCurve(beats, curveMode, 0.0F, left_th);
                // Both calls include left_th, so a note exactly there keeps the second window's
                // starting value.
                applyCurve(beats, curveMode, left_th, 4);
            } else {
                float left_th = (int)(random * 5) * 0.25F + 0.75F;
                float right_th = (int)(Math.random() * 5) * 0.25F + 2.0F;
                applyCurve(beats, curveMode, 0.0F, left_th);
                applyCurve(beats, curveMode, left_th, right_th);
                applyCurve(beats, curveMode, right_th, 4);
            }
        }
    }
}
