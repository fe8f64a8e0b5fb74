/*
 * Declares the two sides of the schedule screen. The view shows the lesson list and the loading
 * state, opens either of two classroom kinds and returns to login. The presenter handles lesson
 * clicks, reloading and account switching, and reports an environment type.
 */
package com.tellebex.squirrel.modules.schedule;

import com.tellebex.squirrel.app.base.ErrorHandler;
import com.tellebex.squirrel.app.base.Presenter;
import com.tellebex.squirrel.model.im.ScheduleItem;

import java.util.List;

public interface ScheduleContract {

    interface ScheduleView extends ErrorHandler<SchedulePresenter> {

        void openClassroom(long uid, String channelName);

        void openNimClassroom(String userName, String nimToken, String channelName);

        void showLessons(List<ScheduleItem> lessons);

        void navigateToLogin();

        void showLoading();

        void hideLoading();
    }

    interface SchedulePresenter extends Presenter {
        void onLessonClick(int position);

        void loadLessons();

        void switchAccount();

        int getEnvironmentType();
    }
}
