// Stand-in for threetenbp's zone-rules registry by its short name.
package e.a.a.t;

import org.threeten.bp.zone.ZoneRulesProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class h {
  /** The providers this app has registered. */
  public static final List<c_2> a_4 = new CopyOnWriteArrayList<>();

  /** Registers the provider's zones, so that zones and "now" in a zone can be resolved. */
  public static void a(c_2 provider) {
    ZoneRulesProvider.registerProvider(provider.provider);
  }
}
