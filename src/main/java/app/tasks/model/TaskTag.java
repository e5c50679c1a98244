/*
 * One task and tag pair; tasks_tags stores each pair only once.
 */
package app.tasks.model;

/** A link between a task and a tag. */
public class TaskTag {
  public long taskId;

  public int tagId;

  public TaskTag(long taskId, int tagId) {
    this.taskId = taskId;
    this.tagId = tagId;
  }

  public long getTaskId() {
    return taskId;
  }

  public int getTagId() {
    return tagId;
  }
}
