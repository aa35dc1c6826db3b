/* 替身(stand-in): AgentWeb 库的 AgentWeb，把一个平台 android.webkit.WebView 放进给定的父布局并加载网址，
   随页面暂停、恢复和销毁它 */
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {

    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Returns this same object, whereas in AgentWeb createAgentWeb() and ready() give a
     * PreAgentWeb and go() yields the AgentWeb.
     */
    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                mWebView.onResume();
            }

            @Override
            public void onPause() {
                mWebView.onPause();
            }

            @Override
            public void onDestroy() {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.destroy();
            }
        };
    }

    public static class Builder {

        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mParams;

        private Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            mParent = parent;
            mParams = params;
            return this;
        }

        // 替身没有进度条
        public Builder useDefaultIndicator() {
            return this;
        }

        public AgentWeb createAgentWeb() {
            WebView webView = new WebView(mActivity);
            mParent.addView(webView, mParams);
            return new AgentWeb(webView);
        }
    }
}
