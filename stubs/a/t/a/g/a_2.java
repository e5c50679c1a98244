// Stand-in for androidx.sqlite's FrameworkSQLiteDatabase: the android.database.sqlite database
// behind the handle.
package a.t.a.g;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class a_2 implements a.t.a.b_2 {
  public final SQLiteDatabase b;

  public a_2(SQLiteDatabase database) {
    this.b = database;
  }

  @Override
  public Cursor a(String sql) {
    return b.rawQuery(sql, null);
  }
}
