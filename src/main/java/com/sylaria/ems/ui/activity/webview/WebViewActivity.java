/*
 * Shows a web page in an X5 web view, taking the address either from a serialized BannerInfo's ad
 * URL or from a plain string extra. The header text view follows the page state: it is cleared on
 * create, set to a loading placeholder when each page starts, then replaced by the page's own
 * title once that arrives. The back key walks the web view's history before leaving the screen.
 * The header's back view is wired by the generated binding and finishes the activity.
 */
package com.sylaria.ems.ui.activity.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylaria.ems.R;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.bean.entity.BannerInfo;
import com.sylaria.ems.utils.BundleTag;
import com.sylaria.ems.view.x5webview.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewActivity extends BaseActivity {
  @BindView(R.id.webview) X5WebView mWebView;
  @BindView(R.id.tv_set_title) TextView tvSetTitle;
  private BannerInfo bannerInfo;
  private String url;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The no-title feature has to be requested before setContentView, otherwise Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_web_view);
    // Binding runs after the layout is set so the annotated views can be found; it fills mWebView
    // and tvSetTitle, which initWebData uses.
    ButterKnife.bind(this);

    Bundle bundle = getIntent().getExtras();
    // A banner extra wins over a protocol extra when both are present.
    if (bundle != null && bundle.containsKey(BundleTag.WEB_BANNER_INFO)) {
      bannerInfo = (BannerInfo) bundle.getSerializable(BundleTag.WEB_BANNER_INFO);
      url = bannerInfo.getAdUrl();
    } else if (bundle != null && bundle.containsKey(BundleTag.WEB_PROTOCOL)) {
      url = (String) bundle.getSerializable(BundleTag.WEB_PROTOCOL);
    }

    tvSetTitle.setText("");
    initWebData();
  }

  private void initWebData() {
    mWebView.setWebChromeClient(new WebChromeClient() {
      // Once the page reports its title, it replaces the placeholder set in onPageStarted.
      @Override public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        tvSetTitle.setText(s);
      }

      @Override public void onRequestFocus(WebView webView) {
        super.onRequestFocus(webView);
      }
    });

    mWebView.setWebViewClient(new WebViewClient() {
      @Override public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        tvSetTitle.setText("加载中…");
      }
    });

    mWebView.loadUrl(url);
  }

  //返回键优先在网页内后退
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes the back key, so the activity stays open while the page still has
    // history.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
      mWebView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Receives ll_back clicks from the listener set in WebViewActivity_ViewBinding; any other id
   * falls through and does nothing.
   */
  public void myOnClick(View view) {
    switch (view.getId()) {
      case R.id.ll_back:
        finish();
        break;
    }
  }
}
