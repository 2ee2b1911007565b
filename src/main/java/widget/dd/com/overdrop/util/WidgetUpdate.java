/*
 * A value holder for a widget region: bounds, a tag and an id. It also has a static helper that
 * turns a shortcut intent into the intent to launch. The of() factories build the form with an id,
 * using tag "UpdateWidget" with the id appended; the public constructors leave id at -1.
 */
package widget.dd.com.overdrop.util;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.CalendarContract;

import java.util.Calendar;

import widget.core.com.overdrop.base.BaseApplication;
import widget.dd.com.overdrop.activity.MainActivity;

/**
 * Holds an id, its boundaries and a tag
 */
public class WidgetUpdate {

    /**
     * -1 means no id was given.
     */
    private int id = -1;
    private Rect bounds;
    private String tag;

    public WidgetUpdate(final int l, final int t, final int r, final int b, final String tag) {
        this(new Rect(l, t, r, b), tag);
    }

    public WidgetUpdate(final Rect rect, final String tag) {
        this.bounds = rect;
        this.tag = tag;
    }

    public WidgetUpdate(final RectF rectF, final String tag) {
        // The int casts truncate toward zero. Example: 10.7 becomes 10.
        this((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom, tag);
    }

    private WidgetUpdate(final RectF rectF, final String tag, final int id) {
        this(rectF, tag);
        this.id = id;
        // Example: of(rect, 3) gives id 3 and tag "UpdateWidget3".
        this.tag += id;
    }

    /**
     * Returns null for a null action or any action not listed below.
     */
    public static Intent resolveShortcutIntent(final Intent shortcutIntent) {

        if (shortcutIntent.getAction() == null) {
            return null;
        }

        Intent intent;

        switch (shortcutIntent.getAction()) {
            case "a1":
                intent = new Intent(Intent.ACTION_WEB_SEARCH);
                // setPackage changes the incoming shortcutIntent, not the returned intent.
                shortcutIntent.setPackage("a1");
                break;
            case "a2":
                intent = new Intent("android.intent.action.VOICE_COMMAND");
                shortcutIntent.setPackage("a2");
                break;
            case "b1":
                intent = new Intent(BaseApplication.getInstance(), MainActivity.class);
                shortcutIntent.setPackage("b1");
                break;
            case "c1":
                intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                shortcutIntent.setPackage("c1");
                break;
            case "d1":
                Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                builder.appendPath("time");
                ContentUris.appendId(builder, Calendar.getInstance().getTimeInMillis());
                // Builds the calendar's time URI with the current time in milliseconds. No package
                // is set in this case.
                intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
                break;
            case "e1":
                intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                shortcutIntent.setPackage("e1");
                break;
            default:
                intent = null;
        }

        if (intent == null) {
            return null;
        }

        // The new-task flag lets the intent start from a context that is not an activity. setFlags
        // replaces any flags already set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    public static WidgetUpdate of(final Rect rect, int id) {
        // The Rect is converted to RectF here, and the constructor converts it back to Rect.
        return new WidgetUpdate(new RectF(rect), "UpdateWidget", id);
    }

    public static WidgetUpdate of(final RectF rectF, int id) {
        return new WidgetUpdate(rectF, "UpdateWidget", id);
    }

    public Rect getBounds() {
        return bounds;
    }

    public String getTag() {
        return tag;
    }

    public int getId() {
        return id;
    }
}
