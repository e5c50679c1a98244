// Stand-in for Room's EntityDeletionOrUpdateAdapter: a prepared DELETE or UPDATE run per entity.
package a.r;

import a.t.a.SupportSQLiteStatement;
import a.t.a.g.FrameworkSQLiteStatement;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class EntityDeletionOrUpdateAdapter<T> {
  private final RoomDatabase database;

  public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
    this.database = database;
  }

  /** The statement's SQL. */
  public abstract String c();

  public abstract void bind(SupportSQLiteStatement statement, T value);

  /** Runs the statement for one entity and returns the number of rows changed. */
  public int a(T entity) {
    return run(Collections.singletonList(entity));
  }

  /** Runs the statement for each entity and returns the number of rows changed. */
  public int a(T[] entities) {
    return run(Arrays.asList(entities));
  }

  @SafeVarargs
  public final int handleMultiple(T... entities) {
    return a(entities);
  }

  private int run(List<T> entities) {
    // Room checks for the main thread and reuses one shared statement; this stub compiles a new
    // statement on any thread, without that check.
    FrameworkSQLiteStatement statement = database.compile(c());
    try {
      int total = 0;
      for (T entity : entities) {
        bind(statement, entity);
        total += statement.b();
      }
      return total;
    } finally {
      statement.c();
    }
  }
}
