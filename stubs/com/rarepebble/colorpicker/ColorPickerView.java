// Stand-in for the HSV-alpha colour picker view (com.rarepebble:colorpicker is not served): a
// saturation/value square over a hue bar and an alpha bar; touching them picks the colour.
package com.rarepebble.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the library view, which can also show a hex entry field and a preview of the colour, this
 * stub only paints a saturation/value square over a hue bar and an alpha bar, each bar an eighth
 * of the height.
 */
public class ColorPickerView extends View {
    private final float[] hsv = {0f, 0f, 1f};
    private int alpha = 255;
    private final Paint paint = new Paint();

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    private float barHeight() {
        return getHeight() / 8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), square = getHeight() - 2 * barHeight(), step = Math.max(1f, w / 64f);
        for (float x = 0; x < w; x += step) {
            for (float y = 0; y < square; y += step) {
                paint.setColor(Color.HSVToColor(new float[]{hsv[0], x / w, 1f - y / square}));
                canvas.drawRect(x, y, x + step, y + step, paint);
            }
            paint.setColor(Color.HSVToColor(new float[]{360f * x / w, 1f, 1f}));
            canvas.drawRect(x, square, x + step, square + barHeight(), paint);
            paint.setColor(Color.HSVToColor((int) (255 * x / w), hsv));
            canvas.drawRect(x, square + barHeight(), x + step, getHeight(), paint);
        }
    }

    /**
     * The square sets saturation and value, the first bar the hue, the second bar the alpha.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float w = Math.max(1, getWidth()), square = getHeight() - 2 * barHeight();
        float fx = Math.min(1f, Math.max(0f, event.getX() / w));
        if (event.getY() < square) {
            hsv[1] = fx;
            hsv[2] = 1f - Math.min(1f, Math.max(0f, event.getY() / square));
        } else if (event.getY() < square + barHeight()) {
            hsv[0] = 360f * fx;
        } else {
            alpha = (int) (255 * fx);
        }
        invalidate();
        return true;
    }
}
