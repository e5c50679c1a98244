/*
 * Binds the views of an inflated task-detail layout to fields of a TaskDetailFragment and wires
 * their listeners, so duration edits, unit changes, start-date clicks and add-tags clicks reach
 * the fragment. The constructor finds each view by id in source, stores it in the fragment and
 * attaches listeners. The unit spinner's listener updates the fragment's task and its due-date
 * text directly, and the add-tags click hands the task id to the hosting TaskActivity. unbind
 * later removes every listener and clears the same fields, so the constructor must run before it.
 */
package quabevex.recurringtasks.ui.taskdetail;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import app.tasks.model.DurationUnit;
import app.tasks.model.Task;

import quabevex.recurringtasks.R;
import quabevex.recurringtasks.ui.TaskActivity;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class TaskDetailFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null and then works through its local copy, so each binding is unbound
     * once.
     */
    private TaskDetailFragment target;
    /**
     * Kept only so unbind can remove its click listener, because the fragment holds no field for
     * this view.
     */
    private View addTagsView;

    public TaskDetailFragment_ViewBinding(TaskDetailFragment target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTaskNameLayout = Utils.findRequiredViewAsType(source, R.id.taskNameLayout, "field 'mTaskNameLayout'", TextInputLayout.class);
        target.mTaskName = Utils.findRequiredViewAsType(source, R.id.taskName, "field 'mTaskName'", TextInputEditText.class);
        target.mDurationLayout = Utils.findRequiredViewAsType(source, R.id.durationLayout, "field 'mDurationLayout'", TextInputLayout.class);
        // One lookup serves the field and both listeners, so the description names all three for
        // the error raised when the id is missing.
        View view = Utils.findRequiredView(source, R.id.duration, "field 'mDuration', method 'durationChange', and method 'durationFocus'");
        target.mDuration = Utils.castView(view, R.id.duration, "field 'mDuration'", TextInputEditText.class);
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                target.durationChange();
                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // handling for it still runs.
                return false;
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Called on both gaining and losing focus, with hasFocus telling the fragment
                // which one happened.
                target.durationFocus(hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.durationUnit, "field 'mDurationUnit' and method 'durationUnitChange'");
        target.mDurationUnit = Utils.castView(view, R.id.durationUnit, "field 'mDurationUnit'", Spinner.class);
        ((AdapterView) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Apply the selected unit and refresh the shown due date
                Task task = target.mTask;
                // The spinner's items must be DurationUnit objects for this cast, and target.mTask
                // must already be set when a selection arrives.
                task.durationUnit = ((DurationUnit) target.mDurationUnit.getSelectedItem()).getKey();
                // The key is stored first so the due date is recalculated with the newly chosen
                // unit.
                task.calculateDueDate();
                target.mDueDate.setText(target.formatDate(target.mTask.dueDate));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view = Utils.findRequiredView(source, R.id.startDate, "field 'mStartDate' and method 'startDateClick'");
        target.mStartDate = Utils.castView(view, R.id.startDate, "field 'mStartDate'", TextView.class);
        // The debouncing listener drops clicks that arrive in quick succession, so one tap cannot
        // open the date choice twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.startDateClick();
            }
        });
        // These views get no listener here; the fragment only receives the references.
        target.mRepeating = Utils.findRequiredViewAsType(source, R.id.repeating, "field 'mRepeating'", Switch.class);
        target.mNotificationOption = Utils.findRequiredViewAsType(source, R.id.notificationOption, "field 'mNotificationOption'", Spinner.class);
        target.mDueDate = Utils.findRequiredViewAsType(source, R.id.dueDate, "field 'mDueDate'", TextView.class);
        target.mTagsChipGroup = Utils.findRequiredViewAsType(source, R.id.tagsChipGroup, "field 'mTagsChipGroup'", ChipGroup.class);
        target.mTagGroup = Utils.findRequiredViewAsType(source, R.id.tagGroup, "field 'mTagGroup'", Group.class);
        // Bound only for its click, so no field of target is kept.
        view = Utils.findRequiredView(source, R.id.addTags, "method 'addTagsClick'");
        addTagsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                ((TaskActivity) target.getActivity()).openTagSelection(target.mTask.id);
            }
        });
    }

    /**
     * Clears the listeners from the views and the views from target, so that neither keeps the
     * destroyed view hierarchy or target alive.
     */
    @Override
    public void unbind() {
        // A local copy is taken before the field is cleared, so the views can still be reached
        // through it below.
        TaskDetailFragment target = this.target;
        this.target = null;
        // Listeners are removed before the fields are nulled, because the views are reached
        // through those fields.
        target.mDuration.setOnEditorActionListener(null);
        target.mDuration.setOnFocusChangeListener(null);
        target.mDurationUnit.setOnItemSelectedListener(null);
        target.mStartDate.setOnClickListener(null);
        addTagsView.setOnClickListener(null);
        addTagsView = null;
        // Clearing each reference lets the fragment outlive its views without holding the old
        // hierarchy.
        target.mToolbar = null;
        target.mTaskNameLayout = null;
        target.mTaskName = null;
        target.mDurationLayout = null;
        target.mDuration = null;
        target.mDurationUnit = null;
        target.mStartDate = null;
        target.mRepeating = null;
        target.mNotificationOption = null;
        target.mDueDate = null;
        target.mTagsChipGroup = null;
        target.mTagGroup = null;
    }
}
