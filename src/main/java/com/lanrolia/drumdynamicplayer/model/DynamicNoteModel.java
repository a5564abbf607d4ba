package com.lanrolia.drumdynamicplayer.model;

import app.metronome.beat.Rhythm;
import app.metronome.beat.RhythmTrack;

import com.lanrolia.drumdynamicplayer.dynamics.DynamicsCalculator;

public class DynamicNoteModel extends RhythmTrack {


    @Override
    public boolean rebuild(){
		boolean ret = super.rebuild();
		snapVelocities();
		return ret;
	}

	@Override
    public int getStreamVersion() {
        return 2;
    }

	/**
	 * Copies each velocity into playedVelocities, then snaps it to the nearest value on the
	 * active curve.
	 */
	public void snapVelocities(){
		for(int i = 0; i < this.beats.size(); i++){
			Rhythm rhythm = this.beats.get(i);
			for(int j = 0; j < 12; j++){
				rhythm.playedVelocities[j] = rhythm.velocities[j];
			}
		}
		float curve[] = DynamicsCalculator.getCurve();
		// With volume 0 there is no curve and playedVelocities stay equal to velocities.
		if(curve == null) return;
		for(int i = 0; i < this.beats.size(); i++){
			Rhythm rhythm = this.beats.get(i);
			for(int j = 0; j < 12; j++){
				int min = 99;
				for(int k = 0; k < curve.length; k++){
					// Values of 0 or below mark the end of a curve row; the -1 padding stops the
					// search.
					if(curve[k] <= 0.0f) break;
					// Velocities of 5 or less are played as they are.
					if(rhythm.velocities[j] <= 5) break;

					// Example: velocity 70 on the 100, 75, 50, 25, 0 curve gives distances 30, 5,
					// 20, so 75 is played.
					int abs = (int)Math.abs(rhythm.velocities[j] - curve[k]);
					if(abs < min){
						rhythm.playedVelocities[j] = (int)curve[k];
						min = abs;
					}
				}
			}
		}
	}
}
