/*
 * Stores the links between tasks and tags in tasks_tags and reads tasks or tags through those
 * links. `insertTaskTags` writes pairs through one statement that is rebound for each pair. The
 * other methods bind a single id into a `RoomSQLiteQuery` and map `Cursor` rows into `Task`, `Tag`
 * or `TaskTag` objects. `observeTasksByTag` runs in two passes like the task DAO's
 * `observeActiveTasks`: it collects task ids, fills their tag id lists through `loadTagIds`, then
 * builds the `TaskWithTags` items.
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
import a.t.a.g.FrameworkSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.tasks.model.Tag;
import app.tasks.model.Task;
import app.tasks.model.TaskTag;
import app.tasks.model.TaskWithTags;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TaskTagDaoImpl implements TaskTagDao {
  /**
   * All statements and cursors in this class are made against this database object.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TaskTag> __insertionAdapterOfTaskTag;

  public final EntityDeletionOrUpdateAdapter<TaskTag> __deletionAdapterOfTaskTag;

  public TaskTagDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTaskTag = new EntityInsertionAdapter<TaskTag>(__db) {
      @Override
      public String c() {
        // OR IGNORE skips a pair that hits a uniqueness conflict instead of failing, so the
        // remaining pairs of the same call are still written.
        return "INSERT OR IGNORE INTO `tasks_tags` (`task_id`,`tag_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskTag value) {
        // Task id goes to placeholder 1 and tag id to placeholder 2, matching the column list in
        // the INSERT string.
        stmt.bindLong(1, value.getTaskId());
        stmt.bindLong(2, value.getTagId());
      }
    };
    this.__deletionAdapterOfTaskTag = new EntityDeletionOrUpdateAdapter<TaskTag>(__db) {
      @Override
      public String c() {
        return "DELETE FROM `tasks_tags` WHERE `task_id` = ? AND `tag_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskTag value) {
        stmt.bindLong(1, value.getTaskId());
        stmt.bindLong(2, value.getTagId());
      }
    };
  }

  @Override
  public void insertTaskTags(TaskTag... taskTags) {
    __db.b();
    __db.c();
    try {
      // One statement is taken from the adapter and rebound for every element, rather than
      // preparing one per pair.
      final SupportSQLiteStatement stmt = __insertionAdapterOfTaskTag.a();
      try {
        for (TaskTag taskTag : taskTags) {
          __insertionAdapterOfTaskTag.bind(stmt, taskTag);
          ((FrameworkSQLiteStatement) stmt).a();
        }
      } finally {
        // Released in the inner finally, so the statement is returned even when a bind throws, and
        // before `m()` or `e()` run.
        __insertionAdapterOfTaskTag.release(stmt);
      }
      // `m()` is reached only after every element was processed; an empty array skips the loop but
      // still gets here.
      __db.m();
    } finally {
      __db.e();
    }
  }

  @Override
  public LiveData<List<TaskWithTags>> observeTasksByTag(int tagId) {
    // Only columns of tasks are selected, and the join keeps tasks linked to `tagId`. Each
    // returned task still gets its full tag list, not only `tagId`.
    final String _sql = "SELECT tasks.* FROM tasks JOIN tasks_tags ON tasks.id = tasks_tags.task_id WHERE tasks_tags.tag_id = ?";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    statement.bindLong(_argIndex, tagId);
    // Both tables the callable reads are listed: tasks and tasks_tags through the join and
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
          // Collects each distinct non-null task id with an empty list; duplicate ids share one
          // list.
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
          // Rewinds so the mapping loop below starts again at the first row.
          _cursor.moveToPosition(-1);
          // Must run after the ids are collected, since it only fills lists already present.
          loadTagIds(_collectionTags);
          final List<TaskWithTags> _result = new ArrayList<TaskWithTags>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TaskWithTags _item;
            final Task _tmpTask;
            // A row whose columns are all NULL becomes an item with a null task but a non-null tag
            // list.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfDurationUnit) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfRepeating) && _cursor.isNull(_cursorIndexOfNotificationOption))) {
              _tmpTask = new Task();
              _tmpTask.id = _cursor.getLong(_cursorIndexOfId);
              _tmpTask.name = _cursor.getString(_cursorIndexOfName);
              _tmpTask.duration = _cursor.getInt(_cursorIndexOfDuration);
              _tmpTask.refresh();
              _tmpTask.durationUnit = _cursor.getString(_cursorIndexOfDurationUnit);
              _tmpTask.refresh();
              _tmpTask.startDate = Converters.parseDateTime(_cursor.getString(_cursorIndexOfStartDate));
              _tmpTask.refresh();
              _tmpTask.endDate = Converters.parseDateTime(_cursor.getString(_cursorIndexOfEndDate));
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfRepeating);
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
            ArrayList<Integer> _tmpTags;
            if (_tmpTagsCollection != null) {
              _tmpTags = _tmpTagsCollection;
            } else {
              // A NULL id gives an empty list, so `tags` is never null.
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
        // Kept out of `call()` so the bound statement stays usable each time `call()` runs.
        statement.b();
      }
    });
  }

  @Override
  public LiveData<List<Tag>> observeTagsForTask(long taskId) {
    // Tags are returned sorted by name; a task with no links gives an empty list.
    final String _sql = "SELECT tags.* FROM tags JOIN tasks_tags ON tags.id = tasks_tags.tag_id WHERE tasks_tags.task_id = ? ORDER BY tags.name";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    statement.bindLong(_argIndex, taskId);
    // Names the two tables joined in the SQL above.
    return __db.g().a(new String[]{"tags","tasks_tags"}, false, new Callable<List<Tag>>() {
      @Override
      public List<Tag> call() {
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
          final int _cursorIndexOfId = v.b(_cursor, "id");
          final int _cursorIndexOfName = v.b(_cursor, "name");
          final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Tag _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item = new Tag(_tmpId,_tmpName);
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
  public List<TaskTag> getTaskTags(long taskId) {
    final String _sql = "SELECT * FROM tasks_tags WHERE task_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Only rows for this one task are returned; an unknown id yields an empty list.
    _statement.bindLong(_argIndex, taskId);
    __db.b();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTaskId = v.b(_cursor, "task_id");
      final int _cursorIndexOfTagId = v.b(_cursor, "tag_id");
      final List<TaskTag> _result = new ArrayList<TaskTag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskTag _item;
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
        final int _tmpTagId;
        // tag_id is read as an int and task_id as a long, matching the `TaskTag` constructor
        // arguments.
        _tmpTagId = _cursor.getInt(_cursorIndexOfTagId);
        _item = new TaskTag(_tmpTaskId,_tmpTagId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement goes to `b()` only after the cursor is closed, on success or failure.
      _statement.b();
    }
  }

  // Fills each task's tag id list; keys are queried in batches of at most 999.
  public final void loadTagIds(final LongSparseArray<ArrayList<Integer>> _map) {
    // An empty map builds no query and leaves nothing to fill.
    if (_map.c() == 0) {
      return;
    }
    // Larger maps are cut into consecutive 999-entry batches, each loaded recursively. For
    // example, 1,000 keys give one call with 999 entries and a final call with 1.
    if (_map.c() > 999) {
      LongSparseArray<ArrayList<Integer>> _tmpInnerMap = new LongSparseArray<ArrayList<Integer>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.c();
      while (_mapIndex < _limit) {
        // The same list objects are copied into the batch, so results land in the caller's lists.
        _tmpInnerMap.c(_map.a(_mapIndex), _map.b(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadTagIds(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Integer>>(999);
          _tmpIndex = 0;
        }
      }
      // Only a partial batch remains here; full batches were already sent inside the loop.
      if (_tmpIndex > 0) {
        loadTagIds(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `tag_id`,`task_id` FROM `tasks_tags` WHERE `task_id` IN (");
    final int _inputSize = _map.c();
    // Adds one `?` per key, matching `_argCount` and the number of binds that follow.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.c(); i++) {
      long _item = _map.a(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = v.a(_cursor, "task_id");
      // Without a task_id column the lists are left unfilled and the cursor is still closed.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Index 0 is valid only because tag_id comes first in the SELECT list above.
      final int _cursorIndexOfTagId = 0;
      while(_cursor.moveToNext()) {
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows for ids not in `_map` are ignored; a NULL tag_id is stored as a null entry.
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
