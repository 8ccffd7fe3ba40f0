/*
 * Binds LoginActivity's user and password fields and routes clicks on the login and
 * forgot-password texts to the activity's myOnClick. It keeps both clicked views so that unbind
 * can remove their listeners. All four ids are required, so a layout missing any of them fails at
 * bind time. Calling unbind a second time throws.
 */
package com.sylaria.ems.ui.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvLoginClickView;

  private View tvForgetClickView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The search starts at the window's decor view, so the ids must be in the content set by
    // setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    View view;
    // One view object serves as both the typed field and the click source.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // The forgot view's id is the one myOnClick matches to open ForgetActivity for a result.
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tvForget'");
    target.tvForget = Utils.castView(view, R.id.tv_forget, "field 'tvForget'", TextView.class);
    tvForgetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // This guard makes unbind single-use; a repeat call throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUser = null;
    target.etPwd = null;
    target.tvLogin = null;
    target.tvForget = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners.
    tvLoginClickView.setOnClickListener(null);
    tvLoginClickView = null;
    tvForgetClickView.setOnClickListener(null);
    tvForgetClickView = null;
  }
}
