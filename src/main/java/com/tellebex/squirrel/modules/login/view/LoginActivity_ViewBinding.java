/*
 * Connects LoginActivity to its inflated layout. The constructor looks up each required view by id
 * and stores it in the activity's fields. Clicks on the code button, the title and the login
 * button go to onBtnClicked through debouncing listeners. unbind clears those fields and removes
 * the three listeners. Construction throws if any required id is missing from the source view.
 */
package com.tellebex.squirrel.modules.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellebex.student.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These views are kept so that unbind can remove their listeners after the activity's fields are
   * cleared.
   */
  private View btnGetCodeView;
  private View titleView;
  private View loginButtonView;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.account = Utils.findRequiredViewAsType(source, R.id.edittext_account, "field 'account'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.edittext_code, "field 'code'", EditText.class);
    // A single lookup serves both the field and the click handler, so the description string names
    // both for the error message.
    View view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onBtnClicked'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    btnGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClicked(clicked);
      }
    });
    // The title gets the same click handler, but onBtnClicked has no case for its id.
    view = Utils.findRequiredView(source, R.id.login_title, "field 'title' and method 'onBtnClicked'");
    target.title = Utils.castView(view, R.id.login_title, "field 'title'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClicked(clicked);
      }
    });
    target.version = Utils.findRequiredViewAsType(source, R.id.version_label, "field 'version'", TextView.class);
    // The login button has no field in the activity; it is found only so that its listener can be
    // attached and later removed.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onBtnClicked'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is cleared before the views are released, so this binding no longer refers to the
    // activity.
    LoginActivity target = this.target;
    this.target = null;

    target.account = null;
    target.code = null;
    target.btnGetCode = null;
    target.title = null;
    target.version = null;

    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
