// Stand-in for androidx.sqlite's SupportSQLiteStatement: a compiled statement's bindings.
package a.t.a;

public interface SupportSQLiteStatement {
  void bindNull(int index);

  void bindLong(int index, long value);

  void bindString(int index, String value);
}
