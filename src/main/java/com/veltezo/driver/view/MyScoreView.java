/*
 * Shows four order counts (today, yesterday, this month and all time) in text views that are
 * looked up once, after the layout is inflated.
 */
package com.veltezo.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.driver.R;
import com.veltezo.driver.module.MyScoreBean;

public class MyScoreView extends RelativeLayout {

    private TextView todayNumText;
    private TextView yesterdayNumText;
    private TextView monthNumText;
    private TextView historyNumText;

    public MyScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View layout = LayoutInflater.from(context).inflate(R.layout.view_my_score, this);
        todayNumText = layout.findViewById(R.id.tv_today_num);
        yesterdayNumText = layout.findViewById(R.id.tv_yesterday_num);
        monthNumText = layout.findViewById(R.id.tv_current_month_num);
        historyNumText = layout.findViewById(R.id.tv_history_num);
    }

    /**
     * 设置我的订单数据
     *
     * @param myScore 我的订单数据
     */
    public void setMyScore(MyScoreBean myScore) {
        // Each count goes through String.valueOf, so setText never treats the number as a resource
        // id. The bean is dereferenced without a check, so it must be non-null.
        todayNumText.setText(String.valueOf(myScore.todayOrderNum));
        yesterdayNumText.setText(String.valueOf(myScore.yesterdayOrderNum));
        monthNumText.setText(String.valueOf(myScore.monthOrderNum));
        historyNumText.setText(String.valueOf(myScore.historyOrderNum));
    }
}
