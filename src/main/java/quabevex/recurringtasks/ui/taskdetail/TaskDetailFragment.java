/*
 * Binds one Task to the edit screen and writes edits back into that same object. A typed duration
 * or a picked start date recomputes dueDate at once; save validates and stores the task, and done
 * and delete pass it to TaskWidgetUpdater. A view exists only while mTask is set, and the tag
 * chips follow the database live.
 */
package quabevex.recurringtasks.ui.taskdetail;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import app.tasks.TaskRepository;
import app.tasks.TaskWidgetUpdater;
import app.tasks.model.DurationUnit;
import app.tasks.model.Tag;
import app.tasks.model.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import e.a.a.e_2;
import e.a.a.f_2;
import e.a.a.q.c_2;

import quabevex.recurringtasks.R;
import quabevex.recurringtasks.RecurringTaskApp;

import java.util.Arrays;
import java.util.List;

/** Shows and edits one task; mTask is set before the view is created. */
public class TaskDetailFragment extends Fragment {
  /**
   * NotificationReceiver formats its due text with this too, so both show dates alike.
   */
  public static final c_2 DATE_FORMAT = c_2.ofPattern("EEE d MMM yyyy, HH:mm");

  /** The notification option keys, in the order of the labels in R.array.notification_options. */
  static final List<String> NOTIFICATION_OPTIONS =
      Arrays.asList(Task.NOTIFY_DUE, Task.NOTIFY_ALWAYS, Task.NOTIFY_NEVER);

  /**
   * Bound in onCreateView and released in onDestroyView; usable only in between.
   */
  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.taskNameLayout) TextInputLayout mTaskNameLayout;
  @BindView(R.id.taskName) TextInputEditText mTaskName;
  @BindView(R.id.durationLayout) TextInputLayout mDurationLayout;
  @BindView(R.id.duration) TextInputEditText mDuration;
  @BindView(R.id.durationUnit) Spinner mDurationUnit;
  @BindView(R.id.startDate) TextView mStartDate;
  @BindView(R.id.repeating) Switch mRepeating;
  @BindView(R.id.notificationOption) Spinner mNotificationOption;
  @BindView(R.id.dueDate) TextView mDueDate;
  @BindView(R.id.tagsChipGroup) ChipGroup mTagsChipGroup;
  @BindView(R.id.tagGroup) Group mTagGroup;

  /**
   * Set by TaskActivity before commit; an id above 0 means the task is stored.
   */
  public Task mTask;
  /**
   * EMPTY lets onDestroyView unbind even when onCreateView returned without binding.
   */
  private Unbinder mUnbinder = Unbinder.EMPTY;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (mTask == null) {
      return null; // restored by Android: TaskActivity shows its task again in a new fragment
    }
    View view = inflater.inflate(R.layout.fragment_task_detail, container, false);
    mUnbinder = ButterKnife.bind(this, view);
    boolean stored = mTask.id > 0;
    mToolbar.setTitle(stored ? R.string.edit_task : R.string.new_task);
    mToolbar.inflateMenu(R.menu.task_detail);
    // A new Task has id 0, so done and delete, which act on a stored row, stay hidden for it.
    mToolbar.getMenu().findItem(R.id.action_done).setVisible(stored);
    mToolbar.getMenu().findItem(R.id.action_delete).setVisible(stored);
    mToolbar.setOnMenuItemClickListener(this::onMenuItemClick);
    mTaskName.setText(mTask.name);
    // A duration of 0, the new-task default, shows as empty so the hint appears.
    mDuration.setText(mTask.duration > 0 ? String.valueOf(mTask.duration) : "");
    mDurationUnit.setAdapter(adapter(DurationUnit.values()));
    // Adapter positions follow values() order, so ordinal is the position; this needs a known
    // durationUnit key.
    mDurationUnit.setSelection(DurationUnit.fromKey(mTask.durationUnit).ordinal());
    mRepeating.setChecked(mTask.repeating);
    mNotificationOption.setAdapter(adapter(getResources().getStringArray(R.array.notification_options)));
    // indexOf gives -1 for a null or unknown option, and max turns that into 0, the "due" entry.
    mNotificationOption.setSelection(Math.max(0, NOTIFICATION_OPTIONS.indexOf(mTask.notificationOption)));
    showDates();
    // A tag link needs the task's id, so tags show only for a stored task.
    mTagGroup.setVisibility(stored ? View.VISIBLE : View.GONE);
    // Tied to the view's lifecycle, so updates stop with the view; each change redraws all chips.
    if (stored) {
      repository().database.taskTagDao().observeTagsForTask(mTask.id)
          .observe(getViewLifecycleOwner(), this::showTags);
    }
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    mUnbinder.unbind();
  }

  private <T> ArrayAdapter<T> adapter(T[] items) {
    ArrayAdapter<T> adapter =
        new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, items);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    return adapter;
  }

  private void showTags(List<Tag> tags) {
    // Clearing first lets each emission replace the chips instead of appending duplicates.
    mTagsChipGroup.removeAllViews();
    for (Tag tag : tags) {
      Chip chip = new Chip(requireContext());
      chip.setText(tag.name);
      mTagsChipGroup.addView(chip);
    }
  }

  private void showDates() {
    mStartDate.setText(formatDate(mTask.startDate));
    mDueDate.setText(formatDate(mTask.dueDate));
  }

  public String formatDate(e_2 date) {
    return date == null ? "" : date.a(DATE_FORMAT);
  }

  /** Takes the typed duration (none counts as 0) and shows the new due date. */
  void durationChange() {
    // Empty, non-numeric or out-of-int-range text gives 0, which save rejects; "-3" parses and is
    // rejected the same way.
    try {
      mTask.duration = Integer.parseInt(mDuration.getText().toString());
    } catch (NumberFormatException e) {
      mTask.duration = 0;
    }
    mTask.calculateDueDate();
    showDates();
  }

  void durationFocus(boolean hasFocus) {
    // Leaving the field commits the typed duration, so the shown due date is current.
    if (!hasFocus) {
      durationChange();
    }
  }

  void startDateClick() {
    // DatePickerDialog counts months from 0 and getMonthValue from 1: March is 3 here, 2 in the
    // picker, and month + 1 restores 3.
    f_2 date = mTask.startDate.b;
    new DatePickerDialog(requireContext(), (picker, year, month, day) -> {
      // Only year, month and day come from the picker; startDate.c is carried over.
      mTask.startDate = mTask.startDate.a(f_2.of(year, month + 1, day), mTask.startDate.c);
      mTask.calculateDueDate();
      showDates();
    }, date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth()).show();
  }

  private boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_save:
        save();
        return true;
      case R.id.action_done:
        // done and delete skip save's checks and close at once; AppStartTest shows done recreating
        // a repeating task, and both cancelling the task's notification.
        TaskWidgetUpdater.rescheduleTask(requireContext(), mTask);
        requireActivity().finish();
        return true;
      case R.id.action_delete:
        TaskWidgetUpdater.deleteTask(requireContext(), mTask);
        requireActivity().finish();
        return true;
      default:
        return false;
    }
  }

  /** Saves the task and closes, unless the name is empty or the duration under 1. */
  private void save() {
    String name = mTaskName.getText().toString().trim();
    // Reading the duration first counts text typed while the field still has focus.
    durationChange();
    // Both errors are set before returning so they show together, and null clears an old one; a
    // name of only spaces trims to empty and fails.
    mTaskNameLayout.setError(name.isEmpty() ? getString(R.string.error_name) : null);
    mDurationLayout.setError(mTask.duration < 1 ? getString(R.string.error_duration) : null);
    if (name.isEmpty() || mTask.duration < 1) {
      return;
    }
    mTask.name = name;
    mTask.repeating = mRepeating.isChecked();
    mTask.notificationOption = NOTIFICATION_OPTIONS.get(mNotificationOption.getSelectedItemPosition());
    // saveTask inserts a task with id 0 and updates a stored one, as DataLayerTest shows.
    repository().saveTask(mTask);
    requireActivity().finish();
  }

  private TaskRepository repository() {
    return ((RecurringTaskApp) requireActivity().getApplication()).getRepository();
  }
}
