/*
 * Keeps a second SQLite singleton that maps an integer AppWidgetProviderId to another integer,
 * kept as text in the WidgetId column. saveWidgetId adds a mapping, loadWidgetId reads it back
 * with -1 when none exists, and deleteRestore removes it; saveWidgetId and loadWidgetId log under
 * the tag WidgetRestoreDB.
 */
package widget.dd.com.overdrop.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class WidgetRestoreDatabase extends SQLiteOpenHelper {
    private static WidgetRestoreDatabase sInstance;

    private WidgetRestoreDatabase(Context context) {
        // File "widgetrestoreDB" at schema version 2; an older file is upgraded by dropping the
        // table, so stored mappings are lost.
        super(context, "widgetrestoreDB", null, 2);
    }

    /**
     * Keeps whatever Context the first caller passes; later calls get the same helper whatever
     * context they supply.
     */
    public static WidgetRestoreDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WidgetRestoreDatabase(context);
        }

        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_WIDGETS_TABLE = "CREATE TABLE "
                + "widgetRestore"
                + "("
                + "AppWidgetProviderId" + " INTEGER PRIMARY KEY, "
                + "WidgetId" + " TEXT NOT NULL "
                + ")";
        db.execSQL(CREATE_WIDGETS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "widgetRestore");
        onCreate(db);
    }

    public void deleteRestore(int providerID) {
        String deleteWidgetRow = "DELETE FROM " + "widgetRestore"
                + " WHERE " + "AppWidgetProviderId" + " = " + providerID;

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteWidgetRow);
    }

    /**
     * With AppWidgetProviderId as primary key, inserting an id already present fails:
     * SQLiteDatabase.insert returns -1 and keeps the old mapping, so deleteRestore must run first
     * to replace one.
     */
    public void saveWidgetId(Integer androidWidgetId, Integer widgetDBId) {
        Log.d("WidgetRestoreDB", "Id: " + androidWidgetId + " WidgetId: " + widgetDBId);

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("AppWidgetProviderId", androidWidgetId);
        contentValues.put("WidgetId", String.valueOf(widgetDBId));

        database.insert("widgetRestore", null, contentValues);
    }

    public Integer loadWidgetId(int providerID) {
        Integer widgetId = -1;
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + "widgetRestore" + " WHERE " + "AppWidgetProviderId" + " = " + providerID;
        String message;

        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            // Parses the TEXT column back to an int; stored text that is not a number, such as the
            // "null" written for a null widgetDBId, makes Integer.valueOf throw
            // NumberFormatException.
            widgetId = Integer.valueOf(cursor.getString(cursor.getColumnIndex("WidgetId")));
            message = "WidgetId " + widgetId + " loaded from database";
        } else {
            message = "Error to load the widgetId from database";
        }

        Log.d("WidgetRestoreDB", message);
        cursor.close();

        return widgetId;
    }
}
