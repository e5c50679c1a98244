// Stand-in for androidx.sqlite's SupportSQLiteOpenHelper: opens the database and hands its
// lifecycle to a callback.
package a.t.a;

import android.content.Context;

public interface c_2 {
  /** The writable database, opened (and created or upgraded) on the first call. */
  a.t.a.b_2 a();

  /** Turns write-ahead logging on or off. */
  void a(boolean enabled);

  /** The open helper's callback, for the given schema version. */
  abstract class a_2 {
    public final int version;

    public a_2(int version) {
      this.version = version;
    }

    /** The database is new: create the schema. */
    public abstract void a(a.t.a.b_2 db);

    /** The database holds another version. */
    public abstract void a(a.t.a.b_2 db, int oldVersion, int newVersion);

    /** The database is open and at the current version. */
    public abstract void b(a.t.a.b_2 db);
  }

  /** What the open helper is built from: context, file name and callback. */
  class b_2 {
    public final Context a;
    public final String b;
    public final a_2 c;

    public b_2(Context context, String name, a_2 callback) {
      this.a = context;
      this.b = name;
      this.c = callback;
    }
  }
}
