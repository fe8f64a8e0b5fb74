/*
 * Connects ScheduleActivity to its layout. The constructor looks up five required views by id and
 * stores them in the activity's fields. Clicks on the switch-account button go through a
 * debouncing listener to onClick. unbind clears those fields and removes the listener, and
 * construction throws if any required id is missing.
 */
package com.tellebex.squirrel.modules.schedule.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellebex.student.R;

public class ScheduleActivity_ViewBinding implements Unbinder {
  private ScheduleActivity target;

  /**
   * This is the only view kept here, so that unbind can remove its listener.
   */
  private View switchAccountView;

  public ScheduleActivity_ViewBinding(ScheduleActivity target, View source) {
    this.target = target;

    target.scheduleTitle = Utils.findRequiredViewAsType(source, R.id.schedule_title, "field 'scheduleTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.schedule_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.schedule_recyclerview, "field 'recyclerView'", RecyclerView.class);
    // Found as a plain View, because the activity only changes its visibility.
    target.noLessonPrompt = Utils.findRequiredView(source, R.id.no_lesson, "field 'noLessonPrompt'");
    target.scheduleDate = Utils.findRequiredViewAsType(source, R.id.schedule_date, "field 'scheduleDate'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_switch_account, "method 'onClick'");
    switchAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is cleared before the activity's views are released.
    ScheduleActivity target = this.target;
    this.target = null;

    target.scheduleTitle = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.noLessonPrompt = null;
    target.scheduleDate = null;

    switchAccountView.setOnClickListener(null);
    switchAccountView = null;
  }
}
