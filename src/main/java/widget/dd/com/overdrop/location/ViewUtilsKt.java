package widget.dd.com.overdrop.location;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ViewUtilsKt {
    /**
     * Glide.with(View) ties this load to the view's lifecycle.
     */
    public static final void loadImage(ImageView $receiver, int drawable) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Glide.with((View) $receiver).load(Integer.valueOf(drawable)).into($receiver);
    }

    public static final void hideIf(View $receiver, Function0<Boolean> condition) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(condition, "condition");
        // This only hides: 8 is View.GONE, and a false condition leaves visibility as it is.
        if (condition.invoke().booleanValue()) {
            $receiver.setVisibility(8);
        }
    }
}
