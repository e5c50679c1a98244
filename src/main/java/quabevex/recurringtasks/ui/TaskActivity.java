/*
 * Hosts the task screen: onCreate loads the task the intent names, or makes a new one, and hands
 * it to a fresh TaskDetailFragment. Tag selection reads all tags and the task's linked tags once
 * each, then writes every checkbox change straight to the repository. Reads go through
 * observeOnce, so later database changes never rebuild the screen or reopen a dialog.
 */
package quabevex.recurringtasks.ui;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.tasks.TaskRepository;
import app.tasks.model.Tag;
import app.tasks.model.Task;
import app.tasks.model.TaskTag;

import quabevex.recurringtasks.R;
import quabevex.recurringtasks.RecurringTaskApp;
import quabevex.recurringtasks.ui.taskdetail.TaskDetailFragment;

import java.util.List;

/** Shows the task whose id the intent carries, or a new task. */
public class TaskActivity extends AppCompatActivity {
  public static final String EXTRA_TASK_ID = "quabevex.recurringtasks.extra.TASK_ID";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_task);
    // A missing extra reads as 0 and takes the new-task branch.
    long taskId = getIntent().getLongExtra(EXTRA_TASK_ID, 0);
    if (taskId > 0) {
      observeOnce(repository().database.taskDao().observeTask(taskId), this, task -> {
        // Null means no row has that id, so the activity closes rather than show nothing.
        if (task == null) {
          finish();
        } else {
          show(task);
        }
      });
    } else {
      show(new Task());
    }
  }

  private void show(Task task) {
    TaskDetailFragment fragment = new TaskDetailFragment();
    // mTask must be set before commit, since the fragment reads it in onCreateView.
    fragment.mTask = task;
    getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
  }

  /** Lists all tags, those linked to the task checked; checking links a tag, unchecking unlinks it. */
  public void openTagSelection(long taskId) {
    // The links are fetched inside the tags callback, so showTagSelection always receives both
    // lists together.
    observeOnce(repository().database.tagDao().getAllTags(), this, tags ->
        observeOnce(repository().database.taskTagDao().observeTagsForTask(taskId), this,
            linked -> showTagSelection(taskId, tags, linked)));
  }

  private void showTagSelection(long taskId, List<Tag> tags, List<Tag> linked) {
    String[] names = new String[tags.size()];
    boolean[] checked = new boolean[tags.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = tags.get(i).name;
      for (Tag link : linked) {
        // A tag is checked when any linked tag shares its id; both arrays stay index-aligned with
        // tags, so which picks the right tag below.
        checked[i] |= link.id == tags.get(i).id;
      }
    }
    new AlertDialog.Builder(this)
        .setTitle(R.string.tags)
        .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> {
          TaskTag link = new TaskTag(taskId, tags.get(which).id);
          if (isChecked) {
            repository().addTaskTag(link);
          } else {
            repository().deleteTaskTag(link);
          }
        })
        .setNeutralButton(R.string.new_tag, (dialog, which) -> showNewTag())
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }

  private void showNewTag() {
    EditText name = new EditText(this);
    name.setHint(R.string.tag_name);
    new AlertDialog.Builder(this)
        .setTitle(R.string.new_tag)
        .setView(name)
        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
          // Names of only whitespace are dropped; id 0 makes saveTag treat the tag as new.
          String text = name.getText().toString().trim();
          if (!text.isEmpty()) {
            repository().saveTag(new Tag(0, text));
          }
        })
        .setNegativeButton(android.R.string.cancel, null)
        .show();
  }

  private TaskRepository repository() {
    return ((RecurringTaskApp) getApplication()).getRepository();
  }

  /** Hands the first value that data gives to observer, then stops observing. */
  private static <T> void observeOnce(LiveData<T> data, LifecycleOwner owner, Observer<T> observer) {
    data.observe(owner, new Observer<T>() {
      @Override
      public void onChanged(T value) {
        // Removing first keeps the callback from running twice if it makes data emit again; if
        // data never emits, the observer lasts until the owner is destroyed.
        data.removeObserver(this);
        observer.onChanged(value);
      }
    });
  }
}
