/*
 * Converts between strings and e_2 values through the shared formatter, passing null through
 * unchanged in both directions.
 */
package app.dao;

import e.a.a.e_2;
import e.a.a.q.c_2;

public class Converters {

  public static final c_2 formatter = c_2.h;

  public static e_2 parseDateTime(String value) {
    if (value == null) {
      return null;
    }

    return formatter.a(value, e_2.g);
  }

  public static String formatDateTime(e_2 value) {
    if (value == null) {
      return null;
    }

    return value.a(formatter);
  }
}
