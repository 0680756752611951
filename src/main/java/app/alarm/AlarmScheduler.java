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

/**
 * Schedules one exact alarm per work spec, reusing the alarm id already stored for that spec or
 * reserving a new one.
 */
public class AlarmScheduler {

    public static final String TAG = Logger.tagWithPrefix("Alarms");

    /**
     * Cancels only if a matching PendingIntent already exists. getService may return null, and
     * then nothing is cancelled. The lookup flag value depends on the SDK level.
     */
    public static void cancelExistingAlarm(Context context, String str, int i) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent service = PendingIntent.getService(context, i, createDelayMetIntent(context, str), Build.VERSION.SDK_INT >= 23 ? 603979776 : 536870912);
        if (service != null && alarmManager != null) {
            Logger.get().debug(TAG, String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", new Object[]{str, Integer.valueOf(i)}));
            alarmManager.cancel(service);
        }
    }

    public static void scheduleAlarm(Context context, WorkManagerImpl workManagerImpl, String workSpecId, long j) {
        WorkDatabase workDatabase = workManagerImpl.getWorkDatabase();
        SystemIdInfoDao workSpecDao = workDatabase.systemIdInfoDao();
        SystemIdInfo firstAvailableIdFor = workSpecDao.getSystemIdInfo(workSpecId);
        // A stored id is reused. Its old alarm is cancelled first, so only one alarm per spec
        // stays registered.
        if (firstAvailableIdFor != null) {
            cancelExistingAlarm(context, workSpecId, firstAvailableIdFor.systemId);
            setExactAlarm(context, workSpecId, firstAvailableIdFor.systemId, j);
            return;
        }
        int intValue;
        // Reserve the stored alarm id and store its successor, wrapping to 0 after Integer.MAX_VALUE
        synchronized (IdGenerator.class) {
            // The class lock and the database transaction together stop two callers from reserving
            // the same id.
            workDatabase.beginTransaction();
            try {
                int i = 0;
                Long nextId = workDatabase.preferenceDao().getLongValue("next_alarm_manager_id");
                intValue = nextId != null ? nextId.intValue() : 0;
                if (intValue != Integer.MAX_VALUE) {
                    i = intValue + 1;
                }
                workDatabase.preferenceDao().insertPreference(new Preference("next_alarm_manager_id", i));
                workDatabase.setTransactionSuccessful();
            } finally {
                workDatabase.endTransaction();
            }
        }
        // The id mapping is saved after the transaction, so later calls for this spec take the
        // reuse branch above.
        workSpecDao.insertSystemIdInfo(new SystemIdInfo(workSpecId, intValue));
        setExactAlarm(context, workSpecId, intValue, j);
    }

    public static void setExactAlarm(Context context, String str, int i, long j) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int i2 = Build.VERSION.SDK_INT >= 23 ? 201326592 : 134217728;
        PendingIntent service = PendingIntent.getService(context, i, createDelayMetIntent(context, str), i2);
        if (alarmManager != null) {
            alarmManager.setExact(0, j, service);
        }
    }

    // The delay-met command that SystemAlarmService runs for the work spec, built as WorkManager's
    // CommandHandler does (its own method is not public).
    private static Intent createDelayMetIntent(Context context, String workSpecId) {
        return new Intent(context, SystemAlarmService.class).setAction("ACTION_DELAY_MET").putExtra("KEY_WORKSPEC_ID", workSpecId);
    }
}
