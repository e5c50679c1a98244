/*
 * Upgrades schema 1 to 2 by adding a nullable notification_option text column to tasks, then sets
 * it to "due" on every existing row, since the UPDATE has no WHERE clause.
 */
package app.tasks.dao.migrations;

import a.r.p.a_2;

/** Version 2 adds the notification option; the tasks already there are notified of once due. */
public class Migration1To2 extends a_2 {
  public Migration1To2() {
    super(1, 2);
  }

  @Override
  public void a(a.t.a.b_2 database) {
    android.database.sqlite.SQLiteDatabase db = ((a.t.a.g.a_2) database).b;
    db.execSQL("ALTER TABLE `tasks` ADD COLUMN `notification_option` TEXT");
    db.execSQL("UPDATE `tasks` SET `notification_option` = ?", new Object[] {"due"});
  }
}
