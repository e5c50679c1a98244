/*
 * Inserts and deletes tasks and reads them back, either as LiveData that follows changes or as
 * plain one-time results.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import app.tasks.model.Task;
import app.tasks.model.TaskWithTags;

import java.util.List;

public interface TaskDao {
  long insertTask(Task task);

  void deleteTasks(Task... tasks);

  LiveData<List<TaskWithTags>> observeActiveTasks();

  List<Task> getActiveTasks();

  LiveData<Task> observeTask(long taskId);

  Task getTask(long taskId);
}
