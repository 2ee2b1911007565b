/*
 * Stores every app setting and cached weather payload as key/value rows in one SQLite table behind
 * a process-wide singleton. Each public setter turns its value into a string (String.valueOf for
 * numbers and booleans, Gson JSON for addresses and lists) and hands it to save under a fixed
 * integer key; each getter reads it back through loadConfig and parses it, returning a fixed
 * default or null when the stored value is null or empty. The table's columns appWidgetId and
 * dateFormat are used as the key and the value. Changing the schema version drops the table,
 * erasing all settings.
 */
package widget.dd.com.overdrop.database;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Address;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.theme.ThemeHelper;
import widget.dd.com.overdrop.theme.ThemeHelper.Theme;

public class WidgetConfigDatabase extends SQLiteOpenHelper {

    private static WidgetConfigDatabase instance;
    private Gson gson;
    private String defaultGpsLabel;

    /**
     * Opens the file "widgetconfig" at schema version 1; raising that number triggers onUpgrade.
     */
    private WidgetConfigDatabase(Context context) {
        super(context, "widgetconfig", null, 1);
        this.gson = new Gson();
        defaultGpsLabel = context.getString(R.string.enable_gps);
    }

    /**
     * Passes the application context down, so the singleton never keeps a shorter-lived Context
     * such as an Activity alive.
     */
    public static WidgetConfigDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new WidgetConfigDatabase(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // appWidgetId is the INTEGER PRIMARY KEY, so at most one row can exist per setting key.
        String CREATE_WIDGETS_TABLE = "CREATE TABLE "
                + "widgetConfigs"
                + "("
                + "appWidgetId" + " INTEGER PRIMARY KEY, "
                + "dateFormat" + " TEXT"
                + ")";

        db.execSQL(CREATE_WIDGETS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops instead of migrating, so every stored setting and cached JSON is lost and all
        // getters fall back to their defaults.
        db.execSQL("DROP TABLE IF EXISTS " + "widgetConfigs");
        onCreate(db);
    }

    // Each setting is stored as one row: the setting key in "appWidgetId", its value in "dateFormat"
    private synchronized void save(WidgetSetting widgetSetting) {
        // save, loadConfig and deleteConfig synchronize on this helper, so one save's
        // delete-then-insert is not interleaved with another save or load made through these
        // methods.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("appWidgetId", widgetSetting.getId());
        contentValues.put("dateFormat", widgetSetting.getValue());

        // Deleting first keeps one row per key: without it the insert would hit the primary-key
        // constraint, SQLiteDatabase.insert would return -1 and the old value would stay.
        deleteConfig(widgetSetting.getId());
        database.insert("widgetConfigs", null, contentValues);
    }

    private synchronized WidgetSetting loadConfig(int key) {
        SQLiteDatabase database = this.getReadableDatabase();

        WidgetSetting widgetSetting = null;
        // The int key is concatenated into the SQL as a number; only the first matching row is
        // read.
        String selectQuery = "SELECT * FROM " + "widgetConfigs" + " WHERE " + "appWidgetId" + " = " + key;

        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            widgetSetting = WidgetSetting.newEmpty();
            widgetSetting.setId(cursor.getInt(cursor.getColumnIndex("appWidgetId")));
            widgetSetting.setValue(cursor.getString(cursor.getColumnIndex("dateFormat")));
        }

        cursor.close();

        // Never returns null: a missing row gives WidgetSetting.newEmpty(), whose value the
        // getters then treat as unset.
        return widgetSetting == null ? WidgetSetting.newEmpty() : widgetSetting;
    }

    private synchronized int deleteConfig(int key) {
        SQLiteDatabase database = this.getWritableDatabase();
        // Returns how many rows were removed, 0 when the key had no row; save ignores the count.
        return database.delete("widgetConfigs", "appWidgetId" + " = " + key, null);
    }

    /**
     * Both null and the empty string count as unset, which is what makes each getter return its
     * default.
     */
    private boolean isEmpty(String value) {
        return value == null || "".equals(value);
    }

    public void setHomeAddress(Address address) {
        // A null address is ignored, so it cannot clear a home address stored earlier.
        if (address == null) {
            return;
        }

        String value = gson.toJson(address);
        save(new WidgetSetting(12, value));
    }

    /**
     * Key 12 holds Gson JSON; the anonymous TypeToken subclass carries Address as the target type
     * for fromJson, and nothing stored yields null.
     */
    public Address getHomeAddress() {
        String value = loadConfig(12).getValue();
        TypeToken<Address> typeToken = new TypeToken<Address>() {
        };

        if (isEmpty(value)) {
            return null;
        }

        return gson.fromJson(value, typeToken.getType());
    }

    /**
     * Same as setHomeAddress but under key 34; BaseApplication returns this address when geocoding
     * finds nothing or fails.
     */
    public void setSecondaryAddress(Address address) {
        if (address == null) {
            return;
        }

        String value = gson.toJson(address);
        save(new WidgetSetting(34, value));
    }

    public Address getSecondaryAddress() {
        String value = loadConfig(34).getValue();
        TypeToken<Address> typeToken = new TypeToken<Address>() {
        };

        if (isEmpty(value)) {
            return null;
        }

        return gson.fromJson(value, typeToken.getType());
    }

    /**
     * Unlike the address setters, null is not filtered: Gson writes it as the JSON text null,
     * which getSavedLocations reads back as null rather than an empty list.
     */
    public void setSavedLocations(List<Address> addresses) {
        String value = gson.toJson(addresses);
        save(new WidgetSetting(11, value));
    }

    /**
     * An unset key gives a new empty list; the List type token keeps the element type that erasure
     * would drop, without which Gson would build maps instead of Address objects.
     */
    public List<Address> getSavedLocations() {
        String value = loadConfig(11).getValue();

        if (isEmpty(value)) {
            return new ArrayList<>();
        }

        TypeToken<List<Address>> typeToken = new TypeToken<List<Address>>() {
        };
        return gson.fromJson(value, typeToken.getType());
    }

    public void setLatitude(Double latitude) {
        // String.valueOf writes a null Double as the text "null", which Double.valueOf in the
        // getter cannot parse and throws NumberFormatException on.
        save(new WidgetSetting(2, String.valueOf(latitude)));
    }

    /**
     * Until key 2 is written, returns a fixed default latitude; the longitude and city name
     * getters below work the same way with their own keys.
     */
    public Double getLatitude() {
        String latString = loadConfig(2).getValue();
        if (isEmpty(latString)) {
            return 40.7127753;
        }

        return Double.valueOf(latString);
    }

    public void setLongitude(Double longitude) {
        save(new WidgetSetting(3, String.valueOf(longitude)));
    }

    public Double getLongitude() {
        String lonString = loadConfig(3).getValue();
        if (isEmpty(lonString)) {
            return -74.0059728;
        }

        return Double.valueOf(lonString);
    }

    public void setCityName(String cityName) {
        save(new WidgetSetting(21, cityName));
    }

    public String getCityName() {
        String value = loadConfig(21).getValue();
        if (isEmpty(value)) {
            return "New York";
        }

        return value;
    }

    public void setHourlyWeatherJson(String hourlyJson) {
        save(new WidgetSetting(8, hourlyJson));
    }

    /**
     * Cached JSON is stored raw and not validated; an unset cache reads as the empty string, not
     * null, so callers test for that.
     */
    public String getHourlyWeatherJson() {
        String value = loadConfig(8).getValue();
        if (isEmpty(value)) {
            return "";
        }

        return value;
    }

    public void setDailyWeatherJson(String dailyJson) {
        save(new WidgetSetting(22, dailyJson));
    }

    public String getDailyWeatherJson() {
        String value = loadConfig(22).getValue();
        if (isEmpty(value)) {
            return "";
        }

        return value;
    }

    public void setCacheTime(long cacheTime) {
        save(new WidgetSetting(7, String.valueOf(cacheTime)));
    }

    /**
     * Stored as decimal text; unset returns 0L, and text that is not a number makes Long.valueOf
     * throw NumberFormatException.
     */
    public long getCacheTime() {
        String value = loadConfig(7).getValue();
        if (isEmpty(value)) {
            return 0L;
        }

        return Long.valueOf(value);
    }

    public void setUpdateInterval(long updateInterval) {
        save(new WidgetSetting(9, String.valueOf(updateInterval)));
    }

    /**
     * Unset returns AlarmManager.INTERVAL_HOUR, which is 3,600,000 milliseconds.
     */
    public long getUpdateInterval() {
        String value = loadConfig(9).getValue();
        if (isEmpty(value)) {
            return AlarmManager.INTERVAL_HOUR;
        }

        return Long.valueOf(value);
    }

    public void setUnits(String units) {
        save(new WidgetSetting(6, units));
    }

    /**
     * The stored unit string is returned as is; only an unset value is replaced by the default.
     */
    public String getUnits() {
        String value = loadConfig(6).getValue();
        if (isEmpty(value)) {
            return "ca";
        }

        return value;
    }

    public void setCurrentWeatherJson(String currentJson) {
        save(new WidgetSetting(10, currentJson));
    }

    public String getCurrentWeatherJson() {
        String value = loadConfig(10).getValue();
        if (isEmpty(value)) {
            return "";
        }

        return value;
    }

    public void setWindUnit(String windUnit) {
        save(new WidgetSetting(13, windUnit));
    }

    public String getWindUnit() {
        String value = loadConfig(13).getValue();
        if (isEmpty(value)) {
            return "km/h";
        }

        return value;
    }


    public void setPressureUnit(String pressureUnit) {
        save(new WidgetSetting(14, pressureUnit));
    }

    public String getPressureUnit() {
        String value = loadConfig(14).getValue();
        if (isEmpty(value)) {
            return "bar";
        }

        return value;
    }

    public void setGpsLatitude(Double latitude) {
        save(new WidgetSetting(24, String.valueOf(latitude)));
    }

    public void setGpsLongitude(Double longitude) {
        save(new WidgetSetting(25, String.valueOf(longitude)));
    }

    public void setDateFormat(String value) {
        save(new WidgetSetting(15, value));
    }

    public String getDateFormat() {
        String value = loadConfig(15).getValue();
        if (isEmpty(value)) {
            return "dd/MM/yyyy";
        }

        return value;
    }

    public void setHourFormat(String value) {
        save(new WidgetSetting(0, value));
    }

    public String getHourFormat() {
        // Key 0 is used like any other key; unset returns "HH".
        String value = loadConfig(0).getValue();
        if (isEmpty(value)) {
            return "HH";
        }

        return value;
    }

    public void setTheme(String theme) {
        save(new WidgetSetting(20, theme));
    }

    /**
     * Returns null when unset, and BaseApplication.onCreate keeps that value as is; otherwise the
     * name is resolved by ThemeHelper.getThemeByName.
     */
    public Theme getTheme() {
        String value = loadConfig(20).getValue();
        if (isEmpty(value)) {
            return null;
        }

        return ThemeHelper.getThemeByName(value);
    }

    public void setShowIcon(boolean showIcon) {
        save(new WidgetSetting(29, String.valueOf(showIcon)));
    }

    /**
     * Boolean.valueOf is true only for "true" in any letter case, so any other stored text reads
     * as false, while an unset value reads as true.
     */
    public boolean isShowIcon() {
        String value = loadConfig(29).getValue();
        if (isEmpty(value)) {
            return true;
        }

        return Boolean.valueOf(value);
    }

    public void setShowWind(boolean showWind) {
        save(new WidgetSetting(26, String.valueOf(showWind)));
    }

    public boolean isShowWind() {
        String value = loadConfig(26).getValue();
        if (isEmpty(value)) {
            return true;
        }

        return Boolean.valueOf(value);
    }

    public void setShowHumidity(boolean showHumidity) {
        save(new WidgetSetting(17, String.valueOf(showHumidity)));
    }

    public boolean isShowHumidity() {
        String value = loadConfig(17).getValue();
        if (isEmpty(value)) {
            return true;
        }

        return Boolean.valueOf(value);
    }

    public void setWeatherNotificationEnabled(boolean enabled) {
        save(new WidgetSetting(16, String.valueOf(enabled)));
    }

    public boolean isWeatherNotificationEnabled() {
        String value = loadConfig(16).getValue();
        if (isEmpty(value)) {
            return true;
        }

        return Boolean.valueOf(value);
    }

    public void setGpsLocation(boolean gpsLocation) {
        save(new WidgetSetting(23, String.valueOf(gpsLocation)));
    }

    public boolean isGpsLocation() {
        String value = loadConfig(23).getValue();
        if (isEmpty(value)) {
            return true;
        }

        return Boolean.valueOf(value);
    }

    public void setNotificationHour(int notificationHour) {
        save(new WidgetSetting(27, String.valueOf(notificationHour)));
    }

    /**
     * Unset returns 8; the stored int is returned without any range check, and text that is not a
     * number makes Integer.valueOf throw NumberFormatException.
     */
    public int getNotificationHour() {
        String value = loadConfig(27).getValue();
        if (isEmpty(value)) {
            return 8;
        }

        return Integer.valueOf(value);
    }

    public void setNotificationMinute(int notificationMinute) {
        save(new WidgetSetting(28, String.valueOf(notificationMinute)));
    }

    public int getNotificationMinute() {
        String value = loadConfig(28).getValue();
        if (isEmpty(value)) {
            return 0;
        }

        return Integer.valueOf(value);
    }

    public void setPersistentNotification(boolean persistent) {
        save(new WidgetSetting(30, String.valueOf(persistent)));
    }

    /**
     * Like isTemperatureInStatusBar and isShowSeconds, this flag defaults to false when unset; the
     * other flags here default to true.
     */
    public boolean isPersistentNotification() {
        String value = loadConfig(30).getValue();
        if (isEmpty(value)) {
            return false;
        }

        return Boolean.valueOf(value);
    }

    public void setHourlyForecastShown(boolean shown) {
        save(new WidgetSetting(31, String.valueOf(shown)));
    }

    public boolean isHourlyForecastShown() {
        String value = loadConfig(31).getValue();
        if (isEmpty(value)) {
            return true;
        }

        return Boolean.valueOf(value);
    }

    public void setTemperatureInStatusBar(boolean inStatusBar) {
        save(new WidgetSetting(32, String.valueOf(inStatusBar)));
    }

    public boolean isTemperatureInStatusBar() {
        String value = loadConfig(32).getValue();
        if (isEmpty(value)) {
            return false;
        }

        return Boolean.valueOf(value);
    }

    public void setClickVibrationEnabled(boolean enabled) {
        save(new WidgetSetting(33, String.valueOf(enabled)));
    }

    public boolean isClickVibrationEnabled() {
        String value = loadConfig(33).getValue();
        if (isEmpty(value)) {
            return true;
        }

        return Boolean.valueOf(value);
    }

    public boolean isShowSeconds() {
        String value = loadConfig(35).getValue();
        if (isEmpty(value)) {
            return false;
        }

        return Boolean.valueOf(value);
    }

    public void setShowSeconds(boolean showSeconds) {
        save(new WidgetSetting(35, String.valueOf(showSeconds)));
    }

    public void setDistanceUnit(String distanceUnit) {
        save(new WidgetSetting(36, distanceUnit));
    }

    public void setLoadGifEnabled(boolean loadGif) {
        save(new WidgetSetting(37, String.valueOf(loadGif)));
    }

    public boolean isGifEnabled() {
        String value = loadConfig(37).getValue();
        if (isEmpty(value)) {
            return true;
        }

        return Boolean.valueOf(value);
    }

    public void setNotificationDialogShown(boolean show) {
        save(new WidgetSetting(38, String.valueOf(show)));
    }

    /**
     * The dialog shows until setNotificationDialogShown(false) is stored.
     */
    public boolean shouldShowNotificationDialog() {
        String value = loadConfig(38).getValue();
        if (isEmpty(value)) {
            return true;
        }

        return Boolean.valueOf(value);
    }

    public void setAutoStartDialogShown(boolean show) {
        save(new WidgetSetting(39, String.valueOf(show)));
    }

    /**
     * Same pattern as the notification dialog, under key 39: true until false is stored.
     */
    public boolean shouldShowAutoStartDialog() {
        String value = loadConfig(39).getValue();
        if (isEmpty(value)) {
            return true;
        }

        return Boolean.valueOf(value);
    }
}
