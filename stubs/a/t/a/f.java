// Stand-in for the short name of SupportSQLiteStatement; keeps the short binding members.
package a.t.a;

public interface f extends SupportSQLiteStatement {
  default void a(int index) {
    bindNull(index);
  }

  default void a(int index, long value) {
    bindLong(index, value);
  }

  default void a(int index, String value) {
    bindString(index, value);
  }
}
