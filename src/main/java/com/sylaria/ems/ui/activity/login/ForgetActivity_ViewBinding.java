/*
 * Connects a ForgetActivity's views to its fields and sends clicks on the login text, the code
 * button and, if the layout has it, the back area to the activity's myOnClick. The constructor
 * looks up each view under the given source and keeps the clickable ones, so that unbind can
 * detach their listeners later. Unbind may run only once. After it runs, the binding no longer
 * refers to the activity, and the activity's view fields are null.
 */
package com.sylaria.ems.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;

public class ForgetActivity_ViewBinding implements Unbinder {
  private ForgetActivity target;

  private View tvLoginClickView;

  private View btnCodeClickView;

  private View llBackClickView;

  public ForgetActivity_ViewBinding(ForgetActivity target) {
    // The search starts at the window's decor view, so every required id must exist somewhere in
    // the activity's current content.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
    this.target = target;

    target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'etCaptcha'", EditText.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
    target.etSurePwd = Utils.findRequiredViewAsType(source, R.id.et_sure_pwd, "field 'etSurePwd'", EditText.class);
    View view;
    // findRequiredView fails at bind time if the id is missing. The same view is kept untyped for
    // the listener and cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginClickView = view;
    // The debouncing listener filters rapid repeated clicks before passing the click on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", Button.class);
    btnCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // ll_back is optional: findViewById may return null. In that case no listener is set, and
    // unbind skips the cleanup for it.
    view = source.findViewById(R.id.ll_back);
    if (view != null) {
      llBackClickView = view;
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
    ForgetActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetTitle = null;
    target.etPhone = null;
    target.etCaptcha = null;
    target.etNewPwd = null;
    target.etSurePwd = null;
    target.tvLogin = null;
    target.btnCode = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which each keep
    // a reference to the activity.
    tvLoginClickView.setOnClickListener(null);
    tvLoginClickView = null;
    btnCodeClickView.setOnClickListener(null);
    btnCodeClickView = null;
    // This mirrors the optional lookup, so it only clears the view if one was bound.
    if (llBackClickView != null) {
      llBackClickView.setOnClickListener(null);
      llBackClickView = null;
    }
  }
}
