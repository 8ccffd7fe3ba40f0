/*
 * Links SelectCodeActivity's view fields to views found by id in a root view, and sends clicks on
 * tv_set_add and, when present, ll_back to myOnClick; unbind clears all of these again.
 */
package com.sylaria.ems.ui.activity.enter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;
import com.sylaria.ems.view.nicespinner.NiceSpinner;

public class SelectCodeActivity_ViewBinding implements Unbinder {
  private SelectCodeActivity target;

  private View view2131231097;

  private View view2131230893;

  /**
   * Uses the window's decor view as root, so the activity must have set its content view before
   * this runs.
   */
  public SelectCodeActivity_ViewBinding(SelectCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView and findRequiredViewAsType throw when a view is missing or of the wrong type.
   * ll_back is optional and is skipped when absent, which is why unbind checks it for null. The
   * debouncing listeners drop rapid repeat clicks.
   */
  public SelectCodeActivity_ViewBinding(final SelectCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_set_add, "field 'tvSetAdd'");
    target.tvSetAdd = Utils.castView(view, R.id.tv_set_add, "field 'tvSetAdd'", TextView.class);
    view2131231097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    target.nsCities = Utils.findRequiredViewAsType(source, R.id.ns_code_cities, "field 'nsCities'", NiceSpinner.class);
    target.nsProvinces = Utils.findRequiredViewAsType(source, R.id.ns_code_provinces, "field 'nsProvinces'", NiceSpinner.class);
    target.rlvCodeList = Utils.findRequiredViewAsType(source, R.id.rlv_code_list, "field 'rlvCodeList'", RecyclerView.class);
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
  public void unbind() {
    SelectCodeActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetTitle = null;
    target.tvSetAdd = null;
    target.nsCities = null;
    target.nsProvinces = null;
    target.rlvCodeList = null;

    view2131231097.setOnClickListener(null);
    view2131231097 = null;
    if (view2131230893 != null) {
      view2131230893.setOnClickListener(null);
      view2131230893 = null;
    }
  }
}
