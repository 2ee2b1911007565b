/*
 * Draws a search bar: a white rounded box with a soft drop shadow, a gradient pill at its right
 * end holding a search icon and label, and a brand word at the left. All rectangles, paints and
 * the shader are built once in the constructor from the surface size, so refresh only draws them.
 * getParts reports the outer box as the single part "a1".
 */
package widget.dd.com.overdrop.widgets;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;

import widget.core.com.overdrop.base.WidgetCanvas;
import widget.core.com.overdrop.base.WidgetParts;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.util.WidgetUpdate;

public final class SearchBarLayout extends WidgetCanvas implements WidgetParts {

    private final int outerInset = 18;
    private final int innerInset = 15;
    private final int iconMargin = 50;
    private final int iconInset = 30;

    private final int pillWidth = 320;
    private final int cornerRadius = 80;
    private final int shadowOffsetY = 8;
    private final int shadowRadius = 13;
    private final int outerShadowColor = Color.parseColor("#2d000000");
    private final int innerShadowColor = Color.parseColor("#c2000000");
    private final int textColor = Color.parseColor("#ffbebecb");

    private final String brandText = "Google";
    private final String searchText = "Search";

    private Paint outerPaint;
    private RectF outerBox;
    private RectF innerBox;
    private Paint innerPaint;
    private Shader gradientShader;
    private TextPaint brandPaint;
    private TextPaint searchPaint;
    private Typeface brandFont;
    private Typeface searchFont;
    private RectF iconBox;

    public SearchBarLayout() {
        this(1080, 180);
    }

    private SearchBarLayout(int width, int height) {
        super(width, height);
        outerPaint = createFillPaint(COLOR_WHITE);
        outerPaint.setShadowLayer(shadowRadius, 0, shadowOffsetY, outerShadowColor);
        // On the default 1080 by 180 surface this is (18, 18, 1062, 162).
        outerBox = new RectF(outerInset, outerInset,
                getSurfaceWidth() - outerInset, getSurfaceHeight() - outerInset);
        // The pill starts pillWidth px left of the outer box's right edge and is inset 15 px on
        // its other sides: (742, 33, 1047, 147).
        innerBox = new RectF(outerBox.right - pillWidth, outerBox.top + innerInset,
                outerBox.right - innerInset, outerBox.bottom - innerInset);
        innerPaint = createFillPaint(COLOR_WHITE);
        // The gradient runs horizontally from x 600 to the surface width, so the pill at x 742 to
        // 1047 shows only part of that span; MIRROR covers any x below 600.
        gradientShader = new LinearGradient(600, 0, getSurfaceWidth(), 0,
                getGradientColors(), null, Shader.TileMode.MIRROR);
        innerPaint.setShader(gradientShader);
        innerPaint.setShadowLayer(shadowRadius, 0, shadowOffsetY, innerShadowColor);
        brandPaint = createTextPaintDefault(textColor, 40);
        searchPaint = createTextPaintDefault(COLOR_WHITE, 40);
        brandFont = loadTypeface("louis_george_cafe_bold.ttf");
        searchFont = loadTypeface("inter-ui-regular.otf");
        brandPaint.setTypeface(brandFont);
        searchPaint.setTypeface(searchFont);
        // The icon box starts 45 px inside the pill and is 55 px wide: (787, 63, 842, 117).
        iconBox = new RectF(innerBox.left + 45, innerBox.top + iconInset,
                innerBox.left + 100, innerBox.bottom - iconInset);
    }

    private static int[] getGradientColors() {
        return new int[]{Color.parseColor("#7A50DA"), Color.parseColor("#e079e2")};
    }

    @Override
    public void refresh() {
        // The outer box is drawn first so the pill and its darker shadow are painted on top of it.
        drawRoundRect(outerBox, cornerRadius, cornerRadius, outerPaint);
        drawRoundRect(innerBox, cornerRadius, cornerRadius, innerPaint);
        // The brand word starts 50 px inside the outer box (x 68) and sits 7 px above its center,
        // at y 83.
        drawAlignedText(brandText, Alignment.LEFT_CENTER, outerBox.left + iconMargin,
                outerBox.centerY() - 7, brandPaint);
        // The label follows the icon: x 842 + 30 − 10 = 862, 5 px above the pill's center.
        drawAlignedText(searchText, Alignment.LEFT_CENTER, iconBox.right + iconInset - 10,
                innerBox.centerY() - 5, searchPaint);
        // Drawn last so the white icon sits over the gradient.
        drawDrawableInRectF(R.drawable.ic_search, COLOR_WHITE, iconBox);
    }

    @Override
    public WidgetUpdate[] getParts() {
        return new WidgetUpdate[]{new WidgetUpdate(outerBox, "a1")};
    }
}
