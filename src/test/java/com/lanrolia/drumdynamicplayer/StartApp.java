/*
 * One Robolectric test drives the whole app. It brings the activity up through its start-up
 * callbacks and lets 300 ms of queued main-thread work run. Only then does it draw the window and
 * check the editor view's state.
 */
package com.lanrolia.drumdynamicplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanrolia.drumbeatmetronome.CustomView.MetronomeBaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts MainActivity in Robolectric, its host here, and writes a picture of the screen to
 * target/screen.png, then presses the start button: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing the paused main looper lets tasks posted during start-up run before the window
        // is drawn, so the picture shows their effects.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);

        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view, which the w800dp-h400dp-land qualifier
        // fixes; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must already exist
        // there or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // the start button makes the editor run
        activity.findViewById(R.id.button_Start).performClick();
        // The state is read right after the click, without idling the looper, so the click itself
        // must start the view.
        org.junit.Assert.assertTrue(((MetronomeBaseView) activity.findViewById(R.id.viewDrumBeatNote)).isRunning());
    }
}
