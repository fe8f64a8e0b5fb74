/*
 * Schedule screen that lists lessons in a RecyclerView inside a pull-to-refresh layout. It passes
 * refreshes, lesson clicks and the switch-account button to a SchedulePresenterImpl it creates.
 * The presenter answers by toggling the refresh spinner, replacing the adapter's lessons, or
 * starting one of two classroom activities with the lesson's details as intent extras. Switching
 * account opens the login screen and finishes this one.
 */
package com.tellebex.squirrel.modules.schedule.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellebex.squirrel.app.base.BaseActivity;
import com.tellebex.squirrel.app.base.Presenter;
import com.tellebex.squirrel.app.util.AppUtils;
import com.tellebex.squirrel.model.im.ScheduleItem;
import com.tellebex.squirrel.modules.classroom.ClassroomActivity;
import com.tellebex.squirrel.modules.classroom.NimClassroomActivity;
import com.tellebex.squirrel.modules.login.view.LoginActivity;
import com.tellebex.squirrel.modules.schedule.ScheduleContract;
import com.tellebex.squirrel.modules.schedule.SchedulePresenterImpl;
import com.tellebex.student.R;

import java.util.List;

public class ScheduleActivity extends BaseActivity implements ScheduleContract.ScheduleView {

    /**
     * Created in initViews; showLessons gives it each new list.
     */
    private ScheduleListAdapter adapter;

    @BindView(R.id.schedule_refresh_layout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.schedule_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.schedule_title) TextView scheduleTitle;
    @BindView(R.id.schedule_date) TextView scheduleDate;
    @BindView(R.id.no_lesson)
    View noLessonPrompt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedule;
    }

    @Override
    protected void initViews() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A pull reloads through the presenter, which turns the spinner off again through
        // hideLoading on every outcome.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ScheduleContract.SchedulePresenter) presenter).loadLessons();
            }
        });

        adapter = new ScheduleListAdapter();
        recyclerView.setAdapter(adapter);

        // The adapter reports only the position, and the presenter maps it back to the lesson it
        // holds.
        adapter.setOnItemClickListener(new ScheduleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ((ScheduleContract.SchedulePresenter) presenter).onLessonClick(position);
            }
        });

        scheduleDate.setText(AppUtils.getCurrentDate());

        // Any environment type other than 0 appends "dev" with no space, so a title of "Schedule"
        // becomes "Scheduledev".
        if (((ScheduleContract.SchedulePresenter) presenter).getEnvironmentType() != 0) {
            scheduleTitle.setText(scheduleTitle.getText() + "dev");
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected Presenter createPresenter() {
        return createSchedulePresenter();
    }

    protected ScheduleContract.SchedulePresenter createSchedulePresenter() {
        SchedulePresenterImpl presenter = new SchedulePresenterImpl();
        // The view must be attached before the presenter is returned, because initViews calls
        // getEnvironmentType on it.
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void openClassroom(long uid, String channelName) {
        Intent intent = new Intent(this, ClassroomActivity.class);
        // uid is put as a long extra, so the receiving activity has to read "user_id" as a long.
        intent.putExtra("user_id", uid);
        intent.putExtra("channel_name", channelName);
        startActivity(intent);
    }

    @Override
    public void openNimClassroom(String userName, String nimToken, String channelName) {
        // The classroom gets the IM user name, the IM token and the lesson id as the channel name
        // under these three keys.
        Intent intent = new Intent(this, NimClassroomActivity.class);
        intent.putExtra("username", userName);
        intent.putExtra("token", nimToken);
        intent.putExtra("channel_name", channelName);
        startActivity(intent);
    }

    @Override
    public void showLessons(List<ScheduleItem> lessons) {
        // An empty result reveals the no-lesson prompt and empties the adapter's list too.
        if (lessons.size() == 0) {
            noLessonPrompt.setVisibility(View.VISIBLE);
        } else {
            noLessonPrompt.setVisibility(View.GONE);
        }
        // The adapter keeps the same list reference that the presenter stored.
        adapter.setLessons(lessons);
        // Every row is redrawn, because the whole list may have been replaced.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // finish removes the schedule screen, so going back from login does not return here.
        finish();
    }

    /**
     * Only the switch-account button is bound to this handler, so every click here switches the
     * account.
     */
    @OnClick protected void onClick(View v) {
        ((ScheduleContract.SchedulePresenter) presenter).switchAccount();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
