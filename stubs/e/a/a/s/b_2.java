// Stand-in for threetenbp's ChronoUnit by its short name: the units this app uses.
package e.a.a.s;

public enum b_2 {
  DAYS, WEEKS, MONTHS, YEARS
}
