/*
 * Adapter for an AdapterView that lists today's orders, one row per OrderDetailBean with departure
 * time, both addresses and the order type. Rows are recycled through convertView, and the
 * looked-up child views are cached in a holder stored as the row's tag, so getView inflates only
 * when no old row is offered. setOrders swaps the list by reference and asks the view to redraw.
 */
package com.veltezo.driver.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltezo.driver.R;
import com.veltezo.driver.module.OrderDetailBean;
import com.veltezo.driver.utils.CommonUtil;
import com.veltezo.driver.utils.TimeUtil;

import java.util.Date;
import java.util.List;

/**
 * Title: TodayTravelAdapter
 * Description:
 * 今日订单Adapter
 */

public class TodayTravelAdapter extends BaseAdapter {

    private Context context;
    private List<OrderDetailBean> orders;

    public TodayTravelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested before setOrders.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < orders.size() ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TodayTravelViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_today_travel, parent, false);
            holder = new TodayTravelViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the tag set when it was inflated, since this adapter
            // has a single row type.
            holder = (TodayTravelViewHolder) convertView.getTag();
        }
        OrderDetailBean bean = (OrderDetailBean) getItem(position);
        Date date = TimeUtil.parseDate(bean.departDateTime, "yyyy-MM-dd HH:mm:ss");
        holder.timeView.setText(TimeUtil.formatTime(date));
        holder.departView.setText(bean.departAddress);
        holder.arriveView.setText(bean.arriveAddress);
        holder.typeView.setText(CommonUtil.getBusTypeName(context, bean.orderType));
        holder.typeView.setBackgroundResource(CommonUtil.getBackgroundRes(bean.orderType));
        return convertView;
    }

    public void setOrders(List<OrderDetailBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * Plain holder rather than a RecyclerView one; it lives in the row's tag for as long as the
     * row exists.
     */
    private static class TodayTravelViewHolder {

        private TextView timeView;
        private TextView departView;
        private TextView arriveView;
        private TextView typeView;

        TodayTravelViewHolder(View itemView) {
            this.timeView = itemView.findViewById(R.id.tv_travel_start_time);
            this.departView = itemView.findViewById(R.id.tv_depart_area);
            this.arriveView = itemView.findViewById(R.id.tv_arrive_area);
            this.typeView = itemView.findViewById(R.id.tv_travel_type);
        }
    }
}
