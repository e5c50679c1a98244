/*
 * Drives the task detail screen under Robolectric. Each test starts TaskActivity with a task id, 0
 * for a new task, and finds TaskDetailFragment in the container. It then types into the fragment's
 * fields, fires toolbar menu actions and checks both the screen and what the repository stored.
 * Background work is waited for with waitFor, which polls and idles the main looper, or with
 * TestSupport.settle after repository writes. The tag tests go through the dialogs opened by the
 * add-tags button, taking each new dialog as the latest one shown.
 */
package quabevex.recurringtasks.ui.taskdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.tasks.model.Tag;
import app.tasks.model.Task;
import app.tasks.model.TaskTag;

import e.a.a.s.b_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import quabevex.recurringtasks.ui.TaskActivity;
import quabevex.recurringtasks.R;
import quabevex.recurringtasks.RecurringTaskApp;
import quabevex.recurringtasks.TestSupport;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TaskScreenTest {
  private RecurringTaskApp app;
  private TaskActivity activity;
  private ActivityController<TaskActivity> controller;

  @Before
  public void setUp() {
    app = TestSupport.freshApp();
  }

  /**
   * Polls the condition up to 500 times at 10 ms, idling the main looper each round, then asserts
   * it; a condition still false after about five seconds fails the test.
   */
  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  private TaskDetailFragment screen() {
    // The fragment is looked up on each call rather than kept, because recreating the activity
    // replaces it.
    return (TaskDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
  }

  private TaskDetailFragment open(long taskId) throws InterruptedException {
    Intent intent = new Intent(app, TaskActivity.class).putExtra(TaskActivity.EXTRA_TASK_ID, taskId);
    // setup takes the activity through create, start and resume; the fragment can appear only once
    // the main looper has run, hence the wait.
    controller = Robolectric.buildActivity(TaskActivity.class, intent).setup();
    activity = controller.get();
    waitFor(() -> screen() != null);
    shadowOf(Looper.getMainLooper()).idle();
    return screen();
  }

  private static void menu(TaskDetailFragment screen, int item) {
    // Runs the toolbar's menu item directly, as a tap on it would.
    screen.mToolbar.getMenu().performIdentifierAction(item, 0);
  }

  private Task stored(String name) {
    // Saves a repeating two-month task with NOTIFY_ALWAYS and reads it back as the first stored
    // task, so that its generated id is known; this relies on the repository holding no other
    // task.
    Task task = new Task();
    task.name = name;
    task.duration = 2;
    task.durationUnit = "months";
    task.repeating = true;
    task.notificationOption = Task.NOTIFY_ALWAYS;
    app.getRepository().saveTask(task);
    return app.getRepository().getTasks().get(0);
  }

  @Test
  public void aNewTaskShowsTheDueDateOfTheTypedDurationAndUnitAndIsSaved() throws Exception {
    TaskDetailFragment screen = open(0);
    assertEquals(View.GONE, screen.mTagsChipGroup.getVisibility());
    screen.mTaskName.setText("Clean gutters");
    screen.mDuration.setText("3");
    // Pressing DONE on the duration field is what updates the due date from the typed number; the
    // spinner's first unit is days.
    screen.mDuration.onEditorAction(EditorInfo.IME_ACTION_DONE);
    assertEquals(screen.formatDate(screen.mTask.startDate.a(3, b_2.DAYS)), screen.mDueDate.getText().toString());
    // Choosing the second unit, weeks, updates the due date without another DONE; the idle runs
    // the spinner's selection callback, which is posted.
    screen.mDurationUnit.setSelection(1);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(screen.formatDate(screen.mTask.startDate.a(3, b_2.WEEKS)), screen.mDueDate.getText().toString());
    screen.mStartDate.performClick();
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // DatePicker months count from 0, so this is 15 January 2027; with 3 weeks the due date
    // becomes 15 Jan + 21 days = 5 Feb 2027.
    picker.updateDate(2027, 0, 15);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(screen.mStartDate.getText().toString().contains("15 Jan 2027"));
    assertTrue(screen.mDueDate.getText().toString().contains("5 Feb 2027"));
    // Position 1 of the notification spinner is saved as NOTIFY_ALWAYS.
    screen.mNotificationOption.setSelection(1);
    menu(screen, R.id.action_save);

    // A valid save finishes the activity and stores the typed values, with the unit as its
    // lower-case name.
    assertTrue(activity.isFinishing());
    List<Task> tasks = app.getRepository().getTasks();
    assertEquals(1, tasks.size());
    assertEquals("Clean gutters", tasks.get(0).name);
    assertEquals(3, tasks.get(0).duration);
    assertEquals("2027-02-05", tasks.get(0).dueDate.toString().substring(0, 10));
    assertEquals("weeks", tasks.get(0).durationUnit);
    assertEquals(Task.NOTIFY_ALWAYS, tasks.get(0).notificationOption);
  }

  @Test
  public void anEmptyNameOrADurationUnderOneShowsAnErrorAndSavesNothing() throws Exception {
    TaskDetailFragment screen = open(0);
    // With an empty name only the name field shows an error, even though the duration is valid.
    screen.mDuration.setText("2");
    menu(screen, R.id.action_save);
    assertEquals(app.getString(R.string.error_name), screen.mTaskNameLayout.getError().toString());
    assertEquals(null, screen.mDurationLayout.getError());

    screen.mTaskName.setText("Name");
    // Once the name is filled its error is cleared, and a duration of 0 is refused as under one.
    screen.mDuration.setText("0");
    menu(screen, R.id.action_save);
    assertEquals(null, screen.mTaskNameLayout.getError());
    assertEquals(app.getString(R.string.error_duration), screen.mDurationLayout.getError().toString());
    // Neither failed save finishes the screen or stores a task.
    assertFalse(activity.isFinishing());
    assertTrue(app.getRepository().getTasks().isEmpty());
  }

  @Test
  public void aStoredTaskShowsItsValuesAndTagsAndIsDoneThenDeleted() throws Exception {
    Task task = stored("Service boiler");
    // A tag is saved and linked to the task before the screen opens; settle after each write lets
    // the next read see it.
    app.getRepository().saveTag(new Tag(0, "house"));
    TestSupport.settle();
    int tagId = TestSupport.await(app.getRepository().database.tagDao().getAllTags()).get(0).id;
    app.getRepository().addTaskTag(new TaskTag(task.id, tagId));
    TestSupport.settle();

    TaskDetailFragment screen = open(task.id);
    assertEquals("Service boiler", screen.mTaskName.getText().toString());
    assertEquals("2", screen.mDuration.getText().toString());
    assertEquals("Months", screen.mDurationUnit.getSelectedItem().toString());
    assertTrue(screen.mRepeating.isChecked());
    // NOTIFY_ALWAYS is shown at spinner position 1, the same position that saves it in the first
    // test.
    assertEquals(1, screen.mNotificationOption.getSelectedItemPosition());
    assertEquals(screen.formatDate(task.dueDate), screen.mDueDate.getText().toString());
    // Tag chips arrive after the other fields are filled, so the test waits for the single chip.
    waitFor(() -> screen.mTagsChipGroup.getChildCount() == 1);
    assertEquals("house", ((android.widget.TextView) screen.mTagsChipGroup.getChildAt(0)).getText().toString());

    // Marking the repeating task done finishes the screen and leaves a stored task with the same
    // name but a new id.
    menu(screen, R.id.action_done);
    TestSupport.settle();
    assertTrue(activity.isFinishing());
    Task again = app.getRepository().getTasks().get(0);
    assertTrue(again.id != task.id);
    assertEquals("Service boiler", again.name);

    // Reopening that new task and deleting it leaves the repository empty.
    menu(open(again.id), R.id.action_delete);
    TestSupport.settle();
    assertTrue(app.getRepository().getTasks().isEmpty());
  }

  @Test
  public void aRecreatedScreenShowsTheStoredTaskAgain() throws Exception {
    open(stored("Water plants").id);
    // recreate destroys and rebuilds the activity, as a configuration change does; the new
    // fragment must show the stored name again once its view exists.
    activity = controller.recreate().get();
    waitFor(() -> screen() != null && screen().getView() != null);
    assertEquals("Water plants", screen().mTaskName.getText().toString());
  }

  private AlertDialog nextDialog(Dialog previous) throws InterruptedException {
    // Waits for a dialog other than previous, so a dialog that was already showing is not taken
    // for the next one.
    waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() != null);
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private static EditText editText(View view) {
    // Searches the view tree depth-first for the first EditText, so the input dialog's field is
    // found by type rather than by id; gives null when there is none.
    if (view instanceof EditText) {
      return (EditText) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      EditText found = editText(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private void newTag(TaskDetailFragment screen, String name) throws InterruptedException {
    Dialog before = ShadowDialog.getLatestDialog();
    screen.getView().findViewById(R.id.addTags).performClick();
    // The add-tags button opens a list dialog whose neutral button opens a second dialog with a
    // text field; the list dialog is passed as previous, so the wait ends only when the input
    // dialog shows.
    nextDialog(before).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    AlertDialog input = nextDialog(ShadowDialog.getLatestDialog());
    editText(input.getWindow().getDecorView()).setText(name);
    input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    TestSupport.settle();
  }

  private void toggleFirstTag(TaskDetailFragment screen) throws InterruptedException {
    Dialog before = ShadowDialog.getLatestDialog();
    screen.getView().findViewById(R.id.addTags).performClick();
    // Clicking item 0 of the list dialog toggles the link between the task and the first tag.
    nextDialog(before).getListView().performItemClick(null, 0, 0);
    TestSupport.settle();
  }

  @Test
  public void tagsAreCreatedLinkedAndUnlinkedFromTheAddTagsButton() throws Exception {
    TaskDetailFragment screen = open(stored("Feed cat").id);
    // A name made only of spaces creates no tag.
    newTag(screen, "  ");
    assertTrue(TestSupport.await(app.getRepository().database.tagDao().getAllTags()).isEmpty());
    newTag(screen, "pets");
    assertEquals("pets", TestSupport.await(app.getRepository().database.tagDao().getAllTags()).get(0).name);

    // The first toggle links the tag and one chip appears; the second unlinks it and the chip
    // goes.
    toggleFirstTag(screen);
    waitFor(() -> screen.mTagsChipGroup.getChildCount() == 1);
    toggleFirstTag(screen);
    waitFor(() -> screen.mTagsChipGroup.getChildCount() == 0);
  }
}
