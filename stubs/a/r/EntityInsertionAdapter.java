// Stand-in for Room's EntityInsertionAdapter: a prepared INSERT for one entity type.
package a.r;

import a.t.a.SupportSQLiteStatement;
import a.t.a.g.FrameworkSQLiteStatement;

public abstract class EntityInsertionAdapter<T> {
  private final RoomDatabase database;

  public EntityInsertionAdapter(RoomDatabase database) {
    this.database = database;
  }

  /** The INSERT statement's SQL. */
  public abstract String c();

  public abstract void bind(SupportSQLiteStatement statement, T value);

  /** Compiles the statement; hand it back through release. */
  public FrameworkSQLiteStatement a() {
    // Compiles a new statement with no main-thread check, unlike Room, whose shared statement
    // checks for the main thread first.
    return database.compile(c());
  }

  public void release(SupportSQLiteStatement statement) {
    ((FrameworkSQLiteStatement) statement).c();
  }

  /** Inserts one entity and returns its row id. */
  public long a(T entity) {
    FrameworkSQLiteStatement statement = a();
    try {
      bind(statement, entity);
      return statement.a();
    } finally {
      release(statement);
    }
  }
}
