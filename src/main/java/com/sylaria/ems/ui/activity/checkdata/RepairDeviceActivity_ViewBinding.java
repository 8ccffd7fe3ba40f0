/*
 * Connects the views of activity_repair_device to RepairDeviceActivity's fields and routes clicks
 * on the confirm text, the status text and the back area to its myOnClick; unbind reverses this. A
 * missing required view fails at bind time, while the back area is optional and is only wired when
 * the layout has it.
 */
package com.sylaria.ems.ui.activity.checkdata;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;

public class RepairDeviceActivity_ViewBinding implements Unbinder {
  private RepairDeviceActivity target;

  private View setAddView;

  private View addStatusView;

  private View backView;

  @UiThread
  public RepairDeviceActivity_ViewBinding(RepairDeviceActivity target) {
    // Uses the window's decor view as the root, so view ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairDeviceActivity_ViewBinding(final RepairDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_set_add, "field 'tvSetAdd'");
    target.tvSetAdd = Utils.castView(view, R.id.tv_set_add, "field 'tvSetAdd'", TextView.class);
    setAddView = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another, so a quick
    // double tap on confirm reaches myOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_status, "field 'tvAddStatus'");
    target.tvAddStatus = Utils.castView(view, R.id.tv_add_status, "field 'tvAddStatus'", TextView.class);
    addStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_add_description, "field 'etDescription'", EditText.class);
    target.rlvAddPhone = Utils.findRequiredViewAsType(source, R.id.rlv_add_phone, "field 'rlvAddPhone'", RecyclerView.class);
    // ll_back is looked up with plain findViewById, so a layout without it still binds and
    // backView stays null.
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
  @CallSuper
  public void unbind() {
    RepairDeviceActivity target = this.target;
    // A second unbind throws; target is nulled right after this check, which is what lets the
    // guard catch the repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetTitle = null;
    target.tvSetAdd = null;
    target.tvAddStatus = null;
    target.etDescription = null;
    target.rlvAddPhone = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    setAddView.setOnClickListener(null);
    setAddView = null;
    addStatusView.setOnClickListener(null);
    addStatusView = null;
    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }
  }
}
