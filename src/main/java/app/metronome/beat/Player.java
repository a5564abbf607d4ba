package app.metronome.beat;

/**
 * A bar of beats that the views play and draw, and that can be saved and restored through Saveable.
 */
public abstract class Player implements Saveable
{
    /**
     * Starts at four for every new track.
     */
    public int beatsPerBar = 4;

    public abstract void clearPresses();

    public abstract void reset();

    public abstract int getSubdivisions();

    public abstract boolean pressBeatsBetween(float from, float to, float hitTime);

    public abstract int getValueByName(String parameterName);

    public abstract boolean clearTrack();

    public abstract boolean rebuild();
}
