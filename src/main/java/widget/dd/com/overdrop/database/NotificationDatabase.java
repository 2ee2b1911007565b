/*
 * Persists notification themes in SQLite. Table NotificationTheme holds full theme rows keyed by
 * id, and settedTheme holds a single row, id 0, whose idTheme points at the selected theme.
 * onCreate seeds rows 0 and 99999 and selects 99999. getSelectedTheme follows that pointer, and
 * getNotificationTheme rebuilds a NotificationTheme from the row. Writes go through
 * updateSelectedId for the pointer and updateNotificationTheme for theme contents. The helper is a
 * lazily created singleton that Companion builds under a shared lock.
 */
package widget.dd.com.overdrop.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import widget.dd.com.overdrop.theme.notification.NotificationTheme;
import widget.dd.com.overdrop.util.IconMapper.IconStyle;

public final class NotificationDatabase extends SQLiteOpenHelper {

   /**
    * Stays null until Companion.getInstance(Context) or setInstance assigns it.
    */
   private static NotificationDatabase instance;
   public static final Companion Companion = new Companion();
   /**
    * Monitor that Companion.getInstance synchronizes on, so only one helper is created.
    */
   private static final Object lock = new Object();

   private NotificationDatabase(Context context) {
      super(context, "NotificationCustomizationDB", null, 1);
   }

   /**
    * Takes the database that is being created instead of calling getWritableDatabase, which cannot
    * be re-entered from inside onCreate. It writes the single pointer row with id 0.
    */
   private final void insertSettedTheme(SQLiteDatabase db, int idTheme) {
      ContentValues insertValues = new ContentValues();
      insertValues.put("id", Integer.valueOf(0));
      insertValues.put("idTheme", Integer.valueOf(idTheme));
      db.insert("settedTheme", null, insertValues);
   }

   /**
    * Replaces the singleton unconditionally and without taking the lock.
    */
   public static final void setInstance(NotificationDatabase database) {
      instance = database;
   }

   public static final Object getLock() {
      return lock;
   }

   /**
    * Returns null until an instance has been created.
    */
   public static final NotificationDatabase getInstance() {
      return instance;
   }

   public static final NotificationDatabase getInstance(Context context) {
      return Companion.getInstance(context);
   }

   public final NotificationTheme getSelectedTheme() {
      SQLiteDatabase db = this.getReadableDatabase();
      Cursor cursor = db.query("settedTheme", new String[]{"id", "idTheme"}, "id = ?",
            new String[]{String.valueOf(0)},
            null, null, null);

      // If there is no pointer row, id 0 is used, which is the theme seeded in onCreate. Right
      // after creation the pointer is 99999, so the custom theme is returned.
      int idSelectedTheme = 0;
      if (cursor.moveToFirst()) {
         int themeIdColumnIndex = cursor.getColumnIndex("idTheme");
         idSelectedTheme = cursor.getInt(themeIdColumnIndex);
      }
      cursor.close();
      return getNotificationTheme(idSelectedTheme);
   }

   public final NotificationTheme getNotificationTheme(int id) {
      // Fallback theme, returned when no NotificationTheme row has the requested id.
      NotificationTheme theme = new NotificationTheme(0, null, null, null, 0, 0, 0, 0, 0, 0, 1023, null);

      SQLiteDatabase db = this.getReadableDatabase();
      String[] columns = new String[]{"id", "name", "iconType", "statusBarIconType", "backgroundColor",
            "primaryTextColor", "secondaryTextColor", "iconTint", "layoutResource", "layoutResourceExpanded"};
      String[] whereArgs = new String[]{String.valueOf(id)};

      Cursor cursor = db.query("NotificationTheme", columns, "id = ?", whereArgs, null, null, null);
      if (cursor.moveToFirst()) {
         int themeIdColumnIndex = cursor.getColumnIndex("id");
         int themeIdValue = cursor.getInt(themeIdColumnIndex);

         int themeNameIndex = cursor.getColumnIndex("name");
         String themeName = cursor.getString(themeNameIndex);

         int themeIconTypeIndex = cursor.getColumnIndex("iconType");
         String themeIconType = cursor.getString(themeIconTypeIndex);
         // IconStyle.valueOf throws IllegalArgumentException if the stored text is not an
         // IconStyle constant name. The insert and update methods store getIconType().toString().
         IconStyle iconType = IconStyle.valueOf(themeIconType);

         int themeStatusBarIconTypeIndex = cursor.getColumnIndex("statusBarIconType");
         String themeStatusBarIconType = cursor.getString(themeStatusBarIconTypeIndex);
         IconStyle statusBarIconType = IconStyle.valueOf(themeStatusBarIconType);

         int themeBackgroundIndex = cursor.getColumnIndex("backgroundColor");
         int themeBackgroundColor = cursor.getInt(themeBackgroundIndex);

         int themePrimaryTextColorIndex = cursor.getColumnIndex("primaryTextColor");
         int themePrimaryTextColor = cursor.getInt(themePrimaryTextColorIndex);

         int themeSecondaryTextColorIndex = cursor.getColumnIndex("secondaryTextColor");
         int themeSecondaryTextColor = cursor.getInt(themeSecondaryTextColorIndex);

         int themeIconTintIndex = cursor.getColumnIndex("iconTint");
         int themeIconTint = cursor.getInt(themeIconTintIndex);

         int themeLayoutResIndex = cursor.getColumnIndex("layoutResource");
         int themeLayoutResId = cursor.getInt(themeLayoutResIndex);

         int themeLayoutResExpandedIndex = cursor.getColumnIndex("layoutResourceExpanded");
         int themeLayoutResExpandedId = cursor.getInt(themeLayoutResExpandedIndex);

         theme = new NotificationTheme(themeIdValue, themeName, iconType, statusBarIconType, themeBackgroundColor, themePrimaryTextColor,
               themeSecondaryTextColor, themeIconTint, themeLayoutResId, themeLayoutResExpandedId);
      }
      cursor.close();

      return theme;
   }

   /**
    * Takes an explicit database so it can be called inside onCreate. The column names must match
    * the CREATE TABLE statement and the reads in getNotificationTheme.
    */
   public final void insertNotificationTheme(SQLiteDatabase db, int id, NotificationTheme notificationTheme) {
      ContentValues insertValues = new ContentValues();
      insertValues.put("id", Integer.valueOf(id));
      insertValues.put("name", notificationTheme.getName());
      insertValues.put("iconType", notificationTheme.getIconType().toString());
      insertValues.put("statusBarIconType", notificationTheme.getStatusBarIconType().toString());
      insertValues.put("backgroundColor", Integer.valueOf(notificationTheme.getBackgroundColor()));
      insertValues.put("primaryTextColor", Integer.valueOf(notificationTheme.getPrimaryTextColor()));
      insertValues.put("secondaryTextColor", Integer.valueOf(notificationTheme.getSecondaryTextColor()));
      insertValues.put("iconTint", Integer.valueOf(notificationTheme.getIconTint()));
      insertValues.put("layoutResource", Integer.valueOf(notificationTheme.getLayoutRes()));
      insertValues.put("layoutResourceExpanded", Integer.valueOf(notificationTheme.getLayoutResExpanded()));
      db.insert("NotificationTheme", null, insertValues);
   }

   /**
    * For example, THEME_2 sets idTheme to 2. Because foreign keys are enforced, the change only
    * succeeds if a NotificationTheme row with id 2 exists.
    */
   public final void setSelectedTheme(NotificationThemeType theme) {
      updateSelectedId(theme.getValue());
   }

   public final void updateCustomTheme(NotificationTheme updatedNotificationTheme) {
      // Targets row 99999, which onCreate seeds.
      updateNotificationTheme(NotificationThemeType.CUSTOM.getValue(), updatedNotificationTheme);
   }

   public final void updateNotificationTheme(int id, NotificationTheme updatedNotificationTheme) {
      SQLiteDatabase db = this.getWritableDatabase();
      ContentValues contentValues = new ContentValues();
      contentValues.put("id", Integer.valueOf(id));
      contentValues.put("name", updatedNotificationTheme.getName());
      contentValues.put("iconType", updatedNotificationTheme.getIconType().toString());
      contentValues.put("statusBarIconType", updatedNotificationTheme.getStatusBarIconType().toString());
      contentValues.put("backgroundColor", Integer.valueOf(updatedNotificationTheme.getBackgroundColor()));
      contentValues.put("primaryTextColor", Integer.valueOf(updatedNotificationTheme.getPrimaryTextColor()));
      contentValues.put("secondaryTextColor", Integer.valueOf(updatedNotificationTheme.getSecondaryTextColor()));
      contentValues.put("iconTint", Integer.valueOf(updatedNotificationTheme.getIconTint()));
      contentValues.put("layoutResource", Integer.valueOf(updatedNotificationTheme.getLayoutRes()));
      contentValues.put("layoutResourceExpanded", Integer.valueOf(updatedNotificationTheme.getLayoutResExpanded()));
      String[] selectionArgs = new String[]{String.valueOf(id)};
      // This only updates. If no row has this id, nothing is written, since there is no insert
      // fallback. The id in the values equals the id in the where clause, so the key itself never
      // changes.
      db.update("NotificationTheme", contentValues, "id = ?", selectionArgs);
   }

   public final void updateSelectedId(int idTheme) {
      SQLiteDatabase db = this.getWritableDatabase();
      ContentValues contentValues = new ContentValues();
      contentValues.put("idTheme", Integer.valueOf(idTheme));
      // Rewrites the single pointer row with id 0.
      db.update("settedTheme", contentValues, "id = ?", new String[]{String.valueOf(0)});
   }

   @Override
   public void onConfigure(SQLiteDatabase db) {
      super.onConfigure(db);
      if (db != null) {
         // Enforces the REFERENCES constraint on settedTheme.idTheme, so the selected id must name
         // an existing theme row.
         db.setForeignKeyConstraintsEnabled(true);
      }
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      if (db != null) {
         // insertNotificationTheme, updateNotificationTheme and getNotificationTheme all rely on
         // these column names.
         db.execSQL("CREATE TABLE NotificationTheme (id INTEGER PRIMARY KEY,name TEXT NOT NULL,iconType TEXT NOT NULL,statusBarIconType TEXT NOT NULL,backgroundColor INTEGER NOT NULL,primaryTextColor INTEGER NOT NULL,secondaryTextColor INTEGER NOT NULL,iconTint INTEGER NOT NULL,layoutResource INTEGER NOT NULL,layoutResourceExpanded INTEGER NOT NULL);");
         db.execSQL("CREATE TABLE settedTheme (id INTEGER PRIMARY KEY, idTheme REFERENCES NotificationTheme (id) NOT NULL);");

         // Seed the default (0) and custom (99999) themes and select the custom one
         NotificationTheme defaultTheme = new NotificationTheme(0, null, null, null, 0, 0, 0, 0, 0, 0, 1023, null);
         // Both theme rows are inserted before the pointer row, because the foreign key requires
         // row 99999 to exist before settedTheme references it.
         insertNotificationTheme(db, 0, defaultTheme);
         insertNotificationTheme(db, NotificationThemeType.CUSTOM.getValue(), defaultTheme);
         insertSettedTheme(db, NotificationThemeType.CUSTOM.getValue());
      }
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }

   public enum NotificationThemeType {
      /**
       * These values are the NotificationTheme row ids that setSelectedTheme writes; CUSTOM's
       * 99999 is the custom row seeded in onCreate.
       */
      THEME_1(1), THEME_2(2), CUSTOM(99999);
      private final int value;

      NotificationThemeType(int value) {
         this.value = value;
      }


      public final int getValue() {
         return this.value;
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public final NotificationDatabase getInstance(Context context) {
         // The check and the creation both happen under the lock, so concurrent callers share one
         // instance; the first caller's context is the one kept.
         synchronized (NotificationDatabase.getLock()) {
            if (NotificationDatabase.getInstance() == null) {
               NotificationDatabase.setInstance(new NotificationDatabase(context));
            }
         }

         return NotificationDatabase.getInstance();
      }
   }
}
