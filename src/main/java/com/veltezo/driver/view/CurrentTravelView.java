/*
 * Shows either the current order's route card or a no-trip placeholder, and forwards its two
 * buttons to a TravelStatusListener. setData is the entry point: it stores the order, fills the
 * card's texts through bindOrder and switches layouts through setIsExistTravel. onClick later
 * reads the stored order, so the enter-trip callback receives whatever setData last set. Both
 * buttons are wired once, in the constructor.
 */
package com.veltezo.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.driver.R;
import com.veltezo.driver.module.OrderDetailBean;
import com.veltezo.driver.utils.CommonUtil;
import com.veltezo.driver.utils.StringUtil;
import com.veltezo.driver.utils.TimeUtil;

/**
 * 当前行程状态
 */
public class CurrentTravelView extends RelativeLayout implements View.OnClickListener {

    private View contentView;
    private RelativeLayout existTravelLayout; // 当前可操作的订单
    private RelativeLayout travelStatusLayout;
    private TextView noTravelText;
    /**
     * Stays null until setData gets an order; while it is null the enter button does nothing.
     */
    private OrderDetailBean currentOrder; // 当前展示的订单
    private TravelStatusListener listener;

    public CurrentTravelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = LayoutInflater.from(context).inflate(R.layout.view_travel_status, this);
        existTravelLayout = contentView.findViewById(R.id.rl_exist_travel);
        travelStatusLayout = contentView.findViewById(R.id.rl_travel_status);
        noTravelText = contentView.findViewById(R.id.tv_no_travel);
        contentView.findViewById(R.id.btn_settings).setOnClickListener(this);
        contentView.findViewById(R.id.btn_enter_travel).setOnClickListener(this);
    }

    /**
     * 设置订单数据
     */
    public void setData(OrderDetailBean data) {
        // Stored before the null check, so a null call also clears the order that clicks would
        // send.
        currentOrder = data;
        if (data == null) {
            // 无订单时显示无行程
            setIsExistTravel(false);
        } else {
            // 显示订单信息到UI
            bindOrder(data);
            setIsExistTravel(true);
        }
    }

    /**
     *  切换路线信息UI
     */
    public void setIsExistTravel(boolean isExist) {
        // Each call builds fresh params that replace the XML ones. Width is full; height wraps
        // when an order exists and is otherwise a fixed 180dp. Any margins or rules the layout had
        // in XML are not carried over.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (!isExist) {
            layoutParams.height = CommonUtil.dpToPx(getContext(), 180);
        }

        travelStatusLayout.setLayoutParams(layoutParams);
        existTravelLayout.setVisibility(isExist ? VISIBLE : GONE);
        noTravelText.setVisibility(isExist ? GONE : VISIBLE);
        requestLayout();
    }

    /**
     * 绑定UI上的订单信息
     */
    private void bindOrder(OrderDetailBean order) {
        // 设置预计用时和路程
        RelativeLayout estimationLayout = findViewById(R.id.rl_estimation);
        // The estimation shows only when both strings are non-blank and parse to non-zero
        // integers. Both values use integer division, so time "600" and distance "2500" display as
        // 10 and 2.
        if (!StringUtil.isBlank(order.distance) && !StringUtil.isBlank(order.time) &&
                Integer.valueOf(order.time) != 0 && Integer.valueOf(order.distance) != 0) {
            estimationLayout.setVisibility(VISIBLE);
            ((TextView)findViewById(R.id.tv_estimation_content)).setText(
                    getResources().getString(R.string.estimation_num,
                            "" + Integer.valueOf(order.time)/60, "" + Integer.valueOf(order.distance)/1000));
        } else {
            estimationLayout.setVisibility(GONE);
        }

        // 设置起点和终点
        ((TextView)findViewById(R.id.tv_depart_area)).setText(order.departAddress);
        ((TextView)findViewById(R.id.tv_arrive_area)).setText(order.arriveAddress);

        ((TextView)findViewById(R.id.tv_depart_time)).setText(TimeUtil.formatTime(TimeUtil.parseDate(order.departDateTime, "yyyy-MM-dd HH:mm:ss")));
        ((TextView)findViewById(R.id.tv_depart_content)).setText(CommonUtil.getOrderTitle(getContext(), order));
        ((TextView)findViewById(R.id.tv_order_type)).setText(CommonUtil.getBusTypeName(getContext(), order.orderType));
    }

    /**
     * 设置接口回调
     */
    public void setTravelStatusListener(TravelStatusListener travelStatusListener) {
        listener = travelStatusListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_settings:
                if (listener != null) {
                    listener.onSettingClick();
                }
                break;
            case R.id.btn_enter_travel:
                // The button stays inert without a listener, or before any order has been set.
                if (listener != null && currentOrder != null) {
                    listener.onEnterTrip(currentOrder);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for the settings button and for entering the displayed order's trip.
     */
    public interface TravelStatusListener {
        void onSettingClick();

        void onEnterTrip(OrderDetailBean order);
    }
}
