// Stand-in for Room's RoomOpenHelper: creates the schema through the delegate, upgrades through
// the registered migrations and checks the result, and checks the schema's identity hash on open.
package a.r;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class j extends a.t.a.c_2.a_2 {
  private final a.r.a_2 configuration;

  private final a_2 delegate;

  private final String identityHash;

  private final String legacyHash;

  public j(a.r.a_2 configuration, a_2 delegate, String identityHash, String legacyHash) {
    super(delegate.version);
    this.configuration = configuration;
    this.delegate = delegate;
    this.identityHash = identityHash;
    this.legacyHash = legacyHash;
  }

  @Override
  public void a(a.t.a.b_2 db) {
    // Only the tables are created: unlike Room's helper, no identity hash is written here and no
    // creation callback runs.
    delegate.a(db);
  }

  @Override
  public void a(a.t.a.b_2 db, int oldVersion, int newVersion) {
    List<a.r.p.a_2> migrations = configuration.d.a(oldVersion, newVersion);
    if (migrations != null) {
      delegate.d(db);
      for (a.r.p.a_2 migration : migrations) {
        migration.a(db);
      }
      b_2 result = delegate.e(db);
      if (!result.valid) {
        throw new IllegalStateException("Migration didn't properly handle: " + result.message);
      }
      delegate.c(db);
      SQLiteDatabase sqlite = ((a.t.a.g.a_2) db).b;
      sqlite.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      sqlite.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)",
          new Object[] {identityHash});
    } else if (!configuration.k) {
      delegate.b(db);
      delegate.a(db);
    } else {
      throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion
          + " was required but not found.");
    }
  }

  @Override
  public void b(a.t.a.b_2 db) {
    ((a.t.a.g.a_2) db).b.execSQL("PRAGMA foreign_keys = ON");
    String hash = null;
    Cursor cursor = db.a("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = 'room_master_table'");
    try {
      if (cursor.moveToFirst()) {
        cursor.close();
        cursor = db.a("SELECT identity_hash FROM room_master_table WHERE id = 42");
        hash = cursor.moveToFirst() ? cursor.getString(0) : null;
      }
    } finally {
      cursor.close();
    }
    // A database without room_master_table leaves hash null and passes with no check, whereas Room
    // still checks such a database.
    if (hash != null && !identityHash.equals(hash) && !legacyHash.equals(hash)) {
      throw new IllegalStateException("The database's schema does not match this version of the"
          + " app (identity hash " + hash + ", expected " + identityHash + ").");
    }
  }

  /** The generated schema code, for one version. */
  public abstract static class a_2 {
    public final int version;

    public a_2(int version) {
      this.version = version;
    }

    /** Creates all tables. */
    public abstract void a(a.t.a.b_2 db);

    /** Drops all tables. */
    public abstract void b(a.t.a.b_2 db);

    /** Runs after the migrations. */
    public abstract void c(a.t.a.b_2 db);

    /** Runs before the migrations. */
    public abstract void d(a.t.a.b_2 db);

    /** Checks the schema. */
    public abstract b_2 e(a.t.a.b_2 db);
  }

  /** The result of a schema check. */
  public static class b_2 {
    public final boolean valid;

    public final String message;

    public b_2(boolean valid, String message) {
      this.valid = valid;
      this.message = message;
    }
  }
}
