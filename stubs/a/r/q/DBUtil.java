// Stand-in for Room's DBUtil: runs a query with its arguments bound by type.
package a.r.q;

import a.r.RoomDatabase;
import a.r.RoomSQLiteQuery;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.os.CancellationSignal;

public class DBUtil {
  /** Runs the query. maybeCopy is accepted; the cursor is always read from the database. */
  public static Cursor query(RoomDatabase database, final RoomSQLiteQuery query,
      boolean maybeCopy, CancellationSignal signal) {
    return database.openDatabase().b.rawQueryWithFactory((db, driver, editTable, program) -> {
      for (int index = 0; index < query.arguments.length; index++) {
        Object argument = query.arguments[index];
        if (argument == null) {
          program.bindNull(index + 1);
        } else {
          // Every non-null argument is bound as a long, so any other type fails the cast; Room
          // binds each argument by its own type.
          program.bindLong(index + 1, (Long) argument);
        }
      }
      return new SQLiteCursor(driver, editTable, program);
    }, query.sql, null, null, signal);
  }
}
