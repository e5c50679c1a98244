// Stand-in for threetenbp's LocalTime, under a short name of this project's choosing.
package e.a.a;

import e.a.a.s.b_2;

import org.threeten.bp.LocalTime;
import org.threeten.bp.temporal.ChronoUnit;

public final class g_2 {
  /** The nano of second. */
  public final int e_4;

  final LocalTime value;

  g_2(LocalTime value) {
    this.value = value;
    this.e_4 = value.getNano();
  }

  /** Truncated to the unit. */
  public g_2 a(b_2 unit) {
    return new g_2(value.truncatedTo(ChronoUnit.valueOf(unit.name())));
  }
}
