package app.metronome.beat;

/**
 * Game-side player state that can also be saved and restored through Saveable.
 */
public abstract class Player implements Saveable
{
    /**
     * Starts at four for every new player.
     */
    public int lives = 4;

    public abstract void advance();

    public abstract void reset();

    public abstract int getCombo();

    public abstract boolean isTimingHit(float offset, float target, float timingThreshold);

    public abstract int parseName(String fileName);

    public abstract boolean isFinished();

    public abstract boolean isPaused();
}
