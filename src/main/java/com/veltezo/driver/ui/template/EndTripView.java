/*
 * Shows a title block with a title, a subtitle and an optional tips line. Views are looked up in
 * initView during construction. fillModule copies the matching BaseMate fields into them after the
 * base class has added its divider.
 */
package com.veltezo.driver.ui.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltezo.driver.R;
import com.veltezo.driver.module.template.BaseMate;

/**
 * 结束行程页面的title
 */
public class EndTripView extends BaseView {
    private TextView title, subtitle, tips;

    public EndTripView(Context context) {
        super(context);
    }

    public EndTripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndTripView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        mRootView = inflate(mContext, R.layout.template_end_trip_item, null);
        title = mRootView.findViewById(R.id.tv_title);
        subtitle = mRootView.findViewById(R.id.tv_subtitle);
        tips = mRootView.findViewById(R.id.tv_tips);
        addView(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void fillModule() {
        super.fillModule();
        // Data that isn't a BaseMate, including null, leaves all three texts unchanged.
        if (mMate instanceof BaseMate) {
            title.setText(((BaseMate) mMate).title);
            subtitle.setText(((BaseMate) mMate).subtitle);
            tips.setText(((BaseMate) mMate).tips);
            // Empty tips are hidden with GONE, so the line takes no space, and a later non-empty
            // value shows it again on refresh.
            tips.setVisibility(TextUtils.isEmpty(((BaseMate) mMate).tips) ? GONE : VISIBLE);
        }
    }
}
