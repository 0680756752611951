package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.WorkDatabase;

import c2.d_2;
import c2.g_2;
import c2.i_2;

import d2.f;

import t1.k_2;

/**
 * Schedules one exact alarm per work spec, reusing the alarm id already stored for that spec or
 * reserving a new one.
 */
public class AlarmScheduler {

    public static final String TAG = k_2.e("Alarms");

    /**
     * Cancels only if a matching PendingIntent already exists. getService may return null, and
     * then nothing is cancelled. The lookup flag value depends on the SDK level.
     */
    public static void cancelExistingAlarm(Context context, String str, int i) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent service = PendingIntent.getService(context, i, androidx.work.impl.background.systemalarm.a_2.b(context, str), Build.VERSION.SDK_INT >= 23 ? 603979776 : 536870912);
        if (service != null && alarmManager != null) {
            k_2.c().a(TAG, String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", new Object[]{str, Integer.valueOf(i)}));
            alarmManager.cancel(service);
        }
    }

    public static void scheduleAlarm(Context context, u1.k_2 workManagerImpl, String workSpecId, long j) {
        WorkDatabase workDatabase = workManagerImpl.c;
        i_2 workSpecDao = (i_2) workDatabase.n();
        g_2 firstAvailableIdFor = workSpecDao.a(workSpecId);
        // A stored id is reused. Its old alarm is cancelled first, so only one alarm per spec
        // stays registered.
        if (firstAvailableIdFor != null) {
            cancelExistingAlarm(context, workSpecId, firstAvailableIdFor.b);
            setExactAlarm(context, workSpecId, firstAvailableIdFor.b, j);
            return;
        }
        int intValue;
        // Reserve the stored alarm id and store its successor, wrapping to 0 after Integer.MAX_VALUE
        synchronized (f.class) {
            // The class lock and the database transaction together stop two callers from reserving
            // the same id.
            workDatabase.c();
            try {
                int i = 0;
                Long nextId = ((c2.f) workDatabase.m()).a("next_alarm_manager_id");
                intValue = nextId != null ? nextId.intValue() : 0;
                if (intValue != Integer.MAX_VALUE) {
                    i = intValue + 1;
                }
                ((c2.f) workDatabase.m()).b(new d_2("next_alarm_manager_id", i));
                workDatabase.k();
            } finally {
                workDatabase.g();
            }
        }
        // The id mapping is saved after the transaction, so later calls for this spec take the
        // reuse branch above.
        workSpecDao.b(new g_2(workSpecId, intValue));
        setExactAlarm(context, workSpecId, intValue, j);
    }

    public static void setExactAlarm(Context context, String str, int i, long j) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int i2 = Build.VERSION.SDK_INT >= 23 ? 201326592 : 134217728;
        PendingIntent service = PendingIntent.getService(context, i, androidx.work.impl.background.systemalarm.a_2.b(context, str), i2);
        if (alarmManager != null) {
            alarmManager.setExact(0, j, service);
        }
    }
}
