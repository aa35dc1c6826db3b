/*
 * Covers the home screen of a logged-in abroad driver. It checks today's figures and trips as
 * served, the links to other screens, the headquarters call, and reloading on an ActionFlags event
 * or a pull to refresh. It also checks the update dialog driven by the config reply, an expired
 * session sending the driver to login, and how ResponseObserver turns errors and replies into
 * codes. openHome builds the screen and waits for its face check request, so each test starts with
 * the config reply handled.
 */
package com.veltezo.driver;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.veltezo.driver.activity.LoginActivity;
import com.veltezo.driver.activity.MainActivity;
import com.veltezo.driver.activity.OrderListActivity;
import com.veltezo.driver.activity.SettingActivity;
import com.veltezo.driver.activity.TripDetailActivity;
import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.module.BaseResponse;
import com.veltezo.driver.module.OrderDetailBean;
import com.veltezo.driver.msg.ActionFlags;
import com.veltezo.driver.net.base.ResponseObserver;
import com.veltezo.driver.net.base.RestException;
import com.veltezo.driver.service.LocationService;
import com.veltezo.driver.view.CommonAlertDialog;
import com.veltezo.driver.view.CurrentTravelView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainPageTest extends AppTest {

    /** 已登录的境外司机打开首页，等配置（及随后的人脸检查）回来 */
    private ActivityController<MainActivity> openHome() {
        // Counts face checks before building, so the wait is for a new check from this screen and
        // not one left by an earlier openHome.
        int faceChecks = server.getCallCount("faceAccess");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> server.getCallCount("faceAccess") > faceChecks);
        // Runs the work the replies queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 点击后打开的页面 */
    private static Intent clickOpens(Activity activity, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static CommonAlertDialog shownAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is a CommonAlertDialog still showing, so a dismissed alert
        // counts as none.
        return dialog instanceof CommonAlertDialog && dialog.isShowing() ? (CommonAlertDialog) dialog : null;
    }

    @Test
    public void homePageShowsTodayFromServerAndOpensEachPage() {
        login(ABROAD_PHONE, "66");
        MainActivity main = openHome().get();
        // Today 1, yesterday 1 and history 2, with two rows in today's list; the team phone and
        // the 5000 ms upload interval are stored from the server's reply.
        assertEquals("1", text(main, R.id.tv_today_num));
        assertEquals("1", text(main, R.id.tv_yesterday_num));
        assertEquals("2", text(main, R.id.tv_history_num));
        assertTrue(texts(main.findViewById(R.id.v_travel_status)).contains("香港国际机场\n半岛酒店"));
        ListView today = main.findViewById(R.id.lv_today_travel);
        assertEquals(2, today.getAdapter().getCount());
        assertEquals("4008001234", AppPreferences.getTeamPhoneNum());
        assertEquals(5000, AppPreferences.getUploadInterval());
        // Opening home also starts the location service.
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNull(shownAlert());

        main.findViewById(R.id.ll_contact_headquarters).performClick();
        assertTrue(texts(shownAlert().getWindow().getDecorView()).contains("4008001234"));
        // The alert's right button dials the stored team number.
        Intent dial = clickOpens(main, shownAlert().findViewById(R.id.tv_right_button));
        assertEquals(Intent.ACTION_DIAL + " tel:4008001234", dial.getAction() + " " + dial.getData());

        // Each entry opens the order list, and the list's request names its type: travelPlan for
        // the plan and for tomorrow's trip, history for history.
        int[] lists = {R.id.ll_travel_plan, R.id.ll_travel_history, R.id.rl_tomorrow_trip};
        String[] types = {"travelPlan", "history", "travelPlan"};
        for (int i = 0; i < lists.length; i++) {
            main.findViewById(lists[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            next(main, OrderListActivity.class);
            String type = types[i];
            // Copied to a local that doesn't change so the lambda can capture it.
            waitFor(() -> server.getLastInput("appOrderList").contains("\"type\":\"" + type + "\""));
        }

        // Enter-travel opens the trip detail for the current order 2001, while row 0 of today's
        // list is order 2002.
        Intent trip = clickOpens(main, main.findViewById(R.id.btn_enter_travel));
        assertEquals(TripDetailActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(2001, ((OrderDetailBean) trip.getSerializableExtra("trip_detail_bean")).orderId);
        today.performItemClick(today.getAdapter().getView(0, null, today), 0, 0);
        trip = shadowOf(main).getNextStartedActivity();
        assertEquals(2002, ((OrderDetailBean) trip.getSerializableExtra("trip_detail_bean")).orderId);
        assertEquals(SettingActivity.class.getName(),
                clickOpens(main, main.findViewById(R.id.btn_settings)).getComponent().getClassName());

        // 换成一单没有预计用时的订单，上一单的估算不留在卡片上
        CurrentTravelView card = main.findViewById(R.id.v_travel_status);
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_estimation).getVisibility());
        OrderDetailBean noEstimate = (OrderDetailBean) today.getAdapter().getItem(0);
        // The bean from the adapter is changed in place; setData with no time must hide the
        // estimate shown for the previous order.
        noEstimate.time = null;
        card.setData(noEstimate);
        assertEquals(View.GONE, card.findViewById(R.id.rl_estimation).getVisibility());

        // 服务器上的订单清空后，ActionFlags 事件让首页重新加载
        server.clearOrders(1001);
        // Driver 1001's orders are emptied first, so the reload shows the no-trip view.
        EventBus.getDefault().post(new ActionFlags(true));
        waitFor(() -> main.findViewById(R.id.rl_no_travel).getVisibility() == View.VISIBLE);
        assertTrue(texts(main.findViewById(R.id.v_travel_status)).contains("暂无行程"));

        // 在页面顶部下拉（测试窗口不在触摸模式，焦点曾使页面滚下）
        main.findViewById(R.id.sv_main).scrollTo(0, 0);
        SwipeRefreshLayout refresh = main.findViewById(R.id.layout_swipe_refresh);
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 down to 400 in 20 px steps, all stamped with one time; the assert shows
        // it is far enough to start refreshing.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 400; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(refresh.isRefreshing());
        // 圆圈动画走完才回调页面的刷新监听；测试里视图不绘制、动画不走，直接回调它
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // The listener reloads, and refreshing stops once the reply is handled.
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void configStartsChecksAndUpdateDialogOnlyForAnotherVersionAndNotCancelableWhenForced() {
        login(ABROAD_PHONE, "66");
        // 配置取不到时，人脸检查（openHome 等它）和轨迹服务照常开始
        server.failNext("appConfig", 10001, "配置读取失败");
        openHome();
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNull(shownAlert());
        openHome();
        // The normal config shows no alert.
        assertNull(shownAlert());
        // An empty version, even when forced, shows no alert either.
        server.setAppVersion("", true);
        openHome();
        assertNull(shownAlert());

        server.setAppVersion("2.0.0", false);
        openHome();
        // A newer version that isn't forced gives a cancelable alert naming the current version
        // 1.0.0.
        assertTrue(shadowOf(shownAlert()).isCancelable());
        assertEquals("当前版本1.0.0不是最新版本，请更新后使用",
                ((TextView) shownAlert().findViewById(R.id.tv_message)).getText().toString());
        shownAlert().dismiss();

        server.setAppVersion("2.0.0", true);
        ActivityController<MainActivity> home = openHome();
        assertFalse(shadowOf(shownAlert()).isCancelable());
        // The download button opens the apk address with ACTION_VIEW.
        Intent download = clickOpens(home.get(), shownAlert().findViewById(R.id.tv_right_button));
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1/driver.apk", download.getAction() + " " + download.getData());
        // The forced alert is still showing after a pause and resume.
        home.pause().resume();
        assertTrue(shownAlert() != null);
    }

    @Test
    public void expiredSessionSendsDriverToLogin() {
        login(ABROAD_PHONE, "66");
        // A 12013 reply to appIndex logs the driver out and opens LoginActivity.
        server.failNext("appIndex", 12013, "登录已失效，请重新登录");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !AppPreferences.getLoginStatus());
        next(main, LoginActivity.class);
        // 回到首页时，没收起的加载框能用返回键关掉
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        loading.onBackPressed();
        assertFalse(loading.isShowing());
    }

    @Test
    public void responseObserverMapsRepliesAndErrorsToCodes() {
        List<Object> got = new ArrayList<>();
        // The constructor is given null, and both callbacks record into got, so the final list
        // shows the order of results.
        ResponseObserver<String> observer = new ResponseObserver<String>(null) {
            @Override
            protected void onSuccess(String response) {
                got.add(response);
            }

            @Override
            protected void onFailed(RestException e) {
                got.add(e.mErrorCode);
            }
        };
        // Expected codes in order: ConnectException and UnknownHostException give -1001, the
        // timeout -1002, the SSL handshake -1003, the three parse errors 900, and any other
        // IOException -1000.
        for (Throwable e : new Throwable[]{new ConnectException(), new UnknownHostException(),
                new SocketTimeoutException(), new SSLHandshakeException("x"), new JsonSyntaxException("x"),
                new JSONException("x"), new ParseException("x", 0), new IOException()}) {
            observer.onError(e);
        }
        // A null reply also gives -1000.
        observer.onNext(null);
        BaseResponse<String> reply = new BaseResponse<>();
        reply.errorCode = 10001;
        // A reply not marked success reports its own errorCode, 10001.
        observer.onNext(reply);
        reply.errorCode = 12013; // 没有页面可跳登录时交给调用方
        observer.onNext(reply);
        // Only success set to true sends data to onSuccess, so "ok" comes last.
        reply.success = true;
        reply.data = "ok";
        observer.onNext(reply);
        assertEquals(Arrays.asList(-1001, -1001, -1002, -1003, 900, 900, 900, -1000, -1000, 10001, 12013, "ok"), got);
    }
}


