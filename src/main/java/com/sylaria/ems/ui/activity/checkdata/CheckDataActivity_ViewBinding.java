/*
 * ButterKnife binding for CheckDataActivity. The constructor looks up each view by id and stores
 * it in the activity's non-private fields. A missing required view or one of the wrong type fails
 * at bind time, and the description string names the field in that error. ll_back is optional: if
 * present, its clicks are debounced and forwarded to myOnClick. unbind clears every field and the
 * click listener, and a second call throws.
 */
package com.sylaria.ems.ui.activity.checkdata;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;
import com.sylaria.ems.view.nicespinner.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CheckDataActivity_ViewBinding implements Unbinder {
  private CheckDataActivity target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View llBackView;

  public CheckDataActivity_ViewBinding(CheckDataActivity target) {
    // With no root view given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public CheckDataActivity_ViewBinding(final CheckDataActivity target, View source) {
    this.target = target;

    target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
    target.nsCities = Utils.findRequiredViewAsType(source, R.id.ns_cities, "field 'nsCities'", NiceSpinner.class);
    target.nsArea = Utils.findRequiredViewAsType(source, R.id.ns_area, "field 'nsArea'", NiceSpinner.class);
    target.nsStatus = Utils.findRequiredViewAsType(source, R.id.ns_status, "field 'nsStatus'", NiceSpinner.class);
    target.llItemSelect = Utils.findRequiredViewAsType(source, R.id.ll_item_select, "field 'llItemSelect'", LinearLayout.class);
    target.srlCheckData = Utils.findRequiredViewAsType(source, R.id.srl_check_data, "field 'srlCheckData'", SmartRefreshLayout.class);
    target.rlvDeviceList = Utils.findRequiredViewAsType(source, R.id.rlv_device_list, "field 'rlvDeviceList'", RecyclerView.class);
    View view;
    // Looked up without the required check, so a layout lacking ll_back binds without error and
    // just gets no back handler.
    view = source.findViewById(R.id.ll_back);
    if (view != null) {
      llBackView = view;
      // The debouncing listener drops repeated clicks that arrive in quick succession.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.myOnClick(clicked);
        }
      });
    }
  }

  @Override
  public void unbind() {
    CheckDataActivity target = this.target;
    // target is nulled below, so a second unbind lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetTitle = null;
    target.nsCities = null;
    target.nsArea = null;
    target.nsStatus = null;
    target.llItemSelect = null;
    target.srlCheckData = null;
    target.rlvDeviceList = null;

    if (llBackView != null) {
      llBackView.setOnClickListener(null);
      llBackView = null;
    }
  }
}
