/*
 * Finds MessageActivity's title, message list and refresh layout in a source view and stores them
 * in its fields. It also wires the back layout, when present, to myOnClick with a debounced
 * listener. The single-argument constructor uses the window's decor view. unbind clears every
 * field and the listener, and it can run only once.
 */
package com.sylaria.ems.ui.activity.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  /**
   * Stays null when the layout has no back layout, which unbind checks before detaching the
   * listener.
   */
  private View view2131230893;

  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
    target.rlvMessage = Utils.findRequiredViewAsType(source, R.id.rlv_message, "field 'rlvMessage'", RecyclerView.class);
    target.srlMessage = Utils.findRequiredViewAsType(source, R.id.srl_message, "field 'srlMessage'", SmartRefreshLayout.class);
    view = source.findViewById(R.id.ll_back);
    if (view != null) {
      view2131230893 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.myOnClick(clickedView);
        }
      });
    }
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // Nulling target on the first call makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetTitle = null;
    target.rlvMessage = null;
    target.srlMessage = null;

    if (view2131230893 != null) {
      view2131230893.setOnClickListener(null);
      view2131230893 = null;
    }
  }
}
