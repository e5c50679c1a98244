/*
 * Exercises TaskRepository and the three DAOs against the app's database: saving and updating
 * tasks, the active-task lists, deletion with its cascading links, rescheduling, tags and task-tag
 * links. Direct DAO calls go through TestSupport.background because main-thread queries are
 * refused. LiveData is read with await, and settle follows repository writes before they are
 * checked.
 */
package quabevex.recurringtasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static quabevex.recurringtasks.TestSupport.await;
import static quabevex.recurringtasks.TestSupport.background;
import static quabevex.recurringtasks.TestSupport.settle;

import app.tasks.TaskRepository;
import app.tasks.model.Tag;
import app.tasks.model.Task;
import app.tasks.model.TaskTag;
import app.tasks.model.TaskWithTags;

import e.a.a.o;
import e.a.a.s.b_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quabevex.recurringtasks.db.AppDatabase;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
  private RecurringTaskApp app;
  private TaskRepository repository;
  private AppDatabase database;

  @Before
  public void setUp() {
    app = TestSupport.freshApp();
    repository = app.getRepository();
    database = repository.database;
  }

  /**
   * Builds an unsaved task with id 0 and a due date computed from the given values.
   */
  private Task task(String name, int duration, String unit, boolean repeating, String option) {
    Task task = new Task();
    task.name = name;
    task.duration = duration;
    task.durationUnit = unit;
    task.repeating = repeating;
    task.notificationOption = option;
    task.calculateDueDate();
    return task;
  }

  /**
   * Inserts straight through the DAO off the main thread and returns the new row id.
   */
  private long store(Task task) throws Exception {
    return background(() -> database.taskDao().insertTask(task));
  }

  /**
   * Saves through the repository, then finds the tag by name to learn its id; the error means the
   * save never landed.
   */
  private Tag tag(String name) throws Exception {
    repository.saveTag(new Tag(0, name));
    settle();
    for (Tag tag : await(database.tagDao().getAllTags())) {
      if (tag.name.equals(name)) {
        return tag;
      }
    }
    throw new AssertionError("tag " + name + " not saved");
  }

  @Test
  public void saveTaskInsertsThenUpdatesAndGivesItBackWithItsDueDate() throws Exception {
    Task task = task("Water plants", 2, "weeks", true, Task.NOTIFY_DUE);
    repository.saveTask(task);
    // getTasks sees the insert without settle, and the due date comes back as start plus 2 weeks.
    List<Task> tasks = repository.getTasks();
    assertEquals(1, tasks.size());
    Task stored = tasks.get(0);
    assertTrue(stored.id > 0);
    assertEquals(task.startDate.a(2, b_2.WEEKS), stored.dueDate);

    stored.name = "Water all plants";
    stored.duration = 3;
    // stored.dueDate is left stale here, yet the update reads back as start plus 3 weeks, so the
    // save path recomputes it; the count staying at 1 shows an update, not a second insert.
    repository.saveTask(stored);
    settle();
    Task updated = background(() -> database.taskDao().getTask(stored.id));
    assertEquals("Water all plants", updated.name);
    assertEquals(task.startDate.a(3, b_2.WEEKS), updated.dueDate);
    assertEquals("weeks", updated.durationUnit);
    assertTrue(updated.repeating);
    assertEquals(Task.NOTIFY_DUE, updated.notificationOption);
    assertEquals(1, repository.getTasks().size());
    // The LiveData path must give the same row as the plain query.
    Task observed = await(database.taskDao().observeTask(stored.id));
    assertEquals("Water all plants", observed.name);
    assertEquals(updated.dueDate, observed.dueDate);
  }

  @Test
  public void activeTasksLeaveOutNeverForNotificationsAndCarryTagIdsWhenObserved() throws Exception {
    long due = store(task("Due", 1, "days", false, Task.NOTIFY_DUE));
    long never = store(task("Never", 1, "days", false, Task.NOTIFY_NEVER));
    Tag home = tag("home");
    repository.addTaskTag(new TaskTag(never, home.id));
    settle();

    // getTasks leaves out the "never" task, while observeActiveTasks below keeps both tasks.
    List<Task> tasks = repository.getTasks();
    assertEquals(1, tasks.size());
    assertEquals(due, tasks.get(0).id);

    List<TaskWithTags> active = await(database.taskDao().observeActiveTasks());
    assertEquals(2, active.size());
    for (TaskWithTags item : active) {
      // A task without tags gets an empty list of tag ids, not null.
      assertEquals(item.task.id == never ? Arrays.asList(home.id) : Arrays.asList(), item.tags);
    }
  }

  @Test
  public void deleteTaskRemovesItAndItsLinks() throws Exception {
    Task task = task("Dust", 1, "days", false, Task.NOTIFY_DUE);
    task.id = store(task);
    Tag tag = tag("house");
    repository.addTaskTag(new TaskTag(task.id, tag.id));
    // Deleting the task must drop its link rows but keep the tag itself.
    repository.deleteTask(task);
    settle();
    assertNull(background(() -> database.taskDao().getTask(task.id)));
    assertTrue(background(() -> database.taskTagDao().getTaskTags(task.id)).isEmpty());
    assertEquals(1, await(database.tagDao().getAllTags()).size());
  }

  @Test
  public void rescheduleRecreatesARepeatingTaskFromNowWithItsValuesAndTags() throws Exception {
    Task old = task("Change filter", 3, "months", true, Task.NOTIFY_ALWAYS);
    old.startDate = o.g().b.a(-1, b_2.YEARS);
    old.calculateDueDate();
    old.id = store(old);
    Tag tag = tag("car");
    repository.addTaskTag(new TaskTag(old.id, tag.id));
    settle();

    // The old task's dates lie in the past; after rescheduling, the new start must be no earlier
    // than before, which is taken just prior to the call.
    e.a.a.e_2 before = o.g().b;
    repository.rescheduleTaskById(old.id);
    List<Task> tasks = repository.getTasks();
    assertEquals(1, tasks.size());
    Task again = tasks.get(0);
    // Rescheduling a repeating task makes a new row with a new id. It keeps the same name,
    // duration, unit, flag, option and tag link, is due 3 months after its new start, and the old
    // row is gone.
    assertTrue(again.id != old.id);
    assertEquals("Change filter", again.name);
    assertEquals(3, again.duration);
    assertEquals("months", again.durationUnit);
    assertTrue(again.repeating);
    assertEquals(Task.NOTIFY_ALWAYS, again.notificationOption);
    assertTrue(again.startDate.compareTo(before) >= 0);
    assertEquals(again.startDate.a(3, b_2.MONTHS), again.dueDate);
    List<TaskTag> links = background(() -> database.taskTagDao().getTaskTags(again.id));
    assertEquals(1, links.size());
    assertEquals(tag.id, links.get(0).getTagId());
    assertNull(background(() -> database.taskDao().getTask(old.id)));
  }

  @Test
  public void rescheduleOnlyDeletesAOneOffTaskAndIgnoresAnUnknownId() throws Exception {
    Task once = task("Renew passport", 1, "years", false, Task.NOTIFY_DUE);
    once.id = store(once);
    long other = store(task("Other", 1, "days", false, Task.NOTIFY_DUE));
    // An id 100 past the last insert matches no task and must change nothing.
    repository.rescheduleTaskById(other + 100);
    // A one-off task is only deleted, so only Other is left.
    repository.rescheduleTask(once);
    List<Task> tasks = repository.getTasks();
    assertEquals(1, tasks.size());
    assertEquals(other, tasks.get(0).id);
  }

  @Test
  public void tagsAreSavedUpdatedListedByNameAndDeletedWithTheirLinks() throws Exception {
    Tag work = tag("work");
    Tag garden = tag("garden");
    List<Tag> all = await(database.tagDao().getAllTags());
    // Tags are listed by name: garden comes before work even though it was saved after.
    assertEquals("garden", all.get(0).name);
    assertEquals("work", all.get(1).name);

    // Saving with an existing id renames the tag in place; the count stays 2.
    repository.saveTag(new Tag(work.id, "office"));
    settle();
    assertEquals("office", await(database.tagDao().getTagById(work.id)).name);
    assertEquals(2, await(database.tagDao().getAllTags()).size());

    long id = store(task("Mow", 1, "weeks", true, Task.NOTIFY_DUE));
    repository.addTaskTag(new TaskTag(id, garden.id));
    // Deleting a tag also removes its links.
    repository.deleteTag(garden);
    settle();
    assertNull(await(database.tagDao().getTagById(garden.id)));
    assertTrue(background(() -> database.taskTagDao().getTaskTags(id)).isEmpty());
  }

  @Test
  public void taskTagsLinkOnceUnlinkAndFindTasksByTag() throws Exception {
    long first = store(task("First", 1, "days", false, Task.NOTIFY_DUE));
    long second = store(task("Second", 1, "days", false, Task.NOTIFY_DUE));
    Tag a = tag("a");
    Tag b = tag("b");
    repository.addTaskTag(new TaskTag(first, a.id));
    // The repeated link must add no second row; first ends with two links, a and b.
    repository.addTaskTag(new TaskTag(first, a.id));
    repository.addTaskTag(new TaskTag(first, b.id));
    repository.addTaskTag(new TaskTag(second, b.id));
    settle();
    assertEquals(2, background(() -> database.taskTagDao().getTaskTags(first)).size());

    List<TaskWithTags> byA = await(database.taskTagDao().observeTasksByTag(a.id));
    assertEquals(1, byA.size());
    assertEquals(first, byA.get(0).task.id);
    // The task comes with all its tag ids, not just the one searched for.
    assertEquals(Arrays.asList(a.id, b.id), byA.get(0).tags);
    assertEquals(2, await(database.taskTagDao().observeTasksByTag(b.id)).size());

    // Unlinking removes only that pair; b stays linked.
    repository.deleteTaskTag(new TaskTag(first, a.id));
    settle();
    List<Tag> left = await(database.taskTagDao().observeTagsForTask(first));
    assertEquals(1, left.size());
    assertEquals("b", left.get(0).name);
  }

  @Test
  public void queriesOnTheMainThreadAreRefused() {
    try {
      // Called on the test thread, which is the main thread, so the DAO must throw an
      // IllegalStateException naming the main thread; this is why the other tests use background.
      database.taskDao().getActiveTasks();
      fail("a query ran on the main thread");
    } catch (IllegalStateException expected) {
      assertTrue(expected.getMessage().contains("main thread"));
    }
  }
}
