/*
 * Replaces WallpaperManager in the tests with a bare instance that has no wallpaper drawable.
 */
package widget.dd.com.overdrop;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * The host's wallpaper service: Robolectric's own shadow for it names an API 36 class and fails
 * on SDK 35. This one has no wallpaper set.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManager {
    @Implementation
    protected static WallpaperManager getInstance(Context context) {
        // Each call makes a new WallpaperManager through Robolectric rather than fetching the
        // system service.
        return Shadow.newInstanceOf(WallpaperManager.class);
    }

    @Implementation
    protected Drawable getDrawable() {
        return null;
    }
}
