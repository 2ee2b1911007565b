/*
 * Abstract Canvas that draws a widget into its own ARGB bitmap. Subclasses put their drawing in
 * refresh(), and render() clears the bitmap, calls refresh() and returns that same bitmap.
 * Subclasses draw in the logical width and height given to the constructor. When the bitmap has to
 * be smaller, after a memory fallback or a resize, a scale matrix maps those coordinates onto it.
 * The constructor registers the canvas with the application's location tracker, whose
 * onAddressChanged callbacks update the cached place name and coordinates until unregisterSource
 * removes it. The remaining helpers build paints, aligned and letter-spaced text, tinted
 * drawables, punched-out frames and time, date and battery strings.
 */
package widget.core.com.overdrop.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.BatteryManager;
import android.text.TextPaint;

import widget.dd.com.overdrop.location.AddressKt;
import widget.dd.com.overdrop.pro.R;
import widget.overdrop.location.AddressListener;
import widget.overdrop.location.LocationTracker;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.util.DateFormatter;
import widget.dd.com.overdrop.util.HourFormatter;
import widget.dd.com.overdrop.util.StringUtil;

public abstract class WidgetCanvas extends Canvas implements WidgetSurface, AddressListener {

    protected static final int COLOR_WHITE= Color.parseColor("#FFFFFF");
    protected static final int COLOR_BLACK = Color.parseColor("#FF000000");
    protected static final int COLOR_BLUE = Color.parseColor("#303F9F");
    /**
     * Black at partial alpha, for translucent shadows.
     */
    protected static final int COLOR_SHADOW = Color.parseColor("#53000000");

    /**
     * Size of the bitmap actually allocated, which can be smaller than requested after an
     * out-of-memory fallback; resize compares against it.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Logical drawing size from the constructor; never reassigned, so getSurfaceWidth/Height and
     * the matrix source size stay fixed across resizes.
     */
    private int width;
    private int height;

    private Bitmap bitmap;

    /**
     * Set by createBitmap when it had to shrink the bitmap; the constructor uses it to decide
     * whether a scale matrix is needed.
     */
    private boolean bitmapDownscaled;

    private DateFormatter dateFormat;
    private DateFormatter hourFormat;
    private DateFormatter minuteFormat;

    private LocationTracker dataSource;
    // LOCATION
    private String location;
    private double latitude;
    private double longitude;

    private boolean demoMode;

    /**
     * Scratch rectangle shared by drawSpacedText, drawCenteredText and drawAlignedSpaced; each
     * measurement into it overwrites what an earlier step left there.
     */
    private Rect textBounds;

    public WidgetCanvas(int width, int height) {
        this.width = width;
        this.height = height;

        this.textBounds = new Rect();

        this.minuteFormat = new DateFormatter("mm");
        this.hourFormat = new DateFormatter("HH");
        this.dateFormat = new DateFormatter("dd/mm/yyyy");

        // Reset before createBitmap because createBitmap only ever sets it to true.
        bitmapDownscaled = false;
        bitmap = createBitmap(width, height);
        setBitmap(bitmap);

        // Without a downscale the bitmap matches width and height one-to-one, so no matrix is set
        // here.
        if (bitmapDownscaled) {
            fitMatrixToBitmap(width, height, bitmap.getWidth(), bitmap.getHeight());
        }

        // CONFIGURATION
        dataSource = BaseApplication.getInstance().getLocationTracker();
        // The tracker and the ads flag come from the application singleton; with ads enabled
        // getLocationName returns a fixed name instead of the tracked one.
        demoMode = BaseApplication.getInstance().isAdsEnabled();
        dataSource.addObserver(this);
        dataSource.startLocationUpdates();

        // The stored city name is what getLocationName returns until onAddressChanged replaces it.
        location = AppConfig.configDatabase.getCityName();
    }

    /**
     * Scales uniformly by the width ratio, then shifts down by the leftover height; postTranslate
     * followed by preScale yields translate·scale, so points are scaled first and then shifted in
     * bitmap pixels. Example: logical 400x200 onto a 300x150 bitmap gives scale 0.75 and a border
     * of (150 - 150) / 2 = 0.
     */
    private void fitMatrixToBitmap(int fromWidth, int fromHeight, int toWidth, int toHeight) {
        Matrix matrix = new Matrix();
        float scale = (float) toWidth / fromWidth;
        // Centres the scaled drawing vertically in the bitmap.
        float border = (toHeight - fromHeight * scale) / 2.0f;
        matrix.postTranslate(0, border);
        matrix.preScale(scale, scale);
        setMatrix(matrix);
    }

    protected static void clearBitmap(Bitmap bitmap) {
        if (bitmap == null) return;
        bitmap.eraseColor(Color.TRANSPARENT);
    }

    /**
     * A convenience method for assigning Xfermode
     * @param paint target paint object
     * @param xfermode 1 - CLEAR, 2 - XOR, 3 - SRC_ATOP, 4 - DST_ATOP
     */
    private static void applyXfermode(Paint paint, int xfermode) {
        // Zero or negative codes, such as the -1 passed by the default paint factories, leave the
        // paint's transfer mode untouched; codes above 4 do too, via the final else.
        if (xfermode <= 0) return;

        PorterDuffXfermode porterDuffXfermode;
        if (xfermode == 1) {
            porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        } else if (xfermode == 2) {
            porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        } else if (xfermode == 3) {
            porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        } else if (xfermode == 4) {
            porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
        } else {
            return;
        }

        paint.setXfermode(porterDuffXfermode);
    }

    /**
     *
     * @return the surface bitmap
     */
    private Bitmap createBitmap(int width, int height) {
        // Non-positive sizes are clamped to 1 because Bitmap.createBitmap rejects zero or negative
        // dimensions.
        if (width <= 0) width = 1;
        if (height <= 0) height = 1;

        Bitmap bitmap;

        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {
            // On OutOfMemoryError the size shrinks to 75%, then to 67% of that; the compound
            // assignment truncates to int, so 400 becomes 300 and then 201. A third failure is not
            // caught and propagates to the caller.
            width *= 0.75f;
            height *= 0.75f;

            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {

                width *= 0.67f;
                height *= 0.67f;

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            bitmapDownscaled = true;
        }

        // Records the size actually allocated, not the one requested.
        this.bitmapWidth = width;
        this.bitmapHeight = height;

        return bitmap;
    }

    private Intent getBatteryIntent() {
        return BaseApplication.getInstance().getBatteryIntent();
    }

    /**
     * Paint whose CLEAR mode erases pixels to transparent; used to punch the holes in frames and
     * outlines.
     */
    private Paint createClearPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        return paint;
    }

    protected final String getLocationName() {
        // With ads enabled a fixed city name is returned; otherwise each call asks the tracker to
        // resume updates and returns the last cached name.
        if (demoMode) {
            return "New York";
        } else {
            dataSource.startLocationUpdates();

            return location;
        }
    }

    public String getResourceString(int resourceId) {
        return BaseApplication.getInstance().getString(resourceId);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public abstract void refresh();

    //COMMON WIDGET FUNCTIONS
    protected int getBatteryLevel() {
        Intent batteryStatus = getBatteryIntent();
        // Raw EXTRA_LEVEL value, not divided by EXTRA_SCALE; -1 when the intent carries no level,
        // which getBatteryPercent turns into "-1%".
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    protected float getHalfWidth() {
        return getSurfaceWidth() / 2.0f;
    }

    protected float getHalfHeight() {
        return getSurfaceHeight() / 2.0f;
    }

    protected String formatDate(String pattern) {
        // applyPattern changes the shared formatter, so the pattern stays in effect for later
        // calls.
        dateFormat.applyPattern(pattern);

        return dateFormat.formatNow();
    }

    protected String formatTime(String separator) {
        // Changes the separator of the shared hour formatter, which getCurrentHour also uses.
        hourFormat.setSeparator(separator);

        return hourFormat.formatTime();
    }

    protected String getCurrentHour() {
        return hourFormat.formatHour();
    }

    protected String getHourLabel(int hour) {

        // Hours outside 0..24 yield an empty label; valid ones go through HourFormatter.toWords
        // with hyphens stripped.
        if (hour < 0 || hour > 24) {
            return "";
        }

        String label = HourFormatter.toWords(hour);

        return label.replace("-", "");
    }

    protected String getHourLabelOrOClock(int hour) {
        // Zero maps to a fixed label instead of going through toWords; unlike getHourLabel there
        // is no range check here.
        if (hour == 0) {
            return "O' Clock";
        }

        String label = HourFormatter.toWords(hour);

        return label.replace("-", "");
    }

    protected String getCurrentMinute() {
        return minuteFormat.formatNow();
    }

    protected String getCurrentTime() {
        return formatTime(":");
    }

    protected String getCurrentHourLabel() {
        // A separate formatter is used, independent of the shared hourFormat whose separator
        // formatTime changes.
        DateFormatter dateFormatter = new DateFormatter("HH");

        return getHourLabelFromString(dateFormatter.formatHour());
    }

    protected String getCurrentMinuteLabel() {
        DateFormatter dateFormatter = new DateFormatter("mm");

        return getMinuteLabel(dateFormatter.formatNow());
    }

    protected String getMinuteLabel(String minute) {
        // Integer.valueOf throws NumberFormatException on a non-numeric string; "05" parses to 5.
        return getHourLabelOrOClock(Integer.valueOf(minute));
    }

    protected String getHourLabelFromString(String hour) {
        return getHourLabel(Integer.valueOf(hour));
    }

    protected String getBatteryPercent() {
        int level = getBatteryLevel();

        return level + "%";
    }

    /**
     * Call this to unregister this canvas as a listener for the data source
     */
    public void unregisterSource() {
        // Removes the observer added in the constructor; afterwards the cached location and
        // coordinates keep their last values.
        dataSource.removeObserver(this);
    }

    public Paint createStrokePaintDefault(int color, int strokeWidth) {
        return createStrokePaint(color, strokeWidth, -1);
    }

    /**
     * xfermode takes the 1 to 4 codes of applyXfermode; -1 keeps the default mode.
     */
    protected Paint createStrokePaint(int color, int strokeWidth, int xfermode) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setColor(color);
        paint.setDither(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        applyXfermode(paint, xfermode);

        return paint;
    }

    protected Paint createFillPaint(int color) {
        return createFillPaintWithMode(color, -1);
    }

    protected Paint createFillPaintWithMode(int color, int xfermode) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setColor(color);
        paint.setDither(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        applyXfermode(paint, xfermode);

        return paint;
    }

    protected Typeface loadTypeface(String typefaceName) {
        return BaseApplication.getInstance().loadTypeface(typefaceName);
    }

    protected TextPaint createTextPaint(int color, int fontSize, int xfermode) {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);
        textPaint.setColor(color);
        textPaint.setDither(false);
        textPaint.density = 1;

        applyXfermode(textPaint, xfermode);
        textPaint.setTextSize(fontSize);

        return textPaint;
    }

    protected TextPaint createTextPaintDefault(int color, int fontSize) {
        return createTextPaint(color, fontSize, -1);
    }

    /**
     * Draws spaced text at specific coordinates without any alignment
     */
    protected void drawSpacedText(String text, float x, float y, int spacing, TextPaint paint) {

        // Each character is measured and drawn on its own, and the pen advances by the glyph's ink
        // width plus spacing. Example: widths 10 and 12 with spacing 4 put the second character at
        // x + 14.
        char[] chars = text.toCharArray();

        for (char ch: chars) {
            String character = String.valueOf(ch);
            paint.getTextBounds(character, 0, character.length(), textBounds);

            // drawAlignedText measures into its own Rect, so textBounds still holds this
            // character's width for the advance below.
            drawAlignedText(character, Alignment.BOTTOM_LEFT, x, y, paint);

            x += textBounds.width() + spacing;
        }
    }

    /**
     * Draws text at specific coordinates. It's aligned starting from the middle.
     */
    @Deprecated
    protected void drawCenteredText(String text, float x, float y, TextPaint paint) {
        // Shifts left by half the ink width and lowers the baseline by half the ink height, so (x,
        // y) lands near the middle of the text.
        paint.getTextBounds(text, 0, text.length(), textBounds);
        drawText(text, x - textBounds.width() / 2.0f, y + textBounds.height() / 2.0f, paint);
    }

    protected void drawVerticalText(String text, int x, int y, int spacing, TextPaint paint) {
        // The first pass finds the widest glyph so the second pass can centre each character in a
        // column of that width.
        char[] chars = text.toCharArray();

        Rect bounds = new Rect();

        int maxWidth = 0;

        for (char ch: chars) {
            String character = String.valueOf(ch);
            paint.getTextBounds(character, 0, character.length(), bounds);

            if (bounds.width() > maxWidth) {
                maxWidth = bounds.width();
            }
        }

        for (char ch: chars) {
            String character = String.valueOf(ch);
            paint.getTextBounds(character, 0, character.length(), bounds);

            // The baseline moves down by the character's height before drawing, so y is the top of
            // the column. Example: maxWidth 20 and a 10-pixel glyph give tempX = x + 5.
            y += bounds.height();

            int tempX = x + (int) ((maxWidth - bounds.width()) / 2.0f);

            drawText(character, tempX, y, paint);

            y += spacing;
        }
    }

    protected Rect measureVerticalText(
            String text, int x, int y, int spacing, TextPaint paint)
    {

        char[] chars = text.toCharArray();

        Rect bounds = new Rect();

        int maxWidth = 0;

        int currentY = y;

        for (char ch: chars) {
            String character = String.valueOf(ch);
            paint.getTextBounds(character, 0, character.length(), bounds);

            if (bounds.width() > maxWidth) {
                maxWidth = bounds.width();
            }

            currentY += bounds.height() + spacing;
        }

        // The bottom drops the trailing spacing. Example: heights 10 and 12 with spacing 3 give
        // currentY = y + 28 and a bottom of y + 25. Empty text gives a bottom of y - spacing.
        return new Rect(x, y, x + maxWidth, currentY - spacing);
    }

    /**
     * outBounds serves as scratch for each glyph, then is overwritten: left becomes the smallest
     * glyph left offset, top and bottom come from the last character only, and right is the summed
     * widths and spacings minus one trailing spacing. Example: widths 10 and 12 with spacing 4
     * give right 26. For empty text left stays Integer.MAX_VALUE and right is -spacing.
     */
    protected void measureSpacedText(String text, int spacing, Rect outBounds, TextPaint paint) {

        char[] chars = text.toCharArray();

        int tempWidth = 0;

        int left = Integer.MAX_VALUE;

        for (char ch: chars) {
            String character = String.valueOf(ch);
            paint.getTextBounds(character, 0, character.length(), outBounds);

            if (outBounds.left < left) {
                left = outBounds.left;
            }

            tempWidth += outBounds.width() + spacing;
        }

        outBounds.set(left, outBounds.top, tempWidth - spacing, outBounds.bottom);
    }

    /**
     * Draws spaced text aligned by an enum
     */
    protected void drawAlignedSpaced(String text, Alignment alignment, float x, float y,
                                     int spacing, TextPaint paint) {

        // The measurement lands in the shared textBounds, which drawSpacedText then overwrites per
        // character; x and y are already adjusted by then.
        measureSpacedText(text, spacing, textBounds, paint);

        // Only the first five alignments are handled here; any other value draws nothing.
        // BOTTOM_LEFT keeps (x, y) as the start of the baseline.
        if (alignment.equals(Alignment.BOTTOM_LEFT)) {

        } else if (alignment.equals(Alignment.BOTTOM_RIGHT)) {
            x -= textBounds.width();
        } else if (alignment.equals(Alignment.TOP_LEFT)) {
            y += textBounds.height();
        } else if (alignment.equals(Alignment.TOP_RIGHT)) {
            x -= textBounds.width();
            y += textBounds.height();
        } else if (alignment.equals(Alignment.CENTER)) {
            // Integer division: a width of 25 shifts x by 12.
            x -= textBounds.width() / 2;
            y += textBounds.height() / 2;
        } else {
            // NO SUCH ALIGNMENT
            return;
        }

        drawSpacedText(text, x, y, spacing, paint);
    }

    /**
     * Draws text aligned by an enum
     */
    protected void drawAlignedText(String text, Alignment alignment, float x, float y,
                               TextPaint paint) {
        drawAlignedText(text, alignment, false, x, y, paint);
    }

    /**
     * Draws a drawable stretched to a bounding box
     */
    protected void drawDrawableInRect(int drawableId, int color,
                                      float left,
                                      float top,
                                      float right,
                                      float bottom) {

        RectF rectF = new RectF(left, top, right, bottom);

        drawDrawableInRectF(drawableId, color, rectF);
    }

    /**
     * Draws a drawable stretched to a bounding box
     */
    protected void drawDrawableInRectF(int drawableId, int color, RectF rect) {
        Rect bounds = new Rect();
        // roundOut floors left and top and ceils right and bottom, so the integer bounds contain
        // the float rectangle: 1.2..3.7 becomes 1..4.
        rect.roundOut(bounds);

        drawDrawable(drawableId, color, bounds);
    }

    protected void drawDrawable(int drawableId, int color, Rect bounds) {
        // Resource id 0 falls back to a default drawable, and a null load draws nothing.
        if (drawableId == 0) {
            // FALL BACK TO A DEFAULT DRAWABLE
            drawableId = R.drawable.cloud_info;
        }

        Drawable drawable = BaseApplication.getInstance().loadDrawable(drawableId);

        if (drawable == null) {
            return;
        }

        drawable.setBounds(bounds);
        // The tint recolours the drawable; it draws through this canvas, so the current scale
        // matrix applies.
        drawable.setTint(color);
        drawable.draw(this);
    }

    protected void drawFramedRect(float left, float top, float right, float bottom, int strokeWidth,
                                  Paint paint) {
        // The full rectangle is painted, then the inner one is cleared to transparent with the
        // CLEAR paint, leaving a strokeWidth border when a fill paint is used; anything drawn
        // earlier inside the inner area is erased too.
        drawRect(left, top, right, bottom, paint);
        drawRect(left + strokeWidth, top + strokeWidth, right - strokeWidth, bottom - strokeWidth,
                createClearPaint());
    }

    protected void drawFramedRectF(RectF rect, int strokeWidth, Paint paint) {
        drawFramedRect(rect.left, rect.top, rect.right, rect.bottom, strokeWidth, paint);
    }

    /**
     * Draws text aligned by an enum
     */
    protected void drawAlignedText(String text, Alignment alignment,
                                   boolean normalize,
                                   float x, float y,
                                   TextPaint paint) {

        Rect bounds = new Rect();
        // Bounds are measured before normalizing, so alignment uses the extent of the original
        // string.
        paint.getTextBounds(text, 0, text.length(), bounds);

        if (normalize) {
            text = StringUtil.normalize(text);
        }

        // (x, y) starts as the left end of the baseline. TOP variants push the baseline down by
        // the ink height so the text hangs below y, and RIGHT variants pull x left by the ink
        // width. Example: CENTER with 40x20 bounds at (100, 50) draws at (80, 60).
        if (alignment.equals(Alignment.BOTTOM_LEFT)) {

        } else if (alignment.equals(Alignment.BOTTOM_RIGHT)) {
            x -= bounds.width();
        } else if (alignment.equals(Alignment.TOP_LEFT)) {
            y += bounds.height();
        } else if (alignment.equals(Alignment.TOP_RIGHT)) {
            x -= bounds.width();
            y += bounds.height();
        } else if (alignment.equals(Alignment.CENTER)) {
            x -= bounds.width() / 2.0f;
            y += bounds.height() / 2.0f;
        } else if (alignment.equals(Alignment.RIGHT_CENTER)) {
            x -= bounds.width();
            y += bounds.height() / 2.0f;
        } else if (alignment.equals(Alignment.LEFT_CENTER)) {
            y += bounds.height() / 2.0f;
        } else if (alignment.equals(Alignment.CENTER_TOP)) {
            x -= bounds.width() / 2.0f;
            y += bounds.height();
        } else if (alignment.equals(Alignment.CENTER_BOTTOM)) {
            x -= bounds.width() / 2.0f;
        } else {
            // NO SUCH ALIGNMENT
            return;
        }

        drawText(text, x, y, paint);
    }

    /**
     * Draws a strokeWidth outline inside of a rectangle
     */
    protected void drawRoundRectOutline(RectF rectangle, int strokeWidth, float innerRadius,
                                        float outerRadius, Paint paint) {
        // Same punch-out approach as drawFramedRect, with separate corner radii for the outer
        // shape and the cleared hole.
        drawRoundRect(rectangle, outerRadius, outerRadius, paint);

        RectF innerRect = new RectF(rectangle.left + strokeWidth, rectangle.top + strokeWidth, rectangle.right - strokeWidth, rectangle.bottom - strokeWidth);
        drawRoundRect(innerRect, innerRadius, innerRadius, createClearPaint());
    }

    /**
     * Draws a rectangle rotated around a pivot point
     */
    protected void drawRotatedRect(RectF rect, float cx, float cy, float rotation, Paint paint) {
        // save and restore keep the rotation, given in degrees about (cx, cy), from affecting
        // later drawing.
        save();
        rotate(rotation, cx, cy);
        drawRect(rect, paint);
        restore();
    }

    protected int lerp(int advance, int from, int to) {
        // advance is a percentage. Example: advance 25 from 10 to 50 gives 10 + 40 × 0.25 = 20.
        // Values outside 0..100 extrapolate, and the cast truncates toward zero.
        float percentage = advance / 100.0f;

        return (int) (from + (to - from) * percentage);
    }

    protected Bitmap loadBitmap(int resid) {
        // Resource id 0 falls back to a default image.
        if (resid == 0) {
            resid = R.drawable.partly_cloudy;
        }

        return BaseApplication.getInstance().loadBitmap(resid);
    }

    /**
     * Renders the current widget state
     * @return bitmap representing the visual output
     */
    @Override
    public final Bitmap render() {
        // Clearing first gives refresh() a transparent bitmap; the same bitmap object is returned
        // each time, so the next render overwrites what a caller holds.
        clearBitmap(bitmap);
        refresh();

        return bitmap;
    }

    /**
     * Common interface method for changing size and updating the surface
     */
    @Override
    public final void resize(int w, int h) {
        // Compared against the allocated bitmap size, not the logical size.
        if (bitmapWidth == w && bitmapHeight == h) {
            return;
        }

        // The matrix maps from the constructor's logical size. Example: logical 400x200 resized to
        // 200x200 gives scale 0.5 and a 50-pixel top border.
        int fromW = width;
        int fromH = height;

        bitmap = createBitmap(w, h);
        setBitmap(bitmap);
        fitMatrixToBitmap(fromW, fromH, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public int getSurfaceWidth() {
        return width;
    }

    @Override
    public int getSurfaceHeight() {
        return height;
    }

    @Override
    public void onAddressChanged(Address address) {
        // The address becomes a short display name plus coordinates, which getLocationName,
        // getLatitude and getLongitude then return.
        this.location = AddressKt.formatShortAddress(address);
        this.latitude = address.getLatitude();
        this.longitude = address.getLongitude();
    }

    /**
     * Says where (x, y) sits relative to the text; drawAlignedText handles all nine values,
     * drawAlignedSpaced only the first five.
     */
    public enum Alignment {
        BOTTOM_LEFT,
        TOP_LEFT,
        BOTTOM_RIGHT,
        TOP_RIGHT,
        CENTER,
        RIGHT_CENTER,
        LEFT_CENTER,
        CENTER_TOP,
        CENTER_BOTTOM
    }
}
