// Stand-in for the cursor and null-check helpers that the code calls by this short name.
package a.b.k;

import android.database.Cursor;

public class v {
  /** The column's index; fails when the cursor has no such column. */
  public static int b(Cursor cursor, String column) {
    int index = a(cursor, column);
    if (index < 0) {
      throw new IllegalArgumentException("column '" + column + "' does not exist");
    }
    return index;
  }

  /** The column's index, or -1 when the cursor has no such column. */
  public static int a(Cursor cursor, String column) {
    int index = cursor.getColumnIndex(column);
    return index >= 0 ? index : cursor.getColumnIndex("`" + column + "`");
  }

  /** Fails when value is null. */
  public static void a(Object value, String name) {
    if (value == null) {
      throw new NullPointerException(name + " must not be null");
    }
  }
}
