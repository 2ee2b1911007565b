/*
 * Schedules and cancels a repeating wake-up broadcast to AlarmReceiver, and clears the
 * notification with id 1256. The AlarmManager, NotificationManager and PendingIntent are each
 * created on first use and cached under one shared lock, so later calls reuse the same objects.
 * Cancelling works because getPendingIntent hands back that same cached intent that schedule and
 * scheduleExact registered. schedule takes its start time and interval from
 * AppConfig.configDatabase, while scheduleExact fires once at the current time.
 */
package widget.dd.com.overdrop.alarm

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import widget.dd.com.overdrop.notification.AlarmReceiver
import widget.dd.com.overdrop.util.AppConfig
import java.util.Calendar

object AlarmHelper {
    private var alarmManager: AlarmManager? = null

    private var notificationManager: NotificationManager? = null

    private var pendingIntent: PendingIntent? = null

    private val lock = Any()

    /**
     * The first caller's context supplies the service, and later calls get the cached instance
     * whatever context they pass.
     */
    private fun getAlarmManager(context: Context) = synchronized(lock) {
        alarmManager ?: (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).also {
            alarmManager = it
        }
    }

    private fun getNotificationManager(context: Context) = synchronized(lock) {
        notificationManager ?: (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).also {
            notificationManager = it
        }
    }

    fun schedule(context: Context) {
        val alarm = getAlarmManager(context)

        val isPersistent = AppConfig.configDatabase.isPersistentNotification
        // In persistent mode the stored updateInterval is the repeat period; otherwise the alarm
        // repeats once a day.
        val interval = if (isPersistent) AppConfig.configDatabase.updateInterval else AlarmManager.INTERVAL_DAY

        val calendarNight = Calendar.getInstance()
        val calendarNow = Calendar.getInstance()

        // The stored notification hour and minute give the trigger time.
        calendarNight.set(Calendar.HOUR_OF_DAY, AppConfig.configDatabase.notificationHour)
        calendarNight.set(Calendar.MINUTE, AppConfig.configDatabase.notificationMinute)
        calendarNight.set(Calendar.SECOND, 0)

        Log.d("AlarmManagerHelper", "Started NotificationAlarmManager")

        // If the configured time has already passed today, the start moves to tomorrow: at 21:30
        // with 20:00 configured, the first trigger is 20:00 the next day.
        if (calendarNow.after(calendarNight)) {
            calendarNight.add(Calendar.DAY_OF_MONTH, 1)
        }

        // A persistent notification starts repeating now, so calendarNight only matters in daily
        // mode.
        val time = if (isPersistent) System.currentTimeMillis() else calendarNight.timeInMillis

        // When weather notifications are disabled nothing is scheduled here, and an alarm that
        // already exists is left as it is.
        if (AppConfig.configDatabase.isWeatherNotificationEnabled) {
            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, time, interval, getPendingIntent(context))
        }
    }

    fun cancel(context: Context) {
        getAlarmManager(context).cancel(getPendingIntent(context))
        cancelNotification(context)
    }

    fun cancelNotification(context: Context) {
        getNotificationManager(context).cancel(1256)
    }

    fun scheduleExact(context: Context) {
        getAlarmManager(context).setExact(
            AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), getPendingIntent(context)
        )
    }

    fun getPendingIntent(context: Context) = synchronized(lock) {
        pendingIntent ?: run {
            val receiverIntent = Intent(context, AlarmReceiver::class.java)
            // Request code 0 and FLAG_UPDATE_CURRENT apply, and the result is kept so that cancel
            // matches the scheduled alarm.
            PendingIntent.getBroadcast(context, 0, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT).also {
                pendingIntent = it
            }
        }
    }
}
