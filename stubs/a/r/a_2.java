// Stand-in for Room's DatabaseConfiguration: what RoomDatabase is built from. Keeps the values
// that this small runtime uses; the others are accepted and left out.
package a.r;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public class a_2 {
  public final a.t.a.g.d_2 a;
  public final Context b;
  public final String c;
  public final i.c_2 d;
  public final List<RoomDatabase.a_3> e;
  public final boolean f;
  public final i.b_2 g;
  public final Executor h;
  public final boolean k;

  public a_2(Context context, String name, a.t.a.g.d_2 openHelperFactory, i.c_2 migrations,
      List<RoomDatabase.a_3> callbacks, boolean allowMainThreadQueries, i.b_2 journalMode,
      Executor queryExecutor, Executor transactionExecutor, boolean multiInstanceInvalidation,
      boolean requireMigration, boolean allowDestructiveMigrationOnDowngrade,
      Set<Integer> migrationNotRequiredFrom, String copyFromAssetPath, File copyFromFile) {
    this.a = openHelperFactory;
    this.b = context;
    this.c = name;
    this.d = migrations;
    this.e = callbacks;
    this.f = allowMainThreadQueries;
    this.g = journalMode;
    this.h = queryExecutor;
    this.k = requireMigration;
  }
}
