/*
 * Read-only tag queries as LiveData: every tag, or one tag by id.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import app.tasks.model.Tag;

import java.util.List;

public interface TagDao {
  LiveData<List<Tag>> getAllTags();

  LiveData<Tag> getTagById(int tagId);
}
