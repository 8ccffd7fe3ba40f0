/*
 * Connects CheckDataDetailActivity's annotated fields to views found under a given root and routes
 * clicks on four ids to its myOnClick. The constructor looks up and casts each view and attaches
 * the listeners. unbind then clears every field and listener it set and detaches the target, and
 * this can happen only once.
 */
package com.sylaria.ems.ui.activity.checkdata;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;
import com.sylaria.ems.view.autofittextview.AutoFitTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CheckDataDetailActivity_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, so a second call can be detected.
   */
  private CheckDataDetailActivity target;

  /**
   * Click views are kept so unbind can remove their listeners.
   */
  private View ivSetAddView;

  private View tvAssignView;

  private View llBackView;

  private View tvRepairView;

  public CheckDataDetailActivity_ViewBinding(CheckDataDetailActivity target) {
    // Uses the activity's decor view as the root, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public CheckDataDetailActivity_ViewBinding(final CheckDataDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has the wrong type.
    target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_set_add, "field 'ivSetAdd'");
    target.ivSetAdd = Utils.castView(view, R.id.iv_set_add, "field 'ivSetAdd'", ImageView.class);
    ivSetAddView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches myOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    target.aftvDeviceName = Utils.findRequiredViewAsType(source, R.id.aftv_detail_device_name, "field 'aftvDeviceName'", AutoFitTextView.class);
    target.aftvRepairman = Utils.findRequiredViewAsType(source, R.id.aftv_detail_repairman, "field 'aftvRepairman'", AutoFitTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_detail_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_assign, "field 'tvAssign'");
    target.tvAssign = Utils.castView(view, R.id.tv_assign, "field 'tvAssign'", TextView.class);
    tvAssignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    target.srlDetail = Utils.findRequiredViewAsType(source, R.id.srl_check_data_detail, "field 'srlDetail'", SmartRefreshLayout.class);
    target.llFunction = Utils.findRequiredViewAsType(source, R.id.ll_repair_function, "field 'llFunction'", LinearLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_device_data, "field 'mWebView'", WebView.class);
    // ll_back and tv_repair are optional. They are looked up with plain findViewById and wired
    // only when present, so a layout without them still binds.
    view = source.findViewById(R.id.ll_back);
    if (view != null) {
      llBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.tv_repair);
    if (view != null) {
      tvRepairView = view;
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
    CheckDataDetailActivity target = this.target;
    // A second unbind fails at once instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetTitle = null;
    target.ivSetAdd = null;
    target.aftvDeviceName = null;
    target.aftvRepairman = null;
    target.tvAddress = null;
    target.tvAssign = null;
    target.srlDetail = null;
    target.llFunction = null;
    target.mWebView = null;

    // Listeners on the two required views are removed without a check. The optional ones are
    // null-checked because they are recorded only when found.
    ivSetAddView.setOnClickListener(null);
    ivSetAddView = null;
    tvAssignView.setOnClickListener(null);
    tvAssignView = null;
    if (llBackView != null) {
      llBackView.setOnClickListener(null);
      llBackView = null;
    }
    if (tvRepairView != null) {
      tvRepairView.setOnClickListener(null);
      tvRepairView = null;
    }
  }
}
