/*
 * Binds CheckPwdActivity's title, three password fields and confirm text, and routes clicks on
 * confirm and back to myOnClick. Clicks go through DebouncingOnClickListener, which drops repeat
 * clicks arriving before the previous one has settled. unbind clears the fields and listeners, and
 * a second call throws.
 */
package com.sylaria.ems.ui.activity.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;

public class CheckPwdActivity_ViewBinding implements Unbinder {
  private CheckPwdActivity target;

  private View backView;
  private View checkPwdView;

  @UiThread
  public CheckPwdActivity_ViewBinding(CheckPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckPwdActivity_ViewBinding(final CheckPwdActivity target, View source) {
    this.target = target;

    View view;
    target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
    target.etSurePwd = Utils.findRequiredViewAsType(source, R.id.et_sure_pwd, "field 'etSurePwd'", EditText.class);
    // tv_check_pwd is required; its view is kept in checkPwdView so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_check_pwd, "field 'tvCheckPwd'");
    target.tvCheckPwd = Utils.castView(view, R.id.tv_check_pwd, "field 'tvCheckPwd'", TextView.class);
    checkPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // ll_back is looked up with plain findViewById because it is optional. It may be null, so the
    // listener is attached only when present.
    view = source.findViewById(R.id.ll_back);
    if (view != null) {
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    CheckPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetTitle = null;
    target.etPwd = null;
    target.etNewPwd = null;
    target.etSurePwd = null;
    target.tvCheckPwd = null;

    // Detaching listeners stops the views from calling into a released activity after unbind.
    checkPwdView.setOnClickListener(null);
    checkPwdView = null;
    // Matches the null check at bind time, since the back view may never have been found.
    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }
  }
}
