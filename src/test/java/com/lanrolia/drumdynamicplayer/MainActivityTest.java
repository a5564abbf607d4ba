/*
 * Runs MainActivity in a landscape 800 by 400 dp configuration. Each test checks one user-facing
 * job by clicking its buttons and reading back the model, the shared AppSettings, the labels and
 * the message line. Helpers read the BPM text as the first child of its layout, the visible
 * message (or "" when hidden), and a SettingButton's private description field by reflection.
 * Playback is checked through Robolectric's SoundPool shadow. Saving is checked by pausing and
 * starting a second activity, and the promotion panel and rewarded ad through their views and
 * counters.
 */
package com.lanrolia.drumdynamicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.metronome.beat.Rhythm;
import app.metronome.util.AppSettings;
import app.metronome.util.SoundManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.lanrolia.drumbeatmetronome.CustomView.Button.SettingButton;
import com.lanrolia.drumbeatmetronome.CustomView.Composite.LanroLiaAppADView;
import com.lanrolia.drumdynamicplayer.CustomView.DrumDynamicView;
import com.lanrolia.drumdynamicplayer.model.DynamicNoteModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.List;

/** One test a job of the app, driven as a user drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class MainActivityTest extends AppTestBase {

    private String bpmShown() {
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.layout_BPM)).getChildAt(0)).getText().toString();
    }

    private String message() {
        TextView line = activity.findViewById(R.id.textView_Message);
        // A hidden line counts as no message, so an old text cannot leak into the assertions.
        return line.getVisibility() == View.VISIBLE ? line.getText().toString() : "";
    }

    private String label(int id) throws Exception {
        Field description = SettingButton.class.getDeclaredField("description");
        description.setAccessible(true);
        return (String) description.get(activity.findViewById(id));
    }

    @Test
    public void startShowsTheEditorWithFourBeatsAndTheBpm() {
        start();
        assertEquals(4, model().beatsPerBar);
        assertEquals(4, model().beats.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(i, beat(i).position, 0f);
            assertEquals(1, beat(i).beatCount);
            // The default track has four beats at positions 0 to 3, each with one note played at
            // velocity 50, and the tempo is 60 BPM.
            assertEquals(50, beat(i).playedVelocities[0]);
        }
        assertEquals("60", bpmShown());
        assertTrue(editor.getWidth() > 0);
    }

    @Test
    public void playSoundsEachNoteAtItsVelocityWithTheDrumOfItsSide() throws Exception {
        start();
        AppSettings.settings.drumSoundTypeA = 1; // closed hi-hat above the threshold
        AppSettings.settings.drumSoundTypeB = 0; // snare below
        beat(0).velocities[0] = 80;
        beat(1).velocities[0] = 20;
        // snapVelocities derives the played velocities from the edited ones; with the volume left
        // at its starting setting they stay 80 and 20.
        model().snapVelocities();

        click(R.id.button_Start);
        assertTrue(editor.isRunning());

        // Reflection reads the static soundPool so its shadow can report the playbacks.
        Field poolField = SoundManager.class.getDeclaredField("soundPool");
        poolField.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) poolField.get(null));
        // Sounds played before this point are cleared, so only the notes of the coming draw are
        // counted.
        pool.clearPlayed();
        // 1.5 s into the bar at 60 BPM: the notes of beats 0 and 1 are due
        editor.nextBeatTime = System.currentTimeMillis() - 1500;
        // The draw plays the due notes: 80 sounds the hi-hat at 0.8 and 20 sounds the snare at
        // 0.2, so the volume is the velocity divided by 100.
        draw(editor);

        List<ShadowSoundPool.Playback> hiHat = pool.getResourcePlaybacks(R.raw.sound_closed_hihat);
        List<ShadowSoundPool.Playback> snare = pool.getResourcePlaybacks(R.raw.sound_snare);
        assertEquals(1, hiHat.size());
        assertEquals(0.8f, hiHat.get(0).leftVolume, 0.001f);
        assertEquals(1, snare.size());
        assertEquals(0.2f, snare.get(0).leftVolume, 0.001f);

        click(R.id.button_Start);
        assertFalse(editor.isRunning());
    }

    @Test
    public void noteCountButtonCyclesEveryBeat() {
        start();
        // One click moves every beat from 1 to 2 notes.
        click(R.id.button_ClearSubNote);
        for (Rhythm beat : model().beats) {
            assertEquals(2, beat.beatCount);
        }
    }

    @Test
    public void invertButtonMirrorsTheVelocities() {
        start();
        beat(0).velocities[0] = 80;
        // Invert maps v to 100 − v, so 80 becomes 20 and 50 stays 50.
        click(R.id.button_Invert);
        assertEquals(20, beat(0).velocities[0]);
        assertEquals(20, beat(0).playedVelocities[0]);
        assertEquals(50, beat(1).velocities[0]);
    }

    @Test
    public void randomButtonDrawsADynamicsCurve() {
        start();
        click(R.id.button_Random);
        boolean changed = false;
        for (Rhythm beat : model().beats) {
            // Random velocities stay within 10 to 100, and at least one of them moves away from
            // 50.
            assertTrue(beat.velocities[0] >= 10 && beat.velocities[0] <= 100);
            changed |= beat.velocities[0] != 50;
        }
        assertTrue(changed);
    }

    @Test
    public void volumeButtonCyclesTheSnappingAndItsLabel() throws Exception {
        start();
        assertEquals("Free", label(R.id.button_Volume));
        // From "Free", one click sets volume 1, labelled "3 Steps".
        click(R.id.button_Volume);
        assertEquals(1, AppSettings.settings.volume);
        assertEquals("3 Steps", label(R.id.button_Volume));
        assertEquals(66, beat(0).playedVelocities[0]); // 50 snaps to 100, 66, 33, 0
    }

    @Test
    public void soundButtonsCycleTheDrumsAndTheirLabels() throws Exception {
        start();
        // One click moves the upper drum from 0 to 1, "Hi-Hat"; two clicks move the lower drum to
        // 2, "High Tom".
        click(R.id.button_SoundAbove);
        assertEquals(1, AppSettings.settings.drumSoundTypeA);
        assertEquals("Hi-Hat", label(R.id.button_SoundAbove));
        click(R.id.button_SoundBelow);
        click(R.id.button_SoundBelow);
        assertEquals(2, AppSettings.settings.drumSoundTypeB);
        assertEquals("High Tom", label(R.id.button_SoundBelow));
    }

    @Test
    public void bpmPanelOpensStepsAndCloses() {
        start();
        View panel = activity.findViewById(R.id.viewBPMEdit);
        assertEquals(View.GONE, panel.getVisibility());
        click(R.id.layout_BPM);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // IncreaseMore and then Decrease1 take 60 to 69, so IncreaseMore adds 10.
        click(R.id.button_BPM_IncreaseMore);
        click(R.id.button_BPM_Decrease1);
        assertEquals(69, AppSettings.settings.bpm);
        assertEquals("69", bpmShown());
        click(R.id.button_Close);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void bpmStepPastTheLimitShowsTheRange() {
        start();
        AppSettings.settings.bpm = 180;
        // At 180 a +1 step is refused and the range message shows.
        click(R.id.button_BPM_Increase1);
        assertEquals(180, AppSettings.settings.bpm);
        assertEquals("BPM : 30 ~ 180.", message());
    }

    @Test
    public void speedButtonsStepTheBpm() {
        start();
        // The speed buttons step by one: 60 goes to 61, then down twice to 59, and the display
        // follows each step.
        click(R.id.button_Speed_Inc);
        assertEquals("61", bpmShown());
        click(R.id.button_Speed_Dec);
        click(R.id.button_Speed_Dec);
        assertEquals(59, AppSettings.settings.bpm);
        assertEquals("59", bpmShown());
    }

    @Test
    public void beatsButtonAddsABeatAndWrapsAfterSeven() {
        start();
        // 4 goes to 5, then 6 and 7, and then wraps to 2, leaving two beats.
        click(R.id.button_Measure_Inc);
        assertEquals(5, model().beatsPerBar);
        click(R.id.button_Measure_Inc);
        click(R.id.button_Measure_Inc);
        click(R.id.button_Measure_Inc);
        assertEquals(2, model().beatsPerBar);
        assertEquals(2, model().beats.size());
    }

    @Test
    public void clearAllButtonRestoresTheDefaultTrack() {
        start();
        beat(2).velocities[0] = 90;
        // Clear all rebuilds four beats with two notes each at velocity 50, replacing the 90.
        click(R.id.button_ClearAll);
        assertEquals(4, model().beats.size());
        for (Rhythm beat : model().beats) {
            assertEquals(2, beat.beatCount);
            assertEquals(50, beat.velocities[0]);
        }
    }

    @Test
    public void settingsAndTrackAreSavedOnPauseAndLoadedAtStart() {
        start();
        beat(1).velocities[0] = 80;
        AppSettings.settings.bpm = 100;
        // pause saves the settings and the track. bpm is then reset in memory, so a later reading
        // of 100 can only come from the saved file.
        controller.pause();
        AppSettings.settings.bpm = 60;

        // The second activity loads both on create: bpm 100, and beat 1 with velocity 80 including
        // its played value.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        DynamicNoteModel loaded = (DynamicNoteModel) ((DrumDynamicView) second.findViewById(R.id.viewDrumBeatNote)).getModel();
        assertEquals(100, AppSettings.settings.bpm);
        assertEquals(80, loaded.beats.get(1).velocities[0]);
        assertEquals(80, loaded.beats.get(1).playedVelocities[0]);
    }

    @Test
    public void promotionShowsTheNextAppNotInstalledAndOpensItsStorePage() {
        start();
        LanroLiaAppADView panel = null;
        // The panel is looked for among the direct children of the layout root.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof LanroLiaAppADView) {
                panel = (LanroLiaAppADView) root.getChildAt(i);
            }
        }
        // the panel shows by chance: ask until it does
        AppSettings.settings.lastAppADIndex = 3;
        // Each failed try resets the index to 3, so every try starts from the same entry, and 1000
        // tries bound the loop.
        for (int i = 0; i < 1000 && !panel.showNextAd(); i++) {
            AppSettings.settings.lastAppADIndex = 3;
        }
        // entry 4 is this app, which is installed, so entry 5 shows
        assertEquals(5, AppSettings.settings.lastAppADIndex);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(activity.getString(R.string.AppADText_PianoChordHelper),
                ((TextView) activity.findViewById(R.id.textView_LanroLiaAppTitle)).getText().toString());

        // Clicking the icon starts a view intent for the other app's store page, built from this
        // package name, and hides the panel.
        click(R.id.imageView_LanroLiaAppIcon);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().endsWith("details?id=" + activity.getPackageName().replace("drumdynamicplayer", "pianochordhelper")));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void rewardedAdFailureShowsAMessageAndALoadedAdIsShown() {
        start();
        // At start the ad fails to load and the failure message shows.
        assertEquals("failed to load AD.", message());
        RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(activity);
        int shown = ad.shownCount;
        // answerLoaded reports a loaded ad; the activity shows it at once, which raises shownCount
        // by one.
        ad.answerLoaded();
        assertEquals(shown + 1, ad.shownCount);
    }
}
