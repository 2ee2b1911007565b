/*
 * Draws a battery gauge on a 960 by 960 surface: a gradient disc, a grey ring track, and a white
 * arc and dot that advance clockwise from the top with the charge level. Below them sit a small
 * bar box filled from the bottom by the same level and the percent text. The constructor derives
 * every rectangle from the surface center once, and refresh repaints from the current level.
 * getParts reports the whole surface as a single part.
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetParts;
import widget.dd.com.overdrop.util.WidgetUpdate;

public class CircleWidget extends WidgetCanvas implements WidgetParts {

    /**
     * In this eight-digit form the first two hex digits are alpha, so the track is drawn partly
     * transparent.
     */
    private static final int ringTrackColor = Color.parseColor("#7D939393");
    private static final int startColor = Color.parseColor("#fac8d3");
    private static final int endColor = Color.parseColor("#9d97ef");
    private Paint trackPaint = createStrokePaintDefault(ringTrackColor, 17);
    private Paint gradientPaint = createFillPaint(COLOR_WHITE);
    private Paint arcPaint = createStrokePaintDefault(COLOR_WHITE, 17);
    private Paint dotPaint = createFillPaint(COLOR_WHITE);
    private Paint shadowPaint;
    private Paint innerPaint;
    private TextPaint labelPaint = createTextPaintDefault(COLOR_WHITE, 90);
    private RectF outerRect, innerRect, bezelRect, barRect;

    public CircleWidget() {
        this(960, 960);
    }

    private CircleWidget(int width, int height) {
        super(width, height);

        Typeface labelTypeface = loadTypeface("holtwood.ttf");
        shadowPaint = createStrokePaintDefault(COLOR_WHITE, 50);
        innerPaint = createFillPaint(COLOR_WHITE);
        labelPaint.setTypeface(labelTypeface);
        gradientPaint.setShader(new LinearGradient(0, 0, 0, getSurfaceHeight(), gradientColors(), null, Shader.TileMode.MIRROR));

        // The radius of 398 matches the track circle and the dot's orbit, so the arc, track and
        // dot share one circle.
        outerRect = new RectF(getHalfWidth() - 398, getHalfHeight() - 398, getHalfWidth() + 398, getHalfHeight() + 398);
        // The bar box is 180 wide and runs from 179.55 above center to 132.3 below it. The bezel
        // is an 80 wide, 50 high strip lying between 60 and 10 px above the box.
        innerRect = new RectF(getHalfWidth() - 90f, getHalfHeight() - 179.55f, getHalfWidth() + 90f, getHalfHeight() + 132.3f);
        bezelRect = new RectF(innerRect.left + 50, innerRect.top - 60, innerRect.right - 50, innerRect.top - 10);
        barRect = new RectF();
    }

    /**
     * For example, pi / 2 radians gives 90 degrees.
     */
    private float toDegrees(float radians) {
        return (float) (radians * 180 / Math.PI);
    }

    private void drawProgressBar(int progress) {
        drawRect(innerRect, shadowPaint);
        drawRect(bezelRect, innerPaint);
        // The bar keeps a 20 px inset from the box's sides and bottom; its top edge comes from
        // lerp of progress between the inset bottom and inset top. barRect is reused rather than
        // reallocated on each refresh.
        barRect.set(innerRect.left + 20, lerp(
                progress,
                (int) (innerRect.bottom - 20),
                (int) (innerRect.top + 20)),
                innerRect.right - 20, innerRect.bottom - 20);
        drawRect(barRect, innerPaint);
    }

    private static int[] gradientColors() {
        return new int[]{startColor, endColor};
    }

    @Override
    public void refresh() {
        drawCircle(getHalfWidth(), getHalfHeight(), 478f, gradientPaint);
        drawCircle(getHalfWidth(), getHalfHeight(), 398, trackPaint);
        // Level becomes an angle measured from the top: 0 gives -pi/2, 25 gives 0 (right) and 50
        // gives pi/2 (bottom). Because screen y grows downward, the dot moves clockwise.
        double angleRad = (getBatteryLevel() * 2 * Math.PI / 100) - Math.PI / 2;
        float dotX = (float) (398 * Math.cos(angleRad));
        float dotY = (float) (398 * Math.sin(angleRad));
        drawCircle(getHalfWidth() + dotX, getHalfHeight() + dotY, 30f, dotPaint);
        // The sweep works out to level times 3.6 degrees from the -90 start. At 50% it sweeps 180
        // degrees, from the top around to the bottom.
        drawArc(outerRect, -90f, toDegrees((float) (angleRad + Math.PI / 2)), false, arcPaint);
        drawProgressBar(getBatteryLevel());
        // The CENTER_TOP anchor hangs the percent text 100 px below the bar box.
        drawAlignedText(getBatteryPercent(), Alignment.CENTER_TOP, getHalfWidth(), innerRect.bottom + 100, labelPaint);
    }

    @Override
    public WidgetUpdate[] getParts() {
        // The whole surface is one part, keyed e1.
        WidgetUpdate e1 = new WidgetUpdate(new Rect(0, 0, getSurfaceWidth(), getSurfaceHeight()), "e1");
        return new WidgetUpdate[]{e1};
    }

}
