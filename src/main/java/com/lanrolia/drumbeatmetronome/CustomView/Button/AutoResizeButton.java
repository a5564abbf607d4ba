package com.lanrolia.drumbeatmetronome.CustomView.Button;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * An extension to a normal Button that auto-sizes its text to fit
 * into the button.
 */
public class AutoResizeButton extends Button {
    public AutoResizeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The text size is stepped down until every line fits the usable width.
     */
    private void fitTextToLines() {
        float w = this.getWidth();
        float h = this.getHeight();

        // Do nothing on bad dimensions
        if(w <= 0 || h <= 0)
            return;

        // Split the text into lines by '\n'
        String text = this.getText().toString();
        // toString on a String never returns null, so this branch cannot be taken.
        if(text == null)
            return;
        final String[] lines = text.split("\n");
        // split never returns an empty array for an empty string, so at least one line is present.
        if(lines.length == 0)
            return;

        // Start with 80% of the height shared between the lines
        float resizeRatio = 0.8f / lines.length;

        // Let the text be 80% of the view
        w *= 0.8f;
        // The usable width is 80% of the view minus padding. With width 100 and 10 px padding on
        // each side, this gives 60 px.
        w -= this.getPaddingLeft() + this.getPaddingRight();

        h *= 0.8f;
        h -= this.getPaddingBottom() + this.getPaddingTop();

        // Resize down a bit, and then check again to see if it overflows
        while(true) {
            // Set the text size using the calculated display dimensions
            setTextSize(TypedValue.COMPLEX_UNIT_PX, h * resizeRatio);

            // Get the paint to measure the text
            final Paint paint = this.getPaint();
            // The ratio starts at 0.8 divided by the line count. With 2 lines that is 0.4 of the
            // usable height, and it drops by 0.05 each pass.
            if(paint == null)
                return;

            // Check if any lines overflow the paint's new size
            boolean isOverflow = false;
            for(int i = 0; i < lines.length; i++) {
                if(paint.measureText(lines[i]) > w) {
                    isOverflow = true;
                    break;
                }
            }

            // When text fits, end the loop
            if(!isOverflow)
                return;

            // Once we have overflowed, resize down, then go back to checking overflow
            resizeRatio -= 0.05f;

            // Unless we hit the minimum ratio, then let it overflow
            if(resizeRatio <= 0.1f) {
                // Once the ratio reaches 0.1 the loop stops and the last size is kept, even if the
                // text still overflows.
                return;
            }
        }
    }


    /**
     * Updates the text when the dimensions of the button change
     * @param changed If changed
     * @param l left
     * @param t top
     * @param r right
     * @param b bottom
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(changed) {
            fitTextToLines();
        }
        // Fitting happens before the superclass lays out, so the new text size is used in this
        // pass.
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * On text set, fit text to the button
     */
    @Override
    public void setText(final CharSequence text, BufferType type) {
        super.setText(text, type);
        // During construction the width and height are 0, so this returns early. The onLayout call
        // then does the fitting.
        fitTextToLines();
    }
}
