// Stand-in for threetenbp's LocalDate, under a short name of this project's choosing.
package e.a.a;

import org.threeten.bp.LocalDate;

public final class f_2 {
  final LocalDate value;

  f_2(LocalDate value) {
    this.value = value;
  }

  public static f_2 of(int year, int month, int dayOfMonth) {
    return new f_2(LocalDate.of(year, month, dayOfMonth));
  }

  /** Plus days. */
  public f_2 b(long days) {
    return new f_2(value.plusDays(days));
  }

  public int getYear() {
    return value.getYear();
  }

  public int getMonthValue() {
    return value.getMonthValue();
  }

  public int getDayOfMonth() {
    return value.getDayOfMonth();
  }
}
