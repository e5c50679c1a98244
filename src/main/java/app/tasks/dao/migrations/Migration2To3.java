/*
 * Upgrades schema 2 to 3 by creating tags and the tasks_tags link table. The link table's
 * composite key allows each task and tag pair only once, and its cascading foreign keys drop links
 * along with their task or tag.
 */
package app.tasks.dao.migrations;

import a.r.p.a_2;

/** Version 3 adds tags and their links to tasks. */
public class Migration2To3 extends a_2 {
  public Migration2To3() {
    super(2, 3);
  }

  @Override
  public void a(a.t.a.b_2 database) {
    android.database.sqlite.SQLiteDatabase db = ((a.t.a.g.a_2) database).b;
    db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
    db.execSQL("CREATE TABLE IF NOT EXISTS `tasks_tags` (`task_id` INTEGER NOT NULL, `tag_id` INTEGER NOT NULL, PRIMARY KEY(`task_id`, `tag_id`), FOREIGN KEY(`task_id`) REFERENCES `tasks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tag_id`) REFERENCES `tags`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    // Indexes tag_id on its own because the primary key starts with task_id, so that key does not
    // serve lookups by tag.
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_tags_tag_id` ON `tasks_tags` (`tag_id`)");
  }
}
