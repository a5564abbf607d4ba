/*
 * Loads three test sounds into SoundManager's static pool under types 1001, 402 and 7. It then
 * checks drum-set remapping, beep selection, volume limits and skipped sounds. Because the pool
 * and the id map are static, the After step puts back the app's pool, removes the three ids, and
 * resets drumSet and beepSoundTypeA.
 */
package app.metronome.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.lanrolia.drumdynamicplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
    private SoundPool appPool;

    @Before
    public void loadTestSounds() {
        appPool = SoundManager.soundPool;
        SoundManager.loadSounds(new int[] {R.raw.sound_snare, R.raw.sound_beep, R.raw.sound_low_tom},
                new int[] {1001, 402, 7}, RuntimeEnvironment.getApplication());
    }

    @After
    public void restore() {
        SoundManager.soundPool = appPool;
        SoundManager.soundIds.remove(1001);
        SoundManager.soundIds.remove(402);
        SoundManager.soundIds.remove(7);
        AppSettings.settings.drumSet = 1;
        AppSettings.settings.beepSoundTypeA = 2;
    }

    @Test
    public void drumSetOneTakesTheAlternateBank() {
        // Drum set 1 adds 1000 to drum type 5, set 0 keeps it as it is, and 401 is never changed.
        assertEquals(1005, SoundManager.remapType(5, 1));
        assertEquals(5, SoundManager.remapType(5, 0));
        assertEquals(401, SoundManager.remapType(401, 1));

        AppSettings.settings.drumSet = 1;
        // Type 1 maps to 1001, the snare, so it plays; type 7 maps to 1007, which is not loaded,
        // so it fails.
        assertTrue(SoundManager.play(1, 0.5f));
        assertFalse(SoundManager.play(7, 0.5f));
        AppSettings.settings.drumSet = 0;
        assertTrue(SoundManager.play(7, 0.5f));
        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.sound_snare));
    }

    @Test
    public void beepsTakeTheirSettingAndQuietOrUnknownSoundsAreSkipped() {
        AppSettings.settings.drumSet = 0;
        AppSettings.settings.beepSoundTypeA = 1; // noteIds[1] is 402
        // Type 201 takes its sound from the beep setting, and volume 2 is clamped to 1.
        assertTrue(SoundManager.play(201, 2f));
        assertEquals(1f, shadowOf(SoundManager.soundPool).getResourcePlaybacks(R.raw.sound_beep).get(0).leftVolume, 0f);
        // Volume 0.04 is too low to play, and types 0 and 77 have no loaded sound.
        assertFalse(SoundManager.play(7, 0.04f));
        assertFalse(SoundManager.play(0, 1f));
        assertFalse(SoundManager.play(77, 1f));

        SoundPool pool = SoundManager.soundPool;
        // A second load keeps the existing pool in place.
        SoundManager.loadSounds(new int[] {R.raw.sound_snare}, new int[] {1, 2}, RuntimeEnvironment.getApplication());
        assertEquals(pool, SoundManager.soundPool);
    }
}
