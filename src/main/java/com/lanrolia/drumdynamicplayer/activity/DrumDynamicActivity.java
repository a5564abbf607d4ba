/*
 * Runs the drum dynamics screen. It makes a DynamicNoteModel the player and sends button clicks
 * either to DynamicsCalculator edits of the beats or to cycling values in the shared
 * AppSettings.settings. It rebuilds the model after each click, so played velocities follow the
 * current volume curve. After creation it loads stored settings and model data, reapplies fixed
 * defaults and broadcasts the note view to listeners.
 */
package com.lanrolia.drumdynamicplayer.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import lib.metronome.common.activity.BaseActivity;
import app.metronome.beat.MetronomeSettings;
import app.metronome.beat.Player;
import app.metronome.util.AppSettings;
import app.metronome.util.MessageBar;
import app.metronome.util.SerializedStore;

import com.lanrolia.drumbeatmetronome.CustomView.Button.PlayButton;
import com.lanrolia.drumdynamicplayer.CustomView.DrumDynamicView;
import com.lanrolia.drumdynamicplayer.R;
import com.lanrolia.drumdynamicplayer.model.DynamicNoteModel;
import com.lanrolia.drumdynamicplayer.table.ButtonTables;
import com.lanrolia.drumdynamicplayer.dynamics.DynamicsCalculator;

import java.util.HashMap;

public class DrumDynamicActivity extends BaseActivity {

	protected DrumDynamicView dynamicView = null;

	@Override
	public void handleEvent(Object sender, int eventId, Object data){
		super.handleEvent(sender, eventId, data);
		switch(eventId){

		case 8:
			setMode(2);
			break;

		case 10:
			// Passes the opposite of the view's running state, then clears the message bar,
			// switches to mode 1 and hides the BPM editor.
			onPlayStateChanged(!dynamicView.isRunning());
			MessageBar.show("");

			setMode(1);
			findView(R.id.viewBPMEdit).setVisibility(View.GONE);
			break;
		}
	}

    @Override
    public void onClick(View v) {
		// result unused; the model refreshes its beat labels on this call
		player.rebuild();
        super.onClick(v);
        onClick_Category_Common(v);
        // Rebuilt again after the handler has edited beats or settings, so snapVelocities uses the
        // new velocities and the new volume curve.
        player.rebuild();
        setMode(0);
    }

    public void onClick_Category_Common(View v){
		final MetronomeSettings settings = AppSettings.settings;

        // Start, BPM, the beat-edit buttons and unknown ids return early, so only sound and volume
        // changes reach the event posted at the end.
        switch(v.getId()){
			case R.id.button_Start:
				((PlayButton)findView(R.id.button_Start)).onClick(v);
				return;

            case R.id.layout_BPM:
                View v_bpm = findView(R.id.viewBPMEdit);
                v_bpm.setVisibility((v_bpm.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
                return;

            case R.id.button_ClearSubNote:
                // These casts need player to be a DynamicNoteModel, the type createModel returns.
                DynamicsCalculator.cycleNoteCount(((DynamicNoteModel) player).beats);
                return;

            case R.id.button_Invert:
                DynamicsCalculator.invertInRange(((DynamicNoteModel)player).beats, 0, 99);
                return;

            case R.id.button_Random:
                DynamicsCalculator.randomize(((DynamicNoteModel)player).beats);
                return;

            case R.id.button_SoundAbove:
                // Sound types cycle through 0 to 5, matching the six sound entries in
                // ResourceTables.
                settings.drumSoundTypeA = (settings.drumSoundTypeA + 1) % 6;
                break;

            case R.id.button_SoundBelow:
                settings.drumSoundTypeB = (settings.drumSoundTypeB + 1) % 6;
                break;

            case R.id.button_Volume:
                // Volume cycles 0 to 4; 4 wraps to 0, for which getCurve gives null and notes play
                // at their stored velocities.
                settings.volume = (settings.volume + 1) % 5;
                break;

            default:
                return;
        }
        postEvent(null, 5);
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		resetSettings();

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState){
		super.onPostCreate(savedInstanceState);

		dynamicView = findViewById(R.id.viewDrumBeatNote);

		setModel(player);

		// resetSettings runs after this load, so only the fields it leaves alone, such as volume
		// and the drum sound types, keep their stored values.
		SerializedStore.load("setting", AppSettings.settings, this);
		loadData("data", player);

		resetSettings();

		HashMap<String, Object> resourcesMap = new HashMap<String, Object>();
		// Listeners of this broadcast find the note view under this key.
		resourcesMap.put("MainBeatNoteView", dynamicView);
		broadcastEvent(null, 1, resourcesMap);
		startCountdown(3, 0.25f);
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		super.onRewardedVideoAdFailedToLoad(errorCode);
		MessageBar.show("failed to load AD.");
	}

	@Override
	public void onRewardedVideoAdLoaded(){
		super.onRewardedVideoAdLoaded();
		showAd();
	}

	@Override protected void lockOrientation(){
		// Sensor landscape allows both landscape directions but never portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

    @Override
    public Player createModel() {
        return new DynamicNoteModel();
    }

    @Override
    protected int[] getButtonIds() {
        return ButtonTables.buttonIds;
    }

    @Override
    protected int[] getKeyCodes() {
        return ButtonTables.keyCodes;
    }

    protected void resetSettings(){
		final MetronomeSettings settings = AppSettings.settings;
		settings.layout = 0;
		settings.rest = 0;
		settings.accent = 5;
		settings.bass = 0;
		settings.reserved = false;
		settings.useShared = false;

		settings.drumSet = 0;
		settings.voice = 3;
	}

}
