// Stand-in for Room's StringUtil.
package a.r.q;

public class StringUtil {
  /** Appends count placeholders separated by commas. */
  public static void appendPlaceholders(StringBuilder builder, int count) {
    for (int i = 0; i < count; i++) {
      builder.append(i == 0 ? "?" : ",?");
    }
  }
}
