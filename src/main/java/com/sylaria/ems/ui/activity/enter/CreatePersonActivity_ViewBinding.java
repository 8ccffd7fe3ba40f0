/*
 * Connects CreatePersonActivity's view fields to views in its layout and sends clicks on the
 * create button and the back area to myOnClick. The constructor looks up each view by id and fails
 * at once when a required one is missing. The back area is optional and is wired only if found.
 * unbind reverses this by clearing the fields and listeners, and it can run only once.
 */
package com.sylaria.ems.ui.activity.enter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;

public class CreatePersonActivity_ViewBinding implements Unbinder {
  private CreatePersonActivity target;

  private View createView;

  private View backView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * window.
   */
  public CreatePersonActivity_ViewBinding(CreatePersonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreatePersonActivity_ViewBinding(final CreatePersonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type, and names the field in the message.
    target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etPwdSure = Utils.findRequiredViewAsType(source, R.id.et_pwd_sure, "field 'etPwdSure'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
    createView = view;
    // The debouncing listener ignores clicks that arrive before it resets on the main thread, so
    // taps that come almost together reach myOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // Plain findViewById, so a layout without ll_back is accepted and backView stays null.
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
    CreatePersonActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetTitle = null;
    target.etName = null;
    target.etPhone = null;
    target.etPwd = null;
    target.etPwdSure = null;
    target.tvCreate = null;

    // createView needs no null check, because the constructor would have thrown without it.
    createView.setOnClickListener(null);
    createView = null;
    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }
  }
}
