/*
 * Takes the hour from the text before the colon: "21:30" gives 21, and text without a leading
 * number throws NumberFormatException.
 */
package quabevex.recurringtasks.ui.settings;

/** The notification time, stored as "H:mm" text. */
public class TimePreference {

  public static int parseHour(String time) {
    return Integer.parseInt(time.split(":")[0]);
  }
}
