/*
 * Binds SettingActivity's three text views as required, typed lookups. It also wires six optional
 * click views (back, change password, protocol, advice, version and logout) to myOnClick through
 * debouncing listeners, and all of them end up in the same switch on the view id. Each found click
 * view is stored in its own field so unbind can remove its listener. A view missing from the
 * layout leaves its field null and is skipped there.
 */
package com.sylaria.ems.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private SettingActivity target;

  private View view2131230893;

  private View view2131230895;

  private View view2131230904;

  private View view2131230892;

  private View view2131230910;

  private View view2131231088;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view makes these lookups fail at bind time, with the field name
    // in the error message.
    target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // The same view variable is reused for each optional lookup, so each result is copied to its
    // own field before the next lookup.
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
    view = source.findViewById(R.id.ll_change_pwd);
    if (view != null) {
      view2131230895 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.ll_protocol);
    if (view != null) {
      view2131230904 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.ll_advice);
    if (view != null) {
      view2131230892 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.ll_version);
    if (view != null) {
      view2131230910 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.myOnClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.tv_out);
    if (view != null) {
      view2131231088 = view;
      // The debouncing listener drops a quick repeat tap, so a fast double tap on logout opens one
      // exit dialog rather than two.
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
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the activity's views be released after unbind.
    target.tvSetTitle = null;
    target.tvVersion = null;
    target.userName = null;

    // Only views found at bind time are non-null here, matching the null checks in the
    // constructor.
    if (view2131230893 != null) {
      view2131230893.setOnClickListener(null);
      view2131230893 = null;
    }
    if (view2131230895 != null) {
      view2131230895.setOnClickListener(null);
      view2131230895 = null;
    }
    if (view2131230904 != null) {
      view2131230904.setOnClickListener(null);
      view2131230904 = null;
    }
    if (view2131230892 != null) {
      view2131230892.setOnClickListener(null);
      view2131230892 = null;
    }
    if (view2131230910 != null) {
      view2131230910.setOnClickListener(null);
      view2131230910 = null;
    }
    if (view2131231088 != null) {
      view2131231088.setOnClickListener(null);
      view2131231088 = null;
    }
  }
}
