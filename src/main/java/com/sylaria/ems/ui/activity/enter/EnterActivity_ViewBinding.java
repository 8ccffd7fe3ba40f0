/*
 * Connects EnterActivity's title, create and info views and sends clicks on create, info and the
 * back area to myOnClick. Create and info must exist or the constructor throws. The title and the
 * back area may be missing. unbind clears the fields and listeners and throws if called a second
 * time.
 */
package com.sylaria.ems.ui.activity.enter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;

public class EnterActivity_ViewBinding implements Unbinder {
  private EnterActivity target;

  private View createView;

  private View infoView;

  private View backView;

  public EnterActivity_ViewBinding(EnterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EnterActivity_ViewBinding(final EnterActivity target, View source) {
    this.target = target;

    View view;
    // Unlike the create and info lookups, this one does not throw when tv_set_title is absent; the
    // field is then set to null.
    target.tvSetTitle = Utils.findOptionalViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
    createView = view;
    // Every listener forwards to the same myOnClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = Utils.castView(view, R.id.tv_info, "field 'tvInfo'", TextView.class);
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // Looked up without a requirement, so backView stays null when the layout has no ll_back.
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
    EnterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail fast.
    this.target = null;

    target.tvSetTitle = null;
    target.tvCreate = null;
    target.tvInfo = null;

    // createView and infoView are always set once the constructor returns, so only backView needs
    // a null check.
    createView.setOnClickListener(null);
    createView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }
  }
}
