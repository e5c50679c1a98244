/*
 * Removes a posted notification through the system NotificationManager; NotificationReceiver posts
 * under the same int-cast task id, so the ids line up.
 */
package app.tasks.notifications;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationCanceller {

  /** Cancels the notification with the given id, which is the task id narrowed to int. */
  public static void cancelNotification(Context context, int id) {
    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    manager.cancel(id);
  }
}
