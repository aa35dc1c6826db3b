/*
 * Lists today's orders through a TodayTravelAdapter, or shows an empty placeholder, and reports
 * item and tomorrow-trip clicks to a TodayTravelListener. The click handlers are installed inside
 * setData and call the listener without a null check. setTodayTravelViewListener must therefore be
 * called before any click arrives.
 */
package com.veltezo.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.veltezo.driver.R;
import com.veltezo.driver.module.OrderDetailBean;
import com.veltezo.driver.order.TodayTravelAdapter;
import com.veltezo.driver.utils.CommonUtil;

import java.util.List;

/**
 * 今日行程
 */
public class TodayTravelView extends RelativeLayout {

    private View contentView;
    private WrapContentListView listView;
    private RelativeLayout noTravelLayout;
    private List<OrderDetailBean> orders;
    private TodayTravelListener listener;
    private TodayTravelAdapter adapter;

    public TodayTravelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = LayoutInflater.from(context).inflate(R.layout.view_today_travel, this);
        listView = contentView.findViewById(R.id.lv_today_travel);
        noTravelLayout = contentView.findViewById(R.id.rl_no_travel);
        adapter = new TodayTravelAdapter(context);
    }

    /**
     * 设置订单数据
     */
    public void setData(List<OrderDetailBean> data) {
        orders = data;
        // An empty list shows the placeholder; the adapter keeps its previous orders while the
        // list is hidden.
        if (CommonUtil.isListEmpty(data)) {
            noTravelLayout.setVisibility(VISIBLE);
            listView.setVisibility(GONE);
        } else {
            noTravelLayout.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
            listView.setAdapter(adapter);
            adapter.setOrders(data);
            // An item click looks up its order by position in the list passed to this call.
            listView.setOnItemClickListener((parent, view, position, id) -> {
                listener.onItemClick(data.get(position));
            });
        }
        // Set on every call, in both branches, so the tomorrow-trip entry works even with no
        // orders today.
        findViewById(R.id.rl_tomorrow_trip).setOnClickListener((v) -> listener.onTomorrowTravelClick());
    }


    /**
     * 设置监听事件
     */
    public void setTodayTravelViewListener(TodayTravelListener listener) {
        this.listener = listener;
    }

    public interface TodayTravelListener {

        void onItemClick(OrderDetailBean order);

        void onTomorrowTravelClick();
    }
}
