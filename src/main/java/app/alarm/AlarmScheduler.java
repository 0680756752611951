/*
 * Schedules exact wake-up alarms that start SystemAlarmService with a delay-met command for one
 * WorkManager work spec. scheduleAlarm looks up the work spec's stored SystemIdInfo and reuses its
 * system id, or else reserves a new id from the "next_alarm_manager_id" preference and stores the
 * mapping. The alarm id is the PendingIntent request code, so cancelExistingAlarm and
 * setExactAlarm must be given the same id and the same delay-met intent to refer to the same
 * alarm.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.systemalarm.SystemAlarmService;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.SystemIdInfoDao;
import androidx.work.impl.utils.IdGenerator;

public class AlarmScheduler {

    public static final String TAG = Logger.tagWithPrefix("Alarms");

    /**
     * Matches an existing PendingIntent by request code alarmId and by an equal intent; intent
     * extras are not part of Android's match. With FLAG_NO_CREATE, getService returns null when
     * there is no match, so nothing is created just to be cancelled, and the call does nothing.
     */
    public static void cancelExistingAlarm(Context context, String workSpecId, int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_IMMUTABLE is added only from API 23 (M), the level where the flag exists.
        PendingIntent pendingIntent = PendingIntent.getService(context, alarmId, createDelayMetIntent(context, workSpecId), Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null && alarmManager != null) {
            Logger.get().debug(TAG, String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", new Object[]{workSpecId, Integer.valueOf(alarmId)}));
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void scheduleAlarm(Context context, WorkManagerImpl workManagerImpl, String workSpecId, long triggerAtMillis) {
        WorkDatabase workDatabase = workManagerImpl.getWorkDatabase();
        SystemIdInfoDao systemIdInfoDao = workDatabase.systemIdInfoDao();
        SystemIdInfo systemIdInfo = systemIdInfoDao.getSystemIdInfo(workSpecId);
        // A work spec that already has a system id keeps it. Its previous alarm is cancelled
        // before the new trigger time is set.
        if (systemIdInfo != null) {
            cancelExistingAlarm(context, workSpecId, systemIdInfo.systemId);
            setExactAlarm(context, workSpecId, systemIdInfo.systemId, triggerAtMillis);
            return;
        }
        int alarmId;
        // Reserve the stored alarm id and store its successor, wrapping to 0 after Integer.MAX_VALUE
        synchronized (IdGenerator.class) {
            workDatabase.beginTransaction();
            try {
                int newNextId = 0;
                Long nextId = workDatabase.preferenceDao().getLongValue("next_alarm_manager_id");
                // A missing preference starts the ids at 0. For example, a stored 5 gives alarmId
                // 5 and stores 6, while a stored Integer.MAX_VALUE gives that value and stores 0.
                alarmId = nextId != null ? nextId.intValue() : 0;
                if (alarmId != Integer.MAX_VALUE) {
                    newNextId = alarmId + 1;
                }
                workDatabase.preferenceDao().insertPreference(new Preference("next_alarm_manager_id", newNextId));
                workDatabase.setTransactionSuccessful();
            } finally {
                workDatabase.endTransaction();
            }
        }
        // The mapping is saved so that a later scheduleAlarm for this work spec takes the reuse
        // branch above.
        systemIdInfoDao.insertSystemIdInfo(new SystemIdInfo(workSpecId, alarmId));
        setExactAlarm(context, workSpecId, alarmId, triggerAtMillis);
    }

    /**
     * triggerAtMillis is wall-clock time in milliseconds since the epoch, because the alarm is set
     * as RTC_WAKEUP, which wakes the device. FLAG_UPDATE_CURRENT keeps a matching PendingIntent
     * but gives it this intent's extras.
     */
    public static void setExactAlarm(Context context, String workSpecId, int alarmId, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getService(context, alarmId, createDelayMetIntent(context, workSpecId), flags);
        // Without an AlarmManager, nothing is scheduled and no error is reported.
        if (alarmManager != null) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    // The delay-met command that SystemAlarmService runs for the work spec, built as WorkManager's
    // CommandHandler does (its own method is not public).
    private static Intent createDelayMetIntent(Context context, String workSpecId) {
        return new Intent(context, SystemAlarmService.class).setAction("ACTION_DELAY_MET").putExtra("KEY_WORKSPEC_ID", workSpecId);
    }
}
