// Stand-in for threetenbp's LocalDateTime by its short name; org.threeten.bp does the work.
package e.a.a;

import e.a.a.q.c_2;
import e.a.a.s.b_2;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.TemporalQuery;

public final class e_2 implements Comparable<e_2> {
  /** The query that parses a date-time. */
  public static final TemporalQuery<e_2> g = temporal -> new e_2(LocalDateTime.from(temporal));

  /** The date. */
  public final f_2 b;

  /** The time of day. */
  public final g_2 c;

  final LocalDateTime value;

  e_2(LocalDateTime value) {
    this.value = value;
    this.b = new f_2(value.toLocalDate());
    this.c = new g_2(value.toLocalTime());
  }

  public String a(c_2 formatter) {
    return formatter.format(value);
  }

  /** This date-time with the given date and time. */
  public e_2 a(f_2 date, g_2 time) {
    return new e_2(LocalDateTime.of(date.value, time.value));
  }

  /** Plus hours. */
  public e_2 b(long hours) {
    return new e_2(value.plusHours(hours));
  }

  /** The given date at this time, plus (sign 1) or minus (sign -1) the given amounts. */
  public e_2 a(f_2 date, long hours, long minutes, long seconds, long nanos, int sign) {
    return new e_2(LocalDateTime.of(date.value, value.toLocalTime()).plusHours(sign * hours)
        .plusMinutes(sign * minutes).plusSeconds(sign * seconds).plusNanos(sign * nanos));
  }

  /** Plus an amount of a unit. */
  public e_2 a(long amount, b_2 unit) {
    return new e_2(value.plus(amount, ChronoUnit.valueOf(unit.name())));
  }

  @Override
  public int compareTo(e_2 other) {
    return value.compareTo(other.value);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof e_2 && value.equals(((e_2) other).value);
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public String toString() {
    return value.toString();
  }
}
