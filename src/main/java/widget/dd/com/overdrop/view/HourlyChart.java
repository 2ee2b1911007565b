/*
 * A horizontally scrollable View that draws a line chart of DataPoint values. It draws gradient
 * grid lines, an icon and x label under each point, a y label at each point, and a gradient area
 * under a polyline. draw calls drawGridLines first, which recomputes the column width, scroll
 * limit, chart bottom and the points list that the later steps read by index. Dragging in
 * onTouchEvent moves scrollOffset, which is kept between minScrollOffset and 0, and each point's x
 * starts from that offset. Every setter except setNumVisibleData calls invalidate.
 */
package widget.dd.com.overdrop.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import widget.core.com.overdrop.base.BaseApplication;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.view.icon.IconDrawer;

public class HourlyChart extends View {
    public HourlyChart(Context context) {
        this(context, null);
    }

    public HourlyChart(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each paint comes from a fresh getPaint call. Grids stroke at 5 px and the line at 8 px, and
     * the area paint fills.
     */
    public HourlyChart(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        gridPaint = paint;

        Paint paint2 = getPaint();
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        areaPaint = paint2;

        Paint paint3 = getPaint();
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setStrokeWidth(8);
        linePaint = paint3;

        yTextPaint = getTextPaint();
        xTextPaint = getTextPaint();

        // Placeholder only; drawGridLines overwrites it on every draw from the canvas width.
        columnWidth = 5;

        textBounds = new Rect();
        points = new ArrayList<>();

        yTextSize = spToPx(14);
        xTextSize = spToPx(14);
        startColorArea = Color.parseColor("#dee4e9");
        endColorArea = Color.parseColor("#00fafafa");
        startColorGrids = Color.parseColor("#D6DDE8");
        endColorGrids = Color.parseColor("#00fafafa");
        iconTint = Color.BLACK;
        lineColor = Color.parseColor("#8C97AA");
        xValuesTextColor = Color.BLACK;
        yValuesTextColor = Color.BLACK;

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        // 21 dp in pixels. Each icon box is twice this in width and height, centered on its point.
        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, context.getResources().getDisplayMetrics());
    }

    private ArrayList<DataPoint> data = new ArrayList<>();
    /**
     * Number of columns that fit across the canvas width. It must be positive, because
     * drawGridLines divides by it.
     */
    private int numVisibleData = 6;
    private final Paint gridPaint;
    private final Paint areaPaint;
    private final Paint linePaint;
    private final TextPaint yTextPaint;
    private final TextPaint xTextPaint;
    private int startColorArea;
    private int endColorArea;
    private int startColorGrids;
    private int endColorGrids;
    private int iconTint;
    private int lineColor;
    private int xValuesTextColor;
    private int yValuesTextColor;
    private float yTextSize;
    private float xTextSize;
    private final Rect textBounds;
    private final ArrayList<PointF> points;
    private IconDrawer iconDrawer;
    /**
     * Read cursor used by getNextData.
     */
    private int nextDataIndex;
    private int columnWidth;
    private float lastTouchX;
    private int touchSlop;
    /**
     * Horizontal shift in pixels applied to every point. It stays between minScrollOffset and 0,
     * and 0 puts the first point at the left edge.
     */
    private float scrollOffset;
    /**
     * The most negative scrollOffset allowed, which puts the last point at the right edge.
     * Recomputed on every draw.
     */
    private int minScrollOffset;
    /**
     * Y coordinate where the grid lines and the filled area end; the strip below it holds the
     * icons and x labels.
     */
    private int chartBottom;
    private int iconSize;
    /**
     * Pushes the polyline and grid tops 50 px below each point's y, so the y label drawn just
     * under the point stays above the line.
     */
    private int lineOffset = 50;

    /**
     * Anti-aliased 14 sp text in the inter_ui_medium font. The draw methods change its size and
     * color before use.
     */
    private TextPaint getTextPaint() {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setSubpixelText(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(spToPx(14));
        paint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.inter_ui_medium));
        return paint;
    }

    private float spToPx(float sp) {
        Resources r = getResources();

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }

    private Paint getPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setSubpixelText(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /**
     * Returns the next item and advances the cursor, or null once the cursor is past the end of
     * data.
     */
    private DataPoint getNextData() {
        return (nextDataIndex < data.size()) ? data.get(nextDataIndex++) : null;
    }

    // Resolves a color resource id, falling back to the value itself when it is not a resource
    private int resolveColor(int colorId) {
        try {
            return ContextCompat.getColor(getContext(), colorId);
        } catch (Exception ex) {
            return colorId;
        }
    }

    /**
     * Example: a 1080 px wide canvas with 6 visible columns gives columnWidth 180. With 24 points,
     * minScrollOffset = -(180 * 23) + 1080 = -3060, and at that offset the last point sits at x
     * 1080.
     */
    private void drawGridLines(Canvas canvas) {
        float pointX = scrollOffset;

        points.clear();
        columnWidth = canvas.getWidth() / numVisibleData;
        minScrollOffset = -(columnWidth * (data.size() - 1)) + canvas.getWidth();

        xTextPaint.getTextBounds("10", 0, "10".length(), textBounds);
        // Reserves room at the bottom for the height of the text "10" plus two icon sizes.
        chartBottom = canvas.getHeight() - textBounds.height() - (iconSize * 2);

        int highestValue = data.isEmpty() ? 0 : ((DataPoint) Collections.max(data)).getYValue();
        int lowestValue = data.isEmpty() ? 0 : ((DataPoint) Collections.min(data)).getYValue();
        // The points use a band from y 0 to this height, which equals the height of the bottom
        // strip.
        int canvasHeight = canvas.getHeight() - chartBottom;
        float pointY;

        for (int i = 0, c = data.size(); i < c; i += 1) {
            // Scales the value into 0..1 between the lowest and highest values, so the highest
            // sits at y 0. For example, with values 10..20, a value of 15 gives 0.5, which is
            // halfway down the band.
            // Equal values all sit at the bottom of the band.
            float multiplier = (float) (data.get(i).getYValue() - lowestValue) / Math.max(1, highestValue - lowestValue);
            // Flips the scale so high values get small y. With a 200 px band, the 0.5 from the
            // example above lands at y 100.
            pointY = canvasHeight - (canvasHeight * multiplier);
            points.add(new PointF(pointX, pointY));

            if (isVisible(pointX)) {
                // Each line fades from its point down to chartBottom.
                gridPaint.setShader(new LinearGradient(0, pointY, 0, chartBottom,
                        startColorGrids, endColorGrids, Shader.TileMode.REPEAT));

                canvas.drawLine(pointX, pointY + lineOffset, pointX, chartBottom, gridPaint);
            }

            pointX += columnWidth;
        }
    }

    /**
     * Reads points by index, so it relies on drawGridLines having filled the list for the same
     * data in this draw.
     */
    private void drawXLabels(Canvas canvas) {
        xTextPaint.setTextSize(xTextSize);
        xTextPaint.setColor(xValuesTextColor);

        for (int i = 0, c = data.size(); i < c; i += 1) {
            String label = data.get(i).getXValue();

            xTextPaint.getTextBounds(label, 0, label.length(), textBounds);

            // Top of the label strip. The icon box spans from two icon sizes above this line down
            // to it.
            final int y = canvas.getHeight() - textBounds.height();
            float pointX = points.get(i).x;

            if (isVisible(pointX)) {
                canvas.drawText(label, pointX - textBounds.width() / 2,
                        canvas.getHeight() - 4, xTextPaint);

                Drawable drawable = BaseApplication.getInstance().getDrawable(data.get(i).getIcon());
                Rect iconRect = new Rect((int) (pointX - iconSize),
                        y - (iconSize * 2), (int) (pointX + iconSize), y);

                if (drawable != null) {
                    // Non-raster icons are tinted and fill the whole box. Raster icons keep their
                    // colors and are inset by 25 px on every side.
                    if (!data.get(i).isRaster()) {
                        drawable.setTint(iconTint);
                        drawable.setBounds(iconRect);
                    } else {
                        drawable.setBounds(new Rect(iconRect.left + 25, iconRect.top + 25,
                                iconRect.right - 25, iconRect.bottom - 25));
                    }
                }

                // The drawable can be null here; the icon drawer receives it together with the
                // full box and the data point.
                if (iconDrawer != null)
                    iconDrawer.draw(canvas, drawable, iconRect, data.get(i));
            }
        }
    }

    /**
     * pointX is scrollOffset plus i columns, so the left side equals -i * columnWidth and does not
     * depend on scrolling. Example: columnWidth 180, 24 points and view width 1080 give a bound of
     * -3060 - 1080 + 45 = -4095. Then i 0 fails the first test, i 22 gives -3960 and passes, and i
     * 23 gives -4140 and fails. When the view width equals the canvas width, only indexes 1 to n-2
     * pass.
     */
    private boolean isVisible(float pointX) {
        return scrollOffset - pointX < 0 && scrollOffset - pointX > minScrollOffset -
                getWidth() + columnWidth / 4;
    }

    /**
     * Each label defaults to the y value as text. Its baseline sits one text height below its
     * point.
     */
    private void drawYLabels(Canvas canvas) {
        yTextPaint.setTextSize(yTextSize);
        yTextPaint.setColor(yValuesTextColor);

        for (int i = 0, c = data.size(); i < c; i += 1) {
            float pointX = points.get(i).x;
            float pointY = points.get(i).y;
            String label = data.get(i).getLabel();

            yTextPaint.getTextBounds(label, 0, label.length(), textBounds);

            if (isVisible(pointX)) {
                canvas.drawText(label, pointX - textBounds.width() / 2,
                        pointY + textBounds.height(), yTextPaint);
            }
        }
    }

    /**
     * Needs at least one point; draw only calls this when data is non-empty. The area path follows
     * the shifted points, drops to chartBottom, runs back to the first x, and rises to the first
     * point's y.
     */
    private void drawAreaAndLine(Canvas canvas) {
        areaPaint.setShader(new LinearGradient(0, 0, 0, chartBottom,
                startColorArea, endColorArea, Shader.TileMode.REPEAT));
        linePaint.setColor(lineColor);

        PointF point1 = points.get(0);
        PointF point2 = point1;
        Path mPath = new Path();
        // On an empty path, setLastPoint acts as a move to the first point.
        mPath.setLastPoint(point1.x, point1.y + lineOffset);

        for (int i = 1, c = data.size(); i < c; i += 1) {
            point2 = points.get(i);
            mPath.lineTo(point2.x, point2.y + lineOffset);
        }

        mPath.lineTo(point2.x, chartBottom);
        mPath.lineTo(point1.x, chartBottom);
        mPath.lineTo(point1.x, point1.y);
        canvas.drawPath(mPath, areaPaint);

        // Strokes each segment on its own, after the fill, so the line sits on top of the area.
        point1 = points.get(0);
        for (int i = 1, c = data.size(); i < c; i += 1) {
            point2 = points.get(i);
            canvas.drawLine(point1.x, point1.y + lineOffset, point2.x, point2.y
                    + lineOffset, linePaint);

            point1 = point2;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Overrides draw instead of onDraw, so the chart paints after the default View drawing.
        super.draw(canvas);

        // Nothing is drawn until an icon drawer is set and there is data.
        if (canvas == null || iconDrawer == null || data.isEmpty()) return;

        // Must run first, because it fills points and sets chartBottom and minScrollOffset for the
        // steps below.
        drawGridLines(canvas);

        drawXLabels(canvas);

        drawYLabels(canvas);

        // Drawn last, so the area fill and the line cover any labels or icons beneath them.
        drawAreaAndLine(canvas);
    }

    /**
     * Returns the list held by the view, not a copy.
     */
    public final ArrayList<DataPoint> getData() {
        return data;
    }

    public final int getEndColorArea() {
        return endColorArea;
    }

    public final int getEndColorGrids() {
        return endColorGrids;
    }

    public final IconDrawer getIconChart() {
        return iconDrawer;
    }

    public final int getIconTint() {
        return iconTint;
    }

    public final int getLineColor() {
        return lineColor;
    }

    public final int getNumVisibleData() {
        return numVisibleData;
    }

    public final int getStartColorArea() {
        return startColorArea;
    }

    public final int getStartColorGrids() {
        return startColorGrids;
    }

    public final float getXTextSize() {
        return xTextSize;
    }

    public final int getXValuesTextColor() {
        return xValuesTextColor;
    }

    public final float getYTextSize() {
        return yTextSize;
    }

    public final int getYValuesTextColor() {
        return yValuesTextColor;
    }


    /**
     * Keeps the caller's list and scrolls back to the start.
     */
    public final void setData(ArrayList<DataPoint> value) {
        data = value;
        scrollOffset = 0;
        invalidate();
    }

    public final void setEndColorArea(int v) {
        endColorArea = resolveColor(v);
        invalidate();
    }

    public final void setEndColorGrids(int v) {
        endColorGrids = resolveColor(v);
        invalidate();
    }

    /**
     * invalidate only schedules a redraw, so the drawer assigned after it is in place when the
     * next draw runs.
     */
    public final void setIconChart(IconDrawer iconDrawer) {
        invalidate();
        this.iconDrawer = iconDrawer;
    }

    public final void setIconTint(int v) {
        iconTint = resolveColor(v);
        invalidate();
    }

    public final void setLineColor(int v) {
        lineColor = resolveColor(v);
        invalidate();
    }

    /**
     * Triggers no redraw; the new count applies at the next draw. Zero makes the column width
     * division throw.
     */
    public final void setNumVisibleData(int numVisibleData) {
        this.numVisibleData = numVisibleData;
    }

    public final void setStartColorArea(int v) {
        startColorArea = resolveColor(v);
        invalidate();
    }

    public final void setStartColorGrids(int v) {
        startColorGrids = resolveColor(v);
        invalidate();
    }

    /**
     * Takes sp and stores pixels.
     */
    public final void setXTextSize(float v) {
        xTextSize = spToPx(v);
        invalidate();
    }

    public final void setXValuesTextColor(int v) {
        xValuesTextColor = resolveColor(v);
        invalidate();
    }

    public final void setYTextSize(float v) {
        yTextSize = spToPx(v);
        invalidate();
    }

    public final void setYValuesTextColor(int v) {
        yValuesTextColor = resolveColor(v);
        invalidate();
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

    }

    /**
     * Every event updates lastTouchX, so the first move measures from the down point. The method
     * always returns true, so the view keeps the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        if (me != null) {
            final float pointX = me.getX();

            if (me.getActionMasked() == MotionEvent.ACTION_MOVE) {
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                scrollOffset += pointX - lastTouchX;

                // Example: from -3000, a 100 px drag to the left gives -3100, which is below -3060
                // and is clamped to -3060.
                if (scrollOffset > 0) {
                    scrollOffset = 0;
                }

                if (scrollOffset < minScrollOffset) {
                    // Positive with fewer points than columns; the chart then stays at 0.
                    scrollOffset = Math.min(minScrollOffset, 0);
                }
            }

            lastTouchX = pointX;
            invalidate();
        }

        return true;
    }

    /**
     * Orders points by y value only, which is what Collections.max and min in drawGridLines rely
     * on. compareTo casts its argument, so comparing with a non-DataPoint throws
     * ClassCastException.
     */
    public abstract static class DataPoint implements Comparable {
        private String label;

        public final String getLabel() {
            return this.label;
        }

        public final void setLabel(String label) {
            this.label = label;
        }

        public int getYValue() {
            return this.yValue;
        }

        public String getXValue() {
            return this.xValue;
        }

        public int getIcon() {
            return this.icon;
        }

        public boolean isRaster() {
            return this.raster;
        }

        private final int yValue;
        private final String xValue;
        private final int icon;
        private final boolean raster;

        public int compareValue(DataPoint other) {
            return Integer.compare(this.getYValue(), other.getYValue());
        }

        @Override
        public int compareTo(Object object) {
            return this.compareValue((DataPoint) object);
        }

        public DataPoint(int yValue, String xValue, int icon, boolean raster) {
            super();

            this.yValue = yValue;
            this.xValue = xValue;
            this.icon = icon;
            this.raster = raster;
            // The y label defaults to the value as text until setLabel replaces it.
            this.label = String.valueOf(yValue);
        }
    }

    /**
     * Equality and hashing use the y value, x value, icon and raster flag; the label takes no
     * part.
     */
    public static final class SimpleDataPoint extends DataPoint {
        private final int yValue;
        private final String xValue;
        private final int icon;
        private final boolean raster;

        @Override
        public int getYValue() {
            return this.yValue;
        }

        @Override
        public String getXValue() {
            return this.xValue;
        }

        @Override
        public int getIcon() {
            return this.icon;
        }

        @Override
        public boolean isRaster() {
            return this.raster;
        }


        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof SimpleDataPoint) {
                    SimpleDataPoint that = (SimpleDataPoint) other;
                    if (this.getYValue() == that.getYValue() && Objects.equals(this.getXValue(), that.getXValue()) && this.getIcon() == that.getIcon() && this.isRaster() == that.isRaster()) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            int result = this.getYValue();
            String xText = this.getXValue();
            // Folds the fields with multiplier 31 in the order y value, x value, icon, then the
            // raster flag adds 0 or 1.
            result = ((result * 31 + (xText != null ? xText.hashCode() : 0)) * 31 + this.getIcon()) * 31;

            return result + (this.isRaster() ? 1 : 0);
        }

        @Override
        public String toString() {
            return "Data(yValue=" + this.getYValue() + ", xValue=" + this.getXValue() + ", icon=" + this.getIcon() + ", isRaster=" + this.isRaster() + ")";
        }

        public SimpleDataPoint(int yValue, String xValue, int icon, boolean isRaster) {
            super(yValue, xValue, icon, isRaster);
            this.yValue = yValue;
            this.xValue = xValue;
            this.icon = icon;
            this.raster = isRaster;
        }
    }
}
