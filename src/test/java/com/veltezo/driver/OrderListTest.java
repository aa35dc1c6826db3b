/*
 * Drives the order-list screen under Robolectric against the test server. A driver logs in and
 * opens the travel plan from home. The tests then read the RecyclerView rows as plain text to
 * check day grouping, row clicks, tab switching, reloads and the failed-load path. A third test
 * checks OrderAdapter's item and view-type layout directly. home and rows are package-level
 * statics so TripDetailTest can reach the same first order the same way.
 */
package com.veltezo.driver;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.veltezo.driver.activity.MainActivity;
import com.veltezo.driver.activity.OrderCompleteActivity;
import com.veltezo.driver.activity.OrderListActivity;
import com.veltezo.driver.activity.TripDetailActivity;
import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.module.OrderDetailBean;
import com.veltezo.driver.module.OrderListBean;
import com.veltezo.driver.msg.ActionFlags;
import com.veltezo.driver.order.OrderAdapter;
import com.veltezo.driver.utils.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderListTest extends AppTest {

    /** 已授定位权限，登录后进入首页，等车队电话等配置载入 */
    static MainActivity home(AppTest test) {
        // Permissions are granted before the activity is built so its setup already sees them.
        // Waiting for the team phone tells that the config response has been stored, and the later
        // tail-contact and call-button checks depend on it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        test.login(ABROAD_PHONE, "66");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "4008001234".equals(AppPreferences.getTeamPhoneNum()));
        return main;
    }

    /** 把列表排成足够高，返回各行文字 */
    static List<String> rows(RecyclerView rcv) {
        // Waits until the list is shown and non-empty. It then measures and lays it out by hand at
        // 480 by 5000 px, because RecyclerView only creates child views for rows that fit the
        // laid-out height. A tall exact size therefore turns every row into a child. Each row's
        // texts come back separated by newlines, as the assertions show.
        waitFor(() -> rcv.getVisibility() == View.VISIBLE && rcv.getAdapter().getItemCount() > 0);
        rcv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rcv.layout(0, 0, 480, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rcv.getChildCount(); i++) {
            rows.add(texts(rcv.getChildAt(i)));
        }
        return rows;
    }

    /** 如 "12-17 周四"，separator 在日期与星期之间 */
    private static String day(int offset, String separator) {
        // getDayOfWeek counts Monday as 1, so subtracting 1 indexes the seven-character weekday
        // string from 0. For example, a Thursday gives value 4, index 3, the fourth character.
        LocalDate date = LocalDate.now().plusDays(offset);
        return date.format(DateTimeFormatter.ofPattern("MM-dd")) + separator + "周"
                + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1);
    }

    /**
     * Rows mix day titles and order rows. Index 0 is today's title, 1 its only order and 2
     * tomorrow's title. Index 4 is the title three days ahead, which shows MM-dd, a newline and
     * the weekday instead of a relative word.
     */
    @Test
    public void tabsListOrdersByDayAndRowsOpenTripOrSummary() {
        MainActivity main = home(this);
        main.findViewById(R.id.ll_travel_plan).performClick();
        OrderListActivity list = next(main, OrderListActivity.class);
        RecyclerView rcv = list.findViewById(R.id.rcv_order);

        List<String> plan = rows(rcv);
        assertEquals(9, plan.size());
        assertTrue(plan.get(0).startsWith("今天\n" + day(0, " ") + "\n有效订单 \n1\n"));
        assertTrue(plan.get(1).startsWith("14:30\n接机\n航班号 CX880\n待出发\n香港国际机场\n半岛酒店\n订单号：2001"));
        assertTrue(plan.get(2).startsWith("明天\n" + day(1, " ")));
        assertTrue(plan.get(4).startsWith(day(3, "\n")));
        assertTrue(plan.get(7).contains("订单号：2008"));
        // The tail contact row dials the team phone that home() waited for.
        list.findViewById(R.id.tv_tail_contact).performClick();
        assertEquals("tel:4008001234", shadowOf(list).getNextStartedActivity().getData().toString());
        // Child 1 is the first order row. Clicking it opens the trip page with the whole bean as
        // the trip_detail_bean extra.
        rcv.getChildAt(1).performClick();
        TripDetailActivity trip = next(list, TripDetailActivity.class);
        assertEquals(2001, ((OrderDetailBean) lastIntent.getSerializableExtra("trip_detail_bean")).orderId);

        // The tab switch reloads the same RecyclerView. Waiting on the new item count makes sure
        // the history data has replaced the plan data before rows() lays it out.
        list.findViewById(R.id.rl_travel_history_tab).performClick();
        waitFor(() -> rcv.getAdapter().getItemCount() == 7);
        List<String> history = rows(rcv);
        // Today's history group shows a valid count of 1 although rows 1 and 2 both belong to it,
        // because row 3 is already yesterday's title. The cancelled order in row 1 is the one left
        // out of the count.
        assertTrue(history.get(0).startsWith("今天\n" + day(0, " ") + "\n有效订单 \n1\n"));
        assertTrue(history.get(1).contains("已取消") && history.get(1).contains("订单号：2003"));
        assertTrue(history.get(3).startsWith("昨天\n"));
        // A cancelled row is disabled, so clicking it starts no activity.
        rcv.getChildAt(1).performClick();
        assertFalse(rcv.getChildAt(1).isEnabled());
        assertNull(shadowOf(list).getNextStartedActivity());
        // A finished row opens the summary page with only the order id, not the bean.
        rcv.getChildAt(2).performClick();
        next(list, OrderCompleteActivity.class);
        assertEquals(2002, lastIntent.getIntExtra("trip_order_id", 0));

        // 回到计划页：原来的行不能保留已取消行的样子
        list.findViewById(R.id.rl_travel_plan_tab).performClick();
        waitFor(() -> rcv.getAdapter().getItemCount() == 9);
        // Laying out again rebinds child 1 to the plan's first order, which is the view the next
        // check reads.
        rows(rcv);
        assertTrue(rcv.getChildAt(1).isEnabled());

        // 下拉刷新与 ActionFlags 事件都重新载入
        server.clearOrders(1001);
        // The driver's orders were removed just before, so the refresh must replace the list with
        // the empty view and its plan wording.
        list.onRefresh();
        waitFor(() -> list.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertTrue(texts(list.findViewById(R.id.rl_empty)).contains("暂无行程计划"));
        // Counting calls before the post shows that the ActionFlags event alone triggers another
        // list request.
        int calls = server.getCallCount("appOrderList");
        EventBus.getDefault().post(new ActionFlags(true));
        waitFor(() -> server.getCallCount("appOrderList") > calls);
    }

    /**
     * page_type false opens the history tab directly, which is why the empty text is the history
     * one. The failed first load shows a toast and the empty view while the list stays hidden.
     */
    @Test
    public void failedLoadShowsErrorAndEmptyHistory() {
        login(ABROAD_PHONE, "66");
        server.failNext("appOrderList", 10001, "服务繁忙");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("page_type", false))
                .setup().get();
        waitFor(() -> list.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(list.findViewById(R.id.rl_empty)).contains("暂无历史行程"));
        assertEquals(View.GONE, list.findViewById(R.id.rcv_order).getVisibility());
    }

    /**
     * Two groups of 2 and 3 orders give 2 titles plus 5 orders, 7 items, and the footer adds an
     * eighth at the end. The types read 0 for a title, 1 for an order and 2 for the footer. A
     * single empty group still gets its title, with the footer right after it.
     */
    @Test
    public void adapterPutsTitleThenOrdersPerDayAndFooterLast() {
        OrderAdapter adapter = new OrderAdapter(RuntimeEnvironment.getApplication());
        adapter.setOrders(Arrays.asList(group(2), group(3)));
        assertEquals(7, adapter.getItemCount());
        adapter.addFooter(new LinearLayout(RuntimeEnvironment.getApplication()));
        assertEquals(8, adapter.getItemCount());
        int[] types = new int[8];
        for (int i = 0; i < 8; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        assertEquals("[0, 1, 1, 0, 1, 1, 1, 2]", Arrays.toString(types));
        adapter.setOrders(Collections.singletonList(group(0)));
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(1));
        // 明年的日子按日历日比较，也有 MM-dd 标题
        String nextYear = LocalDate.now().plusYears(1).toString();
        // substring(5) drops the yyyy- part of the ISO date, leaving MM-dd.
        assertEquals(nextYear.substring(5), DateUtil.getRelativeDate(RuntimeEnvironment.getApplication(), nextYear));
    }

    /**
     * Fills the group with size references to one shared empty bean. The adapter test only counts
     * rows, so identical entries are enough.
     */
    private static OrderListBean group(int size) {
        OrderListBean bean = new OrderListBean();
        bean.list = new ArrayList<>(Collections.nCopies(size, new OrderDetailBean()));
        return bean;
    }
}
