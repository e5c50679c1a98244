// Stand-in for androidx.sqlite's FrameworkSQLiteStatement: a compiled android.database.sqlite
// statement.
package a.t.a.g;

import a.t.a.f;

import android.database.sqlite.SQLiteStatement;

public class FrameworkSQLiteStatement implements f {
  private final SQLiteStatement statement;

  public FrameworkSQLiteStatement(SQLiteStatement statement) {
    this.statement = statement;
  }

  @Override
  public void bindNull(int index) {
    statement.bindNull(index);
  }

  @Override
  public void bindLong(int index, long value) {
    statement.bindLong(index, value);
  }

  @Override
  public void bindString(int index, String value) {
    statement.bindString(index, value);
  }

  /** Runs an INSERT and returns the new row id, or -1 when no row was inserted. */
  public long a() {
    return statement.executeInsert();
  }

  /** Runs an UPDATE or DELETE and returns the number of rows it changed. */
  public int b() {
    return statement.executeUpdateDelete();
  }

  /** Frees the compiled statement. */
  public void c() {
    statement.close();
  }
}
