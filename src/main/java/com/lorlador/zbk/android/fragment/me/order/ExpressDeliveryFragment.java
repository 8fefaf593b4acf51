/*
 * Shows the tracking page for one order. setupViews reads the order id from the arguments,
 * prepares the WebView and starts loadExpress. loadExpress fetches the order's express record off
 * the UI thread and passes its query URL to loadUrl for display. Progress is shown before the
 * request and hidden in the finally block whether or not it succeeds.
 */
package com.lorlador.zbk.android.fragment.me.order;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.OrderApi;
import com.lorlador.zbk.android.client.model.OrderExpress;
import com.lorlador.zbk.android.fragment.base.BaseFragment;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 物流信息
 */
@EFragment(R.layout.fragment_webview)
public class ExpressDeliveryFragment extends BaseFragment {
  public static final String ORDER_ID = "ExpressDeliveryFragment.ORDER_ID";
  
  @ViewById WebView webView;
  
  Integer orderId;
  
  OrderApi orderApi = new OrderApi();

  @Override
  protected void setupViews() {
    super.setupViews();
    
    setTitle("物流信息");
    
    // getInt returns 0 when ORDER_ID is absent, so a fragment built without it requests order 0.
    orderId = getArguments().getInt(ORDER_ID);
    
    // A WebViewClient keeps pages the tracking site navigates to inside this view instead of
    // handing them to an external browser.
    webView.setWebViewClient(new WebViewClient());
    webView.getSettings().setJavaScriptEnabled(true);
    
    loadExpress();
  }
  
  @Background
  void loadExpress() {
    showProgress();
    
    try {
      OrderExpress orderExpress = orderApi.orderExpressGet(orderId);
      loadUrl(orderExpress.getExpressQueryUrl());
    } catch (ApiException e) {
      exceptionHandler.handleApiException(e);
    } finally {
      hideProgress();
    }
  }
  
  /**
   * WebView may only be driven from the UI thread, hence the separate hop. If the view has been
   * destroyed meanwhile, webView is null and there is nothing to load into.
   */
  @UiThread
  void loadUrl(String url) {
    if (webView != null) {
      webView.loadUrl(url);
    }
  }
}
