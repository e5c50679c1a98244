// Stand-in for Room's InvalidationTracker: temporary triggers log which tables a transaction
// wrote, and LiveData over those tables computes again after such a write.
package a.r;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;

public class g {
  private final RoomDatabase database;

  private final String[] tables;

  private final Set<TableLiveData<?>> active = new CopyOnWriteArraySet<>();

  public g(RoomDatabase database, Map<String, String> shadowTables,
      Map<String, Set<String>> viewTables, String... tableNames) {
    // The shadow-table and view maps are ignored, so a view name is not resolved to its tables,
    // unlike in Room.
    this.database = database;
    this.tables = tableNames;
  }

  /** A LiveData that computes on the query executor while observed, and again after a write to one of tableNames. */
  public <T> LiveData<T> a(String[] tableNames, boolean inTransaction, Callable<T> compute) {
    // inTransaction is ignored here; Room uses it to run the computation on the transaction
    // executor.
    return new TableLiveData<>(new HashSet<>(Arrays.asList(tableNames)), compute);
  }

  /** Creates the change log and one trigger per table and operation on the connection that writes. */
  void start(a.t.a.g.a_2 db) {
    db.b.execSQL("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log"
        + " (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
    for (int id = 0; id < tables.length; id++) {
      db.b.execSQL("INSERT OR IGNORE INTO room_table_modification_log VALUES(?, 0)",
          new Object[] {id});
      for (String operation : new String[] {"INSERT", "UPDATE", "DELETE"}) {
        db.b.execSQL("CREATE TEMP TRIGGER IF NOT EXISTS `room_table_modification_trigger_"
            + tables[id] + "_" + operation + "` AFTER " + operation + " ON `" + tables[id]
            + "` BEGIN UPDATE room_table_modification_log SET invalidated = 1 WHERE table_id = "
            + id + " AND invalidated = 0; END");
      }
    }
  }

  /** Reads and clears the change log, then computes again what observes a written table. */
  void refresh(a.t.a.g.a_2 db) {
    Set<String> written = new HashSet<>();
    SQLiteDatabase sqlite = db.b;
    sqlite.beginTransaction();
    try {
      Cursor cursor = sqlite.rawQuery(
          "SELECT table_id FROM room_table_modification_log WHERE invalidated = 1", null);
      try {
        while (cursor.moveToNext()) {
          written.add(tables[cursor.getInt(0)]);
        }
      } finally {
        cursor.close();
      }
      if (!written.isEmpty()) {
        sqlite.execSQL("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1");
      }
      sqlite.setTransactionSuccessful();
    } finally {
      sqlite.endTransaction();
    }
    for (TableLiveData<?> liveData : active) {
      if (!Collections.disjoint(liveData.tableNames, written)) {
        liveData.compute();
      }
    }
  }

  private final class TableLiveData<T> extends LiveData<T> {
    final Set<String> tableNames;

    private final Callable<T> compute;

    TableLiveData(Set<String> tableNames, Callable<T> compute) {
      this.tableNames = tableNames;
      this.compute = compute;
    }

    @Override
    protected void onActive() {
      active.add(this);
      compute();
    }

    @Override
    protected void onInactive() {
      active.remove(this);
    }

    void compute() {
      database.queryExecutor().execute(() -> {
        try {
          postValue(compute.call());
        } catch (Exception e) {
          throw new RuntimeException("Could not compute a database query", e);
        }
      });
    }
  }
}
