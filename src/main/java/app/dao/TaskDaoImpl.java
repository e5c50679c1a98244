/*
 * Reads and writes `Task` rows in the tasks table through the `RoomDatabase` held in `__db`. The
 * constructor builds statement adapters once; each adapter pairs a SQL string with a bind method
 * that copies `Task` fields into numbered placeholders. The write methods hand tasks to these
 * adapters inside a try/finally. The read methods bind arguments into a `RoomSQLiteQuery`, walk a
 * `Cursor` and copy columns back into new `Task` objects, using `Converters` for the two date
 * columns. `observeActiveTasks` also gathers each task's tag ids from tasks_tags through
 * `loadTagIds`. That call must come after the task ids are collected and before the result list is
 * built.
 */
package app.dao;

import a.b.k.v;
import a.e.LongSparseArray;
import a.r.EntityDeletionOrUpdateAdapter;
import a.r.EntityInsertionAdapter;
import a.r.RoomDatabase;
import a.r.RoomSQLiteQuery;
import a.r.q.DBUtil;
import a.r.q.StringUtil;
import a.t.a.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.tasks.model.Task;
import app.tasks.model.TaskWithTags;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TaskDaoImpl implements TaskDao {
  /**
   * Every adapter and query in this class is built on this one database object.
   */
  public final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by each `insertTask` call.
   */
  public final EntityInsertionAdapter<Task> __insertionAdapterOfTask;

  /**
   * Used by `deleteTasks`; it matches rows by id only, so the other fields of a passed `Task` play
   * no part in the delete.
   */
  public final EntityDeletionOrUpdateAdapter<Task> __deletionAdapterOfTask;

  public final EntityDeletionOrUpdateAdapter<Task> __updateAdapterOfTask;

  public TaskDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
      @Override
      public String c() {
        // `nullif` turns an id of 0 into NULL, so a `Task` whose id is 0 is inserted without an
        // explicit key. OR REPLACE makes a row that conflicts with an existing key replace that
        // row instead of failing.
        return "INSERT OR REPLACE INTO `tasks` (`id`,`name`,`duration`,`duration_unit`,`start_date`,`end_date`,`repeating`,`notification_option`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.duration);
        if (value.durationUnit == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.durationUnit);
        }
        final String _tmp;
        // A null from `Converters.formatDateTime` is stored as SQL NULL rather than as text.
        _tmp = Converters.formatDateTime(value.startDate);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        // The end date is read through `getEndDate()`. A null result leaves end_date NULL, which
        // is exactly what the `end_date IS NULL` queries below count as an active task.
        _tmp_1 = Converters.formatDateTime(value.getEndDate());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final int _tmp_2;
        // The boolean is stored as 1 or 0; the readers below turn any non-zero value back into
        // true.
        _tmp_2 = value.repeating ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        if (value.notificationOption == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.notificationOption);
        }
      }
    };
    this.__deletionAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
      @Override
      public String c() {
        return "DELETE FROM `tasks` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
      @Override
      public String c() {
        return "UPDATE OR ABORT `tasks` SET `id` = ?,`name` = ?,`duration` = ?,`duration_unit` = ?,`start_date` = ?,`end_date` = ?,`repeating` = ?,`notification_option` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.duration);
        if (value.durationUnit == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.durationUnit);
        }
        final String _tmp;
        _tmp = Converters.formatDateTime(value.startDate);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.formatDateTime(value.getEndDate());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.repeating ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        if (value.notificationOption == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.notificationOption);
        }
        stmt.bindLong(9, value.id);
      }
    };
  }

  @Override
  public long insertTask(Task task) {
    __db.b();
    // `e()` sits in the finally block, so it runs even when the adapter throws. `m()` is reached
    // only after the insert returns normally, and the result is returned after it.
    __db.c();
    try {
      long _result = __insertionAdapterOfTask.a(task);
      __db.m();
      return _result;
    } finally {
      __db.e();
    }
  }

  @Override
  public void deleteTasks(Task... tasks) {
    __db.b();
    __db.c();
    try {
      // All passed tasks go through the one deletion adapter between `c()` and `e()`. An empty
      // array deletes nothing but still reaches `m()`.
      __deletionAdapterOfTask.handleMultiple(tasks);
      __db.m();
    } finally {
      __db.e();
    }
  }

  @Override
  public LiveData<List<TaskWithTags>> observeActiveTasks() {
    // Active here means end_date IS NULL; no other column is filtered, unlike `getActiveTasks`.
    final String _sql = "SELECT * FROM tasks WHERE end_date IS NULL";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The array names both tables `call()` reads: tasks directly and tasks_tags through
    // `loadTagIds`.
    return __db.g().a(new String[]{"tasks_tags","tasks"}, false, new Callable<List<TaskWithTags>>() {
      @Override
      public List<TaskWithTags> call() {
        final Cursor _cursor = DBUtil.query(__db, statement, true, null);
        try {
          final int _cursorIndexOfId = v.b(_cursor, "id");
          final int _cursorIndexOfName = v.b(_cursor, "name");
          final int _cursorIndexOfDuration = v.b(_cursor, "duration");
          final int _cursorIndexOfDurationUnit = v.b(_cursor, "duration_unit");
          final int _cursorIndexOfStartDate = v.b(_cursor, "start_date");
          final int _cursorIndexOfEndDate = v.b(_cursor, "end_date");
          final int _cursorIndexOfRepeating = v.b(_cursor, "repeating");
          final int _cursorIndexOfNotificationOption = v.b(_cursor, "notification_option");
          // First pass: put one empty list under each distinct non-null id. An id that appears on
          // several rows gets a single shared list.
          final LongSparseArray<ArrayList<Integer>> _collectionTags = new LongSparseArray<ArrayList<Integer>>(10);
          while(_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<Integer> _tmp = _collectionTags.a(_tmpKey);
              if (_tmp == null) {
                _tmp = new ArrayList<Integer>();
                _collectionTags.c(_tmpKey, _tmp);
              }
            }
          }
          // Rewinds to before the first row, so the second loop's first `moveToNext` lands on row
          // 0 again. Without this the second loop would see no rows.
          _cursor.moveToPosition(-1);
          // This must follow the first pass, because it only appends to lists already stored under
          // the collected ids.
          loadTagIds(_collectionTags);
          final List<TaskWithTags> _result = new ArrayList<TaskWithTags>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TaskWithTags _item;
            final Task _tmpTask;
            // A `Task` is built unless every column of the row is NULL. In that case the item
            // keeps a null task but still receives a tag list.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfDurationUnit) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfRepeating) && _cursor.isNull(_cursorIndexOfNotificationOption))) {
              _tmpTask = new Task();
              _tmpTask.id = _cursor.getLong(_cursorIndexOfId);
              _tmpTask.name = _cursor.getString(_cursorIndexOfName);
              _tmpTask.duration = _cursor.getInt(_cursorIndexOfDuration);
              // `refresh()` is called after `duration`, `durationUnit` and `startDate` are each
              // set, so fields assigned later in this block are not yet filled when it runs.
              _tmpTask.refresh();
              _tmpTask.durationUnit = _cursor.getString(_cursorIndexOfDurationUnit);
              _tmpTask.refresh();
              _tmpTask.startDate = Converters.parseDateTime(_cursor.getString(_cursorIndexOfStartDate));
              _tmpTask.refresh();
              _tmpTask.endDate = Converters.parseDateTime(_cursor.getString(_cursorIndexOfEndDate));
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfRepeating);
              // Any non-zero value reads as true, which matches the 1 or 0 written by the
              // adapters.
              _tmpTask.repeating = _tmp_1 != 0;
              _tmpTask.notificationOption = _cursor.getString(_cursorIndexOfNotificationOption);
            } else {
              _tmpTask = null;
            }
            final ArrayList<Integer> _tmpTagsCollection;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              _tmpTagsCollection = _collectionTags.a(_tmpKey_1);
            } else {
              _tmpTagsCollection = null;
            }
            // A row with a NULL id gets a fresh empty list instead of null, so `tags` is never
            // null.
            ArrayList<Integer> _tmpTags;
            if (_tmpTagsCollection != null) {
              _tmpTags = _tmpTagsCollection;
            } else {
              _tmpTags = new ArrayList<Integer>();
            }
            _item = new TaskWithTags();
            _item.task = _tmpTask;
            _item.tags = _tmpTags;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        statement.b();
      }
    });
  }

  @Override
  public List<Task> getActiveTasks() {
    // In SQL, `NULL != 'never'` is not true, so a row with a NULL notification_option is excluded
    // along with rows set to 'never'; only rows holding some other value pass.
    final String _sql = "SELECT * FROM tasks WHERE end_date IS NULL AND notification_option != 'never'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = v.b(_cursor, "id");
      final int _cursorIndexOfName = v.b(_cursor, "name");
      final int _cursorIndexOfDuration = v.b(_cursor, "duration");
      final int _cursorIndexOfDurationUnit = v.b(_cursor, "duration_unit");
      final int _cursorIndexOfStartDate = v.b(_cursor, "start_date");
      final int _cursorIndexOfEndDate = v.b(_cursor, "end_date");
      final int _cursorIndexOfRepeating = v.b(_cursor, "repeating");
      final int _cursorIndexOfNotificationOption = v.b(_cursor, "notification_option");
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      // Unlike `observeActiveTasks`, rows are mapped without the all-NULL check and without tag
      // lookup, giving one plain `Task` per row.
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = new Task();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.refresh();
        _item.durationUnit = _cursor.getString(_cursorIndexOfDurationUnit);
        _item.refresh();
        _item.startDate = Converters.parseDateTime(_cursor.getString(_cursorIndexOfStartDate));
        _item.refresh();
        _item.endDate = Converters.parseDateTime(_cursor.getString(_cursorIndexOfEndDate));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRepeating);
        _item.repeating = _tmp != 0;
        _item.notificationOption = _cursor.getString(_cursorIndexOfNotificationOption);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes to `b()`, and both happen whether or not
      // mapping throws.
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public LiveData<Task> observeTask(long taskId) {
    final String _sql = "SELECT * FROM tasks WHERE id = ?";
    // `taskId` is bound once, before the `LiveData` is built, so every run of `call()` queries the
    // same id.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    statement.bindLong(_argIndex, taskId);
    return __db.g().a(new String[] { "tasks" }, false, new Callable<Task>() {
      @Override
      public Task call() {
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
          final int _cursorIndexOfId = v.b(_cursor, "id");
          final int _cursorIndexOfName = v.b(_cursor, "name");
          final int _cursorIndexOfDuration = v.b(_cursor, "duration");
          final int _cursorIndexOfDurationUnit = v.b(_cursor, "duration_unit");
          final int _cursorIndexOfStartDate = v.b(_cursor, "start_date");
          final int _cursorIndexOfEndDate = v.b(_cursor, "end_date");
          final int _cursorIndexOfRepeating = v.b(_cursor, "repeating");
          final int _cursorIndexOfNotificationOption = v.b(_cursor, "notification_option");
          final Task _result;
          // Only the first row is read; when no row matches, the result is null rather than an
          // exception.
          if((_cursor.moveToFirst())) {
            _result = new Task();
            _result.id = _cursor.getLong(_cursorIndexOfId);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.duration = _cursor.getInt(_cursorIndexOfDuration);
            _result.refresh();
            _result.durationUnit = _cursor.getString(_cursorIndexOfDurationUnit);
            _result.refresh();
            _result.startDate = Converters.parseDateTime(_cursor.getString(_cursorIndexOfStartDate));
            _result.refresh();
            _result.endDate = Converters.parseDateTime(_cursor.getString(_cursorIndexOfEndDate));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRepeating);
            _result.repeating = _tmp != 0;
            _result.notificationOption = _cursor.getString(_cursorIndexOfNotificationOption);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        statement.b();
      }
    });
  }

  @Override
  public Task getTask(long taskId) {
    final String _sql = "SELECT * FROM tasks WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound at index 1, the only placeholder in the SQL above.
    _statement.bindLong(_argIndex, taskId);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = v.b(_cursor, "id");
      final int _cursorIndexOfName = v.b(_cursor, "name");
      final int _cursorIndexOfDuration = v.b(_cursor, "duration");
      final int _cursorIndexOfDurationUnit = v.b(_cursor, "duration_unit");
      final int _cursorIndexOfStartDate = v.b(_cursor, "start_date");
      final int _cursorIndexOfEndDate = v.b(_cursor, "end_date");
      final int _cursorIndexOfRepeating = v.b(_cursor, "repeating");
      final int _cursorIndexOfNotificationOption = v.b(_cursor, "notification_option");
      final Task _result;
      // An id with no row yields null, so callers must handle a null `Task`.
      if(_cursor.moveToFirst()) {
        _result = new Task();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        _result.refresh();
        _result.durationUnit = _cursor.getString(_cursorIndexOfDurationUnit);
        _result.refresh();
        _result.startDate = Converters.parseDateTime(_cursor.getString(_cursorIndexOfStartDate));
        _result.refresh();
        _result.endDate = Converters.parseDateTime(_cursor.getString(_cursorIndexOfEndDate));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRepeating);
        _result.repeating = _tmp != 0;
        _result.notificationOption = _cursor.getString(_cursorIndexOfNotificationOption);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  // Fills each task's tag id list; keys are queried in batches of at most 999.
  public final void loadTagIds(final LongSparseArray<ArrayList<Integer>> _map) {
    // With no keys there is nothing to look up, and returning here avoids building an empty IN ()
    // list.
    if (_map.c() == 0) {
      return;
    }
    // A map with more than 999 keys is split: entries are copied in order into fresh maps, and
    // each map is loaded recursively when it reaches 999. For example, 2,500 keys give calls with
    // 999, 999 and then 502 entries, the last one made after the loop.
    if (_map.c() > 999) {
      LongSparseArray<ArrayList<Integer>> _tmpInnerMap = new LongSparseArray<ArrayList<Integer>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.c();
      while (_mapIndex < _limit) {
        // The lists placed in `_tmpInnerMap` are the ones taken from `_map`, so filling them in
        // the recursive call fills the caller's lists.
        _tmpInnerMap.c(_map.a(_mapIndex), _map.b(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadTagIds(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Integer>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the partial last batch. With a multiple of 999 keys, such as 1,998, `_tmpIndex` is 0
      // here and no extra call is made.
      if (_tmpIndex > 0) {
        loadTagIds(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `tag_id`,`task_id` FROM `tasks_tags` WHERE `task_id` IN (");
    final int _inputSize = _map.c();
    // One placeholder per key: three keys give IN (?,?,?) and an `_argCount` of 3, matching the
    // binds below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in map order starting at index 1, the same count used for the placeholders.
    for (int i = 0; i < _map.c(); i++) {
      long _item = _map.a(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = v.a(_cursor, "task_id");
      // If task_id is not found in the result, every list stays as it was; the finally block still
      // closes the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      // tag_id is the first column in the SELECT above, so its index is fixed at 0; reordering
      // that list would read the wrong column.
      final int _cursorIndexOfTagId = 0;
      while(_cursor.moveToNext()) {
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose task_id has no list in `_map` are skipped. A NULL tag_id is added as a null
        // element rather than dropped.
        ArrayList<Integer> _tmp = _map.a(_tmpKey);
        if (_tmp != null) {
          final Integer _item_1;
          if (_cursor.isNull(_cursorIndexOfTagId)) {
            _item_1 = null;
          } else {
            _item_1 = _cursor.getInt(_cursorIndexOfTagId);
          }
          _tmp.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
