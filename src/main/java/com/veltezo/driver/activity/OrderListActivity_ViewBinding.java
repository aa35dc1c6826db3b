/*
 * Binds OrderListActivity's view fields by id from a root view and routes clicks on both tab
 * containers to onViewClicked. The two tab views are kept in fields so that unbind can remove
 * their listeners after nulling the activity's fields. Binding must happen once and unbind at most
 * once.
 */
package com.veltezo.driver.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltezo.driver.R;

public class OrderListActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null value means the bindings are already cleared.
     */
    private OrderListActivity target;
    /**
     * Kept only so unbind can detach this view's click listener.
     */
    private View viewRlTravelHistoryTab;
    private View viewRlTravelPlanTab;

    public OrderListActivity_ViewBinding(OrderListActivity target) {
        // Uses the window's decor view as the root, so every lookup searches the activity's whole
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is absent from the layout or the view has a
        // different type. The quoted description names the field in that error.
        target.mTravelPlanTv = Utils.findRequiredViewAsType(source, R.id.tv_travel_plan, "field 'mTravelPlanTv'", TextView.class);
        target.mTravelHistoryTv = Utils.findRequiredViewAsType(source, R.id.tv_travel_history, "field 'mTravelHistoryTv'", TextView.class);
        target.mTravelPlanLineTv = Utils.findRequiredViewAsType(source, R.id.tv_travel_plan_line, "field 'mTravelPlanLineTv'", TextView.class);
        target.mTravelHistoryLineTv = Utils.findRequiredViewAsType(source, R.id.tv_travel_history_line, "field 'mTravelHistoryLineTv'", TextView.class);
        // The tab container is both a bound field and a click target, so it is found once, then
        // cast and stored.
        view = Utils.findRequiredView(source, R.id.rl_travel_history_tab, "field 'mTravelHistoryTabRl' and method 'onViewClicked'");
        target.mTravelHistoryTabRl = Utils.castView(view, R.id.rl_travel_history_tab, "field 'mTravelHistoryTabRl'", RelativeLayout.class);
        viewRlTravelHistoryTab = view;
        // A debouncing listener drops rapid repeat clicks, so a double tap on a tab does not start
        // two loads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Same pattern as the history tab, both feeding the one onViewClicked switch on view id.
        view = Utils.findRequiredView(source, R.id.rl_travel_plan_tab, "field 'mTravelPlanTabRl' and method 'onViewClicked'");
        target.mTravelPlanTabRl = Utils.castView(view, R.id.rl_travel_plan_tab, "field 'mTravelPlanTabRl'", RelativeLayout.class);
        viewRlTravelPlanTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEmptyIv = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyIv'", ImageView.class);
        target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'mEmptyTv'", TextView.class);
        target.mEmptyRl = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'mEmptyRl'", RelativeLayout.class);
        target.mTravelOrderRcv = Utils.findRequiredViewAsType(source, R.id.rcv_order, "field 'mTravelOrderRcv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        OrderListActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views.
        target.mTravelPlanTv = null;
        target.mTravelHistoryTv = null;
        target.mTravelPlanLineTv = null;
        target.mTravelHistoryLineTv = null;
        target.mTravelHistoryTabRl = null;
        target.mTravelPlanTabRl = null;
        target.mEmptyIv = null;
        target.mEmptyTv = null;
        target.mEmptyRl = null;
        target.mTravelOrderRcv = null;
        target.mRefreshLayout = null;

        // Listeners are removed so the views no longer hold closures that capture the activity.
        viewRlTravelHistoryTab.setOnClickListener(null);
        viewRlTravelHistoryTab = null;
        viewRlTravelPlanTab.setOnClickListener(null);
        viewRlTravelPlanTab = null;
    }
}
