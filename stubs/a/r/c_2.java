// Stand-in for the short name of Room's EntityInsertionAdapter; binds through the short member.
package a.r;

import a.t.a.SupportSQLiteStatement;
import a.t.a.f;

public abstract class c_2<T> extends EntityInsertionAdapter<T> {
  public c_2(RoomDatabase database) {
    super(database);
  }

  public abstract void a(f statement, T value);

  @Override
  public void bind(SupportSQLiteStatement statement, T value) {
    a((f) statement, value);
  }
}
