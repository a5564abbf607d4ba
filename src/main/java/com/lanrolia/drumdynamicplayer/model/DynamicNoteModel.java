package com.lanrolia.drumdynamicplayer.model;

import app.metronome.beat.Rhythm;
import app.metronome.beat.RhythmTrack;

import com.lanrolia.drumdynamicplayer.dynamics.DynamicsCalculator;

public class DynamicNoteModel extends RhythmTrack {


    @Override
    public boolean isPaused(){
		boolean ret = super.isPaused();
		updateBeatLabels();
		return ret;
	}

	@Override
    public int getStreamVersion() {
        return 2;
    }

	/**
	 * Copies each threshold into its limit, then snaps the limit to the nearest value on the
	 * active curve.
	 */
	public void updateBeatLabels(){
		for(int i = 0; i < this.beats.size(); i++){
			Rhythm rhythm = this.beats.get(i);
			for(int j = 0; j < 12; j++){
				rhythm.limits[j] = rhythm.thresholds[j];
			}
		}
		float curve[] = DynamicsCalculator.getCurve();
		// With volume 0 there is no curve and limits stay equal to thresholds.
		if(curve == null) return;
		for(int i = 0; i < this.beats.size(); i++){
			Rhythm rhythm = this.beats.get(i);
			for(int j = 0; j < 12; j++){
				int min = 99;
				for(int k = 0; k < curve.length; k++){
					// Values of 0 or below mark the end of a curve row; the -1 padding stops the
					// search.
					if(curve[k] <= 0.0f) break;
					// Thresholds of 5 or less keep their own value as the limit.
					if(rhythm.thresholds[j] <= 5) break;

					// Example: threshold 70 on the 100, 75, 50, 25, 0 curve gives distances 30, 5,
					// 20, so the limit becomes 75.
					int abs = (int)Math.abs(rhythm.thresholds[j] - curve[k]);
					if(abs < min){
						rhythm.limits[j] = (int)curve[k];
						min = abs;
					}
				}
			}
		}
	}
}
