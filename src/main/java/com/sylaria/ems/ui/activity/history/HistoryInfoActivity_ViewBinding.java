/*
 * Connects HistoryInfoActivity's view fields and back button to the views of a layout, and undoes
 * that in unbind. The one-argument constructor uses the activity window's decor view as the
 * source. The two-argument constructor looks up ten required views: the title, fault time,
 * repairman, finish-time text and row, status, content text and row, the refresh layout and the
 * image grid. When ll_back is present, its clicks go to myOnClick. unbind nulls every one of those
 * fields, removes the back listener and may run only once.
 */
package com.sylaria.ems.ui.activity.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HistoryInfoActivity_ViewBinding implements Unbinder {
  private HistoryInfoActivity target;

  /**
   * Holds ll_back only when it was found, so unbind removes a listener only where one was set.
   */
  private View view7f0800ad;

  @UiThread
  public HistoryInfoActivity_ViewBinding(HistoryInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryInfoActivity_ViewBinding(final HistoryInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its view is missing or is not of the given class, and the quoted field
    // name appears in that error, so the layout must contain all ten ids.
    target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
    target.tvFaultTime = Utils.findRequiredViewAsType(source, R.id.tv_fault_time, "field 'tvFaultTime'", TextView.class);
    target.tvRepairman = Utils.findRequiredViewAsType(source, R.id.tv_repairman, "field 'tvRepairman'", TextView.class);
    target.tvFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_finish_time, "field 'tvFinishTime'", TextView.class);
    target.llFinishTime = Utils.findRequiredViewAsType(source, R.id.ll_finish_time, "field 'llFinishTime'", LinearLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_repair_content, "field 'llContent'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_repair_content, "field 'tvContent'", TextView.class);
    target.srlDetail = Utils.findRequiredViewAsType(source, R.id.srl_history_detail, "field 'srlDetail'", SmartRefreshLayout.class);
    target.rlvPhone = Utils.findRequiredViewAsType(source, R.id.rlv_repair_phone, "field 'rlvPhone'", RecyclerView.class);
    // Unlike the fields above, ll_back may be absent, in which case no click handling is attached.
    view = source.findViewById(R.id.ll_back);
    if (view != null) {
      view7f0800ad = view;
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
    HistoryInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a second call fails at the check above instead
    // of running again.
    this.target = null;

    target.tvSetTitle = null;
    target.tvFaultTime = null;
    target.tvRepairman = null;
    target.tvFinishTime = null;
    target.llFinishTime = null;
    target.tvStatus = null;
    target.llContent = null;
    target.tvContent = null;
    target.srlDetail = null;
    target.rlvPhone = null;

    // Removing the listener drops its reference to the activity, which the anonymous listener
    // holds as the final target.
    if (view7f0800ad != null) {
      view7f0800ad.setOnClickListener(null);
      view7f0800ad = null;
    }
  }
}
