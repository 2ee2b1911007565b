/*
 * Refreshes an ongoing weather notification whenever this receiver gets a broadcast. It styles a
 * compact and an expanded RemoteViews layout from the active notification theme, then hands a
 * listener to WeatherLoader that fills both layouts from the hourly and current weather. The
 * listener's onRefresh builds and posts the notification. The temperature text and status-bar icon
 * that onRefresh uses are local variables set in onCurrentWeather, so they only hold real data if
 * that callback has run first; otherwise they stay an empty string and the launcher foreground
 * icon. The bitmap icon drawn for the status bar is kept in the companion so that the previous one
 * can be recycled on the next update.
 */
package widget.dd.com.overdrop.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Icon
import android.os.Build
import android.text.TextPaint
import android.widget.RemoteViews
import java.io.IOException
import widget.core.com.overdrop.base.BaseApplication
import widget.dd.com.overdrop.activity.SplashScreenActivity
import widget.dd.com.overdrop.database.NotificationDatabase
import widget.dd.com.overdrop.database.WidgetConfigDatabase
import widget.dd.com.overdrop.alarm.WeatherLoader
import widget.dd.com.overdrop.location.formatAddress
import widget.dd.com.overdrop.pro.R
import widget.dd.com.overdrop.theme.notification.NotificationTheme
import widget.dd.com.overdrop.util.AppConfig
import widget.dd.com.overdrop.util.DateFormatter
import widget.dd.com.overdrop.util.IconMapper
import widget.dd.com.overdrop.weather.WeatherDataListener
import widget.dd.com.overdrop.weather.WeatherRefreshListener
import widget.dd.com.overdrop.weather.api.json.CurrentWeather
import widget.dd.com.overdrop.weather.api.json.DailyResponse
import widget.dd.com.overdrop.weather.api.json.HourlyResponse
import widget.dd.com.overdrop.weather.api.json.HourlyWeather

/**
 * Stateless apart from the companion's cachedBitmap, which is shared by every instance in the
 * process.
 */
class AlarmReceiver : BroadcastReceiver() {

    /**
     * Does nothing when the context or intent is null. Otherwise it runs the update on a new
     * thread, because it reads databases and resolves an address from coordinates, and those calls
     * block.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && context != null) {
            object : Thread() {
                override fun run() {
                    updateNotification(context)
                }
            }.start()
        }
    }

    /**
     * Deprecation warnings are suppressed because the pre-O branch sets contentView and
     * bigContentView directly and uses the older Builder and Action constructors.
     */
    @Suppress("DEPRECATION")
    private fun updateNotification(context: Context) {
        val notificationDb = NotificationDatabase.getInstance(context.applicationContext)
        // The plain default NotificationTheme replaces the user's saved theme whenever AppConfig
        // asks for the default. The same flag later decides whether the expanded layout is
        // attached.
        val theme = if (AppConfig.useDefaultNotificationTheme()) NotificationTheme() else notificationDb.selectedTheme

        val mNotifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val smallLayout = RemoteViews(context.packageName, R.layout.notification_layout)
        val largeLayout = RemoteViews(context.packageName, R.layout.notification_layout_expanded)

        val iconStyle = theme.iconType
        // Icons from a style that cannot be tinted get the theme's iconTint as their colour
        // filter. Tintable styles get 0, which clears the filter.
        val isColorIcon = !iconStyle.isTintable()
        val iconStyleColor = if (isColorIcon) theme.iconTint else Color.TRANSPARENT

        // Only non-tintable CLIMACONS icons get -25 on every side, which lets the image spill past
        // its view bounds. All other styles keep zero padding.
        val padding = if (isColorIcon && iconStyle == IconMapper.IconStyle.CLIMACONS) -25 else 0

        smallLayout.setInt(R.id.background_layout, "setBackgroundColor", theme.backgroundColor)
        smallLayout.setTextColor(R.id.current_summary, theme.primaryTextColor)
        smallLayout.setTextColor(R.id.current_location, theme.secondaryTextColor)
        smallLayout.setTextColor(R.id.current_temp, theme.primaryTextColor)
        smallLayout.setInt(
            R.id.current_icon, "setColorFilter", if (isColorIcon) iconStyleColor else 0
        )
        smallLayout.setViewPadding(
            R.id.current_icon, padding, padding, padding, padding
        )

        // The expanded layout repeats the compact styling and adds five hourly columns, each with
        // a time, a temperature and an icon. Every column is styled the same way so that a theme
        // change reaches all of them.
        largeLayout.setInt(R.id.background_layout, "setBackgroundColor", theme.backgroundColor)
        largeLayout.setTextColor(R.id.current_summary, theme.primaryTextColor)
        largeLayout.setTextColor(R.id.current_location, theme.secondaryTextColor)
        largeLayout.setTextColor(R.id.current_temp, theme.primaryTextColor)
        largeLayout.setTextColor(R.id.first_time, theme.primaryTextColor)
        largeLayout.setTextColor(R.id.second_time, theme.primaryTextColor)
        largeLayout.setTextColor(R.id.third_time, theme.primaryTextColor)
        largeLayout.setTextColor(R.id.fourth_time, theme.primaryTextColor)
        largeLayout.setTextColor(R.id.fifth_time, theme.primaryTextColor)
        largeLayout.setTextColor(R.id.first_temp, theme.primaryTextColor)
        largeLayout.setTextColor(R.id.second_temp, theme.primaryTextColor)
        largeLayout.setTextColor(R.id.third_temp, theme.primaryTextColor)
        largeLayout.setTextColor(R.id.fourth_temp, theme.primaryTextColor)
        largeLayout.setTextColor(R.id.fifth_temp, theme.primaryTextColor)
        largeLayout.setInt(
            R.id.current_icon, "setColorFilter", if (isColorIcon) iconStyleColor else 0
        )
        largeLayout.setInt(
            R.id.first_icon, "setColorFilter", if (isColorIcon) iconStyleColor else 0
        )
        largeLayout.setInt(
            R.id.second_icon, "setColorFilter", if (isColorIcon) iconStyleColor else 0
        )
        largeLayout.setInt(
            R.id.third_icon, "setColorFilter", if (isColorIcon) iconStyleColor else 0
        )
        largeLayout.setInt(
            R.id.fourth_icon, "setColorFilter", if (isColorIcon) iconStyleColor else 0
        )
        largeLayout.setInt(
            R.id.fifth_icon, "setColorFilter", if (isColorIcon) iconStyleColor else 0
        )
        largeLayout.setViewPadding(
            R.id.current_icon, padding, padding, padding, padding
        )
        largeLayout.setViewPadding(
            R.id.first_icon, padding, padding, padding, padding
        )
        largeLayout.setViewPadding(
            R.id.second_icon, padding, padding, padding, padding
        )
        largeLayout.setViewPadding(
            R.id.third_icon, padding, padding, padding, padding
        )
        largeLayout.setViewPadding(
            R.id.fourth_icon, padding, padding, padding, padding
        )
        largeLayout.setViewPadding(
            R.id.fifth_icon, padding, padding, padding, padding
        )

        // These are captured by the listener: onCurrentWeather writes them and onRefresh reads
        // them. The defaults stay in place if no current weather arrives before the refresh.
        var tempString = ""
        var iconId = R.mipmap.ic_launcher_foreground

        loadWeather(object : WeatherRefreshListener {
            override fun onDailyLoaded(daily: DailyResponse) { }

            // The forecast keeps only the even indices above zero, that is 2, 4, 6, 8 and 10.
            // Reading five entries therefore needs hourly.data to hold at least 11 items.
            override fun onHourlyLoaded(hourly: HourlyResponse) {
                // every second hour, skipping the first entry
                val hourlyWeathers = ArrayList<HourlyWeather>()
                (0 until hourly.data.size).filter { it % 2 == 0 && it > 0 }.mapTo(hourlyWeathers) { hourly.data[it] }

                // A stored format of "hh" becomes the pattern "h a", which adds an AM/PM marker
                // (for example "3 PM"). Any other stored format is passed to DateFormatter
                // unchanged.
                var hourFormat = BaseApplication.getInstance().configDatabase.hourFormat
                hourFormat = if (hourFormat == "hh") "h a" else hourFormat

                val firstIcon = hourlyWeathers[0].getClimaconId(iconStyle)
                val secondIcon = hourlyWeathers[1].getClimaconId(iconStyle)
                val thirdIcon = hourlyWeathers[2].getClimaconId(iconStyle)
                val fourthIcon = hourlyWeathers[3].getClimaconId(iconStyle)
                val fifthIcon = hourlyWeathers[4].getClimaconId(iconStyle)
                // Hourly temperatures are truncated to whole degrees with toInt, so 21.8 shows as
                // "21°".
                val firstString = Integer.toString(hourlyWeathers[0].temperature.toInt()) + "°"
                val secondString = Integer.toString(hourlyWeathers[1].temperature.toInt()) + "°"
                val thirdString = Integer.toString(hourlyWeathers[2].temperature.toInt()) + "°"
                val fourthString = Integer.toString(hourlyWeathers[3].temperature.toInt()) + "°"
                val fifthString = Integer.toString(hourlyWeathers[4].temperature.toInt()) + "°"
                val firstTime = hourlyWeathers[0].time
                val secondTime = hourlyWeathers[1].time
                val thirdTime = hourlyWeathers[2].time
                val fourthTime = hourlyWeathers[3].time
                val fifthTime = hourlyWeathers[4].time

                largeLayout.setImageViewResource(R.id.first_icon, firstIcon)
                largeLayout.setImageViewResource(R.id.second_icon, secondIcon)
                largeLayout.setImageViewResource(R.id.third_icon, thirdIcon)
                largeLayout.setImageViewResource(R.id.fourth_icon, fourthIcon)
                largeLayout.setImageViewResource(R.id.fifth_icon, fifthIcon)
                largeLayout.setTextViewText(R.id.first_temp, firstString)
                largeLayout.setTextViewText(R.id.second_temp, secondString)
                largeLayout.setTextViewText(R.id.third_temp, thirdString)
                largeLayout.setTextViewText(R.id.fourth_temp, fourthString)
                largeLayout.setTextViewText(R.id.fifth_temp, fifthString)
                largeLayout.setTextViewText(R.id.first_time, DateFormatter.formatTimestamp(firstTime, hourFormat))
                largeLayout.setTextViewText(R.id.second_time, DateFormatter.formatTimestamp(secondTime, hourFormat))
                largeLayout.setTextViewText(R.id.third_time, DateFormatter.formatTimestamp(thirdTime, hourFormat))
                largeLayout.setTextViewText(R.id.fourth_time, DateFormatter.formatTimestamp(fourthTime, hourFormat))
                largeLayout.setTextViewText(R.id.fifth_time, DateFormatter.formatTimestamp(fifthTime, hourFormat))
            }

            // Fills the current-conditions area of both layouts. It also records the text and icon
            // that onRefresh will put in the status bar.
            override fun onCurrentWeather(currently: CurrentWeather) {
                val newIconId = currently.getClimaconId(iconStyle)
                // The status-bar icon is resolved with the theme's statusBarIconType, which can
                // differ from the icon style used inside the layouts.
                val newStatusBarIconId = currently.getClimaconId(theme.statusBarIconType)
                iconId = newStatusBarIconId
                // The temperature is appended as is, without the toInt used for the hourly values,
                // so any fractional part appears here and in the status-bar bitmap.
                tempString = currently.temperature.toString() + "°"
                val summary = currently.summary.capitalize()

                // The location line comes from the coordinates stored in configDatabase, not from
                // the weather data.
                val latitude = BaseApplication.getInstance().configDatabase.latitude
                val longitude = BaseApplication.getInstance().configDatabase.longitude

                var formatted = ""
                // If the address lookup fails with an IOException, or returns null, the location
                // text is left empty rather than aborting the update.
                try {
                    val address = BaseApplication.getInstance().getAddressFromCoordinates(latitude, longitude)
                    formatted = address?.formatAddress() ?: ""
                } catch (ignored: IOException) { }

                val currentString = currently.temperature.toString() + "°"

                largeLayout.setImageViewResource(R.id.current_icon, newIconId)
                largeLayout.setTextViewText(R.id.current_summary, summary)
                largeLayout.setTextViewText(R.id.current_location, formatted)
                largeLayout.setTextViewText(R.id.current_temp, currentString)

                smallLayout.setImageViewResource(R.id.current_icon, newIconId)
                smallLayout.setTextViewText(R.id.current_summary, summary)
                smallLayout.setTextViewText(R.id.current_location, formatted)
                smallLayout.setTextViewText(R.id.current_temp, currentString)
            }

            // Builds and posts the notification from both layouts and the values captured earlier.
            // Tapping the notification opens SplashScreenActivity.
            override fun onRefresh() {
                val resultIntent = Intent(context.applicationContext, SplashScreenActivity::class.java)
                val db = WidgetConfigDatabase.getInstance(context)

                // Uses request code 0 and no flags.
                val pendingIntent = PendingIntent.getActivity(context.applicationContext, 0, resultIntent, 0)

                // The bitmap is drawn even when the resource icon will be used. The old cached
                // bitmap is recycled before the new one replaces it, so only one is kept alive.
                val bitmap = createTextBitmap(context, tempString, Color.WHITE)
                if (cachedBitmap != null) {
                    cachedBitmap!!.recycle()
                }
                cachedBitmap = bitmap

                val notification: Notification
                // Chooses between the drawn temperature bitmap and the iconId resource for the
                // small icon, where Icon objects are supported.
                val useBitmap = AppConfig.useBitmapIcon()
                // From Android O a channel is required. Creating the channel on every update with
                // the same id is allowed and keeps the existing channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val disable = Intent(
                        context, NotificationReceiver::class.java
                    ).setAction("openNotificationListener")
                    val id = "WeatherNotificationChannel"
                    val mChannel = NotificationChannel(
                        id, "System", NotificationManager.IMPORTANCE_LOW
                    )
                    mNotifyManager.createNotificationChannel(mChannel)

                    // The disable action broadcasts "openNotificationListener" to
                    // NotificationReceiver. FLAG_UPDATE_CURRENT with request code 0 reuses and
                    // refreshes the same PendingIntent on every update. The notification is
                    // ongoing only when the user chose a persistent notification.
                    var builder = Notification.Builder(context, id)
                        .setSmallIcon(if (useBitmap) Icon.createWithBitmap(cachedBitmap) else Icon.createWithResource(context, iconId))
                        .setWhen(System.currentTimeMillis())
                        .setCustomContentView(smallLayout)
                        .setOngoing(db.isPersistentNotification)
                        .addAction(Notification.Action.Builder(Icon.createWithResource(context, R.mipmap.ic_launcher),
                            context.getString(R.string.disable_notification),
                            PendingIntent.getBroadcast(context, 0, disable, PendingIntent.FLAG_UPDATE_CURRENT)).build())
                    // The expanded layout is attached only when a custom theme is in use and
                    // the hourly forecast is shown. Otherwise only the compact view shows.
                    if (!AppConfig.useDefaultNotificationTheme() && db.isHourlyForecastShown) {
                        builder = builder.setCustomBigContentView(largeLayout)
                    }

                    notification = builder.build()
                } else {
                    // Before O the disable action broadcasts "openNotificationSettings" instead.
                    val disable = Intent(context, NotificationReceiver::class.java).setAction("openNotificationSettings")
                    val builder = Notification.Builder(context).setWhen(System.currentTimeMillis()).setOngoing(db.isPersistentNotification)
                        .addAction(Notification.Action(R.mipmap.ic_launcher, context.getString(R.string.disable_notification),
                            PendingIntent.getBroadcast(context, 0, disable, PendingIntent.FLAG_UPDATE_CURRENT)))
                    // Icon objects are only accepted from Android M, so older versions fall back
                    // to the iconId resource and never show the bitmap.
                    when {
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> builder.setSmallIcon(if (useBitmap) Icon.createWithBitmap(cachedBitmap) else Icon.createWithResource(context, iconId))
                        else -> builder.setSmallIcon(iconId)
                    }

                    notification = builder.build()
                    // On this path the custom views are assigned to the built Notification
                    // directly, with the same condition for the expanded view as the O branch.
                    notification.contentView = smallLayout
                    if (!AppConfig.useDefaultNotificationTheme() && db.isHourlyForecastShown) {
                        notification.bigContentView = largeLayout
                    }
                }

                notification.contentIntent = pendingIntent
                // The fixed id 1256 makes each update replace the previously posted notification
                // rather than add a new one.
                mNotifyManager.notify(1256, notification)
            }

            // Reset and daily callbacks are ignored because the notification shows no daily data.
            override fun onReset() { }
        })
    }

    /**
     * Passes fixed 0.0 coordinates, and the listener cast to WeatherDataListener, to the shared
     * WeatherLoader instance.
     */
    private fun loadWeather(listener: WeatherRefreshListener) {
        WeatherLoader.instance.loadWeather(0.0, 0.0, listener as WeatherDataListener)
    }

    /**
     * Draws the text on a 200x200 transparent ARGB bitmap, scaled so that its measured width is
     * 195 px.
     */
    private fun createTextBitmap(context: Context, text: String, textColor: Int): Bitmap {
        val image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)

        val textPaint = TextPaint()
        textPaint.color = textColor
        textPaint.isAntiAlias = true
        textPaint.isSubpixelText = true
        textPaint.isDither = false
        textPaint.density = 1.0f

        // The text is measured at 130 px first, then resized in proportion to that measurement.
        textPaint.textSize = 130f
        textPaint.typeface = Typeface.createFromAsset(context.assets, "font/roboto_condensed_regular.ttf")

        val textBounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, textBounds)

        val desiredTextWidth = 195.0f
        // For example, "21°" measuring 100 px wide at size 130 gives 130 × 195 / 100 = 253.5,
        // making it about 195 px wide.
        textPaint.textSize = 130.0f * desiredTextWidth / textBounds.width()

        textPaint.getTextBounds(text, 0, text.length, textBounds)

        // Drawn from x = 0, with the baseline at 100 plus half the measured text height. For a 90
        // px tall text that gives y = 145, which places the glyphs roughly around the vertical
        // centre.
        canvas.drawText(text, 0.0f, (100 + textBounds.height() / 2).toFloat(), textPaint)

        return image
    }

    companion object {
        /**
         * Holds the last status-bar bitmap so that the next refresh can recycle it. A new bitmap
         * is assigned on every onRefresh.
         */
        var cachedBitmap: Bitmap? = null
    }
}
