/*
 * Shows lessons as rows in a RecyclerView and reports clicks by position to a single
 * OnItemClickListener. Each row shows the lesson name, the time span, a student or teacher label
 * and at most one status view chosen from the lesson's status code. Two click paths reach the
 * listener. A tap on the whole row goes to this adapter, which is the row's OnClickListener and
 * reads the position saved in the row's tag. A tap on the ready button uses the position captured
 * when the row was bound.
 */
package com.tellebex.squirrel.modules.schedule.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellebex.squirrel.model.im.ScheduleItem;
import com.tellebex.student.R;

import java.util.List;

public class ScheduleListAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {

    // 声明监听器对象
    private ScheduleListAdapter.OnItemClickListener listener = null;

    /**
     * Set by setLessons without a copy, and null until then; getItemCount counts a null list as
     * zero rows.
     */
    private List<ScheduleItem> lessons;

    @Override
    public int getItemCount() {
        return lessons != null ? lessons.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLessonHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLesson((ViewHolder) holder, position);
    }

    /**
     * Rows are recycled across positions, so every field, tag, status and listener is set again on
     * each bind.
     */
    public void bindLesson(ViewHolder holder, final int position) {

        if (lessons == null) {
            return;
        }

        ScheduleItem item = lessons.get(position);
        if (item == null) {
            return;
        }

        holder.lessonName.setText(item.getLessonName());
        // Start and end are joined with a dash, so "09:00" and "10:00" give "09:00-10:00".
        holder.lessonTime.setText(String.format("%s-%s", item.getStartTime(), item.getEndTime()));
        String name;
        // A lesson with a student name is labelled by the student; any other lesson is labelled by
        // the teacher.
        if (item.getStudentName() != null) {
            name = "学生: " + item.getStudentName();
        } else {
            name = "老师: " + item.getTeacherName();
        }
        holder.lessonUser.setText(name);

        // The tag holds the position for onClick and is rewritten on each bind, so a recycled row
        // reports its current position.
        holder.itemView.setTag(position);
        // Hiding all three statuses first stops a recycled row from keeping the previous lesson's
        // status.
        holder.hideAllStatuses();
        // Codes 1 and 2 show the ready button and -1 shows the finished label; any other code
        // leaves all three hidden, and the not-ready label is never made visible here.
        switch (item.getStatus()) {
            case 1:
                holder.lessonStatusReady.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.lessonStatusReady.setVisibility(View.VISIBLE);
                break;
            case -1:
                holder.lessonStatusFinish.setVisibility(View.VISIBLE);
                break;
        }

        // A new listener on each bind captures that bind's position; while no item listener is
        // set, the tap is ignored.
        holder.lessonStatusReady.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    // 写一个回调接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * There is only one listener, so a later call replaces the earlier one, and null silences both
     * click paths.
     */
    public void setOnItemClickListener(ScheduleListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The caller must call notifyDataSetChanged afterwards, as ScheduleActivity does.
     */
    public void setLessons(List<ScheduleItem> lessons) {
        this.lessons = lessons;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lesson_name)
        TextView lessonName;

        @BindView(R.id.lesson_time)
        TextView lessonTime;

        @BindView(R.id.lesson_user)
        TextView lessonUser;

        @BindView(R.id.lesson_status_not_ready)
        TextView lessonStatusNotReady;

        @BindView(R.id.lesson_status_finish)
        TextView lessonStatusFinish;

        @BindView(R.id.lesson_status_ready)
        Button lessonStatusReady;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from the row view through the holder's binding class.
            ButterKnife.bind(this, itemView);
        }

        void hideAllStatuses() {
            lessonStatusFinish.setVisibility(View.GONE);
            lessonStatusNotReady.setVisibility(View.GONE);
            lessonStatusReady.setVisibility(View.GONE);
        }
    }

    public ScheduleListAdapter.ViewHolder createLessonHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.schedule_item, parent, false);
        // The adapter itself handles whole-row taps, and onClick finds the position in the tag.
        view.setOnClickListener(this);
        return new ScheduleListAdapter.ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The position comes from the tag that bindLesson stored, unboxed to an int.
            listener.onItemClick(v, (int) v.getTag());
        }
    }
}
