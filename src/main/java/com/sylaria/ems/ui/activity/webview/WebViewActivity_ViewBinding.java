/*
 * Connects WebViewActivity's annotated fields and its back-view click handler to the views of its
 * inflated layout, and clears those links again on unbind.
 */
package com.sylaria.ems.ui.activity.webview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylaria.ems.R;
import com.sylaria.ems.view.x5webview.X5WebView;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View llBack;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // The one-argument form searches the whole window decor view, so it must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", X5WebView.class);
    target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_title, "field 'tvSetTitle'", TextView.class);
        View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'myOnClick'");
    llBack = view;
    // The debouncing listener forwards clicks on ll_back to myOnClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  @Override public void unbind() {
    WebViewActivity target = this.target;
    // Clearing target first means a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.tvSetTitle = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the activity.
    llBack.setOnClickListener(null);
    llBack = null;
  }
}
