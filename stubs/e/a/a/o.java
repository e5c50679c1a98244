// Stand-in for threetenbp's ZonedDateTime by its short name; org.threeten.bp does the work.
package e.a.a;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;

public final class o {
  /** The local date-time. */
  public final e_2 b;

  public final ZoneOffset c;

  public final ZoneId d_4;

  private final ZonedDateTime value;

  private o(ZonedDateTime value) {
    this.value = value;
    this.b = new e_2(value.toLocalDateTime());
    this.c = value.getOffset();
    this.d_4 = value.getZone();
  }

  /** Now, in the system's zone. */
  public static o g() {
    return new o(ZonedDateTime.now());
  }

  /** The local date-time in the zone, with the preferred offset where the local time is ambiguous. */
  public static o a(e_2 dateTime, ZoneId zone, ZoneOffset preferredOffset) {
    return new o(ZonedDateTime.ofLocal(dateTime.value, zone, preferredOffset));
  }

  /** Another local date-time in this zone. */
  public o a(e_2 dateTime) {
    return a(dateTime, d_4, c);
  }

  /** The epoch second. */
  public long c() {
    return value.toEpochSecond();
  }
}
