/*
 * Concrete database class that RecurringTaskApp loads by name. a(configuration) builds an open
 * helper around an anonymous callback whose methods create the three tables and a bookkeeping
 * table, drop them, clear prefixed triggers, and compare the live schema with the expected one. It
 * then passes the context, name and helper to configuration.a.a and returns the result. d() lists
 * the three tables. Each DAO getter builds its implementation lazily and caches it on this
 * instance, so all callers of one database share the same DAO objects.
 */
package quabevex.recurringtasks.db;

import a.r.g;
import a.r.j;

import android.content.Context;
import android.database.Cursor;

import app.dao.TagDao;
import app.dao.TagDaoImpl;
import app.dao.TaskDao;
import app.dao.TaskDaoImpl;
import app.dao.TaskTagDao;
import app.dao.TaskTagDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * This field is written once under the lock and read without it; volatile makes the fully
     * built DAO visible to threads that take the unlocked path.
     */
    public volatile TaskDao taskDaoImpl;

    public volatile TagDao tagDaoImpl;

    public volatile TaskTagDao taskTagDaoImpl;

    @Override
    public a.t.a.c_2 a(a.r.a_2 configuration) {
        final j openHelper = new j(configuration, new j.a_2(3) {
            @Override
            public void a(a.t.a.b_2 _db) {
                a.t.a.g.a_2 frameworkDb = (a.t.a.g.a_2) _db;
                // id is AUTOINCREMENT, so SQLite never reuses ids of deleted rows; duration and
                // repeating are NOT NULL, while the text columns accept null.
                frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `duration` INTEGER NOT NULL, `duration_unit` TEXT, `start_date` TEXT, `end_date` TEXT, `repeating` INTEGER NOT NULL, `notification_option` TEXT)");
                frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
                // The composite primary key rejects a duplicate task-tag pair. ON DELETE CASCADE
                // removes link rows when their task or tag is deleted, as long as foreign-key
                // enforcement is on for the connection.
                frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `tasks_tags` (`task_id` INTEGER NOT NULL, `tag_id` INTEGER NOT NULL, PRIMARY KEY(`task_id`, `tag_id`), FOREIGN KEY(`task_id`) REFERENCES `tasks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tag_id`) REFERENCES `tags`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The primary key begins with task_id, so lookups by tag_id alone need this
                // separate index.
                frameworkDb.b.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_tags_tag_id` ON `tasks_tags` (`tag_id`)");
                frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single row, overwritten on each run; the
                // hash literal is the same as the first string passed after the callback.
                frameworkDb.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cf1823aff201e9fc9ab0fce6791dd33a')");
            }

            @Override
            public void b(a.t.a.b_2 _db) {
                a.t.a.g.a_2 frameworkDb = (a.t.a.g.a_2) _db;
                // IF EXISTS lets these drops run on a database where some of the tables are
                // missing.
                frameworkDb.b.execSQL("DROP TABLE IF EXISTS `tasks`");
                frameworkDb.b.execSQL("DROP TABLE IF EXISTS `tags`");
                frameworkDb.b.execSQL("DROP TABLE IF EXISTS `tasks_tags`");
                // h may be null; when it is present, each element's b() is called after the drops,
                // in list order.
                if (AppDatabase_Impl.this.h != null) {
                    int _size = AppDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).b();
                    }
                }
            }

            @Override
            public void d(a.t.a.b_2 _db) {
                final List<String> _dropSqlList = new ArrayList<>();
                a.t.a.g.a_2 frameworkDb = (a.t.a.g.a_2) _db;
                // Trigger names are read into a list first and dropped only after the cursor is
                // closed, so no schema change happens while the cursor is open.
                final Cursor _cursor = frameworkDb.a("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (_cursor.moveToNext()) {
                        _dropSqlList.add(_cursor.getString(0));
                    }
                } finally {
                    _cursor.close();
                }
                for (String _sql : _dropSqlList) {
                    // Only names with this prefix are dropped and other triggers stay; with no
                    // triggers the loop does nothing.
                    if (_sql.startsWith("room_fts_content_sync_")) {
                        frameworkDb.b.execSQL("DROP TRIGGER IF EXISTS " + _sql);
                    }
                }
            }

            @Override
            public void c(a.t.a.b_2 _db) {
            }

            @Override
            public j.b_2 e(a.t.a.b_2 _db) {
                // For each expected column, the boolean is true exactly for the columns declared
                // NOT NULL in the CREATE statement, and the integer is 1 for id and 0 otherwise,
                // matching its primary-key position.
                final HashMap<String, a.r.q.d_2.a_2> _columnsTasks = new HashMap<String, a.r.q.d_2.a_2>(8);
                _columnsTasks.put("id", new a.r.q.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsTasks.put("name", new a.r.q.d_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsTasks.put("duration", new a.r.q.d_2.a_2("duration", "INTEGER", true, 0, null, 1));
                _columnsTasks.put("duration_unit", new a.r.q.d_2.a_2("duration_unit", "TEXT", false, 0, null, 1));
                _columnsTasks.put("start_date", new a.r.q.d_2.a_2("start_date", "TEXT", false, 0, null, 1));
                _columnsTasks.put("end_date", new a.r.q.d_2.a_2("end_date", "TEXT", false, 0, null, 1));
                _columnsTasks.put("repeating", new a.r.q.d_2.a_2("repeating", "INTEGER", true, 0, null, 1));
                _columnsTasks.put("notification_option", new a.r.q.d_2.a_2("notification_option", "TEXT", false, 0, null, 1));
                final HashSet<a.r.q.d_2.b_2> _foreignKeysTasks = new HashSet<a.r.q.d_2.b_2>(0);
                final HashSet<a.r.q.d_2.d_3> _indicesTasks = new HashSet<a.r.q.d_2.d_3>(0);
                final a.r.q.d_2 _infoTasks = new a.r.q.d_2("tasks", _columnsTasks, _foreignKeysTasks, _indicesTasks);
                final a.r.q.d_2 _existingTasks = a.r.q.d_2.a(_db, "tasks");
                // Checking stops at the first table that differs, so later tables are not
                // compared; the message names the table and shows the expected and found
                // descriptions.
                if (!_infoTasks.equals(_existingTasks)) {
                    return new j.b_2(false, "tasks(quabevex.recurringtasks.model.Task).\n"
                            + " Expected:\n" + _infoTasks + "\n"
                            + " Found:\n" + _existingTasks);
                }
                final HashMap<String, a.r.q.d_2.a_2> _columnsTags = new HashMap<String, a.r.q.d_2.a_2>(2);
                _columnsTags.put("id", new a.r.q.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsTags.put("name", new a.r.q.d_2.a_2("name", "TEXT", false, 0, null, 1));
                final HashSet<a.r.q.d_2.b_2> _foreignKeysTags = new HashSet<a.r.q.d_2.b_2>(0);
                final HashSet<a.r.q.d_2.d_3> _indicesTags = new HashSet<a.r.q.d_2.d_3>(0);
                final a.r.q.d_2 _infoTags = new a.r.q.d_2("tags", _columnsTags, _foreignKeysTags, _indicesTags);
                final a.r.q.d_2 _existingTags = a.r.q.d_2.a(_db, "tags");
                if (!_infoTags.equals(_existingTags)) {
                    return new j.b_2(false, "tags(quabevex.recurringtasks.model.Tag).\n"
                            + " Expected:\n" + _infoTags + "\n"
                            + " Found:\n" + _existingTags);
                }
                final HashMap<String, a.r.q.d_2.a_2> _columnsTasksTags = new HashMap<String, a.r.q.d_2.a_2>(2);
                _columnsTasksTags.put("task_id", new a.r.q.d_2.a_2("task_id", "INTEGER", true, 1, null, 1));
                // Positions 1 and 2 follow the column order in PRIMARY KEY(task_id, tag_id).
                _columnsTasksTags.put("tag_id", new a.r.q.d_2.a_2("tag_id", "INTEGER", true, 2, null, 1));
                final HashSet<a.r.q.d_2.b_2> _foreignKeysTasksTags = new HashSet<a.r.q.d_2.b_2>(2);
                // The CASCADE and NO ACTION strings match the ON DELETE CASCADE and ON UPDATE NO
                // ACTION rules in the CREATE statement.
                _foreignKeysTasksTags.add(new a.r.q.d_2.b_2("tasks", "CASCADE", "NO ACTION", Arrays.asList("task_id"), Arrays.asList("id")));
                _foreignKeysTasksTags.add(new a.r.q.d_2.b_2("tags", "CASCADE", "NO ACTION", Arrays.asList("tag_id"), Arrays.asList("id")));
                final HashSet<a.r.q.d_2.d_3> _indicesTasksTags = new HashSet<a.r.q.d_2.d_3>(1);
                _indicesTasksTags.add(new a.r.q.d_2.d_3("index_tasks_tags_tag_id", false, Arrays.asList("tag_id")));
                final a.r.q.d_2 _infoTasksTags = new a.r.q.d_2("tasks_tags", _columnsTasksTags, _foreignKeysTasksTags, _indicesTasksTags);
                final a.r.q.d_2 _existingTasksTags = a.r.q.d_2.a(_db, "tasks_tags");
                if (!_infoTasksTags.equals(_existingTasksTags)) {
                    return new j.b_2(false, "tasks_tags(quabevex.recurringtasks.model.TaskTag).\n"
                            + " Expected:\n" + _infoTasksTags + "\n"
                            + " Found:\n" + _existingTasksTags);
                }
                // Reached only when all three tables match their expected descriptions.
                return new j.b_2(true, null);
            }
        }, "cf1823aff201e9fc9ab0fce6791dd33a", "46f48aa7d83833a2dfbbd75cfc6458f6");
        Context context = configuration.b;
        String name = configuration.c;
        // A null context is rejected before anything is built from it.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final a.t.a.c_2.b_2 _sqliteConfig = new a.t.a.c_2.b_2(context, name, openHelper);
        final a.t.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public g d() {
        // Both maps are empty, so no table has a shadow table and no view is listed; the three
        // names passed are all the tables the callback creates.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new g(this, _shadowTablesMap, _viewTables, "tasks","tags","tasks_tags");
    }

    @Override
    public TagDao tagDao() {
        // Double-checked creation: the unlocked read returns an existing DAO, and the second check
        // inside synchronized(this) keeps two threads from each building one.
        if (tagDaoImpl != null) {
            return tagDaoImpl;
        } else {
            synchronized(this) {
                if(tagDaoImpl == null) {
                    tagDaoImpl = new TagDaoImpl(this);
                }
                return tagDaoImpl;
            }
        }
    }

    @Override
    public TaskDao taskDao() {
        // Same pattern as tagDao, guarding taskDaoImpl.
        if (taskDaoImpl != null) {
            return taskDaoImpl;
        } else {
            synchronized(this) {
                if(taskDaoImpl == null) {
                    taskDaoImpl = new TaskDaoImpl(this);
                }
                return taskDaoImpl;
            }
        }
    }

    @Override
    public TaskTagDao taskTagDao() {
        // Same pattern again, guarding taskTagDaoImpl; all three getters lock on this database
        // object.
        if (taskTagDaoImpl != null) {
            return taskTagDaoImpl;
        } else {
            synchronized(this) {
                if(taskTagDaoImpl == null) {
                    taskTagDaoImpl = new TaskTagDaoImpl(this);
                }
                return taskTagDaoImpl;
            }
        }
    }
}
