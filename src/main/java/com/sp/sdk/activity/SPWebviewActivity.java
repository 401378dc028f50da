/*
 * Hosts a full-screen WebView that loads the "URL" extra and gives the page a JavaScript bridge
 * object. When the page calls postMessage, the data is broadcast under the action the page chooses
 * and the activity closes. The isResultSent flag links the bridge to onDestroy. If the activity is
 * torn down without any postMessage, a status 202 broadcast goes out under LOGIN_PAGE_RECEIVER
 * instead, so a pending login still gets an answer.
 */
package com.sp.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sp.sdk.logic.Constant;

/**
 * SDK网页:页面通过JS接口 postMessage(action, data) 把结果广播回SDK并关闭;未回传就关闭时登录视为取消(202)
 */
public class SPWebviewActivity extends Activity {
    private WebView mWebView;
    private boolean isMalls;
    /**
     * Set only by the bridge, and read in onDestroy to decide whether to send the 202 fallback.
     */
    private boolean isResultSent;

    public class JsInterface {
        @JavascriptInterface
        public void postMessage(String action, String data) {
            // Must be set before finish() so that onDestroy sees it and skips the cancel
            // broadcast.
            isResultSent = true;
            // The action string comes from the page, so it only reaches MasterAPI if that action
            // was registered there (LOGIN_PAGE_RECEIVER or USER_PAGE_RECEIVER).
            sendBroadcast(new Intent(action).putExtra("data", data));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMalls = getIntent().getBooleanExtra(Constant.WEBVIEW_ISMALLS, false);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        String name = getIntent().getStringExtra("JAVASCRIPT_INTERFACE");
        // Without the extra, the bridge is registered under Constant.NATIVE_INTERFACE, and the
        // page calls postMessage on that name.
        mWebView.addJavascriptInterface(new JsInterface(), name == null ? Constant.NATIVE_INTERFACE : name);
        setContentView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public void onBackPressed() {
        // 商城页面先在网页内后退
        if (isMalls && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (!isResultSent) {
            // This broadcast carries only a status of 202. MasterAPI's receiver treats any status
            // other than 1 as a login failure, so it calls onFailure(202). A certification page
            // closed this way also reports under the login action.
            sendBroadcast(new Intent(Constant.LOGIN_PAGE_RECEIVER).putExtra("data", "{\"status\":202}"));
        }
        super.onDestroy();
    }
}
