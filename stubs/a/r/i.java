// Stand-in for the short name of Room's RoomDatabase, with its journal modes and migration
// container.
package a.r;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class i extends RoomDatabase {
  /** Journal modes. */
  public enum b_2 {
    AUTOMATIC, TRUNCATE, WRITE_AHEAD_LOGGING;

    /** AUTOMATIC becomes write-ahead logging, except on a low-memory device. */
    public b_2 a(Context context) {
      if (this != AUTOMATIC) {
        return this;
      }
      ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      // Unlike Room, no SDK level is checked before the ActivityManager is asked.
      return manager != null && !manager.isLowRamDevice() ? WRITE_AHEAD_LOGGING : TRUNCATE;
    }
  }

  /** The migrations, by start version and then end version. */
  public static class c_2 {
    private final Map<Integer, TreeMap<Integer, a.r.p.a_2>> migrations = new HashMap<>();

    public void a(a.r.p.a_2... added) {
      for (a.r.p.a_2 migration : added) {
        TreeMap<Integer, a.r.p.a_2> byEnd = migrations.get(migration.a);
        if (byEnd == null) {
          byEnd = new TreeMap<>();
          migrations.put(migration.a, byEnd);
        }
        byEnd.put(migration.b, migration);
      }
    }

    /** The migrations that lead from start up to end, each going as far as it can, or null when there are none. */
    public List<a.r.p.a_2> a(int start, int end) {
      List<a.r.p.a_2> path = new ArrayList<>();
      int version = start;
      // Only upgrades are walked here: when start is above end the loop never runs and null comes
      // back, whereas Room also finds downgrade paths.
      while (version < end) {
        TreeMap<Integer, a.r.p.a_2> byEnd = migrations.get(version);
        Map.Entry<Integer, a.r.p.a_2> step = byEnd == null ? null : byEnd.floorEntry(end);
        if (step == null || step.getKey() <= version) {
          return null;
        }
        path.add(step.getValue());
        version = step.getKey();
      }
      return version == end ? path : null;
    }
  }
}
