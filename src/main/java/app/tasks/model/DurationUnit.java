/*
 * Maps each duration unit between three forms: the key stored in tasks, the label the spinner
 * shows, and the b_2 value that Task passes to its due-date calculation.
 */
package app.tasks.model;

import e.a.a.s.b_2;

/**
 * The unit of a task's duration. The key is what the tasks table stores; toString is the label
 * that the unit spinner shows.
 */
public enum DurationUnit {
  DAYS("days", "Days", b_2.DAYS),
  WEEKS("weeks", "Weeks", b_2.WEEKS),
  MONTHS("months", "Months", b_2.MONTHS),
  YEARS("years", "Years", b_2.YEARS);

  private final String key;

  private final String label;

  public final b_2 unit;

  DurationUnit(String key, String label, b_2 unit) {
    this.key = key;
    this.label = label;
    this.unit = unit;
  }

  public String getKey() {
    return key;
  }

  /** The unit stored under key, or null for an unknown key. */
  public static DurationUnit fromKey(String key) {
    for (DurationUnit unit : values()) {
      // Matching is exact and case-sensitive, so "Days" finds nothing; a null key also returns
      // null, because equals(null) is false.
      if (unit.key.equals(key)) {
        return unit;
      }
    }
    return null;
  }

  @Override
  public String toString() {
    return label;
  }
}
