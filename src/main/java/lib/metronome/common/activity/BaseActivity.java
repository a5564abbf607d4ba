/*
 * Sets up the shared parts of every metronome screen. onCreate builds the player model, joins the
 * event system, and loads the sounds and the rewarded ad. Once a layout is set, onContentChanged
 * and onPostCreate bind the message line and the buttons, and onPause writes the settings and the
 * player to storage. Beat views register through attachView and then receive each model or
 * play-state change in a loop. Button clicks go through two parallel arrays from the subclass,
 * which map each view id to a key code that picks the action.
 */
package lib.metronome.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.event.Broadcaster;
import app.event.Observer;
import app.event.ViewInvalidator;
import app.metronome.beat.Player;
import app.metronome.core.host.ViewHost;
import app.metronome.util.AppSettings;
import app.metronome.util.MessageBar;
import app.metronome.util.SerializedStore;
import app.metronome.util.SoundManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lanrolia.drumbeatmetronome.CustomView.MetronomeBaseView;
import com.lanrolia.drumdynamicplayer.R;
import com.lanrolia.drumdynamicplayer.table.ResourceTables;

import java.util.ArrayList;

/**
 * Activity base: joins the beat views, the model, the shared buttons, the events and the
 * rewarded ad.
 */
public abstract class BaseActivity extends Activity
        implements View.OnClickListener, Observer, ViewHost, RewardedVideoAdListener {
    /**
     * Being static, the flag outlives activity recreation, so a second onCreate in the same
     * process skips the load.
     */
    static boolean soundsLoaded = false;

    protected Player player = null;
    protected int mode = 0;
    protected RewardedVideoAd rewardedAd = null;
    /**
     * Holds the views that called attachView, in the order they registered; setModel and
     * onPlayStateChanged pass each call on to every one of them.
     */
    final ArrayList<MetronomeBaseView> beatViews = new ArrayList<>();

    public abstract Player createModel();

    protected abstract int[] getButtonIds();

    protected abstract int[] getKeyCodes();

    protected abstract void lockOrientation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is fixed before the model is built, so createModel always runs after
        // lockOrientation.
        lockOrientation();
        player = createModel();
        // The activity listens to every event, which lets handleEvent pick up message events from
        // any source.
        addGlobalListener(this);

        // the sounds are loaded once, when the app starts
        if (!soundsLoaded) {
            soundsLoaded = true;
            SoundManager.loadSounds(ResourceTables.soundResIds, ResourceTables.soundTypes, getApplicationContext());
        }

        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        rewardedAd.loadAd("rewarded", new AdRequest.Builder().build());
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // This runs after each setContentView, so the message line always points at the text view
        // of the current layout.
        MessageBar.setMessageView((TextView) findViewById(R.id.textView_Message));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after onCreate, once the subclass has set its layout, so each listed id must
        // exist in that layout.
        for (int id : getButtonIds()) {
            findView(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The files are written under the names "setting" and "data"; loadData finds a file by its
        // name, so the same names must be used when loading.
        SerializedStore.save("setting", AppSettings.settings, this);
        SerializedStore.save("data", player, this);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    @Override
    public void attachView(MetronomeBaseView view) {
        beatViews.add(view);
    }

    public void setModel(Player player) {
        for (MetronomeBaseView view : beatViews) {
            view.setModel(player);
        }
    }

    public void onPlayStateChanged(boolean running) {
        for (MetronomeBaseView view : beatViews) {
            view.onPlayStateChanged(running);
        }
    }

    // Keeps the mode and redraws the views registered for view event 0.
    public void setMode(int mode) {
        this.mode = mode;
        ViewInvalidator.invalidateViews(null, 0);
    }

    // Loads the track, or sets the default one when nothing could be loaded.
    public void loadData(String name, Player player) {
        // A successful load is rebuilt from the loaded state; a missing or unreadable file gives
        // the track from clearTrack instead.
        if (SerializedStore.load(name, player, this)) {
            player.rebuild();
        } else {
            player.clearTrack();
        }
    }

    @Override
    public void onClick(View v) {
        // The two arrays are parallel: codes[i] is the action for ids[i], so codes needs at least
        // as many entries as ids. The loop does not stop at a match, so an id listed twice runs
        // both of its actions.
        int[] ids = getButtonIds();
        int[] codes = getKeyCodes();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != v.getId()) {
                continue;
            }
            switch (codes[i]) {
                case 402:
                case 403:
                    // Code 402 adds 1 and 403 subtracts 1; event 8 is then posted to its
                    // listeners.
                    AppSettings.settings.adjustBpm(codes[i] == 402 ? 1 : -1);
                    postEvent(this, 8);
                    break;
                case 404:
                    // Cycles from 2 to 7: 4 becomes 5 and 7 wraps to 2. Then rebuild runs on the
                    // new count, so a wrap from 7 to 2 leaves two beats.
                    player.beatsPerBar = (player.beatsPerBar >= 7) ? 2 : player.beatsPerBar + 1;
                    player.rebuild();
                    break;
                case 2:
                    player.clearTrack();
                    break;
            }
        }
    }

    public void showAd() {
        // Only a loaded ad is shown; otherwise the call does nothing.
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {}

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {}

    @Override
    public void startCountdown(int eventId, float seconds) { Broadcaster.startCountdown(this, eventId, seconds); }
    @Override
    public void addGlobalListener(Object listener) { Broadcaster.addGlobalListener(this, listener); }
    @Override
    public void postEvent(Object source, int id) { Broadcaster.postEvent(this, source, id); }
    @Override
    public void broadcastEvent(Object source, int id, Object data) { Broadcaster.broadcastEvent(this, source, id, data); }
    @Override
    public void addListener(Object listener, int id) { Broadcaster.addListener(this, listener, id); }

    @Override
    public void handleEvent(Object source, int id, Object data) {
        // Event 13 carrying a String shows that text on the message line; any other data type is
        // ignored.
        if (id == 13 && data instanceof String) {
            MessageBar.show((String) data);
        }
    }
}
