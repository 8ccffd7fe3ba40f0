/*
 * Connects HistoryActivity's view fields and back button to the views of a layout, and undoes that
 * in unbind. The one-argument constructor uses the activity window's decor view as the source. The
 * two-argument constructor looks up three required views and, when ll_back is present, sends its
 * clicks to myOnClick. unbind clears the fields and that listener, and can run only once.
 */
package com.sylaria.ems.ui.activity.history;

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

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  /**
   * Set only when ll_back was found, so unbind knows whether there is a listener to remove.
   */
  private View view7f0800ad;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has the wrong type, and the quoted
    // field name goes into that error.
    target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
    target.rlvHistory = Utils.findRequiredViewAsType(source, R.id.rlv_history, "field 'rlvHistory'", RecyclerView.class);
    target.srlHistory = Utils.findRequiredViewAsType(source, R.id.srl_history, "field 'srlHistory'", SmartRefreshLayout.class);
    // ll_back is optional: plain findViewById is used, and no listener is set when the view is
    // absent.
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
    HistoryActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetTitle = null;
    target.rlvHistory = null;
    target.srlHistory = null;

    if (view7f0800ad != null) {
      view7f0800ad.setOnClickListener(null);
      view7f0800ad = null;
    }
  }
}
