// Stand-in for androidx.sqlite's FrameworkSQLiteOpenHelperFactory: open helpers over
// android.database.sqlite.SQLiteOpenHelper.
package a.t.a.g;

import a.t.a.c_2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class d_2 {
  public c_2 a(final c_2.b_2 configuration) {
    final c_2.a_2 callback = configuration.c;
    final SQLiteOpenHelper helper =
        new SQLiteOpenHelper(configuration.a, configuration.b, null, callback.version) {
          @Override
          public void onCreate(SQLiteDatabase db) {
            callback.a(new a_2(db));
          }

          @Override
          public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            callback.a(new a_2(db), oldVersion, newVersion);
          }

          @Override
          public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Downgrades reach the same callback as upgrades, where androidx.sqlite calls a
            // separate onDowngrade whose default throws.
            callback.a(new a_2(db), oldVersion, newVersion);
          }

          @Override
          public void onOpen(SQLiteDatabase db) {
            callback.b(new a_2(db));
          }
        };
    return new c_2() {
      private a.t.a.g.a_2 database;

      @Override
      public synchronized a.t.a.b_2 a() {
        if (database == null) {
          database = new a.t.a.g.a_2(helper.getWritableDatabase());
        }
        return database;
      }

      @Override
      public void a(boolean enabled) {
        helper.setWriteAheadLoggingEnabled(enabled);
      }
    };
  }
}
