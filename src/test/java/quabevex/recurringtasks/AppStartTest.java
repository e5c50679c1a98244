/*
 * Checks the app's start-up work and the notification path. Start must schedule one repeating
 * alarm and enable BootReceiver, and the alarm must notify only the right tasks. Done, delete and
 * reschedule by id must act on stored tasks and cancel their notifications. Each test starts from
 * TestSupport.freshApp and inspects alarms and notifications through Robolectric shadows.
 */
package quabevex.recurringtasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.tasks.TaskRepository;
import app.tasks.TaskWidgetUpdater;
import app.tasks.model.Task;

import e.a.a.o;
import e.a.a.s.b_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import quabevex.recurringtasks.ui.TaskActivity;

import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
  private static final String ACTION = "quabevex.recurringtasks.action.NOTIFICATION_SEND";

  private RecurringTaskApp app;
  private ShadowAlarmManager alarms;
  private NotificationManager notifications;

  @Before
  public void setUp() {
    app = TestSupport.freshApp();
    alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /**
   * Gives the next epoch millis at hour:minute. At 10:15 the 9:00 slot has passed, so it moves to
   * tomorrow; at 8:00 it stays today, and an exact match also stays today because isBefore is
   * false.
   */
  private static long next(int hour, int minute) {
    ZonedDateTime now = ZonedDateTime.now();
    ZonedDateTime at = now.with(LocalTime.of(hour, minute));
    return (at.isBefore(now) ? at.plusDays(1) : at).toInstant().toEpochMilli();
  }

  private int bootReceiverState() {
    return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class));
  }

  @Test
  public void startSchedulesOneDailyAlarmAtTheNextNineAndEnablesTheBootReceiver() {
    List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
    assertEquals(1, scheduled.size());
    // Nine o'clock is the default time, and the interval of 86400000 ms is one day, so the alarm
    // repeats daily.
    assertEquals(next(9, 0), scheduled.get(0).getTriggerAtMs());
    assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
    assertEquals(86400000L, scheduled.get(0).getIntervalMs());
    assertEquals(ACTION,
        shadowOf(scheduled.get(0).operation).getSavedIntent().getAction());
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
  }

  @Test
  public void theAlarmFollowsTheChosenTime() {
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("pref_notification_time", "21:30").commit();
    // The stored "21:30" applies only once scheduleNotifications runs again, and it replaces the
    // old alarm rather than adding a second one.
    app.scheduleNotifications();
    assertEquals(1, alarms.getScheduledAlarms().size());
    assertEquals(next(21, 30), alarms.getScheduledAlarms().get(0).getTriggerAtMs());
  }

  @Test
  public void cancellingRemovesTheAlarmAndAStartWithNotificationsOffSetsNone() {
    app.cancelNotifications();
    assertTrue(alarms.getScheduledAlarms().isEmpty());
    // Cancelling also disables BootReceiver, so it receives no broadcasts until enabled again.
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState());

    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putBoolean("pref_show_notifications", false).commit();
    // Running onCreate again with notifications off must schedule nothing.
    app.onCreate();
    assertTrue(alarms.getScheduledAlarms().isEmpty());
  }

  /**
   * Saves through the repository, waits, then looks the task up by name to get its generated id;
   * the unsaved task with id 0 comes back only if no match is found.
   */
  private Task save(String name, int daysAgo, int duration, String option) {
    Task task = new Task();
    task.name = name;
    task.startDate = o.g().b.a(-daysAgo, b_2.DAYS);
    task.duration = duration;
    task.notificationOption = option;
    task.calculateDueDate();
    app.getRepository().saveTask(task);
    TestSupport.settle();
    for (Task stored : app.getRepository().getTasks()) {
      if (stored.name.equals(name)) {
        return stored;
      }
    }
    return task;
  }

  @Test
  public void theAlarmNotifiesOfDueTasksAndOfThoseNotifiedEveryDay() throws Exception {
    // The assertions below expect Due (daysAgo 2, duration 1) to be notified and Later (daysAgo 0,
    // duration 5) not. Never has Due's dates but must stay silent because of its option.
    Task due = save("Due", 2, 1, Task.NOTIFY_DUE);
    Task later = save("Later", 0, 5, Task.NOTIFY_DUE);
    Task never = save("Never", 2, 1, Task.NOTIFY_NEVER);
    Task always = save("Always", 0, 5, Task.NOTIFY_ALWAYS);

    // Sending the alarm's PendingIntent and idling the looper delivers the broadcast as a real
    // alarm would.
    alarms.getScheduledAlarms().get(0).operation.send();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(2, shadowOf(notifications).getAllNotifications().size());
    Notification shown = shadowOf(notifications).getNotification((int) due.id);
    assertEquals("Due", shadowOf(shown).getContentTitle());
    // A tap must open TaskActivity with the task's id as the extra.
    assertEquals(TaskActivity.class.getName(),
        shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    assertEquals(due.id,
        shadowOf(shown.contentIntent).getSavedIntent().getLongExtra(TaskActivity.EXTRA_TASK_ID, 0));
    assertNotNull(shadowOf(notifications).getNotification((int) always.id));
    assertNull(shadowOf(notifications).getNotification((int) later.id));
    assertNull(shadowOf(notifications).getNotification((int) never.id));
  }

  @Test
  public void doneAndDeleteActOnTheTaskAndCancelItsNotification() throws Exception {
    Task done = save("Done", 2, 1, Task.NOTIFY_DUE);
    // Set only on the returned object, not saved; rescheduleTask still recreates the task under a
    // new id, as the assertions expect.
    done.repeating = true;
    Task gone = save("Gone", 2, 1, Task.NOTIFY_DUE);
    Notification any = new Notification();
    // Id 0 matches no stored task, so its notification is the control that rescheduleTaskById(app,
    // 0) must leave alone.
    for (long id : new long[] {done.id, gone.id, 0}) {
      notifications.notify((int) id, any);
    }
    TaskWidgetUpdater.rescheduleTask(app, done);
    TaskWidgetUpdater.deleteTask(app, gone);
    TaskWidgetUpdater.rescheduleTaskById(app, 0);
    TestSupport.settle();

    List<Task> tasks = app.getRepository().getTasks();
    assertEquals(1, tasks.size());
    assertEquals("Done", tasks.get(0).name);
    assertTrue(tasks.get(0).id != done.id);
    assertNull(shadowOf(notifications).getNotification((int) done.id));
    assertNull(shadowOf(notifications).getNotification((int) gone.id));
    assertNotNull(shadowOf(notifications).getNotification(0));
  }

  @Test
  public void rescheduleByIdActsOnTheStoredTask() throws Exception {
    // save leaves repeating false, so rescheduling by id deletes the task rather than recreating
    // it.
    Task stored = save("Stored", 2, 1, Task.NOTIFY_DUE);
    notifications.notify((int) stored.id, new Notification());
    TaskWidgetUpdater.rescheduleTaskById(app, stored.id);
    TestSupport.settle();
    assertTrue(app.getRepository().getTasks().isEmpty());
    assertNull(shadowOf(notifications).getNotification((int) stored.id));
  }
}
