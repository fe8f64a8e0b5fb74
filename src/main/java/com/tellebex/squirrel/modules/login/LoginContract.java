/*
 * Declares the two sides of the login screen: the view shows progress, the version text and the
 * code countdown and moves on to the schedule, and the presenter handles code requests and login;
 * the view also receives errors.
 */
package com.tellebex.squirrel.modules.login;

import com.tellebex.squirrel.app.base.ErrorHandler;
import com.tellebex.squirrel.app.base.Presenter;

public interface LoginContract {

    interface LoginView extends ErrorHandler<LoginPresenter> {
        void showProgress(String msg);
        void hideProgress();
        void setVersion(String text);
        void startCountdown();
        void navigateToSchedule();

        void resetCodeButton();
    }

    interface LoginPresenter extends Presenter {
        void requestCode(String mobile);
        void login(String account, String code, String clientType);
    }

}
