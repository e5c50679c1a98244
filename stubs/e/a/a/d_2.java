// Stand-in for threetenbp's Instant by its short name.
package e.a.a;

import org.threeten.bp.Instant;

public final class d_2 {
  private final Instant value;

  private d_2(Instant value) {
    this.value = value;
  }

  public static d_2 b(long epochSecond, long nanoAdjustment) {
    return new d_2(Instant.ofEpochSecond(epochSecond, nanoAdjustment));
  }

  /** The epoch milliseconds. */
  public long a() {
    return value.toEpochMilli();
  }
}
