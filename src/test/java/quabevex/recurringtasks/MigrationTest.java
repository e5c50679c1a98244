/*
 * Checks that the app's database upgrades older files in place. Each test writes a raw SQLite file
 * named task-database at an old user version, holding one task row, and then makes the app open it
 * on a background thread. Upgrades from versions 1 and 2 must keep the task, fill in its
 * notification option and due date, and leave working tag tables. A migration that yields the
 * wrong schema, or a version with no migration path, must fail with a message naming the problem.
 * setUp clears the cached database first, so each test opens its own file.
 */
package quabevex.recurringtasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static quabevex.recurringtasks.TestSupport.background;

import android.database.sqlite.SQLiteDatabase;

import app.tasks.model.Tag;
import app.tasks.model.Task;
import app.tasks.model.TaskTag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quabevex.recurringtasks.db.AppDatabase;

import java.util.List;
import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
  /**
   * The tasks table as the first version created it, without notification_option; each test starts
   * from this text or from an edited copy of it.
   */
  private static final String TASKS_V1 = "CREATE TABLE `tasks` (`id` INTEGER PRIMARY KEY"
      + " AUTOINCREMENT NOT NULL, `name` TEXT, `duration` INTEGER NOT NULL, `duration_unit` TEXT,"
      + " `start_date` TEXT, `end_date` TEXT, `repeating` INTEGER NOT NULL)";

  private RecurringTaskApp app;

  @Before
  public void setUp() {
    // Clears the cached database and repository, so the app builds them again over the file this
    // test leaves.
    app = TestSupport.freshApp();
  }

  /** Leaves an older app's database file, at the given version, with one task. */
  private void oldDatabase(int version, String tasksTable, String... more) {
    // The databases folder must exist before openOrCreateDatabase can create the file in it.
    app.getDatabasePath("task-database").getParentFile().mkdirs();
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("task-database"), null);
    db.execSQL(tasksTable);
    db.execSQL("INSERT INTO tasks (name, duration, duration_unit, start_date, repeating)"
        + " VALUES ('Old task', 2, 'days', '2026-01-01T08:00:00', 1)");
    for (String sql : more) {
      db.execSQL(sql);
    }
    // Adds the table in which Room keeps its schema identity hash, here holding a hash that
    // matches no schema of the app.
    db.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    db.execSQL("INSERT INTO room_master_table VALUES(42, 'an older schema')");
    // The user version decides which migrations run when the app opens the file.
    db.setVersion(version);
    db.close();
  }

  private List<Task> openAndRead() throws Exception {
    AppDatabase database = app.getDatabase();
    // Room refuses queries on the main thread, so the first query runs in background; a failure to
    // open or migrate comes back wrapped in an ExecutionException.
    return background(() -> database.taskDao().getActiveTasks());
  }

  private void assertOpenFails(String... parts) throws Exception {
    try {
      openAndRead();
      // fail throws an AssertionError, which the catch below does not take, so an open that
      // succeeds fails the test.
      fail("the database opened");
    } catch (ExecutionException e) {
      for (String part : parts) {
        assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains(part));
      }
    }
  }

  private void assertUpgradedKeepingTheTask() throws Exception {
    List<Task> tasks = openAndRead();
    assertEquals(1, tasks.size());
    Task task = tasks.get(0);
    assertEquals("Old task", task.name);
    assertEquals(Task.NOTIFY_DUE, task.notificationOption);
    // The start 2026-01-01T08:00 plus the stored duration of 2 days gives 2026-01-03T08:00, so the
    // upgraded row must carry a due date worked out from its old columns.
    assertEquals("2026-01-03T08:00", task.dueDate.toString());
    AppDatabase database = app.getDatabase();
    // Saving a tag and linking it to the task shows that the tag tables exist after the upgrade;
    // settle lets each repository write finish before the next read.
    app.getRepository().saveTag(new Tag(0, "kept"));
    TestSupport.settle();
    Tag kept = TestSupport.await(database.tagDao().getAllTags()).get(0);
    app.getRepository().addTaskTag(new TaskTag(task.id, kept.id));
    TestSupport.settle();
    assertEquals(1, background(() -> database.taskTagDao().getTaskTags(task.id)).size());
  }

  @Test
  public void aVersionOneDatabaseOpensAsVersionThree() throws Exception {
    oldDatabase(1, TASKS_V1);
    assertUpgradedKeepingTheTask();
  }

  @Test
  public void aVersionTwoDatabaseOpensAsVersionThree() throws Exception {
    oldDatabase(2, TASKS_V1, "ALTER TABLE tasks ADD COLUMN notification_option TEXT",
        "UPDATE tasks SET notification_option = 'due'");
    assertUpgradedKeepingTheTask();
  }

  @Test
  public void aMigrationThatLeavesAnotherSchemaFailsWithWhatWasExpectedAndFound() throws Exception {
    // Declares notification_option in the create statement and drops NOT NULL from repeating, so
    // the 2-to-3 migration runs on a table of the wrong shape and the schema check after migrating
    // must report the expected and found table.
    oldDatabase(2, TASKS_V1.replace(", `repeating` INTEGER NOT NULL", ", `repeating` INTEGER")
        .replace("`end_date` TEXT,", "`end_date` TEXT, `notification_option` TEXT,"));
    assertOpenFails("tasks(", "Expected:", "Found:");
  }

  @Test
  public void aVersionWithNoMigrationPathFails() throws Exception {
    // Version 4 is above the app's current version 3, and with no migration from 4 down to 3 the
    // open must fail.
    oldDatabase(4, TASKS_V1);
    assertOpenFails("A migration from 4 to 3");
  }
}
