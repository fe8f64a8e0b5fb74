/*
 * Login screen that binds the account and code fields and the two buttons, sends clicks to a
 * LoginPresenterImpl it creates, and carries out that presenter's callbacks. A code request locks
 * the code button behind a 60-second countdown that resetCodeButton undoes. A login attempt shows
 * a spinner dialog, which hideProgress or navigateToSchedule closes. A successful login replaces
 * this screen with the schedule screen.
 */
package com.tellebex.squirrel.modules.login.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellebex.squirrel.app.base.BaseActivity;
import com.tellebex.squirrel.app.base.Presenter;
import com.tellebex.squirrel.modules.login.LoginContract;
import com.tellebex.squirrel.modules.login.LoginPresenterImpl;
import com.tellebex.squirrel.modules.schedule.view.ScheduleActivity;
import com.tellebex.student.R;

public class LoginActivity extends BaseActivity implements LoginContract.LoginView {

    @BindView(R.id.edittext_account) protected EditText account;
    @BindView(R.id.edittext_code) protected EditText code;
    @BindView(R.id.btn_get_code) protected Button btnGetCode;
    @BindView(R.id.login_title) protected TextView title;
    @BindView(R.id.version_label) protected TextView version;

    /**
     * Created lazily by showProgress and set back to null by hideProgress, so the next
     * showProgress builds a new dialog.
     */
    private ProgressDialog progressDialog;
    private int attemptCount = 0;
    private int lastErrorCode = 0;
    private boolean codeButtonEnabled = true;

    /**
     * Set by startCountdown and cleared by resetCodeButton; resetCodeButton calls cancel on it
     * without a null check, so a countdown must have been started first.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        // Appends the app name on a second line below the title text that comes from the layout.
        title.setText(String.format("%s\n%s", title.getText(), getString(R.string.app_name)));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Presenter createPresenter() {
        // Delegates to the protected createLoginPresenter, which a subclass can override to supply
        // another presenter.
        return createLoginPresenter();
    }

    protected LoginContract.LoginPresenter createLoginPresenter() {
        LoginPresenterImpl presenter = new LoginPresenterImpl();
        // The presenter is linked back to this activity before it is returned, because every
        // presenter entry point calls view methods.
        presenter.attachView(this);
        return presenter;
    }

    /**
     * Both buttons read the account text at the moment of the click. Only login reads the code
     * field, and the client type is always "second". Any other id, such as the title that the
     * binding also routes here, matches no case and does nothing.
     */
    @OnClick public void onBtnClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                ((LoginContract.LoginPresenter) presenter).requestCode(account.getText().toString());
                break;
            case R.id.btn_login:
                ((LoginContract.LoginPresenter) presenter).login(account.getText().toString(), code.getText().toString(), "second");
                break;
        }
    }

    @Override
    public void onError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String msg) {

        // An existing dialog is reused, and only its message is updated.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void setVersion(String text) {
        version.setText(text);
    }

    @Override
    public void startCountdown() {
        btnGetCode.setEnabled(false);
        // Runs 60 000 ms with a tick every 1 000 ms. millisUntilFinished / 1000 truncates, so
        // 45 500 ms left shows "45s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetCode.setText(String.format("%ds", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When the full minute runs out, the button is restored through the same method
                // that the presenter's failure callbacks use.
                resetCodeButton();
            }
        };

        countDownTimer.start();
    }

    @Override
    public void navigateToSchedule() {
        // The dialog is dismissed but the field is left set, because finish follows right after.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // A running countdown would go on ticking on the finished screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        Intent intent = new Intent(this, ScheduleActivity.class);
        startActivity(intent);
        // finish removes the login screen from the back stack, so going back from the schedule
        // does not return here.
        finish();
    }

    @Override
    public void resetCodeButton() {
        // Cancelling first stops later onTick calls from overwriting the restored label.
        countDownTimer.cancel();
        countDownTimer = null;
        btnGetCode.setText(R.string.get_code);
        btnGetCode.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
