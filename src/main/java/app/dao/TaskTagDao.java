/*
 * Links tasks to tags and reads those links both ways: the tasks carrying a tag, each with all its
 * tag ids, and the tags of one task.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import app.tasks.model.Tag;
import app.tasks.model.TaskTag;
import app.tasks.model.TaskWithTags;

import java.util.List;

public interface TaskTagDao {
  void insertTaskTags(TaskTag... taskTags);

  LiveData<List<TaskWithTags>> observeTasksByTag(int tagId);

  LiveData<List<Tag>> observeTagsForTask(long taskId);

  List<TaskTag> getTaskTags(long taskId);
}
