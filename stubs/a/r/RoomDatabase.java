// Stand-in for Room's RoomDatabase: opens the database through the subclass's open helper, runs
// transactions and tells the invalidation tracker when one that wrote has ended.
package a.r;

import a.t.a.g.FrameworkSQLiteStatement;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class RoomDatabase {
  /** The callbacks from the configuration (may be null). */
  public List<a_3> h;

  private a_2 configuration;

  private a.t.a.c_2 openHelper;

  private g tracker;

  private boolean trackerStarted;

  /** Initialises the database from its configuration. */
  public void b(a_2 configuration) {
    this.configuration = configuration;
    this.h = configuration.e;
    this.openHelper = a(configuration);
    openHelper.a(configuration.g == i.b_2.WRITE_AHEAD_LOGGING);
    this.tracker = d();
  }

  /** Creates the open helper for the configuration. */
  public abstract a.t.a.c_2 a(a_2 configuration);

  /** Creates the invalidation tracker. */
  public abstract g d();

  public g g() {
    return tracker;
  }

  /** Refuses the main thread unless the configuration allows queries there. */
  public void b() {
    if (!configuration.f && Looper.getMainLooper().getThread() == Thread.currentThread()) {
      throw new IllegalStateException("Cannot access the database on the main thread: it may"
          + " lock the UI for a long time.");
    }
  }

  /** Begins a transaction. */
  public void c() {
    b();
    // Room also brings the tracker's triggers up to date here; in this stub they are created only
    // once, on the first open.
    openDatabase().b.beginTransaction();
  }

  /** Marks the current transaction successful. */
  public void m() {
    openDatabase().b.setTransactionSuccessful();
  }

  /** Ends the current transaction; once the outermost has ended, observers of written tables hear of it. */
  public void e() {
    a.t.a.g.a_2 database = openDatabase();
    database.b.endTransaction();
    if (!database.b.inTransaction()) {
      // This stub refreshes the tracker at once on the thread that ends the transaction, while
      // Room starts the refresh asynchronously.
      tracker.refresh(database);
    }
  }

  /** Runs body in one transaction. */
  public void a(Runnable body) {
    c();
    try {
      body.run();
      m();
    } finally {
      e();
    }
  }

  /** The open database; opening it first starts the tracker's change log on it. */
  public synchronized a.t.a.g.a_2 openDatabase() {
    a.t.a.g.a_2 database = (a.t.a.g.a_2) openHelper.a();
    if (!trackerStarted) {
      trackerStarted = true;
      tracker.start(database);
    }
    return database;
  }

  FrameworkSQLiteStatement compile(String sql) {
    SQLiteDatabase database = openDatabase().b;
    return new FrameworkSQLiteStatement(database.compileStatement(sql));
  }

  Executor queryExecutor() {
    return configuration.h;
  }

  /** A database callback. */
  public abstract static class a_3 {
    /** Called after a destructive migration has dropped all tables. */
    public void b() {
    }
  }
}
