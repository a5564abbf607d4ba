package com.lanrolia.drumbeatmetronome.CustomView.Button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import app.event.Broadcaster;
import app.event.Observer;
import app.event.ViewObserver;
import app.metronome.util.AppSettings;

import com.lanrolia.drumbeatmetronome.CustomView.PaintedView;
import com.lanrolia.drumdynamicplayer.table.ResourceTables;
import com.lanrolia.drumdynamicplayer.R;

import java.util.LinkedList;

/**
 * A button that displays a title and the current value of a setting.
 * If associated with a MetronomeSettings data field,
 * refreshes the text when notified by its events.
 */
public class SettingButton extends PaintedView implements Observer, ViewObserver {
// Settings Button Colors / Positioning
// ========================================================================================
    // The size and position of the title and description text
    float titleSizeRatio = 0.3f;
    /**
     * These ratios are fractions of the view height. The size ratios scale text size and the
     * position ratios place the baselines.
     */
    float titlePositionRatio = 0.4f;
    float descriptionSizeRatio = 0.4f;
    float descriptionPositionRatio = 0.9f;

    // Attributes
    String title = "";
    String description = "";
    /**
     * -1 means no description colour has been resolved yet, and onDraw keeps the Paint's colour.
     */
    int descriptionColor = -1;
    int titleColor = R.color.colorMainText;
    String variableName = "";

    // Tables for reference
    int[] titleResIds = null;
    int[] descriptionResIds = null;
    int[] colorResIds = null;

    // Other localized properties
    boolean disabledWarning = false; // True to grey out the text when the last value is selected
    boolean noNotice = false;   // True to suppress notifications from this button


    // Constructor
    public SettingButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Listen for events 4 and 5
        addListener(this, 4);
        addListener(this, 5);

        // Register this view for event 3, listen for event 9
        registerView(this, 3);
        addListener(this, 9);

        // Listen for MetronomeBaseView registration event
        addListener(this, 1);

        // Load XML Style sheet
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{R.attr._DisabledWarning, R.attr._NoNotice, R.attr._TextRatio_Description,
                R.attr._TextRatio_DescriptionY, R.attr._TextRatio_Title, R.attr._TextRatio_TitleY, R.attr._Title,
                R.attr._TitleColor, R.attr._VariableName});
        // These indices follow the order of the attribute array above.
        disabledWarning = a.getBoolean(0, false);
        noNotice = a.getBoolean(1, false);
        descriptionSizeRatio = a.getFloat(2, 0.4f);
        descriptionPositionRatio = a.getFloat(3, 0.9f);
        titleSizeRatio = a.getFloat(4, 0.3f);
        titlePositionRatio = a.getFloat(5, 0.4f);
        this.title = a.getString(6);
        titleColor = a.getResourceId(7, R.color.colorMainText);
        // A missing attribute gives null, and refreshText then hides the button.
        variableName = a.getString(8);
        a.recycle();

        // Display a proper value from the preferences
        refreshText(false);

        // Check content of Title Text
        if(this.title == null) this.title = "(null)";
        else if(this.title.length() == 0 && isInEditMode()) this.title = "(blank)";

        // Display some recognizable text in Edit Mode
        if(isInEditMode()) {
            description = "description";
        }
    }

// Helper Methods
// ========================================================================================
    // Shrinks the text size until the text fits within 95% of the view width
    private void fitTextSize(Paint paint, String text, float size) {
        if(paint == null || text == null || text.length() == 0)
            return;

        float layerSize = 1f;
        while(true) {
            // Calculate and apply new estimated text size
            float fontSize = size * layerSize;
            paint.setTextSize(fontSize);

            // If the text fits, finish
            float fontWidth = paint.measureText(text);
            // The text size is reduced in 5% steps until the width is under 95% of the view. At a
            // factor of 0.1 the loop stops, even if the text still overflows.
            if(fontWidth < this.getWidth() * 0.95f) return;

            // Unless we hit the minimum ratio
            if(layerSize <= 0.1f) return;

            // Decrease text size
            layerSize -= 0.05f;
        }
    }

    // Computes the sizes of the text
    // [ Title Size , ..., Description Size]
    private void computeTextSizes(float[] textLayer) {
        float h = this.getHeight();
        textLayer[0] = h * this.titleSizeRatio;
        // Only two slots are written, so the caller's arrays need at least 2 entries.
        textLayer[1] = h * this.descriptionSizeRatio;
    }

    // Computes the height where the text should be located
    // [ Title Height , ..., Description Height]
    private void computeTextPositions(float[] textLayer) {
        float h = this.getHeight();
        textLayer[0] = h * this.titlePositionRatio;
        textLayer[1] = h * this.descriptionPositionRatio;
    }


// Observation Methods
// ========================================================================================
    @Override
    public void startCountdown(int eventId, float seconds) { Broadcaster.startCountdown(this, eventId, seconds); }
    @Override
    public void addGlobalListener(Object listener) { Broadcaster.addGlobalListener(this, listener); }
    @Override
    public void postEvent(Object owner, int id) { Broadcaster.postEvent(this, owner, id); }
    @Override
    public void broadcastEvent(Object owner, int id, Object data) { Broadcaster.broadcastEvent(this, owner, id, data); }


    // Method to refresh description text
    public void refreshText(boolean showNotification) {
        // Short-circuit when this view has nothing to do with a variable
        if(variableName == null) {
            // A view with no variable is hidden instead of drawing an empty description.
            if(this.getVisibility() == VISIBLE)
                setVisibility(INVISIBLE);
            return;
        }

        // Fetch the string and color tables for the variable
        if(titleResIds == null && descriptionResIds == null && colorResIds == null) {
            // The tables are looked up once, on the first call with a variable name.
            titleResIds = ResourceTables.getLabelIds(variableName, false);
            descriptionResIds = ResourceTables.getLabelIds(variableName, true);
            colorResIds = ResourceTables.getColorIds(variableName);
        }

        if(titleResIds == null)
            return;

        // Skip if app settings are not properly initialized yet
        if(AppSettings.settings == null)
            return;

        // Fetch the current value of the variable
        int valueIdx = AppSettings.settings.getValueByName(variableName);
        // A negative index means the value is unknown, and the previous text is kept.
        if(valueIdx < 0)
            return;

        // Update the description text and its color
        description = getResources().getString(titleResIds[valueIdx]);
        descriptionColor = colorResIds == null ? R.color.colorWhite : colorResIds[valueIdx];

        // If the variable uses a disabled value, grey out the text
        if(disabledWarning && valueIdx == titleResIds.length - 1) {
            // The last index counts as the disabled value only when disabledWarning is set.
            descriptionColor = R.color.colorText_Disabled;
        }

        // Settings Changed Notification
        // =================================================
        // Only notify when notices are on, a notification is requested,
        // and notification texts exist
        if(!noNotice && showNotification && descriptionResIds != null) {
            // Message data to pass with the event
            LinkedList<Object> msgData = new LinkedList<>();

            // The Text to Display
            msgData.add(getResources().getString(descriptionResIds[valueIdx] ));

            // Provide index and size
            msgData.add(new Pair<>(valueIdx, descriptionResIds.length));

            // Event 13 carries the message text and a (index, count) pair.
            broadcastEvent(this, 13, msgData);
        }
    }


    @Override
    protected void registerDefaultPaints() {
        // Both Paints use titleColor. The description colour is applied later in onDraw.
        super.registerDefaultPaints();

        // Title Text
        this.registerPaint(
                "Title Text",
                titleColor,
                Paint.Style.FILL,
                this.intToPixels(1),
                Paint.Align.CENTER,
                this.intToPixels(20),
                false
        );

        // Description Text
        this.registerPaint(
                "Description Text",
                titleColor,
                Paint.Style.FILL,
                this.intToPixels(1),
                Paint.Align.CENTER,
                this.intToPixels(20),
                false
        );
    }

    @Override
    public void addListener(Object owner, int id) { Broadcaster.addListener(this, owner, id); }
    @Override
    public void handleEvent(Object owner, int id, Object data) {
        // Refresh the text, notifying only when this button is the source
        boolean pass = owner != null && (owner instanceof View) && (((View) owner).getId() == this.getId());
        // Other owners cause a silent refresh with no notification.
        refreshText(pass);

        this.invalidate();
    }


    /**
     * Draws the button
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Center the text horizontally
        final float centerX = this.getWidth() * 0.5f;

        // The third slot is never used.
        float[] textPosition = new float[]{0f, 0f, 0f};
        final float[] textSize = new float[]{0f, 0f, 0f};

        // Compute the text positions and sizes from the view height
        computeTextPositions(textPosition);
        computeTextSizes(textSize);

        // Draw Title Text
        Paint titlePaint = this.getPaint("Title Text");
        // fitTextSize changes the shared Paint's size on every draw.
        this.fitTextSize(titlePaint, title, textSize[0]);
        this.drawTextWithDefaultShadow(title,
                centerX,
                textPosition[0],
                titlePaint,
                canvas);

        // Draw Description Text
        final Paint descPaint = this.getPaint("Description Text");
        // Setting the colour every frame follows changes from refreshText.
        if(descriptionColor != -1)
            descPaint.setColor(this.resolveColor(descriptionColor));
        this.fitTextSize(descPaint, description, textSize[1]);
        this.drawTextWithDefaultShadow(description,
                centerX,
                textPosition[1],
                descPaint,
                canvas);

        // Draw debug lines at the text positions in Edit Mode
        if(isInEditMode()) {
            canvas.drawLine(0, textPosition[0], this.getWidth(), textPosition[0], this.getPaint("Debug 1"));
            // Both lines use "Debug 1".
            canvas.drawLine(0, textPosition[1], this.getWidth(), textPosition[1], this.getPaint("Debug 1"));
        }
    }
}
