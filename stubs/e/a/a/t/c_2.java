// Stand-in for threetenbp's TZDB zone-rules provider by its short name: reads the rules from the
// TZDB.dat stream it is given.
package e.a.a.t;

import org.threeten.bp.zone.TzdbZoneRulesProvider;

import java.io.InputStream;

public final class c_2 {
  final TzdbZoneRulesProvider provider;

  public c_2(InputStream stream) {
    this.provider = new TzdbZoneRulesProvider(stream);
  }
}
