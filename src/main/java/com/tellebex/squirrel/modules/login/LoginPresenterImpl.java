/*
 * Drives the login screen by sending code and login requests through the API service on an IO
 * thread and passing the results to the attached view on the Android main thread. attachView must
 * run before start, requestCode or login, because each of them dereferences the view field. A
 * response with a non-empty error list and a transport failure both end in view.onError. Each
 * failure also resets the code button or the progress dialog.
 */
package com.tellebex.squirrel.modules.login;

import com.tellebex.squirrel.app.base.ErrorHandler;
import com.tellebex.squirrel.app.prefs.PrefsManager;
import com.tellebex.squirrel.app.util.AppUtils;
import com.tellebex.squirrel.model.ErrorResponse;
import com.tellebex.squirrel.model.LoginResponse;
import com.tellebex.squirrel.model.Requests;
import com.tellebex.squirrel.network.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenterImpl implements LoginContract.LoginPresenter {

    /**
     * Set only by attachView, which casts its argument to the login view type, so passing any
     * other ErrorHandler fails with ClassCastException.
     */
    private LoginContract.LoginView view;

    @Override
    public void start() {
        view.setVersion(getVersionText());
    }

    public void attachView(ErrorHandler view) {
        this.view = (LoginContract.LoginView) view;
    }

    @Override
    public void requestCode(String mobile) {

        // The countdown starts before the request is sent, so the button stays locked while the
        // request is pending; both failure callbacks below undo this with resetCodeButton.
        view.startCountdown();

        Requests.MobileRequest request = new Requests.MobileRequest();
        request.mobile = mobile;
        ApiClient.getService().sendCode(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ErrorResponse>() {
                    @Override
                    public void accept(ErrorResponse response) throws Exception {
                        // An empty error list means the code was sent, and nothing else happens;
                        // the countdown keeps running to its end.
                        if (!response.getErrors().isEmpty()) {
                            view.onError(AppUtils.joinErrorMessages(response.getErrors()));
                            view.resetCodeButton();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onError("send code failed");
                        view.resetCodeButton();
                    }
                });

    }

    @Override
    public void login(String account, String code, String clientType) {
        // Only the failure paths hide this dialog; on success navigateToSchedule dismisses it as
        // the screen closes.
        view.showProgress("login...");

        Requests.VerifyCodeRequest request = new Requests.VerifyCodeRequest();
        request.mobile = account;
        request.code = code;
        request.client = clientType;

        ApiClient.getService().login(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse response) throws Exception {
                        // The progress dialog is not hidden on success, because navigateToSchedule
                        // dismisses it before it leaves the screen.
                        if (response.getErrors().isEmpty()) {
                            view.navigateToSchedule();
                        } else {
                            view.hideProgress();
                            view.onError(AppUtils.joinErrorMessages(response.getErrors()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideProgress();
                        // The throwable's message is appended with no separator, so a message of
                        // "timeout" gives "Login failedtimeout".
                        view.onError("Login failed" + throwable.getMessage());
                    }
                });
    }

    /**
     * Builds the label that start shows. A stored server_type of "dev" gives "v1.0-[" plus the dev
     * URL plus "]". Any other stored value gives "v1.0", and when no value is stored the result is
     * also "v1.0".
     */
    public String getVersionText() {
        String serverType = PrefsManager.getInstance().getString("server_type", null);
        if (serverType != null) {
            if (serverType.equals("dev")) {
                return String.format("v%s-[%s]", "1.0", "http://student-dev.music-lessons.example/app/");
            } else {
                return String.format("v%s", "1.0");
            }
        } else {
            if ("release".equals("debug")) {
                return String.format("v%s-[%s]", "1.0", "http://student-dev.music-lessons.example/app/");
            } else {
                return String.format("v%s", "1.0");
            }
        }
    }
}
