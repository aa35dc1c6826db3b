/*
 * A template row that shows a BaseMate title and forwards taps on that title to the module
 * callback along with the current data. Its layout is inflated in initView, which BaseView's
 * constructor chain calls, so all three constructors end up with the same view setup.
 */
package com.veltezo.driver.ui.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.veltezo.driver.R;
import com.veltezo.driver.module.template.BaseMate;

public class BackDoorEnv extends BaseView implements View.OnClickListener {

    private TextView mTitle;

    public BackDoorEnv(Context context) {
        super(context);
    }

    public BackDoorEnv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackDoorEnv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        mRootView = inflate(mContext, R.layout.template_back_door, null);
        mTitle = mRootView.findViewById(R.id.tv_title);
        mTitle.setOnClickListener(this);
        addView(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void fillModule() {
        super.fillModule();
        if (mMate instanceof BaseMate) {
            try {
                mTitle.setText(((BaseMate) mMate).title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                if (mCallBackListener != null) {
                    // The code sent back is whatever the listener itself reports from
                    // getCallBackCode.
                    mCallBackListener.onCallBack(mCallBackListener.getCallBackCode(), mMate);
                }
                break;
        }
    }
}
