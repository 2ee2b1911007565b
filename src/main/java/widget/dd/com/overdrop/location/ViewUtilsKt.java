/*
 * View helpers: one loads a drawable resource into an ImageView through Glide, and the other hides
 * a view when a supplied condition is true.
 */
package widget.dd.com.overdrop.location;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ViewUtilsKt {
    public static final void loadImage(ImageView imageView, int drawable) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        // The resource id is boxed to Integer, which Glide loads as a resource;
        // Glide.with(imageView) ties the request to that view's lifecycle.
        Glide.with(imageView).load(Integer.valueOf(drawable)).into(imageView);
    }

    public static final void hideIf(View view, Function0<Boolean> condition) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(condition, "condition");
        // This only hides: a false condition leaves visibility as it is.
        if (condition.invoke().booleanValue()) {
            view.setVisibility(View.GONE);
        }
    }
}
