/*
 * Checks the location trace upload. Fixes fed through Robolectric's LocationManager shadow are
 * gathered by LocationService and sent to the server in batches, either at the interval the server
 * gives or at a default when none is stored. Each test first grants location permission and logs
 * in an abroad driver. The tests move the main looper clock with idle, and use settle and arrive
 * to give requests already sent real time to reach the server without moving the clock, so "not
 * yet" and "now" can be told apart to within 100 ms.
 */
package com.veltezo.driver;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.veltezo.driver.activity.MainActivity;
import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.request.LogoutManager;
import com.veltezo.driver.service.LocationService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationTraceTest extends AppTest {
    /**
     * Key passed to getUploadedPoints; the logged-in driver's points are expected under it.
     */
    private static final int DRIVER = 1001;
    private Application app;
    /**
     * Elapsed-realtime stamp given to the last simulated fix. It starts at zero, so the first fix
     * is stamped 5 s.
     */
    private long fixNanos;

    @Before
    public void grantLocation() {
        app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before any service or screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        login(ABROAD_PHONE, "66");
    }

    @Test
    public void homeStartsTraceThatUploadsFixesAtTheServersInterval() {
        // Interval in milliseconds as a string, 3000 here, which the idle steps below bracket.
        server.setUploadRate("3000");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric only records the service start from the home screen, so the test creates and
        // starts the service itself with the recorded intent.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);

        fix(22.3080, 113.9185);
        fix(22.3090, 113.9200);
        // Idling 2900 ms plus 300 ms of real time shows nothing is sent just before the 3000 ms
        // mark; the next 100 ms reaches it.
        idle(2900);
        settle(300);
        assertEquals(0, server.getCallCount("appTraceUpload"));
        idle(100);
        arrive(() -> server.getUploadedPoints(DRIVER).size() == 2);
        // Points read back as latitude and longitude joined by a comma, with the trailing zero of
        // 22.3080 dropped.
        assertEquals("22.308,113.9185", server.getUploadedPoints(DRIVER).get(0));
    }

    @Test
    public void defaultIntervalRequeueOnFailureAndNoUploadAfterLogout() {
        // Zero means no interval from the server, so the 10 s default is expected.
        AppPreferences.setUploadInterval(0); // 新进程：尚未取到服务端的上传间隔
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // 默认10秒；最多保留1000个点
        for (int i = 0; i <= 1000; i++) {
            // 1001 fixes with latitudes 20.0000 to 20.1000 in steps of 0.0001: one over the cap,
            // so the first fix, 20.0, is the one dropped.
            fix(20 + i / 10000.0, 110);
        }
        // The first upload fails, so its points have to survive until the next one.
        server.failNext("appTraceUpload", 10001, "上传失败");
        idle(9900);
        settle(300);
        assertEquals(0, server.getCallCount("appTraceUpload"));
        idle(100);
        arrive(() -> server.getCallCount("appTraceUpload") == 1);
        // Extra real time for the failed reply to be handled; the server has stored no points.
        settle(500);
        assertTrue(server.getUploadedPoints(DRIVER).isEmpty());

        // 失败的点留到下一次上传，最早的一个已因超过1000被丢弃
        idle(10000);
        arrive(() -> !server.getUploadedPoints(DRIVER).isEmpty());
        List<String> points = server.getUploadedPoints(DRIVER);
        assertEquals(1000, points.size());
        // After the drop the oldest point is i = 1 (20.0001) and the newest is i = 1000 (20.1),
        // 1000 points in all.
        assertEquals("20.0001,110.0", points.get(0));
        assertEquals("20.1,110.0", points.get(999));

        // 退出登录后不再上传
        new LogoutManager(app, null, null).logout();
        waitFor(() -> !AppPreferences.getLoginStatus());
        fix(31, 121);
        idle(20000);
        settle(300);
        // Still two calls after 20 s, so the fix taken after logout was never sent.
        assertEquals(2, server.getCallCount("appTraceUpload"));
    }

    @Test
    public void expiredSessionStopsTheTraceAndKeepsItsPointsForTheNextLogin() {
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        fix(22.3080, 113.9185);
        // The 12013 reply logs the driver out, as the wait below shows.
        server.failNext("appTraceUpload", 12013, "登录已失效，请重新登录");
        idle(10000);
        arrive(() -> server.getCallCount("appTraceUpload") == 1);
        waitFor(() -> !AppPreferences.getLoginStatus());
        // The service built at the start is not rebuilt; after the new login it uploads both
        // points, with the fix kept from before the expiry first.
        login(ABROAD_PHONE, "66");
        fix(22.3090, 113.9200);
        idle(10000);
        arrive(() -> server.getUploadedPoints(DRIVER).size() == 2);
        assertEquals("22.308,113.9185", server.getUploadedPoints(DRIVER).get(0));
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        fixNanos += 5_000_000_000L; // 定位替身按 App 请求的最小间隔（5秒）过滤，定位时间每次后移5秒
        location.setElapsedRealtimeNanos(fixNanos);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs the main looper so the fix is delivered before the next one is simulated.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long millis) {
        // Moves the main looper clock forward by millis, running the tasks that fall due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** 不推进时钟，等已发出的请求到达后台替身 */
    static void arrive(BooleanSupplier condition) {
        // Up to 250 rounds of 20 ms, about 5 s of real time; the final assert fails the test if
        // the condition never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            settle(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** 给可能已发出的请求时间到达后台替身 */
    static void settle(long millis) {
        try {
            // Real time passes while the looper clock stands still; afterwards the main looper
            // runs any callbacks that came in meanwhile.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Wraps the checked exception so callers need no throws clause.
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
