/*
 * Connects RepairPersonalActivity's title, list and refresh layout fields to the layout's views
 * and sends back clicks to myOnClick. The three fields are required, and binding fails if one is
 * missing or has the wrong type. The back view is optional and gets a listener only when it is
 * found. unbind clears the fields and the back listener, and it throws if called a second time.
 */
package com.sylaria.ems.ui.activity.repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RepairPersonalActivity_ViewBinding implements Unbinder {
  private RepairPersonalActivity target;

  /**
   * Holds the back view, if one was found, so unbind can remove its listener.
   */
  private View view2131230893;

  @UiThread
  public RepairPersonalActivity_ViewBinding(RepairPersonalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairPersonalActivity_ViewBinding(final RepairPersonalActivity target, View source) {
    this.target = target;

    View view;
    target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
    target.rlvPerson = Utils.findRequiredViewAsType(source, R.id.list_repair_personal, "field 'rlvPerson'", RecyclerView.class);
    target.srlPerson = Utils.findRequiredViewAsType(source, R.id.srl_repair, "field 'srlPerson'", SmartRefreshLayout.class);
    // Uses findViewById rather than a required lookup, so a layout without a back view still binds
    // without error.
    view = source.findViewById(R.id.ll_back);
    if (view != null) {
      view2131230893 = view;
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
    RepairPersonalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetTitle = null;
    target.rlvPerson = null;
    target.srlPerson = null;

    if (view2131230893 != null) {
      view2131230893.setOnClickListener(null);
      view2131230893 = null;
    }
  }
}
