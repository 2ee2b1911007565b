/*
 * Checks and requests the location and storage runtime permissions. The check methods use the
 * application context from BaseApplication, so they work without an Activity, while requesting
 * needs one. checkLocationPermission accepts either location permission, and checkAllPermissions
 * needs both of them or storage.
 */
package widget.dd.com.overdrop.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import android.support.v4.app.ActivityCompat;
import kotlin.jvm.internal.Intrinsics;
import widget.core.com.overdrop.base.BaseApplication;

public final class PermissionHelper {
    public static final PermissionHelper instance = new PermissionHelper();

    private PermissionHelper() {
    }

    private final boolean hasAllPermissions(Context context) {

        // True when both location permissions are granted, or when storage alone is granted.
        return ((ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED)) || ActivityCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    private final boolean hasLocationPermission(Context context) {

        // Either grant is enough, e.g. coarse alone gives true here but false from
        // hasAllPermissions unless storage is also granted.
        return ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    public final void requestPermissions(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // All three permissions go into one system request; the result returns to the activity's
        // onRequestPermissionsResult with request code 351, which that handler must match.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_EXTERNAL_STORAGE"}, 351);
    }

    public final boolean checkAllPermissions() {
        Context context = BaseApplication.getInstance();
        // Throws if the application instance is null, before any permission is checked.
        Intrinsics.checkNotNullExpressionValue(context, "BaseApplication.getInstance()");
        return this.hasAllPermissions(context);
    }

    public final boolean checkLocationPermission() {
        Context context = BaseApplication.getInstance();
        Intrinsics.checkNotNullExpressionValue(context, "BaseApplication.getInstance()");
        return this.hasLocationPermission(context);
    }
}
