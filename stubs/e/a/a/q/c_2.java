// Stand-in for threetenbp's DateTimeFormatter by its short name.
package e.a.a.q;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalQuery;

public final class c_2 {
  /** ISO local date-time, the text stored in the date columns. */
  public static final c_2 h = new c_2(DateTimeFormatter.ISO_LOCAL_DATE_TIME);

  private final DateTimeFormatter value;

  private c_2(DateTimeFormatter value) {
    this.value = value;
  }

  /** A formatter for the pattern, in the default locale. */
  public static c_2 ofPattern(String pattern) {
    return new c_2(DateTimeFormatter.ofPattern(pattern));
  }

  /** Parses text into what the query makes of it. */
  public <T> T a(CharSequence text, TemporalQuery<T> query) {
    return value.parse(text, query);
  }

  public String format(TemporalAccessor temporal) {
    return value.format(temporal);
  }
}
