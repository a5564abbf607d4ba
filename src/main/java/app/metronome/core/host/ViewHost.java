package app.metronome.core.host;

import com.lanrolia.drumbeatmetronome.CustomView.MetronomeBaseView;

/**
 * A context that keeps the beat views created in it.
 */
public interface ViewHost {
    /**
     * Registers a beat view so the host keeps it and can reach it later.
     */
    void attachView(MetronomeBaseView view);
}
