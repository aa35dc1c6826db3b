/*
 * Drives the trip detail page under Robolectric. It reaches the page from the order list or builds
 * it directly from a minimal bean. It checks the shown details, the draggable panel, map markers,
 * location, route polyline and call buttons. It also checks the slide-to-confirm steps that
 * advance the order on the server, the wait timer and navigation to installed map apps. slide,
 * open and chooseMap imitate user input, while markers, polyline and points turn map overlays into
 * strings for comparison.
 */
package com.veltezo.driver;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.veltezo.driver.activity.MainActivity;
import com.veltezo.driver.activity.OrderCompleteActivity;
import com.veltezo.driver.activity.OrderListActivity;
import com.veltezo.driver.activity.TripDetailActivity;
import com.veltezo.driver.module.OrderDetailBean;
import com.veltezo.driver.utils.RouteUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TripDetailTest extends AppTest {

    @Test
    public void driverSlidesTheOrderFromDepartureToTheSummary() {
        // The orientation sensor is registered before the page starts so the page has one to
        // listen to. The heading event later in the test comes through it.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        MainActivity main = OrderListTest.home(this);
        main.findViewById(R.id.ll_travel_plan).performClick();
        OrderListActivity list = next(main, OrderListActivity.class);
        RecyclerView rcv = list.findViewById(R.id.rcv_order);
        // rows() lays the list out so that child 1, the first order, exists and can be clicked.
        OrderListTest.rows(rcv);
        rcv.getChildAt(1).performClick();
        TripDetailActivity trip = next(list, TripDetailActivity.class);
        waitFor(() -> trip.findViewById(R.id.trip_detail_view).getVisibility() == View.VISIBLE);
        String detail = texts(trip.findViewById(R.id.trip_detail_view));
        // Each expected fragment is passed as the assertion message, so a failure names the
        // missing text.
        for (String text : new String[]{"14:30 航班号 CX880\n接机\n豪华7座商务车  UV 1234", "香港大屿山赤鱲角机场路1号",
                "香港九龙尖沙咀梳士巴利道22号", "乘客：王先生（成人2人，儿童1人）", "举牌接机：王先生；需儿童座椅"}) {
            assertTrue(text, detail.contains(text));
        }
        // 把面板上拉过收起阈值、在备注行上松手，面板照样走到顶端，不停在半路
        View panel = trip.findViewById(R.id.trip_detail_view);
        View remark = panel.findViewById(R.id.ll_remark);
        // The gesture starts below the remark row, moves to 100 px above its top and lifts over
        // the remark row. Releasing over that child must not stop the panel from settling.
        float x = remark.getLeft() + 10;
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, remark.getBottom() + 10, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, remark.getTop() - 100, 0));
        // The top margin right after the move is the dragged position. After release and one
        // second of looper time it must be smaller, so the panel kept moving upward.
        int dragged = ((ViewGroup.MarginLayoutParams) panel.getLayoutParams()).topMargin;
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, remark.getTop() + 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((ViewGroup.MarginLayoutParams) panel.getLayoutParams()).topMargin < dragged);
        BaiduMap map = ((MapView) trip.findViewById(R.id.view_map)).getMap();
        // 起点、终点各一个图标和一个名字
        assertEquals("[22.308, 22.308, 22.2951, 22.2951]", markers(map).toString());
        // The left button calls the passenger, and the function button calls the team phone loaded
        // in home().
        trip.findViewById(R.id.tv_bt_left).performClick();
        assertEquals("tel:85261234567", shadowOf(trip).getNextStartedActivity().getData().toString());
        trip.findViewById(R.id.tv_func).performClick();
        assertEquals("tel:4008001234", shadowOf(trip).getNextStartedActivity().getData().toString());

        // A GPS fix fed through the shadow LocationManager must reach the map's location layer and
        // lead to a route. Waiting for both avoids checking before the route has been drawn.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.30);
        fix.setLongitude(114.00);
        fix.setAccuracy(12);
        shadowOf((LocationManager) trip.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> map.getLocationData() != null && polyline(map) != null);
        assertEquals(22.30, map.getLocationData().latitude, 0);
        assertEquals(114.00, map.getLocationData().longitude, 0);
        assertEquals(12, map.getLocationData().accuracy, 0);
        // The visible map frame must enclose both trip endpoints, so every start and destination
        // coordinate lies inside its bounds.
        LatLngBounds frame = map.getMapStatus().bounds;
        assertTrue(frame.southwest.latitude < 22.2951 && frame.northeast.latitude > 22.308
                && frame.southwest.longitude < 113.9185 && frame.northeast.longitude > 114.1719);
        // 驾车路线从当前位置到起点
        assertEquals("[22.3,114.0, 22.308,113.9185]", points(polyline(map).getPoints()));
        // An azimuth of 45 from the orientation sensor must become the direction of the location
        // marker.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{45, 0, 0}).build());
        waitFor(() -> map.getLocationData().direction == 45);

        TextView tip = trip.findViewById(R.id.tv_tip);
        // Before any slide the tip shows the estimated duration and distance.
        assertEquals("预计用时45分钟，全程38.00公里", tip.getText().toString());
        slide(trip, "滑动确认到达上车点");
        // Each successful slide advances the server's order status one step and changes the slider
        // label to the next action, which slide() waits on.
        assertEquals("OS0003", server.getOrderStatus(2001));
        slide(trip, "滑动确认乘客已上车");
        // Confirming the passenger is on board starts the wait timer from zero.
        assertEquals("已等待 00:00", tip.getText().toString());
        // 每秒一跳（模拟时钟上每跳会略晚几毫秒，故只看格式）
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertTrue(tip.getText().toString().matches("已等待 01:0\\d"));
        // After more than an hour the format gains an hours field. For example, 65 s shows as
        // 01:05, and 65 s plus one hour, 3665 s, shows as 1:01:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertTrue(tip.getText().toString().matches("已等待 1:0\\d:\\d\\d"));
        slide(trip, "滑动结束行程");
        // Ending the trip clears the tip. The last slide passes null because no further label
        // follows.
        assertEquals("", tip.getText().toString());
        // The final slide must make the order list reload, counted on the server, before the
        // summary page opens with the order id.
        int listLoads = server.getCallCount("appOrderList");
        slide(trip, null);
        waitFor(() -> server.getCallCount("appOrderList") > listLoads);
        assertEquals("OS0006", server.getOrderStatus(2001));
        next(trip, OrderCompleteActivity.class);
        assertEquals(2001, lastIntent.getIntExtra("trip_order_id", 0));
    }

    @Test
    public void navigationOffersInstalledMapsTowardStartThenDestination() {
        login(ABROAD_PHONE, "66");
        TripDetailActivity trip = open(2001, "OS0002");
        // With no map app installed, the navigate button only shows a toast.
        trip.findViewById(R.id.tv_bt_right).performClick();
        assertEquals("未安装地图导航应用", ShadowToast.getTextOfLatestToast());
        // Packages are added through the shadow PackageManager, and the chooser then lists both
        // apps in the order asserted below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.baidu.BaiduMap");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.google.android.apps.maps");
        // 尚无定位时也照样导航
        assertEquals("百度地图\n谷歌地图\n", chooseMap(trip, "谷歌地图"));
        Intent go = shadowOf(trip).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", go.getPackage());
        // Before pickup the target is the start point, sent as a navigation URI in driving mode.
        assertEquals("google.navigation:q=22.308,113.9185&mode=d", go.getData().toString());
        slide(trip, "滑动确认到达上车点");
        slide(trip, "滑动确认乘客已上车");
        chooseMap(trip, "百度地图");
        go = shadowOf(trip).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", go.getPackage());
        // After the passenger is on board the target switches to the destination. Only the start
        // of the URI is checked.
        assertTrue(go.getData().toString().startsWith("baidumap://map/navi?location=22.2951,114.1719&"));
    }

    @Test
    public void trailWaitOperatorAndRefusedMoveOnTheTripPage() {
        login(CN_PHONE, "86");
        TripDetailActivity trip = open(3003, "OS0005");
        // An order opened in status OS0005 draws the trail points from its detail response as the
        // polyline, in their stored order.
        assertEquals("[22.6094,114.029, 22.6,114.12, 22.595,114.23]",
                points(polyline(((MapView) trip.findViewById(R.id.view_map)).getMap()).getPoints()));
        View slider = trip.findViewById(R.id.slideUnlockView);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // The next driver action is made to fail once. After the loading dialog closes, the server
        // status must still be unchanged.
        server.failNext("appDriverAction", 10001, "订单状态已变更，请刷新后重试");
        slide(trip, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals("OS0005", server.getOrderStatus(3003));
        // 滑块复位后仍在，司机可以再滑一次
        assertEquals(View.VISIBLE, slider.getVisibility());
        slide(trip, null);
        // The retry goes through and the order reaches OS0006.
        waitFor(() -> "OS0006".equals(server.getOrderStatus(3003)));

        // 已在等待中的订单接着后台记下的等待时间计时
        trip = open(3001, "OS0004");
        // The timer starts from the wait time the server reports, so it already reads ten-odd
        // minutes.
        String wait = ((TextView) trip.findViewById(R.id.tv_tip)).getText().toString();
        assertTrue(wait, wait.startsWith("已等待 10:"));
        // 已完成的订单不能再操作
        trip = open(3004, "OS0006");
        // For a finished order the slider is INVISIBLE.
        assertEquals(View.INVISIBLE, trip.findViewById(R.id.slideUnlockView).getVisibility());
    }

    /**
     * Entries are split on ';' and any entry that is not a lat,lng pair is dropped. 'oops' has no
     * comma and '22.2' has only one number, so only the first and last entries remain. Non-JSON
     * and empty input both give null.
     */
    @Test
    public void trailParserSkipsMalformedPoints() {
        assertEquals("[22.1,114.1, 22.3,114.3]",
                points(RouteUtil.parseTrail("{\"trail\":\"22.1,114.1;oops;22.2;22.3,114.3\"}")));
        assertNull(RouteUtil.parseTrail("not json"));
        assertNull(RouteUtil.parseTrail(""));
    }

    /** 以首页/列表传给行程页的方式打开订单，等详情载入 */
    private static TripDetailActivity open(int orderId, String status) {
        // Only orderId and orderStatus are set on the bean, and the rest of the page comes from
        // the detail load. Location permission is granted first, as in home().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        OrderDetailBean bean = new OrderDetailBean();
        bean.orderId = orderId;
        bean.orderStatus = status;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripDetailActivity.class)
                .putExtra("trip_detail_bean", bean);
        TripDetailActivity trip = Robolectric.buildActivity(TripDetailActivity.class, intent).setup().get();
        waitFor(() -> trip.findViewById(R.id.trip_detail_view).getVisibility() == View.VISIBLE);
        return trip;
    }

    /** 把滑块拖到最右再松开；next 为下一步滑块上的字（null 时不等） */
    private static void slide(TripDetailActivity trip, String next) {
        // 等上一次滑动后的滑块复位动画走完
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Moving from x 0 to x 5000 drags the knob far past the track, so the slide always reaches
        // the end.
        View knob = trip.findViewById(R.id.iv_slide);
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5000, 0, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5000, 0, 0));
        // When next is given, waiting on tv_text covers the request round trip. Pass null for the
        // last step or for a step expected to fail, where no new label should appear.
        if (next != null) {
            TextView text = trip.findViewById(R.id.tv_text);
            waitFor(() -> next.equals(text.getText().toString()));
        }
    }

    /** 点导航，在弹出的地图列表里选 name；返回列表上的字 */
    private static String chooseMap(TripDetailActivity trip, String name) {
        // The looper is idled so the chooser dialog gets shown. Its text is captured before the
        // click, and the first view matching name is the one clicked.
        trip.findViewById(R.id.tv_bt_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String names = texts(dialog.getWindow().getDecorView());
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return names;
    }

    /**
     * Collects the latitudes of Marker overlays only, in the order the map holds them.
     */
    private static List<Double> markers(BaiduMap map) {
        List<Double> latitudes = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                latitudes.add(((Marker) overlay).getPosition().latitude);
            }
        }
        return latitudes;
    }

    /**
     * Returns the first Polyline overlay, or null while no route has been drawn, which lets
     * waitFor poll it.
     */
    private static Polyline polyline(BaiduMap map) {
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Polyline) {
                return (Polyline) overlay;
            }
        }
        return null;
    }

    /**
     * Formats each point as lat,lng with Java's default double text, so 22.30 prints as 22.3 and
     * 114.00 as 114.0, matching the expected strings.
     */
    private static String points(List<LatLng> line) {
        List<String> points = new ArrayList<>();
        for (LatLng p : line) {
            points.add(p.latitude + "," + p.longitude);
        }
        return points.toString();
    }
}
