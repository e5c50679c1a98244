// Stand-in for androidx.sqlite's SupportSQLiteDatabase: the database handle given to the schema
// callbacks and migrations.
package a.t.a;

import android.database.Cursor;

public interface b_2 {
  /** Runs a query without arguments. */
  Cursor a(String sql);
}
