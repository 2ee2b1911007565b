/*
 * Stores one integer action per widget id in a single SQLite table, Interactive, keyed by
 * widgetId. getInstance supplies a process-wide helper. saveAction upserts a row, getDataAction
 * reads it back and returns -1 when there is none, deleteAction removes it, and dumpAll renders
 * every row as text.
 */
package widget.dd.com.overdrop.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class InteractiveDatabase extends SQLiteOpenHelper {
    private static InteractiveDatabase instance;

    private InteractiveDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Synchronized so concurrent first calls create only one helper; the context from the first
     * call is the one that is kept.
     */
    public static synchronized InteractiveDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new InteractiveDatabase(context, "InteractieWIdgetsDB", null, 1);
        }
        return instance;
    }

    public int getDataAction(int widgetID) {
        Cursor cursor = getReadableDatabase().query("Interactive",
                new String[]{"dataAction"},
                "widgetId =?",
                new String[]{String.valueOf(widgetID)}, null, null, null);

        // Stays -1 when the widget has no row.
        int dataAction = -1;
        if (cursor.moveToFirst()) {
            dataAction = cursor.getInt(cursor.getColumnIndex("dataAction"));
        }

        cursor.close();
        return dataAction;
    }

    public String dumpAll() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("Interactive", null, null, null, null, null,
                null);

        StringBuilder result = new StringBuilder();

        // For example, rows (3, 1) and (7, 0) produce "| 3 | 1 |\n| 7 | 0 |\n"; an empty table
        // produces an empty string.
        while (cursor.moveToNext()) {
            result.append("| ").append(cursor.getInt(cursor.getColumnIndex("widgetId"))).append(" | ").append(cursor.getInt(cursor.getColumnIndex("dataAction"))).append(" |\n");

        }

        cursor.close();

        return result.toString();
    }

    public void saveAction(int widgetID, int dataAction) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues data = new ContentValues();
        data.put("dataAction", dataAction);
        // The update is tried first. A first save for widget 5 changes 0 rows, so the insert below
        // adds widgetId 5 with its action.
        int rowsAffected = db.update("Interactive", data, "widgetId =?",
                new String[]{String.valueOf(widgetID)});
        if (rowsAffected == 0) {
            // widgetId is added only for the insert, because the update matched on it through the
            // where clause.
            data.put("widgetId", widgetID);
            db.insert("Interactive", null, data);
        }

    }

    public void deleteAction(int widgetID) {
        getWritableDatabase().delete("Interactive",
                "widgetId =?",
                new String[]{String.valueOf(widgetID)});

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Interactive(widgetId INTEGER PRIMARY KEY,dataAction INTEGER NOT NULL);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
