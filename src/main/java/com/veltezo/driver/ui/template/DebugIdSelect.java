/*
 * A template row showing a title and subtitle from a BaseMate, where a tap anywhere on the row
 * reports the current data to the module callback. The layout is inflated and the click handler is
 * installed once during construction, and fillModule updates only the texts.
 */
package com.veltezo.driver.ui.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.veltezo.driver.R;
import com.veltezo.driver.module.template.BaseMate;

/**
 * 调试模式-选择dis项
 */
public class DebugIdSelect extends BaseView {
    private TextView title, subtitle;

    public DebugIdSelect(Context context) {
        this(context, null);
    }

    public DebugIdSelect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugIdSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        mRootView = inflate(mContext, R.layout.template_debug_selectid_view, null);
        // Both dimensions match the parent, while the other templates here wrap their height.
        addView(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        title = mRootView.findViewById(R.id.title);
        subtitle = mRootView.findViewById(R.id.subtitle);

        mRootView.setOnClickListener(view -> {
            // mMate is read at tap time, so the callback gets whatever setModule stored last,
            // possibly null.
            if (mCallBackListener != null) {
                mCallBackListener.onCallBack(mCallBackListener.getCallBackCode(), mMate);
            }
        });
    }

    @Override
    public void fillModule() {
        super.fillModule();

        if (mMate instanceof BaseMate) {
            title.setText(((BaseMate) mMate).title);
            subtitle.setText(((BaseMate) mMate).subtitle);
        }
    }

    interface ClickListener {
        void onClick(BaseMate baseMate);
    }
}
