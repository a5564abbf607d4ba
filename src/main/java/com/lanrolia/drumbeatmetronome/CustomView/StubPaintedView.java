/*
 * Subclass of PaintedView built with a null Context and AttributeSet; rejectSize throws
 * NullPointerException whatever its arguments.
 */
package com.lanrolia.drumbeatmetronome.CustomView;

/**
 * A stub subclass of PaintedView.
 */
public class StubPaintedView extends PaintedView {
    // Constructor
    protected StubPaintedView() {
        super(null, null);
    }


    public void rejectSize(int width, int height) {
        throw new NullPointerException();
    }
}
