/*
 * Contract for serializable surfaces that resize, report their logical drawing size and render to
 * a bitmap.
 */
package widget.core.com.overdrop.base;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Common interface of resizable widget surfaces
 */
public interface WidgetSurface extends Serializable {

    void resize(int width, int height);
    Bitmap render();
    int getSurfaceWidth();
    int getSurfaceHeight();

}
