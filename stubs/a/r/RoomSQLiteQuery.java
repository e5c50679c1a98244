// Stand-in for Room's RoomSQLiteQuery: a query's SQL with its bound arguments.
package a.r;

public class RoomSQLiteQuery {
  public final String sql;

  /** The arguments by position, from 0 for placeholder 1. */
  public final Object[] arguments;

  protected RoomSQLiteQuery(String sql, int argumentCount) {
    this.sql = sql;
    this.arguments = new Object[argumentCount];
  }

  public static RoomSQLiteQuery acquire(String sql, int argumentCount) {
    return new RoomSQLiteQuery(sql, argumentCount);
  }

  public void bindLong(int index, long value) {
    arguments[index - 1] = value;
  }

  /** Releases the query. Queries are not pooled here, so nothing is held. */
  public void b() {
  }
}
