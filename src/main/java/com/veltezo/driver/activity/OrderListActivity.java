/*
 * Shows the driver's trips in two tabs, a plan tab and a history tab. The tab state lives in
 * mIsPlan and mType: mType picks which list OrderListLoader fetches, and mIsPlan picks the
 * empty-state image and text. A load starts on create, on a tab click, on swipe refresh and on an
 * ActionFlags event whose tripFlag is set. Every load goes through requestOrderList, whose
 * callback clears both loading indicators and then shows either the empty view or the adapter's
 * list. Item clicks open the trip detail or order complete screen, and the EventBus registration
 * lasts from onCreate to onDestroy.
 */
package com.veltezo.driver.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltezo.driver.R;
import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.module.OrderDetailBean;
import com.veltezo.driver.module.OrderListOutput;
import com.veltezo.driver.msg.ActionFlags;
import com.veltezo.driver.net.base.RestException;
import com.veltezo.driver.order.OrderAdapter;
import com.veltezo.driver.request.OrderListLoader;
import com.veltezo.driver.utils.CommonUtil;
import com.veltezo.driver.utils.ToastUtils;
import com.veltezo.driver.view.CommonHeaderView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行程列表页面
 */
public class OrderListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_travel_plan)
    TextView mTravelPlanTv;

    @BindView(R.id.tv_travel_history)
    TextView mTravelHistoryTv;

    @BindView(R.id.tv_travel_plan_line)
    TextView mTravelPlanLineTv;

    @BindView(R.id.tv_travel_history_line)
    TextView mTravelHistoryLineTv;

    @BindView(R.id.rl_travel_history_tab)
    RelativeLayout mTravelHistoryTabRl;

    @BindView(R.id.rl_travel_plan_tab)
    RelativeLayout mTravelPlanTabRl;

    @BindView(R.id.iv_empty)
    ImageView mEmptyIv;

    @BindView(R.id.tv_empty_content)
    TextView mEmptyTv;

    @BindView(R.id.rl_empty)
    RelativeLayout mEmptyRl;

    @BindView(R.id.rcv_order)
    RecyclerView mTravelOrderRcv;

    @BindView(R.id.layout_swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * True while the plan tab is selected. It must change together with mType, because
     * showEmptyView reads this flag when a load finishes.
     */
    private boolean mIsPlan;

    /**
     * Either "travelPlan" or "history", passed to loadOrders as the list type.
     */
    private String mType;

    private OrderAdapter mAdapter;

    private LinearLayoutManager mLayoutManager;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_travel_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "page_type" extra reads as false, so the page opens on the history tab.
        mIsPlan = getIntent().getBooleanExtra("page_type", false);
        mRefreshLayout.setOnRefreshListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTravelOrderRcv.setLayoutManager(mLayoutManager);
        mAdapter = new OrderAdapter(this);
        CommonHeaderView headerView = findViewById(R.id.rl_order_list_header);
        headerView.setTitleText(R.string.travel_management);
        // For example, page_type true gives mType "travelPlan" and refreshTab(false), which bolds
        // the plan tab; refreshTab takes "is history", hence the negation.
        mType = mIsPlan ? "travelPlan" : "history";
        refreshTab(!mIsPlan);
        initView();
        // Registered last, so an ActionFlags event can only trigger a reload after the adapter and
        // views are set up. It is balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // The adapter is attached before the first request so that setOrders in the callback fills
        // a list that is already on screen.
        mTravelOrderRcv.setAdapter(mAdapter);
        mAdapter.setListener(new OrderAdapter.OrderActionListener() {
            @Override
            public void onItemClick(OrderDetailBean item) {
                Intent intent = new Intent(OrderListActivity.this, TripDetailActivity.class);
                intent.putExtra("trip_detail_bean", item);
                startActivity(intent);
            }

            @Override
            public void onFinishItemClick(OrderDetailBean item) {
                Intent intent = new Intent(OrderListActivity.this, OrderCompleteActivity.class);
                // Only the order id is passed here, while the detail screen receives the whole
                // bean.
                intent.putExtra("trip_order_id", item.orderId);
                startActivity(intent);
            }

            @Override
            public void callPhoneClick() {
                // The team phone number is read from preferences on every click rather than
                // cached.
                String phone = AppPreferences.getTeamPhoneNum();
                CommonUtil.callPhone(OrderListActivity.this, phone);
            }
        });
        // The first load shows the progress dialog.
        requestOrderList(true);
    }

    /**
     * Used both for an empty result and for a failed request. It also hides the RecyclerView, so
     * rows from an earlier load stop showing.
     */
    private void showEmptyView() {
        mEmptyIv.setBackgroundResource(mIsPlan ? R.drawable.icon_empty_plan : R.drawable.icon_empty_history);
        mEmptyTv.setText(mIsPlan ? R.string.travel_no_plan : R.string.travel_no_history);
        mEmptyRl.setVisibility(View.VISIBLE);
        mTravelOrderRcv.setVisibility(View.GONE);
    }

    /**
     * showLoading is false for swipe refresh and event-driven reloads. Both callbacks still
     * dismiss the dialog and the refresh spinner whichever of them was shown.
     */
    private void requestOrderList(boolean showLoading) {
        if (showLoading) {
            showProgressDialog();
        }
        OrderListLoader loader = new OrderListLoader(getDisposableManager(), new OrderListLoader.OrderListCallback() {
            @Override
            public void onSuccess(OrderListOutput data) {
                dismissProgressDialog();
                mRefreshLayout.setRefreshing(false);
                if (CommonUtil.isListEmpty(data.body)) {
                    showEmptyView();
                } else {
                    mEmptyRl.setVisibility(View.GONE);
                    mTravelOrderRcv.setVisibility(View.VISIBLE);
                    mAdapter.setOrders(data.body);
                    // Each non-empty load inflates a new footer view and hands it to addFooter
                    // after setOrders.
                    setFooterView(mTravelOrderRcv);
                }
            }

            @Override
            public void onError(RestException ex) {
                dismissProgressDialog();
                mRefreshLayout.setRefreshing(false);
                // The toast comes first, then the empty view replaces whatever list was showing.
                ToastUtils.show(OrderListActivity.this, getString(R.string.request_error));
                showEmptyView();
            }
        });
        // The request is tied to getDisposableManager(), the same manager the base activity
        // provides for other requests.
        loader.loadOrders(mType);
    }

    @Override
    public void onRefresh() {
        requestOrderList(false);
    }

    /**
     * Clicking either tab updates the tab styling, mType and mIsPlan, then reloads with the
     * dialog, even if that tab is already selected.
     */
    @OnClick({R.id.rl_travel_history_tab, R.id.rl_travel_plan_tab})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_travel_history_tab:
                refreshTab(true);
                mType = "history";
                mIsPlan = false;
                requestOrderList(true);
                break;
            case R.id.rl_travel_plan_tab:
                refreshTab(false);
                mType = "travelPlan";
                mIsPlan = true;
                requestOrderList(true);
                break;
            default:
                break;
        }
    }

    /**
     * isHistory true shows the history underline and bolds the history label; false does the
     * reverse for the plan tab.
     */
    private void refreshTab(boolean isHistory) {
        mTravelPlanLineTv.setVisibility(isHistory ? View.GONE : View.VISIBLE);
        mTravelHistoryLineTv.setVisibility(isHistory ? View.VISIBLE : View.GONE);
        mTravelPlanTv.setTypeface(isHistory ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
        mTravelHistoryTv.setTypeface(isHistory ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * add foot layout
     */
    private void setFooterView(RecyclerView recyclerView) {
        View footer = LayoutInflater.from(this).inflate(R.layout.item_order_footer, recyclerView, false);
        mAdapter.addFooter(footer);
    }

    /**
     * Delivered on the main thread because the reload touches views. Only events with tripFlag set
     * cause a reload, and no dialog is shown for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDataEventBus(ActionFlags event) {
        if (event.tripFlag) {
            requestOrderList(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the activity while it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
