/*
 * Connects AdviceActivity's layout to its fields and click handler. The four text views are looked
 * up as required views of a fixed type. The back and submit views are optional and, when found,
 * get a debouncing listener that forwards to myOnClick. The found click views are kept in fields
 * so unbind can detach their listeners and drop every reference.
 */
package com.sylaria.ems.ui.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;

public class AdviceActivity_ViewBinding implements Unbinder {
  private AdviceActivity target;

  private View view2131230893;

  private View view2131230889;

  public AdviceActivity_ViewBinding(AdviceActivity target) {
    // With no explicit root, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public AdviceActivity_ViewBinding(final AdviceActivity target, View source) {
    this.target = target;

    View view;
    target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
    target.tvSetAdd = Utils.findRequiredViewAsType(source, R.id.tv_set_add, "field 'tvSetAdd'", TextView.class);
    target.etDescribeTitle = Utils.findRequiredViewAsType(source, R.id.et_describe_title, "field 'etDescribeTitle'", EditText.class);
    target.etDescribeContent = Utils.findRequiredViewAsType(source, R.id.et_describe_content, "field 'etDescribeContent'", EditText.class);
    // findViewById is used instead of a required lookup, so a layout without this view skips the
    // listener rather than failing.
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
    view = source.findViewById(R.id.ll_add_choose);
    if (view != null) {
      view2131230889 = view;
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
    AdviceActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetTitle = null;
    target.tvSetAdd = null;
    target.etDescribeTitle = null;
    target.etDescribeContent = null;

    if (view2131230893 != null) {
      view2131230893.setOnClickListener(null);
      view2131230893 = null;
    }
    if (view2131230889 != null) {
      view2131230889.setOnClickListener(null);
      view2131230889 = null;
    }
  }
}
