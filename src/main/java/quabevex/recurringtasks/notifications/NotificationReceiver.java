/*
 * Handles the notification broadcast. It makes sure the channel exists, walks the repository's
 * task list once, and posts one notification per qualifying task, keyed by task id. build makes
 * each notification reopen its task in TaskActivity when tapped.
 */
package quabevex.recurringtasks.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.tasks.model.Task;

import e.a.a.e_2;
import e.a.a.o;

import quabevex.recurringtasks.R;
import quabevex.recurringtasks.RecurringTaskApp;
import quabevex.recurringtasks.ui.TaskActivity;
import quabevex.recurringtasks.ui.taskdetail.TaskDetailFragment;

/**
 * Receives the daily alarm and posts a notification for each task whose option calls for one: every
 * day for "always", once its due date has come for "due".
 */
public class NotificationReceiver extends BroadcastReceiver {
  static final String CHANNEL_ID = "tasks";

  @Override
  public void onReceive(Context context, Intent intent) {
    // Other actions are ignored; the daily alarm carries exactly this one.
    if (!"quabevex.recurringtasks.action.NOTIFICATION_SEND".equals(intent.getAction())) {
      return;
    }
    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Channels exist from API 26, where a notification needs one; this runs on every broadcast,
    // and creating an existing channel id again does not duplicate it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
          context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
    }
    e_2 now = o.g().b;
    for (Task task : ((RecurringTaskApp) context.getApplicationContext()).getRepository().getTasks()) {
      // A task counts as due when dueDate is at or before now, so a task due exactly now
      // qualifies; "never" and unknown options pass neither test.
      boolean due = Task.NOTIFY_DUE.equals(task.notificationOption) && task.dueDate.compareTo(now) <= 0;
      if (due || Task.NOTIFY_ALWAYS.equals(task.notificationOption)) {
        // The int-cast id matches the one NotificationCanceller uses, and a repeat under the same
        // id replaces that task's earlier notification rather than stacking.
        manager.notify((int) task.id, build(context, task));
      }
    }
  }

  private static Notification build(Context context, Task task) {
    Intent open = new Intent(context, TaskActivity.class)
        .putExtra(TaskActivity.EXTRA_TASK_ID, task.id)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
    // The task id as request code keeps each task's PendingIntent distinct; with one shared code,
    // FLAG_UPDATE_CURRENT would rewrite every tap to carry the latest task's id.
    return builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
        .setContentTitle(task.name)
        .setContentText(context.getString(R.string.notification_due,
            task.dueDate.a(TaskDetailFragment.DATE_FORMAT)))
        .setContentIntent(PendingIntent.getActivity(context, (int) task.id, open,
            PendingIntent.FLAG_UPDATE_CURRENT))
        .setAutoCancel(true)
        .build();
  }
}
