// Stand-in for the short name of Room's DBUtil.
package a.r.q;

import a.r.RoomDatabase;
import a.r.RoomSQLiteQuery;

import android.database.Cursor;
import android.os.CancellationSignal;

public class b_2 extends DBUtil {
  public static Cursor a(RoomDatabase database, RoomSQLiteQuery query, boolean maybeCopy,
      CancellationSignal signal) {
    return query(database, query, maybeCopy, signal);
  }
}
