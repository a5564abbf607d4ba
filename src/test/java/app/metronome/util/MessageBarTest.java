/*
 * Shows messages through a running MainActivity. It checks that the message line hides itself
 * after its time, and that a lower priority is held back while a newer message is still recent.
 */
package app.metronome.util;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.lanrolia.drumdynamicplayer.AppTestBase;
import com.lanrolia.drumdynamicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MessageBarTest extends AppTestBase {
    @Test
    public void messagesShowOnTheLineAndHideByThemselves() {
        start();
        TextView line = activity.findViewById(R.id.textView_Message);
        activity.broadcastEvent(null, 13, "hello");
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals("hello", line.getText().toString());

        MessageBar.lastShownTime -= 1500; // as if shown 1.5 s ago
        // Running the looper for 1.5 s lets the pending hide run, and it finds the message old
        // enough to hide.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, line.getVisibility());
    }

    @Test
    public void aLowerPriorityMessageWaitsForTheNewerOne() {
        start();
        TextView line = activity.findViewById(R.id.textView_Message);
        MessageBar.showWithPriority("important", 100);
        // Priority 50 is below the shown 100, so this message is dropped while the first one is
        // recent.
        MessageBar.showWithPriority("later", 50);
        assertEquals("important", line.getText().toString());
        // Two seconds later the same lower-priority message is accepted.
        MessageBar.lastShownTime -= 2000;
        MessageBar.showWithPriority("later", 50);
        assertEquals("later", line.getText().toString());
        // An empty message hides the line.
        MessageBar.show("");
        assertEquals(View.INVISIBLE, line.getVisibility());
    }
}
