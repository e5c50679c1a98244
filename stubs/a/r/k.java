// Stand-in for the short name of Room's RoomSQLiteQuery.
package a.r;

public class k extends RoomSQLiteQuery {
  protected k(String sql, int argumentCount) {
    super(sql, argumentCount);
  }

  public static k a(String sql, int argumentCount) {
    return new k(sql, argumentCount);
  }

  public void a(int index, long value) {
    bindLong(index, value);
  }
}
