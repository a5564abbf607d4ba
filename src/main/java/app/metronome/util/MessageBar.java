/*
 * Shows short messages in one shared TextView and keeps an optional overlay at the same
 * visibility. Each accepted message records its time and priority and starts a 1500 ms timer to
 * hide the bar. Until setMessageView is called, every message is dropped.
 */
package app.metronome.util;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.lanrolia.drumbeatmetronome.CustomView.StubPaintedView;

/* 
    String Messages for notice/warning.
    Single Global Instance (static)
 */
public class MessageBar {
    static TextView messageView = null;
    static StubPaintedView overlay = null;
    static long lastShownTime = 0;
    static int priority = 0;

    static void scheduleHide() {
        CountDownTimer msgBarTimer = new CountDownTimer(1500, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                int interval = Timing.isFastMode() ? 100 : 1500;
                // Only the newest message's timer hides the bar: shows at 0 and 1000 ms start
                // timers ending at 1500 and 2500, so the first sees 500 ms elapsed and returns,
                // and the second sees 1500 and hides.
                if (System.currentTimeMillis() - lastShownTime < interval)
                    return;
                if (messageView != null) {
                    messageView.setVisibility(View.INVISIBLE);
                }
                if (overlay != null) {
                    overlay.setVisibility(messageView.getVisibility());
                }
                MessageBar.dispatch(0,0);
            }
        };
        msgBarTimer.start();
    }

    public static void dispatch(int offX, int offY) {
        if (overlay != null) {
            overlay.rejectSize(offX, offY);
        }
    }

    public static void setMessageView(TextView view) {
        messageView = view;
    }

    public static void show(String message) {
        showWithPriority(message, 99);
    }
    public static void showWithPriority(String message, int priority_) {
        long curtime = System.currentTimeMillis();
        // Lower priorities are ignored for 2000 ms after the last shown message. Priority is not
        // reset on hide, so that window can outlast the bar.
        if (priority_ < priority && curtime < lastShownTime + 2000)
            return ;
        if (messageView != null) {
            lastShownTime = System.currentTimeMillis();
            MessageBar.priority = priority_;
            messageView.setText(message);
            messageView.setVisibility("".equals(message) ? View.INVISIBLE : View.VISIBLE);
            if (overlay != null) {
                overlay.setVisibility(messageView.getVisibility());
            }
            scheduleHide();
        }
    }

}
