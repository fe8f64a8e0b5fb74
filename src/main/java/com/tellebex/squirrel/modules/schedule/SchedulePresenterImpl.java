/*
 * Loads the lesson schedule from the API service on an IO thread and delivers it to the attached
 * view on the main thread. It keeps the last successful list so that a lesson click, given by
 * position, can choose which classroom to open. attachView must be called before start or any
 * other method that uses the view. Switching account removes the stored "cookies" entry and sends
 * the view back to login.
 */
package com.tellebex.squirrel.modules.schedule;

import com.tellebex.squirrel.app.base.ErrorHandler;
import com.tellebex.squirrel.app.prefs.PrefsManager;
import com.tellebex.squirrel.app.util.AppUtils;
import com.tellebex.squirrel.model.ScheduleResponse;
import com.tellebex.squirrel.model.im.ScheduleItem;
import com.tellebex.squirrel.network.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SchedulePresenterImpl implements ScheduleContract.SchedulePresenter {

    private ScheduleContract.ScheduleView view;

    /**
     * Null until the first successful load and replaced on every later one; onLessonClick indexes
     * into it by position.
     */
    private List<ScheduleItem> lessons;

    @Override
    public void start() {
        view.showLoading();
        loadLessons();
    }

    @Override
    public void onLessonClick(int position) {
        if (lessons == null) {
            return;
        }

        // The position is used directly, so it must be within the list's range or get throws
        // IndexOutOfBoundsException.
        ScheduleItem item = lessons.get(position);
        if (item == null) {
            return;
        }

        // Only the platform string "agora" opens the first classroom kind, using its user id;
        // every other platform value opens the second kind, using the IM credentials.
        if (item.getPlatform().equals("agora")) {

            // The lesson id becomes the channel name as a decimal string, so id 42 gives "42".
            view.openClassroom(item.getAgoraInfo().getUserId(), String.format("%d", item.getId()));

        } else {

            view.openNimClassroom(item.getImUsername(), item.getImToken(), String.format("%d", item.getId()));

        }
    }

    public void attachView(ErrorHandler view) {
        this.view = (ScheduleContract.ScheduleView) view;
    }

    @Override
    public void loadLessons() {
        ApiClient.getService().getSchedules(new int[]{1, 2})
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ScheduleResponse>() {
                    @Override
                    public void accept(ScheduleResponse scheduleResponse) throws Exception {
                        //传入errorHandler进行错误码处理
                        if (AppUtils.handleErrors(view, scheduleResponse.getErrors()).isEmpty()) {
                            // The list is stored before it is shown, so the positions reported by
                            // onLessonClick refer to the rows on screen.
                            lessons = scheduleResponse.getSchedules();
                            view.showLessons(lessons);
                            // The spinner is turned off on success, on an error list and on a
                            // failure, so a refresh never leaves it running.
                            view.hideLoading();
                        } else {
                            view.hideLoading();
                            view.onError(AppUtils.joinErrorMessages(scheduleResponse.getErrors()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        view.onError("load error");
                    }
                });
    }

    @Override
    public void switchAccount() {
        // The saved "cookies" preference is removed before the login screen opens.
        PrefsManager.getInstance().remove("cookies");
        view.navigateToLogin();
    }

    @Override
    public int getEnvironmentType() {
        // ScheduleActivity treats any value other than 0 as a non-default environment.
        return AppUtils.getServerType();
    }
}
