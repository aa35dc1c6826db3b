/*
 * Generic in-app browser screen. startWebActivity packs a URL and a title into the intent, and the
 * BaseActivity hooks read them, set the header title, find the container and load the URL through
 * AgentWeb. The code relies on getIntentData running before initHeaderView and initData, which
 * read the fields it fills. It also relies on initData running before onResume, since the
 * lifecycle overrides call mAgentWeb without a null check.
 */
package com.veltezo.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.just.agentweb.AgentWeb;
import com.veltezo.driver.R;
import com.veltezo.driver.utils.StringUtil;
import com.veltezo.driver.view.CommonHeaderView;

/**
 * 通用的Web展示页面
 *
 */
public class WebViewActivity extends BaseActivity {

    private String mWebUrl;
    private String mTitle;
    private FrameLayout mFlWeb;
    AgentWeb mAgentWeb;
    public static void startWebActivity(Context context,String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // These extra keys must match the ones read in getIntentData.
        intent.putExtra("web_url", url);
        intent.putExtra("web_title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mWebUrl = intent.getStringExtra("web_url");
            mTitle = intent.getStringExtra("web_title");
            // A null or blank title falls back to the app name. The URL has no fallback and goes
            // to AgentWeb as it is.
            mTitle = StringUtil.isBlank(mTitle) ? getString(R.string.app_name) : mTitle;
        }
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        CommonHeaderView headerView = findViewById(R.id.web_header);
        headerView.setTitleText(mTitle);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mFlWeb = findViewById(R.id.fl_web);
    }

    @Override
    protected void initData() {
        super.initData();
        // A full-size web view is attached inside mFlWeb with the default progress indicator, and
        // loading of mWebUrl starts.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent( mFlWeb, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(mWebUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAgentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own pause, and in onDestroy it is torn down
        // before super runs.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

}
