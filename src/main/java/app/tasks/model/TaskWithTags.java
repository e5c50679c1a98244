/*
 * Tag ids come as a list, which is empty when the task has no tags.
 */
package app.tasks.model;

import java.util.List;

/** A task with the ids of its tags. */
public class TaskWithTags {
  public Task task;

  public List<Integer> tags;
}
