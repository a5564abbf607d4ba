package com.lanrolia.drumbeatmetronome.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.event.ViewInvalidator;
import app.event.ViewObserver;

import com.lanrolia.drumdynamicplayer.R;

import java.util.HashMap;

/**
 * A custom View drawn with a set of named Paints.
 * PaintedView redraws itself on layout changes. Use invalidate() to redraw otherwise.
 * Extensions must override onDraw() to do something in a Canvas.
 *
 * Touch handling is not provided.
 */
public class PaintedView extends View implements ViewObserver {

    /**
     * The pixels per density-independent (dp) unit
     */
    private float density = 1.0f;

    /**
     * The default size for a stroke (pixels)
     */
    private float strokeWidth = 2.0f;

    /**
     * The default size for text (pixels)
     */
    private float textSize = 14.0f;

    /**
     * A map of registered Paint objects.
     */
    protected final HashMap<String, Paint> paints = new HashMap<>();

    /**
     * A map of ColorFilters registered together with Paints.
     * The keys are the hash codes of the corresponding Paint objects in the paints map.
     */
    protected final SparseArray<ColorFilter> colorFilters = new SparseArray<>();


    // Constructor
    public PaintedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Gets the screen density for the PaintedView
        if(getResources() != null) {
            // Without resources the density stays 1.0, so dp values are used as raw pixels.
            density = getResources().getDisplayMetrics().density;
        }

        // Sets stroke width and text size
        strokeWidth = toPixels(2.0f);
        // These defaults depend on density, so they must be computed after density is read. On a
        // 2.0 density screen the stroke is 4 px and the text 28 px.
        textSize = intToPixels(14);

        // Registers this view for event 0
        registerView(this, 0);

        // Add layout changes listener
        addLayoutListener();
    }


    /** Converts dp units to pixel measures, uses the screen pixel density.
     * @param px Density-independent pixels
     * @return the resized pixels
     */
    public final float toPixels(float px) {
        // With a density of 3.0, an input of 2 dp returns 6 px.
        return px * density;
    }


    /**
     * Gets a registered Paint from the internal collection.
     * @param name The name of the Paint
     * @return The requested Paint
     */
    public final Paint getPaint(String name) {
        // A missing name is never an error. An unknown name gets a cyan default Paint, and that
        // Paint is stored under the name so later lookups share the same object.
        Paint res = paints.get(name);

        // Return the found the Paint from the paints HashMap
        if(res != null)
            return res;

        // Otherwise create a default Paint, insert it into 'paints', and return that
        res = createPaint(0);
        // A colour id of 0 makes createPaint fall back to cyan.
        paints.put(name, res);
        return paints.get(name);
    }


    /**
     * Creates a PaintedView-configured Paint and adds it to the registered Paints.
     * @param name The name of the Paint
     * @param color Color ID (has R.color.color prefix)
     * @param style Paint.Style
     * @param strokeWidth Paint.setStrokeWidth
     * @param align Paint.Align
     * @param textSize Paint.setTextSize (pixels)
     * @param addFilter Add a ColorFilter for the Paint
     * @return The resulting Paint
     */
    protected Paint registerPaint(String name,
                                       int color,
                                       Paint.Style style,
                                       float strokeWidth,
                                       Paint.Align align,
                                       float textSize,
                                       boolean addFilter) {
        // Get a PaintedView default Paint
        Paint res = createPaint(color);

        // Set style, text properties
        res.setStyle(style);
        // These values replace the defaults set by createPaint. The style is set just before this.
        res.setStrokeWidth(strokeWidth);
        res.setTextAlign(align);
        res.setTextSize(textSize);

        // Add the Paint to the internal collection 'paints' and return it
        paints.put(name, res);

        // If specified, add color filter to colorFilters
        if(addFilter) {
            // The filter multiplies colours by the resolved colour, with nothing added.
            ColorFilter filter = new LightingColorFilter(ContextCompat.getColor(this.getContext(), color), 0);
            // The filter is keyed by the hash code of the stored Paint. Registering the same name
            // again replaces the Paint, and the old filter entry then points at a Paint that is no
            // longer in the map.
            colorFilters.put(this.paints.get(name).hashCode(), filter);
        }

        // This is the Paint put into the map above. Re-registering a name overwrites the earlier
        // Paint.
        return paints.get(name);
    }


    /**
     * Creates a PaintedView-configured Paint with the default text size
     * @param name The name of the Paint
     * @param color Color ID (has R.color.color prefix)
     * @param style Paint.Style
     * @param strokeWidth Paint.setStrokeWidth
     * @param align Paint.Align
     * @param addFilter Add a ColorFilter for the Paint
     * @return The resulting Paint
     */
    protected Paint registerPaintDefaultSize(String name,
                                                  int color,
                                                  Paint.Style style,
                                                  float strokeWidth,
                                                  Paint.Align align,
                                                  boolean addFilter) {
        return registerPaint(name, color, style, strokeWidth, align, this.textSize, addFilter);
    }


    /**
     * Creates a PaintedView-configured Paint with the default text size and left-aligned
     * @param name The name of the Paint
     * @param color Color ID (has R.color.color prefix)
     * @param style Paint.Style
     * @param strokeWidth Paint.setStrokeWidth
     * @param addFilter Add a ColorFilter for the Paint
     * @return The resulting Paint
     */
    protected Paint registerPaintLeftAligned(String name,
                                                  int color,
                                                  Paint.Style style,
                                                  float strokeWidth,
                                                  boolean addFilter) {
        return registerPaint(name, color, style, strokeWidth, Paint.Align.LEFT, this.textSize, addFilter);
    }


    /**
     * Creates a PaintedView-configured Paint with the default stroke and text size
     * @param name The name of the Paint
     * @param color Color ID (has R.color.color prefix)
     * @param style Paint.Style
     * @param align Paint.Align
     * @param addFilter Add a ColorFilter for the Paint
     * @return The resulting Paint
     */
    protected Paint registerPaintDefaultStroke(String name,
                                                    int color,
                                                    Paint.Style style,
                                                    Paint.Align align,
                                                    boolean addFilter) {
        return registerPaint(name, color, style, this.strokeWidth, align, this.textSize, addFilter);
    }


    /**
     * Creates a PaintedView-configured Paint with the default stroke and left-aligned
     * @param name The name of the Paint
     * @param color Color ID (has R.color.color prefix)
     * @param style Paint.Style
     * @param addFilter Add a ColorFilter for the Paint
     * @return The resulting Paint
     */
    protected Paint registerPaintDefaults(String name,
                                               int color,
                                               Paint.Style style,
                                               boolean addFilter) {
        // This passes no alignment, so the Paint ends up left-aligned through
        // registerPaintLeftAligned.
        return registerPaintLeftAligned(name, color, style, this.strokeWidth, addFilter);
    }


    /**
     * Adds a layout listener to this view.
     * When the layout changes, calls redraw() on the view.
     */
    protected final void addLayoutListener() {
        this.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener is only added to this view, so v is this PaintedView. Any layout
                // change, including a move with no resize, triggers a redraw.
                if(v != null && v instanceof PaintedView) {
                    ((PaintedView) v).redraw();
                }
            }
        });
    }


    /**
     * Calculates a centered square based on the shorter side of this view.
     * @param padRatio The scale of the square relative to the shorter side.
     * @param bounds The Rect to calculate the bounds. If null, a new Rect is used.
     */
    protected final void computeSquareBounds(float padRatio, Rect bounds) {
        // A Rect created here stays local, so a null argument yields no result. Callers must pass
        // their own Rect.
        if(bounds == null)
            bounds = new Rect();

        // Find the shorter side
        float width = getWidth();
        float height = getHeight();
        // Using the shorter side keeps the square inside the view.
        float length = width < height ? width : height;

        // Resize the square of length according to the padRatio
        length *= padRatio;
        // The length is halved because it is used as an offset from the centre. In a 200x100 view
        // with padRatio 0.8, the bounds are (60,10)-(140,90).
        length *= 0.5f;

        // Calculate the center of the view
        float centerX = width * 0.5f;
        float centerY = height * 0.5f;

        // Set the left, top, right, bottom portions
        bounds.set(
                (int) (centerX - length),
                (int) (centerY - length),
                (int) (centerX + length),
                (int) (centerY + length)
        );
    }


    /**
     * Passes the event on to the ViewInvalidator.
     * @param id Event ID
     */
    @Override
    public void invalidateViews(int id) {
        ViewInvalidator.invalidateViews(this, id);
    }


    @Override
    public void registerView(View view, int id) {
        ViewInvalidator.registerView(this, view, id);
    }


    /**
     * Sets the desired size of the text for a given registered Paint
     * @param paintName The name of the registered Paint
     * @param sizePixels The size of the text in pixels
     * */
    protected void setPaintTextSize(String paintName, float sizePixels) {
        // getPaint never returns null, so an unknown name creates and stores a new default Paint.
        final Paint paint = getPaint(paintName);
        if(paint != null) {
            paint.setTextSize(sizePixels);
        }
    }


    /** Draws outlined text on the Canvas
     * @param text The text to draw
     * @param x Text x position
     * @param y Text baseline y position
     * @param textPaint The Paint of the text.
     *             Strokes and align carry over from the given Paint
     * @param outlineWidth How thick to make the outline
     * @param canvas Canvas to draw
     */
    void drawTextWithShadow(String text,
                            float x,
                            float y,
                            Paint textPaint,
                            float outlineWidth,
                            Canvas canvas) {
        // Retrieve the Text Shadow Paint, and clone the desired Align and Text Size
        Paint shadowPaint = getPaint("Text Shadow");
        // The shared "Text Shadow" Paint is changed on every call, so it keeps the settings from
        // the last text that was drawn.
        shadowPaint.setTextAlign(textPaint.getTextAlign());
        shadowPaint.setTextSize(textPaint.getTextSize());
        // The shadow stroke is wider than the text stroke by outlineWidth, so it shows as a border
        // around the text.
        shadowPaint.setStrokeWidth(textPaint.getStrokeWidth() + outlineWidth);

        // Draw the Text Shadow then the Text itself
        canvas.drawText(text, x, y, shadowPaint);
        // The order matters: the text must be drawn after the shadow so it sits on top.
        canvas.drawText(text, x, y, textPaint);
    }
    protected void drawTextWithDefaultShadow(String text,
                            float x,
                            float y,
                            Paint textPaint,
                            Canvas canvas) {
        // The outline is 1 dp, converted to pixels.
        drawTextWithShadow(text, x, y, textPaint, intToPixels(1), canvas);
    }


////
////
//// PaintedView Setup
////
////

    protected void setPaintAlign(String paintName, Paint.Align align) {
        final Paint paint = getPaint(paintName);
        if(paint != null) {
            paint.setTextAlign(align);
        }
    }

    /**
     * Constructs a default Paint using default properties and the
     * given color id.
     *
     * @param colorId Optional color id.
     *                Lower-and-Equal Zero uses the cyan coloring.
     * @return The resulting Paint object
     */
    protected final Paint createPaint(int colorId) {
        // The default Paint is centre-aligned, uses FILL style, and has 20 dp text.
        Paint paint = new Paint();
        paint.setColor(resolveColor(colorId));
        paint.setStrokeWidth(this.strokeWidth);
        // This uses density, so it is only correct once the constructor has read it.
        paint.setTextSize(this.intToPixels(20));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        return paint;
    }


    /**
     * Called after the View is instantiated from XML.
     * Registers the default Paints
     */
    protected void registerDefaultPaints() {
        // This runs from onFinishInflate, so views created in code without inflation do not get
        // these Paints until they are registered. drawTextWithShadow relies on "Text Shadow" being
        // present.
        this.registerPaintLeftAligned("Debug 1", R.color.colorRed, Paint.Style.STROKE, this.strokeWidth, false);
        this.registerPaintLeftAligned("Debug 2", R.color.colorYellow, Paint.Style.STROKE, this.strokeWidth, false);
        this.registerPaintLeftAligned("Text Shadow", R.color.colorShadow, Paint.Style.FILL_AND_STROKE, this.strokeWidth, false);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Paints are registered after inflation, once subclass fields set in constructors are
        // available.
        registerDefaultPaints();
    }


    /**
     * Converts Integer Density-independent pixels to pixels and returns the pixel-density Integer.
     *
     * @param px Integer dp or px to typecast to Float for processing
     * @return Float pixels in the screen's pixel-density
     */
    public final float intToPixels(int px) {
        return this.toPixels(px);
    }


    /**
     * Invalidates the PaintedView so it gets redrawn
     */
    public void redraw() {
        invalidate();
    }


    /**
     * Gets the Color value for this PaintedView.
     * @param colorId Color resource id
     * @return The resolved color
     */
    protected final int resolveColor(int colorId) {
        // Zero or negative ids mean no colour was given and resolve to cyan instead of a resource
        // lookup.
        if(colorId <= 0)
            return Color.CYAN;
        return ContextCompat.getColor(this.getContext(), colorId);
    }
}
