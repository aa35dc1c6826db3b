/*
 * Background service that collects device positions from the Baidu location client and
 * periodically uploads them as a trace. Each fix is appended to an in-memory list capped at 1000
 * points. A handler fires every interval milliseconds, swaps the list out, and posts it to the
 * server while the user is logged in. After a failed upload the points are put back at the front
 * of the list if the total stays within 1000.
 */
package com.veltezo.driver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.config.WeakHandler;
import com.veltezo.driver.module.Position;
import com.veltezo.driver.module.Projection;
import com.veltezo.driver.module.TraceUpload;
import com.veltezo.driver.net.RetrofitClient;
import com.veltezo.driver.net.base.ResponseObserver;
import com.veltezo.driver.net.base.RestException;
import com.veltezo.driver.utils.JsonUtil;
import com.veltezo.driver.utils.LogUtil;
import com.veltezo.driver.utils.TimeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class LocationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // The service works only in started mode; binding to it throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public static void start(Context context) {
        context.startService(new Intent(context, LocationService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, LocationService.class));
    }

    /**
     * Milliseconds between upload attempts. Defaults to 10000 and is replaced by the stored value
     * whenever that value is positive.
     */
    private int interval = 10000;

    public LocationClient locationClient = null;
    private BDLocation lastLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.SetIgnoreCacheException(true);
        // The Wi-Fi cache timeout is 5 * 60 * 1000 = 300000 ms.
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setOpenGps(true);
        option.setOpenAutoNotifyMode(5000, 20, 2);
        locationClient.setLocOption(option);
        // The listener only fills the list. Uploads happen on the handler's timer.
        locationClient.registerLocationListener(new LocationListener());
        locationClient.start();

        if (AppPreferences.getUploadInterval() > 0) {
            interval = AppPreferences.getUploadInterval();
        }
        // Starts the upload loop. Each handled message re-posts itself, so this one message keeps
        // the loop running until onDestroy clears the queue.
        handler.sendEmptyMessageDelayed(1, interval);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start re-reads the interval. The already-queued message keeps its old delay,
        // so the new value applies from the next re-post.
        if (AppPreferences.getUploadInterval() > 0) {
            interval = AppPreferences.getUploadInterval();
        }
        // If the process is killed, the system recreates the service and delivers the last intent
        // again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationClient.stop();
        // Removes every pending message, which stops the self-rescheduling loop.
        handler.removeCallbacksAndMessages(null);
    }

    private static class LocationHandler extends WeakHandler<LocationService> {
        LocationHandler(LocationService referent) {
            super(referent);
        }

        @Override
        public void handle(LocationService ref, Message msg) {
            // Only message code 1 drives the loop; other codes are ignored.
            if (msg.what == 1) {
                ref.uploadLocations();
                // Reschedules after every attempt, using the interval as read at that moment, even
                // when nothing was sent.
                sendEmptyMessageDelayed(1, ref.interval);
            }
        }
    }

    private Handler handler = new LocationHandler(this);

    private ArrayList<Position> locations = new ArrayList<>();

    private void uploadLocations() {
        // While logged out, nothing is sent and points keep accumulating up to the cap.
        if (!AppPreferences.getLoginStatus() || locations.isEmpty()) {
            return;
        }
        // A fresh list is swapped in, so fixes that arrive during the request go into the new list
        // and are not sent twice.
        final ArrayList<Position> pending = locations;
        locations = new ArrayList<>();

        TraceUpload upload = new TraceUpload();
        upload.positionTime = TimeUtil.getCurrentDateTime();
        upload.driverId = AppPreferences.getUserId();
        // A latest fix whose getLocationWhere() is 0 selects WGS84. Any other value, or no fix
        // yet, selects GCJ02.
        upload.mapType = lastLocation != null && lastLocation.getLocationWhere() == 0
                ? Projection.WGS84.getCode() : Projection.GCJ02.getCode();
        upload.traceContent = JsonUtil.toJson(pending);
        RetrofitClient.getInstance().getService().uploadTrace(upload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<Integer>(null) {
                    @Override
                    protected void onSuccess(Integer integer) {
                        onUploadSuccess(integer);
                    }

                    protected void onUploadSuccess(Integer integer) {
                        LogUtil.d("cca", "cca locate upload success " + integer);
                    }

                    @Override
                    protected void onFailed(RestException exception) {
                        LogUtil.e("cca", "cca upload", exception);
                        // 上传失败时把未上传的点放回队首，总数不超过1000
                        if (locations.size() + pending.size() <= 1000) {
                            locations.addAll(0, pending);
                        }
                    }
                });
    }

    public class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Kept so the next upload can choose the map projection from the most recent fix.
            lastLocation = bdLocation;
            Position position = new Position();
            position.latitude = bdLocation.getLatitude();
            position.longitude = bdLocation.getLongitude();
            // The timestamp is the device time when the fix arrives, not a time read from
            // bdLocation.
            position.positionTime = TimeUtil.getCurrentDateTime();
            locations.add(position);
            // Drops the oldest point, so the list holds at most the latest 1000 fixes.
            if (locations.size() > 1000) {
                locations.remove(0);
            }
        }
    }
}
