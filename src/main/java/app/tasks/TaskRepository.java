/*
 * Runs every database change for tasks, tags and their links off the calling thread by starting a
 * small AsyncTask subclass per call, each holding the repository to reach its AppDatabase. The
 * write methods return at once without waiting, while getTasks blocks until its load finishes.
 * Rescheduling is done in one static routine shared by the by-id and by-object paths, and the tag
 * and task save or delete tasks drive the DAO adapter fields directly instead of DAO methods.
 */
package app.tasks;

import android.os.AsyncTask;

import app.dao.TagDaoImpl;
import app.dao.TaskDaoImpl;
import app.dao.TaskTagDaoImpl;
import app.tasks.model.Tag;
import app.tasks.model.Task;
import app.tasks.model.TaskTag;

import quabevex.recurringtasks.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class TaskRepository {

  public static TaskRepository instance;

  public final AppDatabase database;

  public TaskRepository(AppDatabase database) {
    this.database = database;
  }

  public List<Task> getTasks() {
    try {
      // get() blocks the caller until the background load ends; on interruption or failure the
      // trace is printed and an empty list is returned, so callers see the same result as having
      // no active tasks.
      return new LoadTasksTask(this).execute().get();
    } catch (InterruptedException | ExecutionException exception) {
      exception.printStackTrace();
    }

    return new ArrayList<>();
  }

  public void deleteTag(Tag tag) {
    new DeleteTagTask(this).execute(tag);
  }

  public void deleteTask(Task task) {
    new DeleteTaskTask(this).execute(task);
  }

  public void rescheduleTaskById(long id) {
    new RescheduleTaskByIdTask(this).execute(id);
  }

  public void rescheduleTask(Task task) {
    new RescheduleTaskTask(this).execute(task);
  }

  public void addTaskTag(TaskTag taskTag) {
    new InsertTaskTagTask(this).execute(taskTag);
  }

  public void deleteTaskTag(TaskTag taskTag) {
    new DeleteTaskTagTask(this).execute(taskTag);
  }

  public void saveTag(Tag tag) {
    new SaveTagTask(this).execute(tag);
  }

  public void saveTask(Task task) {
    new SaveTaskTask(this).execute(task);
  }

  public static void rescheduleTaskInDatabase(AppDatabase database, Task task) {
    // The read, delete and re-insert all run inside the one lambda handed to database.a.
    database.a(() -> {
      // We keep the TaskTag entities, and re-create them later but with a new task ID.
      List<TaskTag> taskTags = database.taskTagDao().getTaskTags(task.id);

      // Next, we delete the task, even if it will be re-created.
      database.taskDao().deleteTasks(task);

      // A non-repeating task is only deleted, and its TaskTag rows are not re-inserted.
      if (task.repeating) {
        // We are creating a new task, which starts now.
        Task rescheduledTask = new Task();
        rescheduledTask.name = task.name;
        rescheduledTask.duration = task.duration;
        rescheduledTask.refresh();
        // The second calculation uses the original task's duration unit, replacing the due date
        // from the first call.
        rescheduledTask.durationUnit = task.durationUnit;
        rescheduledTask.refresh();
        rescheduledTask.repeating = task.repeating;
        rescheduledTask.notificationOption = task.notificationOption;
        // We insert the task.
        long taskId = database.taskDao().insertTask(rescheduledTask);

        // Finally, we re-insert the TaskTag entities.
        for (TaskTag taskTag : taskTags) {
          // The fetched TaskTag objects are changed in place, so the array below carries the new
          // id; with no tags an empty array is passed.
          taskTag.taskId = taskId;
        }

        TaskTag[] taskTagArray = taskTags.toArray(new TaskTag[0]);
        database.taskTagDao().insertTaskTags(taskTagArray);
      }
    });
  }

  public static class DeleteTagTask extends AsyncTask<Tag, Void, Void> {

    public TaskRepository repository;

    public DeleteTagTask(TaskRepository taskRepository) {
      this.repository = taskRepository;
    }

    @Override
    public Void doInBackground(Tag... tags) {
      // The cast fails with a ClassCastException unless tagDao() returns a TagDaoImpl, as the
      // adapter fields are reached only through that class.
      TagDaoImpl tagDao = (TagDaoImpl) repository.database.tagDao();
      tagDao.database.b();
      tagDao.database.c();
      // The adapter call and m() sit in try so that e() runs in finally even when the delete
      // throws; b() and c() always come first.
      try {
        // Only the first argument is deleted; any further tags are ignored, and calling with none
        // throws.
        tagDao.deletionAdapter.a(new Tag[]{tags[0]});
        tagDao.database.m();
      } finally {
        tagDao.database.e();
      }
      return null;
    }
  }

  public static class DeleteTaskTagTask extends AsyncTask<TaskTag, Void, Void> {

    public TaskRepository repository;

    public DeleteTaskTagTask(TaskRepository taskRepository) {
      this.repository = taskRepository;
    }

    @Override
    public Void doInBackground(TaskTag... taskTags) {
      TaskTagDaoImpl taskTagDao = (TaskTagDaoImpl) repository.database.taskTagDao();
      taskTagDao.__db.b();
      taskTagDao.__db.c();
      try {
        // Same b, c, try, m, finally e order as DeleteTagTask, here on the TaskTag DAO's own
        // fields.
        taskTagDao.__deletionAdapterOfTaskTag.a(new TaskTag[]{taskTags[0]});
        taskTagDao.__db.m();
      } finally {
        taskTagDao.__db.e();
      }
      return null;
    }
  }

  public static class InsertTaskTagTask extends AsyncTask<TaskTag, Void, Void> {

    public TaskRepository repository;

    public InsertTaskTagTask(TaskRepository taskRepository) {
      this.repository = taskRepository;
    }

    @Override
    public Void doInBackground(TaskTag... taskTags) {
      // Only the first TaskTag passed to execute is inserted.
      repository.database.taskTagDao().insertTaskTags(taskTags[0]);
      return null;
    }
  }

  public static class DeleteTaskTask extends AsyncTask<Task, Void, Void> {

    public TaskRepository repository;

    public DeleteTaskTask(TaskRepository taskRepository) {
      this.repository = taskRepository;
    }

    @Override
    public Void doInBackground(Task... tasks) {
      repository.database.taskDao().deleteTasks(tasks[0]);
      return null;
    }
  }

  public static class LoadTasksTask extends AsyncTask<Void, Void, List<Task>> {

    public TaskRepository repository;

    public LoadTasksTask(TaskRepository taskRepository) {
      this.repository = taskRepository;
    }

    @Override
    public List<Task> doInBackground(Void... params) {
      return repository.database.taskDao().getActiveTasks();
    }
  }

  public static class RescheduleTaskByIdTask extends AsyncTask<Long, Void, Void> {

    public TaskRepository repository;

    public RescheduleTaskByIdTask(TaskRepository taskRepository) {
      this.repository = taskRepository;
    }

    @Override
    public Void doInBackground(Long... taskIds) {
      // When getTask returns null, the task is skipped and nothing changes.
      Task task = repository.database.taskDao().getTask(taskIds[0]);

      if (task != null) {
        TaskRepository.rescheduleTaskInDatabase(repository.database, task);
      }

      return null;
    }
  }

  public static class RescheduleTaskTask extends AsyncTask<Task, Void, Void> {

    public TaskRepository repository;

    public RescheduleTaskTask(TaskRepository taskRepository) {
      this.repository = taskRepository;
    }

    @Override
    public Void doInBackground(Task... tasks) {
      TaskRepository.rescheduleTaskInDatabase(repository.database, tasks[0]);
      return null;
    }
  }

  public static class SaveTagTask extends AsyncTask<Tag, Void, Void> {

    public TaskRepository repository;

    public SaveTagTask(TaskRepository taskRepository) {
      this.repository = taskRepository;
    }

    @Override
    public Void doInBackground(Tag... tags) {
      TagDaoImpl tagDao = (TagDaoImpl) repository.database.tagDao();
      // An id above 0 means an existing row to update; 0 goes to the insertion adapter, whose
      // nullif turns it into a new id, while a negative id is inserted as given.
      if (tags[0].id > 0) {
        tagDao.database.b();
        tagDao.database.c();
        try {
          tagDao.updateAdapter.a(tags[0]);
          tagDao.database.m();
        } finally {
          tagDao.database.e();
        }
      } else {
        tagDao.database.b();
        tagDao.database.c();
        try {
          tagDao.insertionAdapter.a(tags[0]);
          tagDao.database.m();
        } finally {
          tagDao.database.e();
        }
      }

      return null;
    }
  }

  public static class SaveTaskTask extends AsyncTask<Task, Void, Void> {

    public TaskRepository repository;

    public SaveTaskTask(TaskRepository taskRepository) {
      this.repository = taskRepository;
    }

    @Override
    public Void doInBackground(Task... tasks) {
      // Updating needs the cast to TaskDaoImpl for its adapter field, whereas a new task uses the
      // plain insertTask DAO method, so the cast happens only on the update path.
      if (tasks[0].id > 0) {
        TaskDaoImpl taskDao = (TaskDaoImpl) repository.database.taskDao();
        taskDao.__db.b();
        taskDao.__db.c();
        try {
          taskDao.__updateAdapterOfTask.a(tasks[0]);
          taskDao.__db.m();
        } finally {
          taskDao.__db.e();
        }
      } else {
        repository.database.taskDao().insertTask(tasks[0]);
      }

      return null;
    }
  }
}
