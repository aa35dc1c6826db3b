/*
 * Splash screen that shows the app version, then after 300 ms opens MainActivity and finishes
 * itself. The back key is swallowed while it is showing. onDestroy removes the pending runnable,
 * so a splash destroyed early does not launch MainActivity.
 */
package com.veltezo.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.veltezo.driver.R;
import com.veltezo.driver.utils.CommonUtil;

/**
 * 启动页
 *
 */
public class SplashActivity extends BaseActivity {

    private TextView mVersion;
    private Handler mHandler;
    private Runnable mRunnable;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        // The runnable is kept in a field so that onDestroy can remove exactly this callback from
        // mHandler.
        mRunnable = () -> {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        };
        mHandler.postDelayed(mRunnable, 300);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mVersion = findViewById(R.id.tv_version);
        mVersion.setText("V:" + CommonUtil.getVersionName(this));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: //拦截返回按钮的事件
                // Returning true consumes the back press, so the user cannot leave before the
                // delayed jump.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
    }
}
