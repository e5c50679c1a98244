// Stand-in for Room's TableInfo: a table's columns, foreign keys and indices, as the schema
// expects them or as read from the live database.
package a.r.q;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public class d_2 {
  public final String name;
  public final Map<String, a_2> columns;
  public final Set<b_2> foreignKeys;
  public final Set<d_3> indices;

  public d_2(String name, Map<String, a_2> columns, Set<b_2> foreignKeys, Set<d_3> indices) {
    this.name = name;
    this.columns = columns;
    this.foreignKeys = foreignKeys;
    this.indices = indices;
  }

  /** Reads the table's info from the database. */
  public static d_2 a(a.t.a.b_2 db, String table) {
    SQLiteDatabase sqlite = ((a.t.a.g.a_2) db).b;
    Map<String, a_2> columns = new HashMap<>();
    Cursor cursor = sqlite.rawQuery("SELECT * FROM pragma_table_info(?)", new String[] {table});
    try {
      while (cursor.moveToNext()) {
        String column = text(cursor, "name");
        columns.put(column, new a_2(column, text(cursor, "type"), number(cursor, "notnull") != 0,
            number(cursor, "pk"), text(cursor, "dflt_value"), 2));
      }
    } finally {
      cursor.close();
    }
    Set<b_2> foreignKeys = new HashSet<>();
    Map<Integer, List<String[]>> keyColumns = new TreeMap<>();
    Map<Integer, String[]> keyRules = new HashMap<>();
    cursor = sqlite.rawQuery("SELECT * FROM pragma_foreign_key_list(?) ORDER BY id, seq",
        new String[] {table});
    try {
      while (cursor.moveToNext()) {
        int id = number(cursor, "id");
        if (!keyColumns.containsKey(id)) {
          keyColumns.put(id, new ArrayList<>());
          keyRules.put(id, new String[] {text(cursor, "table"), text(cursor, "on_delete"),
              text(cursor, "on_update")});
        }
        keyColumns.get(id).add(new String[] {text(cursor, "from"), text(cursor, "to")});
      }
    } finally {
      cursor.close();
    }
    for (Map.Entry<Integer, List<String[]>> key : keyColumns.entrySet()) {
      List<String> from = new ArrayList<>();
      List<String> to = new ArrayList<>();
      for (String[] pair : key.getValue()) {
        from.add(pair[0]);
        to.add(pair[1]);
      }
      String[] rules = keyRules.get(key.getKey());
      foreignKeys.add(new b_2(rules[0], rules[1], rules[2], from, to));
    }
    Set<d_3> indices = new HashSet<>();
    cursor = sqlite.rawQuery("SELECT * FROM pragma_index_list(?) WHERE origin = 'c'",
        new String[] {table});
    try {
      while (cursor.moveToNext()) {
        String index = text(cursor, "name");
        List<String> indexColumns = new ArrayList<>();
        Cursor info = sqlite.rawQuery("SELECT name FROM pragma_index_info(?) ORDER BY seqno",
            new String[] {index});
        try {
          while (info.moveToNext()) {
            indexColumns.add(info.getString(0));
          }
        } finally {
          info.close();
        }
        indices.add(new d_3(index, number(cursor, "unique") != 0, indexColumns));
      }
    } finally {
      cursor.close();
    }
    return new d_2(table, columns, foreignKeys, indices);
  }

  private static String text(Cursor cursor, String column) {
    return cursor.getString(cursor.getColumnIndexOrThrow(column));
  }

  private static int number(Cursor cursor, String column) {
    return cursor.getInt(cursor.getColumnIndexOrThrow(column));
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof d_2)) {
      return false;
    }
    d_2 that = (d_2) other;
    // Room counts the indices as matching when either side has none read (null); here they must be
    // equal sets, and null indices on this side throw.
    return name.equals(that.name) && columns.equals(that.columns)
        && foreignKeys.equals(that.foreignKeys) && indices.equals(that.indices);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, columns, foreignKeys);
  }

  @Override
  public String toString() {
    return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys
        + ", indices=" + indices + "}";
  }

  /** A column. createdFrom tells whether it was declared (1) or read from the database (2). */
  public static class a_2 {
    public final String name;
    public final String type;
    public final boolean notNull;
    public final int primaryKeyPosition;
    public final String defaultValue;
    public final int createdFrom;

    public a_2(String name, String type, boolean notNull, int primaryKeyPosition,
        String defaultValue, int createdFrom) {
      this.name = name;
      this.type = type == null ? null : type.toUpperCase(java.util.Locale.US);
      this.notNull = notNull;
      this.primaryKeyPosition = primaryKeyPosition;
      this.defaultValue = defaultValue;
      this.createdFrom = createdFrom;
    }

    @Override
    public boolean equals(Object other) {
      if (!(other instanceof a_2)) {
        return false;
      }
      a_2 that = (a_2) other;
      // Types must match exactly after upper-casing, where Room compares only their affinity;
      // default values are never compared here, though Room weighs them too.
      return name.equals(that.name) && Objects.equals(type, that.type)
          && notNull == that.notNull && primaryKeyPosition == that.primaryKeyPosition;
    }

    @Override
    public int hashCode() {
      return Objects.hash(name, type, notNull, primaryKeyPosition);
    }

    @Override
    public String toString() {
      return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull
          + ", primaryKeyPosition=" + primaryKeyPosition + "}";
    }
  }

  /** A foreign key. */
  public static class b_2 {
    public final String referenceTable;
    public final String onDelete;
    public final String onUpdate;
    public final List<String> columnNames;
    public final List<String> referenceColumnNames;

    public b_2(String referenceTable, String onDelete, String onUpdate, List<String> columnNames,
        List<String> referenceColumnNames) {
      this.referenceTable = referenceTable;
      this.onDelete = onDelete;
      this.onUpdate = onUpdate;
      this.columnNames = columnNames;
      this.referenceColumnNames = referenceColumnNames;
    }

    @Override
    public boolean equals(Object other) {
      if (!(other instanceof b_2)) {
        return false;
      }
      b_2 that = (b_2) other;
      return referenceTable.equals(that.referenceTable) && onDelete.equals(that.onDelete)
          && onUpdate.equals(that.onUpdate) && columnNames.equals(that.columnNames)
          && referenceColumnNames.equals(that.referenceColumnNames);
    }

    @Override
    public int hashCode() {
      return Objects.hash(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
    }

    @Override
    public String toString() {
      return "ForeignKey{referenceTable='" + referenceTable + "', onDelete='" + onDelete
          + "', onUpdate='" + onUpdate + "', columnNames=" + columnNames
          + ", referenceColumnNames=" + referenceColumnNames + "}";
    }
  }

  /** An index. */
  public static class d_3 {
    public final String name;
    public final boolean unique;
    public final List<String> columns;

    public d_3(String name, boolean unique, List<String> columns) {
      this.name = name;
      this.unique = unique;
      this.columns = columns;
    }

    @Override
    public boolean equals(Object other) {
      if (!(other instanceof d_3)) {
        return false;
      }
      d_3 that = (d_3) other;
      // Names are compared exactly, whereas Room treats any two names that start with its
      // generated index_ prefix as equal.
      return name.equals(that.name) && unique == that.unique && columns.equals(that.columns);
    }

    @Override
    public int hashCode() {
      return Objects.hash(name, unique, columns);
    }

    @Override
    public String toString() {
      return "Index{name='" + name + "', unique=" + unique + ", columns=" + columns + "}";
    }
  }
}
