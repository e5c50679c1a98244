// Stand-in for the short name of Room's EntityDeletionOrUpdateAdapter; binds through the short
// member.
package a.r;

import a.t.a.SupportSQLiteStatement;
import a.t.a.f;

public abstract class b_2<T> extends EntityDeletionOrUpdateAdapter<T> {
  public b_2(RoomDatabase database) {
    super(database);
  }

  public abstract void a(f statement, T value);

  @Override
  public void bind(SupportSQLiteStatement statement, T value) {
    a((f) statement, value);
  }
}
