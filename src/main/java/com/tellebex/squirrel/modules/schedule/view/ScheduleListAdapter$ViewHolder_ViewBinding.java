/*
 * Fills one lesson row's holder with its six views, looking each one up by id in the row and
 * casting it to TextView or Button. Construction throws if any of them is absent, and unbind sets
 * all six back to null. No click listeners are attached here.
 */
package com.tellebex.squirrel.modules.schedule.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellebex.student.R;

public class ScheduleListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScheduleListAdapter.ViewHolder target;

  public ScheduleListAdapter$ViewHolder_ViewBinding(ScheduleListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.lessonName = Utils.findRequiredViewAsType(source, R.id.lesson_name, "field 'lessonName'", TextView.class);
    target.lessonTime = Utils.findRequiredViewAsType(source, R.id.lesson_time, "field 'lessonTime'", TextView.class);
    target.lessonUser = Utils.findRequiredViewAsType(source, R.id.lesson_user, "field 'lessonUser'", TextView.class);
    target.lessonStatusFinish = Utils.findRequiredViewAsType(source, R.id.lesson_status_finish, "field 'lessonStatusFinish'", TextView.class);
    target.lessonStatusNotReady = Utils.findRequiredViewAsType(source, R.id.lesson_status_not_ready, "field 'lessonStatusNotReady'", TextView.class);
    // The ready status is looked up as a Button; the adapter attaches the lesson click listener to
    // it.
    target.lessonStatusReady = Utils.findRequiredViewAsType(source, R.id.lesson_status_ready, "field 'lessonStatusReady'", Button.class);
  }

  @Override
  public void unbind() {
    ScheduleListAdapter.ViewHolder target = this.target;
    this.target = null;

    target.lessonName = null;
    target.lessonTime = null;
    target.lessonUser = null;
    target.lessonStatusFinish = null;
    target.lessonStatusNotReady = null;
    target.lessonStatusReady = null;
  }
}
