/*
 * Runs AlarmScheduler against a WorkManager built over an in-memory WorkDatabase and against
 * Robolectric's AlarmManager shadow, so the test can read back both the stored ids and the alarms
 * that were set. scheduleAlarm takes an id from the stored counter, keeps it in the system id
 * table for the work spec and sets an exact wakeup alarm; setExactAlarm and cancelExistingAlarm
 * work on one given id.
 */
package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    Context context;
    WorkDatabase database;
    WorkManagerImpl workManager;
    ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // An in-memory WorkDatabase; the background tasks WorkManager starts are not run.
        database = WorkDatabase.create(context, Runnable::run, true);
        workManager = new WorkManagerImpl(context, new Configuration.Builder().setExecutor(Runnable::run).build(),
                new WorkManagerTaskExecutor(command -> { }), database);
        // Gives the id "spec" a work spec, since WorkManager's system id rows belong to a work
        // spec.
        database.workSpecDao().insertWorkSpec(new WorkSpec("spec", "app.alarm.Worker"));
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void tearDown() {
        database.close();
    }

    @Test
    public void scheduleAlarmReservesTheNextIdWrappingThenReusesIt() {
        // The counter starts at Integer.MAX_VALUE to show the wrap: the id handed out is
        // MAX_VALUE, and the stored next id becomes 0.
        database.preferenceDao().insertPreference(new Preference("next_alarm_manager_id", (long) Integer.MAX_VALUE));

        AlarmScheduler.scheduleAlarm(context, workManager, "spec", 1000L);
        assertEquals(Integer.MAX_VALUE, database.systemIdInfoDao().getSystemIdInfo("spec").systemId);
        assertEquals(0L, (long) database.preferenceDao().getLongValue("next_alarm_manager_id"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(1000L, alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.peekNextScheduledAlarm().type);

        // A second schedule for the same spec keeps the id it already has: the counter stays at 0,
        // and the one alarm moves to 2000 instead of a second alarm being added.
        AlarmScheduler.scheduleAlarm(context, workManager, "spec", 2000L);
        assertEquals(Integer.MAX_VALUE, database.systemIdInfoDao().getSystemIdInfo("spec").systemId);
        assertEquals(0L, (long) database.preferenceDao().getLongValue("next_alarm_manager_id"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(2000L, alarms.peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void cancelExistingAlarmCancelsOneThatExists() {
        AlarmScheduler.setExactAlarm(context, "spec", 7, 1000L);
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Cancelling uses the same spec and id as the set did, and that pair is what identifies
        // the alarm.
        AlarmScheduler.cancelExistingAlarm(context, "spec", 7);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
