/*
 * Plays short samples through one static SoundPool. loadSounds builds the pool and maps each sound
 * type to the id SoundPool.load gave it. play swaps beep types for the configured sounds, and
 * playInternal finds the id after remapType has shifted drum types for the selected drum set.
 * Until loadSounds has built the pool, play returns false.
 */
package app.metronome.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.math.MathUtils;

import app.util.Tables;

public class SoundManager {
    static final SparseArray<Integer> soundIds = new SparseArray<Integer>();
    static final SparseArray<Long> playTimes = new SparseArray<Long>();
    static SoundPool soundPool = null;

    public static int remapType(int type, int drumSet) {
        // Drum set 1 uses keys offset by 1000 for types 1 to 69, e.g. type 5 becomes 1005, so
        // those sounds are found only if they were loaded under the shifted numbers.
        if (type >= 1 && type <= 69 && drumSet == 1)
            return type + 1000;
        return type;
    }
    public static void reset() {

    }

    // resResIds, resTypes는 각각 같은 길이이면서 대응된다고 가정.
    public static void loadSounds(int[] resResIds, int[] resTypes, Context appContext) {
        if (resResIds == null || resTypes == null || resResIds.length != resTypes.length)
            return ;
        // Below API 21 the older constructor allows one stream per sound; newer versions allow at
        // least 8.
        if (Build.VERSION.SDK_INT < 21)
            soundPool = new SoundPool(resResIds.length, AudioManager.STREAM_MUSIC, 0);
        else {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(Math.max(resResIds.length, 8))
                    .setAudioAttributes(attributes)
                    .build();
        }
        for (int i=0; i<resResIds.length; i++) {
            // SoundPool.load decodes asynchronously, so a play before decoding ends gets stream 0
            // and returns false.
            soundIds.put(resTypes[i], soundPool.load(appContext, resResIds[i], 0));
        }
    }

    public static boolean play(int type, float pan) {
        // 201/203/211/213은 A 비프음, 202/212는 B 비프음으로 바꾼다.
        switch(type) {
            case 201: case 203: case 211: case 213:
                // The setting is an index into Tables.noteIds.
                type = Tables.noteIds[AppSettings.settings.beepSoundTypeA];
                break;
            case 202: case 212:
                type = Tables.noteIds[AppSettings.settings.beepSoundTypeB];
                break;
        }
        return playInternal(type, pan, false);
    }

    private static boolean playInternal(int type_, float pan, boolean preventDuplicates) {
        if (type_ == 0 || soundPool == null || soundIds == null)
            return false;
        // pan serves as the volume of both channels: below 0.05 nothing plays, and above 1 it is
        // clamped, e.g. 1.7 plays at 1.0.
        if (pan < 0.05f) //volume near zero. So, do nothing

            return false;
        if (preventDuplicates) {
            long curTime = System.currentTimeMillis();
            // 같은 소리가 66ms 안에 다시 재생되는 것을 막는다.
            if (playTimes.indexOfKey(type_) > 0 && (curTime < playTimes.get(type_) + 66)) {
                Log.d("-_-", "Skip Sound. Type :" + type_ + ", Tick : " + (curTime - playTimes.get(type_)));
                return false;
            }
            playTimes.put(type_, curTime);
        }
        pan = MathUtils.clamp(pan, 0.0F, 1.0F);
        Integer id = soundIds.get(remapType(type_, AppSettings.settings.drumSet));
        if (id != null) {
            int stream = soundPool.play(id, pan, pan, 0, 0, 1.0f);
            if (stream != 0)
                return true;
        }
        return false;
    }


}
