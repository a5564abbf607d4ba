/*
 * Saves and restores a Saveable through Java object streams on a file in the app's private files
 * directory. The Saveable reads or writes its own state, while load and save only open, wrap and
 * close the streams. Each returns true only when every step and the Saveable's own result succeed,
 * and any exception is swallowed as false.
 */
package app.metronome.util;

import android.content.Context;

import app.metronome.beat.Saveable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/* 
    파일 저장 형식을 위한 helper.
    Load : File not found의 경우도 있기 때문에, 그 때는 안 의존하도록 한다.
*/
public class SerializedStore {
    public static boolean load(String filename, Saveable serializable_, Context context) {
        boolean read = false;
        try {
            File file = context.getFileStreamPath(filename);
            // A missing file is not an error: load returns false and the Saveable is not touched.
            if (file != null && file.exists()) {
                FileInputStream fstream = context.openFileInput(filename);
                if (fstream == null)
                    return false;
                try {
                    ObjectInputStream stream = new ObjectInputStream(fstream);
                    boolean result = true;
                    if (serializable_ != null) {
                        result = serializable_.readState(stream);
                    }
                    stream.close();
                    read = result;
                } finally {
                    fstream.close();
                }
            }
        }
        catch(Exception ex)
        {
        }
        return read;
    }

    public static boolean save(String filename, Saveable serializable_, Context context) {
        boolean written = false;
        try {
            File file = context.getFileStreamPath(filename);
            if (file == null)
                return false;
            // This creates the file or truncates an existing one before anything is written.
            FileOutputStream fstream = new FileOutputStream(file);
            try {
                ObjectOutput stream = new ObjectOutputStream(fstream);
                boolean result = true;
                if (serializable_ != null) {
                    result = serializable_.writeState(stream);
                }
                stream.close();
                // Set only after close, which flushes the object stream, so a failure there still
                // returns false.
                written = result;
            } finally {
                fstream.close();
            }
        }
        catch(Exception ex)
        {
        }
        return written;
    }
}
