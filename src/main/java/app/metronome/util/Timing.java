package app.metronome.util;

/* 디버깅 속도 빠르게 할때 필요함.
 */
public class Timing {
    /**
     * Fixed delay of 1000 ms.
     */
    public static final int getDelayMs() {return 1000;}
    /**
     * Always false here; fast mode only shortens the message bar hide check.
     */
    public static final boolean isFastMode() {
        return false;
    }
}
