/*
 * Flattens a list of day groups into one RecyclerView list of orders. Each OrderListBean gives a
 * title row followed by one row per OrderDetailBean, and an optional footer view comes last.
 * getItemCount, getItemViewType and onBindViewHolder each walk the groups with the same running
 * position counter, so all three must agree on this layout. Row taps and the footer's contact view
 * report to the OrderActionListener, which has to be set before any of them is tapped.
 */
package com.veltezo.driver.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltezo.driver.R;
import com.veltezo.driver.module.OrderDetailBean;
import com.veltezo.driver.module.OrderListBean;
import com.veltezo.driver.utils.CommonUtil;
import com.veltezo.driver.utils.DateUtil;
import com.veltezo.driver.utils.StringUtil;
import com.veltezo.driver.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: OrderAdapter
 * Description:我的订单Adapter
 */

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty rather than null because every position walk calls size() on it; setOrders
     * replaces it by reference.
     */
    private List<OrderListBean> orders = new ArrayList<>();
    /**
     * When non-null it adds one last position of type 2. Every footer holder wraps this same view
     * instance.
     */
    private View footerView;
    private Context context;
    private OrderActionListener listener;

    public OrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Once footerView is set, the count already includes the footer, so getItemCount() - 1 is the
     * footer's own position.
     */
    public void addFooter(View view) {
        this.footerView = view;
        notifyItemInserted(getItemCount() - 1);
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Any change to the groups shifts every later position, so the whole list is redrawn.
     */
    public void setOrders(List<OrderListBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 is a title, 1 an order row, 3 a cancelled order row, anything else the footer.
        if (viewType == 0) {
            holder = new OrderTitleViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_travel_order_title, viewGroup, false));
        } else if (viewType == 1 || viewType == 3) {
            holder = new OrderItemViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_travel_order_content, viewGroup, false));
        } else {
            holder = new TailViewHolder(footerView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // pos mirrors getItemViewType. For group A with two orders and group B with one, position
        // 0 is A's title, 1 and 2 are A's orders, 3 is B's title, 4 is B's order, and 5 is the
        // footer if there is one. The loop keeps going after a match, but no later index equals
        // position.
        int pos = 0;
        for (int i = 0; i < orders.size(); i++) {
            OrderListBean bean = orders.get(i);
            // This cast holds because getItemViewType gives type 0 at exactly these positions.
            if (position == pos) {
                ((OrderTitleViewHolder) holder).titleView.setText(DateUtil.getRelativeDate(context, bean.date));
                ((OrderTitleViewHolder) holder).dateView.setText(DateUtil.getOrderSubTitle(context, bean.date));
                ((OrderTitleViewHolder) holder).daysView.setText(String.valueOf(bean.validNumber));
            }
            pos++;
            List<OrderDetailBean> beans = bean.list;
            for (int j = 0; j < beans.size(); j++) {
                if (position == pos) {
                    OrderDetailBean detailBean = beans.get(j);
                    OrderItemViewHolder orderItemView = (OrderItemViewHolder) holder;
                    orderItemView.timeView.setText(TimeUtil.formatTime(TimeUtil.parseDate(detailBean.departDateTime, "yyyy-MM-dd HH:mm:ss")));
                    String title = CommonUtil.getOrderTitle(context, detailBean);
                    // An empty order title leaves the sub-title empty instead of filling the
                    // string resource around it.
                    String content = StringUtil.isBlank(title) ? "" : context.getResources().getString(R.string.order_list_sub_title2, title);
                    orderItemView.contentView.setText(content);
                    orderItemView.arriveView.setText(detailBean.arriveAddress);
                    orderItemView.departView.setText(detailBean.departAddress);
                    orderItemView.statusView.setText(detailBean.orderStatusName);
                    orderItemView.statusView.setTextColor(context.getResources().getColor(CommonUtil.getStatusColor(detailBean.orderStatus)));
                    orderItemView.typeView.setText(CommonUtil.getBusTypeName(context, detailBean.orderType));
                    orderItemView.typeView.setBackgroundResource(CommonUtil.getBackgroundRes(detailBean.orderType));
                    orderItemView.idView.setText(context.getString(R.string.order_id, String.valueOf(detailBean.orderId)));
                    // tag 1 shows the label and any other value hides it, which also clears it on
                    // a recycled holder.
                    orderItemView.unServerView.setVisibility(detailBean.tag == 1 ? View.VISIBLE : View.GONE);
                    // OS0009 rows turn gray and disabled and get no click listener (their own view
                    // type keeps them from being recycled to or from other rows); OS0006
                    // rows report onFinishItemClick, all others onItemClick.
                    switch (detailBean.orderStatus) {
                        case "OS0009":
                            orderItemView.timeIcon.setBackgroundResource(R.drawable.icon_cancle_time);
                            orderItemView.departIcon.setBackgroundResource(R.drawable.icon_cancle_point1);
                            orderItemView.arriveIcon.setBackgroundResource(R.drawable.icon_cancle_point2);
                            orderItemView.typeView.setBackgroundResource(R.drawable.bg_gray_1dp);
                            orderItemView.timeView.setTextColor(context.getResources().getColor(R.color.gray_203040_alpha));
                            orderItemView.idView.setTextColor(context.getResources().getColor(R.color.gray_203040_alpha));
                            orderItemView.arriveView.setTextColor(context.getResources().getColor(R.color.gray_203040_alpha));
                            orderItemView.departView.setTextColor(context.getResources().getColor(R.color.gray_203040_alpha));
                            orderItemView.itemView.setEnabled(false);
                            break;
                        case "OS0006":
                            orderItemView.itemView.setOnClickListener(v -> listener.onFinishItemClick(detailBean));
                            break;
                        default:
                            orderItemView.itemView.setOnClickListener(v -> listener.onItemClick(detailBean));
                            break;
                    }
                }
                pos++;
            }
        }
        // The footer position matches no index in the walk above, so it is bound only here.
        if (getItemViewType(position) == 2) {
            ((TailViewHolder) holder).contactView.setOnClickListener(v -> listener.callPhoneClick());
        }

    }

    @Override
    public int getItemCount() {
        // One row per group for its title plus one per order: the example above gives 2 + 3 = 5,
        // or 6 with a footer.
        int count = orders.size();
        for (int i = 0; i < orders.size(); i++) {
            count += orders.get(i).list.size();
        }
        return footerView != null ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // The base adapter's default type, returned only for a position that is neither a walked
        // row nor the last one.
        int itemType = super.getItemViewType(position);
        int pos = 0;
        for (int i = 0; i < orders.size(); i++) {
            if (position == pos) {
                return 0; //title
            }
            pos++;
            List<OrderDetailBean> beans = orders.get(i).list;
            for (int j = 0; j < beans.size(); j++) {
                if (position == pos) {
                    return "OS0009".equals(beans.get(j).orderStatus) ? 3 : 1; //item
                }
                pos++;
            }
        }
        // Checked after the walk, so the last position counts as the footer only when no group row
        // has claimed it; with no footer it is the last order row and has already returned above.
        if (getItemCount() - 1 == position) {//footer
            return 2;
        }
        return itemType;
    }

    /**
     * Holds the three texts of a group's title row: relative date, sub-title date and validNumber.
     */
    public static class OrderTitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView dateView;
        TextView daysView;

        OrderTitleViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_travel_title);
            this.dateView = itemView.findViewById(R.id.tv_travel_date);
            this.daysView = itemView.findViewById(R.id.tv_valid_days);
        }
    }

    public static class OrderItemViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        TextView contentView;
        TextView typeView;
        TextView statusView;
        TextView departView;
        TextView arriveView;
        TextView idView;
        ImageView timeIcon;
        ImageView departIcon;
        ImageView arriveIcon;
        TextView unServerView;

        /**
         * The child views are looked up once here, so binding only sets values.
         */
        OrderItemViewHolder(View itemView) {
            super(itemView);
            this.timeView = itemView.findViewById(R.id.tv_order_time);
            this.contentView = itemView.findViewById(R.id.tv_order_content);
            this.typeView = itemView.findViewById(R.id.tv_travel_order_type);
            this.statusView = itemView.findViewById(R.id.tv_order_status);
            this.departView = itemView.findViewById(R.id.tv_depart_order_area);
            this.arriveView = itemView.findViewById(R.id.tv_arrive_order_area);
            this.idView = itemView.findViewById(R.id.tv_order_id);
            this.timeIcon = itemView.findViewById(R.id.iv_order_time);
            this.departIcon = itemView.findViewById(R.id.iv_depart_order_point);
            this.arriveIcon = itemView.findViewById(R.id.iv_arrive_order_point);
            this.unServerView = itemView.findViewById(R.id.un_server);
        }
    }

    public static class TailViewHolder extends RecyclerView.ViewHolder {

        TextView contactView;

        TailViewHolder(View itemView) {
            super(itemView);
            this.contactView = itemView.findViewById(R.id.tv_tail_contact);
        }
    }

    public interface OrderActionListener {
        void onItemClick(OrderDetailBean order);

        void onFinishItemClick(OrderDetailBean order);

        void callPhoneClick();
    }
}
