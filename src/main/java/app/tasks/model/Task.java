/*
 * Holds a task's stored fields together with dueDate. dueDate is derived from startDate, duration
 * and durationUnit, and it changes only when calculateDueDate or refresh runs. Every edit to those
 * three fields must therefore be followed by one of those two calls.
 */
package app.tasks.model;

import e.a.a.e_2;
import e.a.a.o;

/**
 * A task that comes due a duration after its start date. A new task starts now, in days, and is
 * notified of once due.
 */
public class Task {
  /** Notify once the due date has come. */
  public static final String NOTIFY_DUE = "due";

  /** Notify every day. */
  public static final String NOTIFY_ALWAYS = "always";

  /**
   * Never notify; NotificationReceiver skips such tasks even when they are overdue.
   */
  public static final String NOTIFY_NEVER = "never";

  public long id;

  public String name;

  public int duration;

  /** The key of a DurationUnit. */
  public String durationUnit = DurationUnit.DAYS.getKey();

  public e_2 startDate = o.g().b;

  public e_2 endDate;

  public boolean repeating;

  public String notificationOption = NOTIFY_DUE;

  /** The start date plus the duration. */
  public e_2 dueDate;

  public Task() {
    calculateDueDate();
  }

  public e_2 getEndDate() {
    return endDate;
  }

  public void calculateDueDate() {
    // Needs a non-null startDate and a known durationUnit key, because fromKey returns null for
    // any other key.
    dueDate = startDate.a(duration, DurationUnit.fromKey(durationUnit).unit);
  }

  /** Recalculates the due date once the start date and a known unit are set. */
  public void refresh() {
    if (startDate != null && DurationUnit.fromKey(durationUnit) != null) {
      calculateDueDate();
    }
  }
}
