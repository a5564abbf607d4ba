/*
 * Holds the single static MetronomeSettings instance whose drum set and beep choices SoundManager
 * reads.
 */
package app.metronome.util;

import app.metronome.beat.MetronomeSettings;

/* 
    전역 설정 관리.
 */
public class AppSettings {
    public static final MetronomeSettings settings = new MetronomeSettings();

}
