/*
 * Inflates a shared title bar into this FrameLayout. Its setters look up the title, the right-side
 * action and the bottom line by id on every call. The back button finishes the host only when the
 * view's context is itself an Activity.
 */
package com.veltezo.driver.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltezo.driver.R;

/**
 * 公共标题栏控件
 */
public class CommonHeaderView extends FrameLayout {

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_header, this);
        initBackListener();
    }

    private void initBackListener() {
        // A context that only wraps an Activity fails this check, and the back button then gets no
        // listener.
        if (getContext() instanceof Activity) {
            findViewById(R.id.iv_back).setOnClickListener((v) -> ((Activity)getContext()).finish());
        }
    }

    /**
     * 设置标题
     */
    public void setTitleText(String title) {
        ((TextView)findViewById(R.id.tv_title)).setText(title);
    }

    /**
     * 设置标题
     */
    public void setTitleText(int resId) {
        // Resolves the string resource and delegates to the String overload.
        setTitleText(getResources().getString(resId));
    }

    /**
     * 设置标题栏文本
     */
    public void setFuncText(String str) {
        ((TextView)findViewById(R.id.tv_func)).setText(str);
    }

    /**
     * 设置标题栏文本
     */
    public void setFuncText(int resId) {
        setFuncText(getResources().getString(resId));
    }

    /**
     * 设置标题栏右侧功能点击事件
     */
    public void setFuncListener(View.OnClickListener listener) {
        findViewById(R.id.tv_func).setOnClickListener(listener);
    }

    /**
     * 设置标题栏下方横线是否显示
     */
    public void setBottomLineVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the line's space stays reserved when it is hidden.
        findViewById(R.id.v_bottom_line).setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
