/*
 * Shows the message as a short-duration toast.
 */
package widget.dd.com.overdrop.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
