/*
 * Persists Tag rows in the tags table through three statement adapters built once over the given
 * database, and reads them back as LiveData whose Callable maps each cursor row to a new Tag. Each
 * adapter pairs its SQL text from c() with a binder a() that fills the placeholders from one Tag,
 * and the adapters are public fields so other classes can drive them directly around their own
 * calls on the database object.
 */
package app.dao;

import a.b.k.v;
import a.r.b_2;
import a.r.c_2;
import a.r.i;
import a.r.k;
import a.t.a.f;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.tasks.model.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TagDaoImpl implements TagDao {
  public final i database;

  public final c_2<Tag> insertionAdapter;

  public final b_2<Tag> deletionAdapter;

  public final b_2<Tag> updateAdapter;

  public TagDaoImpl(i database) {
    this.database = database;
    this.insertionAdapter = new c_2<Tag>(database) {
      @Override
      public String c() {
        // With nullif, an id of 0 is bound as NULL, so SQLite assigns a fresh rowid; any other id,
        // including a negative one, is kept, and INSERT OR REPLACE overwrites an existing row with
        // that id.
        return "INSERT OR REPLACE INTO `tags` (`id`,`name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void a(f statement, Tag value) {
        statement.a(1, value.id);
        // A null name takes the one-argument call instead of binding the string.
        if (value.name == null) {
          statement.a(2);
        } else {
          statement.a(2, value.name);
        }
      }
    };
    this.deletionAdapter = new b_2<Tag>(database) {
      @Override
      public String c() {
        return "DELETE FROM `tags` WHERE `id` = ?";
      }

      @Override
      public void a(f statement, Tag value) {
        statement.a(1, value.id);
      }
    };
    this.updateAdapter = new b_2<Tag>(database) {
      @Override
      public String c() {
        return "UPDATE OR ABORT `tags` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void a(f statement, Tag value) {
        statement.a(1, value.id);
        if (value.name == null) {
          statement.a(2);
        } else {
          statement.a(2, value.name);
        }
        // The id is bound twice, once for the SET clause and once for WHERE, so only the row with
        // the Tag's own id changes.
        statement.a(3, value.id);
      }
    };
  }

  @Override
  public LiveData<List<Tag>> getAllTags() {
    final k _statement = k.a("Select * FROM tags ORDER BY name", 0);
    return database.g().a(new String[]{"tags"}, false, new Callable<List<Tag>>() {
      @Override
      public List<Tag> call() throws Exception {
        final Cursor _cursor = a.r.q.b_2.a(database, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, rather than per row.
          final int _cursorIndexOfId = v.b(_cursor, "id");
          final int _cursorIndexOfName = v.b(_cursor, "name");
          // The list is presized to the row count; an empty table yields an empty list, not null.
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
      protected void finalize() {
        _statement.b();
      }
    });
  }

  @Override
  public LiveData<Tag> getTagById(int tagId) {
    final k _statement = k.a("SELECT * FROM tags WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.a(_argIndex, tagId);
    return database.g().a(new String[]{"tags"}, false, new Callable<Tag>() {
      @Override
      public Tag call() throws Exception {
        final Cursor _cursor = a.r.q.b_2.a(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = v.b(_cursor, "id");
          final int _cursorIndexOfName = v.b(_cursor, "name");
          final Tag _result;
          // Only the first row is read; when no tag has the id, the LiveData value is null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result = new Tag(_tmpId,_tmpName);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.b();
      }
    });
  }
}
