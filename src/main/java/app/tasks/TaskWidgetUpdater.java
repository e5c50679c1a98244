package app.tasks;

import android.content.Context;

import app.tasks.model.Task;
import app.tasks.notifications.NotificationCanceller;

import quabevex.recurringtasks.RecurringTaskApp;

/**
 * Provides an interface to reschedule and delete tasks.
 */
public class TaskWidgetUpdater {

  public static void rescheduleTask(Context context, Task task) {
    RecurringTaskApp application =
        (RecurringTaskApp) context.getApplicationContext();
    TaskRepository repository = application.getRepository();
    // We have received a task, rather than a task ID.
    repository.rescheduleTask(task);
    // The notification id is the task id narrowed to int, so ids above Integer.MAX_VALUE wrap
    // around.
    NotificationCanceller.cancelNotification(context, (int) task.id);
  }

  public static void deleteTask(Context context, Task task) {
    RecurringTaskApp application =
        (RecurringTaskApp) context.getApplicationContext();
    TaskRepository repository = application.getRepository();
    // We have received a task, rather than a task ID.
    repository.deleteTask(task);
    NotificationCanceller.cancelNotification(context, (int) task.id);
  }

  public static void rescheduleTaskById(Context context, long taskId) {
    // Ids below 1 are ignored, with no repository call and no notification change.
    if (taskId < 1) {
      return;
    }

    RecurringTaskApp application =
        (RecurringTaskApp) context.getApplicationContext();
    TaskRepository repository = application.getRepository();
    repository.rescheduleTaskById(taskId);

    // Cancels the task's notification.
    NotificationCanceller.cancelNotification(context, (int) taskId);
  }
}
