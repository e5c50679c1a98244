// Stand-in for the flag that records whether the time-zone rules have been registered.
package d.c.a;

import java.util.concurrent.atomic.AtomicBoolean;

public class a_2 {
  public static final AtomicBoolean a = new AtomicBoolean();
}
