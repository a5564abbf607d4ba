/*
 * Lets objects save and restore their state through Java object streams.
 */
package app.metronome.beat;

import java.io.ObjectInputStream;
import java.io.ObjectOutput;

public interface Saveable
{
    boolean readState(ObjectInputStream inputStream);

    boolean writeState(ObjectOutput outputStream);
}
