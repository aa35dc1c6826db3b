/*
 * Shows one trip order to a driver and lets the driver move it forward. It loads the trip detail
 * from the server, draws the start and destination markers, the recorded trail and a driving route
 * on a Baidu map, and moves the order on when the driver slides a control. Three separate events
 * feed the map fit in setZoom: the map finishing loading, the first location fix and the detail
 * response. setZoom checks for all three, so only the last of them to arrive moves the camera.
 * Location fixes and throttled orientation-sensor readings both write the car icon's position and
 * heading through the shared mBDLocation. Each successful slide sends the next status code to the
 * server; once the returned status passes OsCodeUtils.isSpecialOsCode, the completion page opens,
 * and its result closes this screen.
 */
package com.veltezo.driver.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.veltezo.driver.R;
import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.common.OsCodeUtils;
import com.veltezo.driver.common.DriverApi;
import com.veltezo.driver.config.WeakHandler;
import com.veltezo.driver.enums.OrderType;
import com.veltezo.driver.module.DriverActionInput;
import com.veltezo.driver.module.DriverActionOutput;
import com.veltezo.driver.module.OrderDetailBean;
import com.veltezo.driver.module.Projection;
import com.veltezo.driver.module.TripDetailInput;
import com.veltezo.driver.module.TripDetailOutput;
import com.veltezo.driver.msg.ActionFlags;
import com.veltezo.driver.net.RetrofitClient;
import com.veltezo.driver.net.base.ResponseObserver;
import com.veltezo.driver.net.base.RestException;
import com.veltezo.driver.utils.CommonUtil;
import com.veltezo.driver.utils.DrivingRouteOverlay;
import com.veltezo.driver.utils.LogUtil;
import com.veltezo.driver.utils.MapNavigationUtil;
import com.veltezo.driver.utils.NumberUtil;
import com.veltezo.driver.utils.RouteUtil;
import com.veltezo.driver.utils.StringUtil;
import com.veltezo.driver.utils.TimeUtil;
import com.veltezo.driver.utils.ToastUtils;
import com.veltezo.driver.view.CommonHeaderView;
import com.veltezo.driver.view.SimpleListDialogFragment;
import com.veltezo.driver.view.SlideUnlockView;
import com.veltezo.driver.view.StrokeTextView;
import com.veltezo.driver.view.TripDetailView;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the screen state across asynchronous callbacks. The intent bean decides what to load,
 * mTripDetailOutput is the server copy whose orderStatus is updated in place after each action,
 * and mBDLocation is the latest fix, reused by the map fit, the sensor heading and the status
 * requests.
 */
public class TripDetailActivity extends BaseActivity{

    private MapView mMapView;

    private BaiduMap mBaiduMap;

    private TripDetailView mTripDetailView;

    private SlideUnlockView mSlideUnlockView;

    /**
     * Order passed in the intent extra "trip_detail_bean". Its orderId keys the detail request,
     * and initContentView reads its status, so it must be set before the content view is built.
     */
    private OrderDetailBean mTravelDetailBean;

    public LocationClient mLocationClient = null;

    /**
     * Server detail; null until initData succeeds, and most handlers do nothing while it is null.
     * requestNextStatus overwrites orderStatus and orderStatusName on this object rather than
     * reloading it.
     */
    private TripDetailOutput mTripDetailOutput;

    /**
     * Latest location fix, null until the first callback. Status requests send 0,0 as the position
     * while it is null.
     */
    private BDLocation mBDLocation;

    private static final String TAG_NAVI_DIALOG = "tag_navi_dialog";

    /**
     * Request code for the completion page; onActivityResult finishes this activity whenever this
     * code comes back, whatever the result code.
     */
    private static final int REQUEST_PAGE_COMPLETE = 1;

    /**
     * Drives the one-second wait clock through MSG_TIME_UPDATE messages.
     */
    private Handler mHandler = new MyHandler(this);

    private TextView mTipTv;

    /**
     * elapsedRealtime value taken when the wait clock starts; updateTime adds the server waitTime
     * to the time passed since this point.
     */
    private long mUpdateTimeStart;

    /**
     * Set by the map-loaded callback; setZoom and sensorUpdate do nothing until it is true.
     */
    private boolean mMapIsLoaded = false;

    /**
     * Created on the first setZoom call that passes its checks. Being non-null also stops the
     * driving route from being searched and drawn a second time.
     */
    RoutePlanSearch mSearch = null;

    private Sensor mSensor;

    private SensorManager mSensorManager;

    private SensorEventListener mSensorEventListener = new MySensorEventListener();

    /**
     * Emitter of the sensor Observable, captured when it is subscribed in initContentView; sensor
     * events that arrive while it is null are dropped.
     */
    private ObservableEmitter<SensorEvent> mEmitter = null;
    /**
     * Throttle window in milliseconds: only the first sensor event in each 500 ms window reaches
     * sensorUpdate.
     */
    private static final int DURING = 500;

    /**
     * Handler whose only message runs updateTime on the activity. updateTime posts the message
     * again every second, so the clock keeps ticking until MSG_TIME_UPDATE is removed.
     */
    private static class MyHandler extends WeakHandler<TripDetailActivity>{

        static final int MSG_TIME_UPDATE = 1;

        MyHandler(TripDetailActivity obj) {
            super(obj);
        }

        @Override
        public void handle(TripDetailActivity m, Message msg) {
            switch (msg.what) {
                case MSG_TIME_UPDATE:{
                    m.updateTime();
                }
                break;
            }
        }
    }

    /**
     * Finds the views, starts location and wires the sensor stream. mTravelDetailBean is
     * dereferenced here, so it must already have been read from the intent.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void initContentView() {
        super.initContentView();

        mMapView = findViewById(R.id.view_map);
        //隐藏zoom按钮
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();

        mTripDetailView = findViewById(R.id.trip_detail_view);

        mSlideUnlockView = findViewById(R.id.slideUnlockView);
        // Sliding the control to the end calls onSlideUnlock, which acts on the current order
        // status.
        mSlideUnlockView.setUnlockListener(this::onSlideUnlock);

        mTipTv = findViewById(R.id.tv_tip);

        // Location setup registers the map-loaded callback and starts periodic fixes, and both of
        // these later call setZoom.
        initLocationInfo();
        checkLocationPermission();

        // An order that already arrives with a special status code goes straight to the completion
        // page, whose result closes this screen.
        if (OsCodeUtils.isSpecialOsCode(mTravelDetailBean.orderStatus)){
            jumpToOrderCompletePage(mTravelDetailBean.orderId);
        }

        // Default slider text until the detail response sets the text for the current status.
        mSlideUnlockView.setText(getString(R.string.slide_text1));

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ORIENTATION reports the azimuth in values[0], which sensorUpdate uses as the car
        // heading.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        // 传感器事件经发射器送出, 间隔DURING毫秒后交给sensorUpdate处理
        Observable.create((ObservableOnSubscribe<SensorEvent>) e -> mEmitter = e)
                .throttleFirst(DURING, TimeUnit.MILLISECONDS)
                .subscribe(this::sensorUpdate);


    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_trip_detail;
    }

    /**
     * Sets up the map's own location layer with the car icon and heading enabled. It then starts a
     * location client that reports every 5000 ms to onReceiveLocationComplete.
     */
    private void initLocationInfo(){
        // The loaded flag is one of setZoom's preconditions. Calling setZoom here covers the case
        // where the detail and the first fix arrived before the map finished loading.
        mBaiduMap.setOnMapLoadedCallback(() -> {
            mMapIsLoaded = true;
            setZoom();
        });
        mBaiduMap.setMyLocationEnabled(true);
        //初始化图标
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.car);
        //设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
        MyLocationConfiguration.LocationMode
                mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // true enables the heading, so the car icon rotates to the direction given in
        // MyLocationData.
        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfiguration(config);

        // The client uses the application context, and onDestroy stops it.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                onReceiveLocationComplete(bdLocation);
            }
        });

        LocationClientOption option = new LocationClientOption();
        // Ask for a fix every 5000 ms; each fix moves the car icon.
        option.setScanSpan(5000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.SetIgnoreCacheException(true);//可选，false，设置是否收集CRASH信息，默认收集
        // 1000 * 60 * 5 = 300000 ms, five minutes.
        option.setWifiCacheTimeOut(1000 * 60 * 5);
        // Device direction is requested so that BDLocation.getDirection has a value for the icon
        // heading.
        option.setNeedDeviceDirect(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        // After start, fixes arrive through the listener registered above.
        mLocationClient.start();
    }

    /**
     * Stores the fix and moves the car icon. Only the first fix calls setZoom, so the camera is
     * fitted once when location first becomes available instead of every 5 seconds.
     */
    private void onReceiveLocationComplete(BDLocation bdLocation){
        if (mBDLocation == null){
            mBDLocation = bdLocation;
            setZoom();
        } else {
            mBDLocation = bdLocation;
        }
        LogUtil.logWarn(LOG_TAG, "direction::" + bdLocation.getDirection());
        // The heading written here is the reported direction plus 90, so 45 becomes 135.
        // sensorUpdate overwrites the heading with the raw sensor azimuth on its own timing, so
        // whichever update ran last is the one shown.
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(90 + bdLocation.getDirection())  // 此处设置开发者获取到的方向信息，顺时针0-360
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        mBaiduMap.setMyLocationData(locationData);
    }

    /**
     * Fetches the trip detail on an IO thread and handles the reply on the main thread. Nothing is
     * requested when the intent carried no bean.
     */
    @Override
    protected void initData() {
        if (mTravelDetailBean != null){
            showProgressDialog();
            DriverApi driverApi = RetrofitClient.getInstance().getService();

            TripDetailInput input = new TripDetailInput();
            input.orderId = mTravelDetailBean.orderId;
            // The driver id comes from stored preferences, not from the intent.
            input.driverId = AppPreferences.getUserId();

            driverApi.getTripDetail(input).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<TripDetailOutput>(getDisposableManager()){

                @Override
                protected void onSuccess(TripDetailOutput tripDetailOutput) {
                    // Order matters here. initTripDetailView runs first and shows the detail card
                    // whose height setZoom uses as top padding. driveDistanceTip writes the tip
                    // text before updateSlideAndStateView may replace it with the wait clock or
                    // clear it.
                    if (tripDetailOutput != null){
                        mTripDetailOutput = tripDetailOutput;
                        initTripDetailView();
                        initMapView();
                        driveDistanceTip();
                        updateSlideAndStateView();
                        dismissProgressDialog();
                    } else {
                        // A null body is handled like a failed request: the progress dialog closes
                        // and the screen stays without detail.
                        onDetailLoadError();
                    }
                }

                @Override
                protected void onFailed(RestException e) {
                    onDetailLoadError();
                }
            });


        }
    }

    /**
     * Only closes the progress dialog. No retry is made, so later handlers keep seeing a null
     * mTripDetailOutput.
     */
    private void onDetailLoadError(){
        dismissProgressDialog();
    }

    /**
     * Acts on the locally known status. Codes OS0002 to OS0005 request the next status from the
     * server, OS0006 opens the completion page, and any other or null status does nothing.
     */
    private void onSlideUnlock(){
        if (mTripDetailOutput != null && mTripDetailOutput.orderStatus != null){
            switch (mTripDetailOutput.orderStatus){
                case "OS0002":
                case "OS0003":
                case "OS0004":
                case "OS0005":{
                    requestNextStatus();
                }break;
                case "OS0006":{
                    jumpToOrderCompletePage(mTripDetailOutput.orderId);
                }break;
            }
        }
    }

    /**
     * Sends the target status together with the current time, position and projection code. On
     * success the local status is replaced with the server's currentStatus, so the next slide
     * moves on from that one.
     */
    private void requestNextStatus(){
        showProgressDialog();

        // For example, a local OS0003 gives the target OS0004.
        String targetStatus = getTargetStatus();

        DriverActionInput input = new DriverActionInput();
        input.orderId = mTripDetailOutput.orderId;
        input.driverId = AppPreferences.getUserId();
        input.targetStatus = targetStatus;
        input.positionTime = TimeUtil.fullDateTimeFormat.format(new Date());
        // Without a fix, both coordinates are sent as 0.
        input.Latitude = mBDLocation == null ? 0 : mBDLocation.getLatitude();
        input.Longitude = (mBDLocation == null ? 0 : mBDLocation.getLongitude());
        // The coordinates are labelled with the GCJ02 projection code.
        input.mapType = Projection.GCJ02.getCode();

        RetrofitClient.getInstance().getService().getDriverAction(input).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DriverActionOutput>(getDisposableManager()){

                    @Override
                    protected void onSuccess(DriverActionOutput driverActionOutput) {
                        if (driverActionOutput != null){
                            // The server's returned status is kept, even when it differs from the
                            // requested target.
                            mTripDetailOutput.orderStatus = driverActionOutput.currentStatus;
                            mTripDetailOutput.orderStatusName = driverActionOutput.currentStatusName;

                            // A special status ends the flow: the completion page opens and an
                            // ActionFlags(true) event is posted on the default EventBus for other
                            // subscribers. Any other status redraws the slider for the new status.
                            if (OsCodeUtils.isSpecialOsCode(driverActionOutput.currentStatus)){
                                jumpToOrderCompletePage(mTripDetailOutput.orderId);
                                EventBus.getDefault().post(new ActionFlags(true));
                            } else {
                                updateSlideAndStateView();
                            }

                            dismissProgressDialog();
                        } else {
                            // A null body is handled the same as a failed request and resets the
                            // slider for another try.
                            onDriverActionError();
                        }
                    }

                    @Override
                    protected void onFailed(RestException e) {
                        onDriverActionError();
                    }
                });

    }

    /**
     * Fits the map with the default, non-itinerary paddings.
     */
    private void setZoom(){
        setZoom(false);
    }

    /**
     * Fits the driver's position, the start and the destination into the map area left clear of
     * the paddings. On its first successful run only, it also searches a driving route from the
     * driver to the start point. It does nothing until the detail, both points, a fix and the
     * loaded map are all present; each caller supplies one of these, so the last to arrive
     * performs the fit.
     */
    private void setZoom(boolean showItinerary){
        if (mTripDetailOutput != null // 信息获取成功
                && mTripDetailOutput.startPoi != null
                && mTripDetailOutput.destPoi != null
                && mBDLocation != null
                && mMapIsLoaded){ // 地图加载完毕

            LatLng depart = new LatLng(mTripDetailOutput.startPoi.latitude, mTripDetailOutput.startPoi.longitude);
            LatLng destination = new LatLng(mTripDetailOutput.destPoi.latitude, mTripDetailOutput.destPoi.longitude);
            LatLng location = new LatLng(mBDLocation.getLatitude(), mBDLocation.getLongitude());//司机当前的定位
            //先计算边界, 然后再加上Padding, 正好与SlideView对应
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            LatLngBounds bounds = builder.include(depart).include(destination).include(location).build();

            // Paddings in pixels. With the itinerary shown: left 10 dp, top 100 dp, right 40 dp.
            // Otherwise: left 20 dp, right 60 dp, and top equal to the detail card's current
            // height. Bottom is 72 dp in both cases.
            int paddingLeft = CommonUtil.dpToPx(this, showItinerary ? 10 : 20);
            int paddingTop = showItinerary ? CommonUtil.dpToPx(this, 100) : mTripDetailView.getHeight();
            int paddingRight = CommonUtil.dpToPx(this, showItinerary ? 40 : 60);
            int paddingBottom = CommonUtil.dpToPx(this, 72);
            int height = mMapView.getHeight();
            int width = mMapView.getWidth();

            double north = bounds.northeast.latitude;
            double east = bounds.northeast.longitude;
            double south = bounds.southwest.latitude;
            double west = bounds.southwest.longitude;

            LogUtil.logDebug(LOG_TAG, "bounds" +
                    "::north:" + north +
                    ",east:" + east +
                    ",south:" + south +
                    ",west:" + west);

            LogUtil.logDebug(LOG_TAG, "departPoint" +
                    "::lat:" + depart.latitude +
                    ",lng:" + depart.longitude);

            LogUtil.logDebug(LOG_TAG, "destPoint" +
                    "::lat:" + destination.latitude +
                    ",lng:" + destination.longitude);

            LogUtil.logDebug(LOG_TAG, "myPoint" +
                    "::lat:" + location.latitude +
                    ",lng:" + location.longitude);

            // Ratio of the usable pixel area after padding. With a 1080 x 1920 map, 60/180 px
            // left/right and 600/216 px top/bottom, this is 840 / 1104, about 0.76.
            double widthHeightPadding = (double) (width - paddingLeft - paddingRight) / (height - paddingTop - paddingBottom); // 宽高Padding比
            // Ratio of the degree spans; with the points spanning 0.03 of longitude and 0.02 of
            // latitude it is 1.5. Java double division gives Infinity or NaN for a zero latitude
            // span instead of throwing, and NaN makes both comparisons below false.
            double lngLatSpan = (east - west) / (north - south); // 经纬度比

            // The span is wider than the usable area, so latitude is widened. In the example:
            // (1104 − 840 × 0.02 / 0.03) / 2 = (1104 − 560) / 2 = 272 px, then 272 / 1104 × 0.02 ≈
            // 0.0049 degrees is added to north and subtracted from south.
            if (lngLatSpan > widthHeightPadding){ // 高太大
                double padding =  (height - paddingTop - paddingBottom - (width - paddingLeft - paddingRight) * (north - south) / (east - west)) / 2.0;//上下点padding后的距离(屏幕坐标)
                padding = padding / (height - paddingTop - paddingBottom) * (north - south);
                north += padding;
                south -= padding;

            } else if ((east - west) / (north - south) < ((double)(width - paddingLeft - paddingRight) / (height - paddingTop - paddingBottom))){
                // The mirror case, for a span taller than the usable area. Half the pixel gap left
                // beside the longitude span is converted to degrees and added to east and
                // subtracted from west. Equal ratios take neither branch.
                double padding = (width - paddingLeft - paddingRight - (height - paddingTop - paddingBottom) * (east - west) / (north - south)) / 2.0;
                padding = padding / (width - paddingLeft - paddingRight) * (east - west);
                east += padding;
                west -= padding;
            }

            // Extends the bounds outward by each padding's share of the usable area, so the points
            // land inside the unpadded region once the whole map is fitted. For example, a 0.03
            // degree latitude span with 600 px top padding over 1104 usable px raises north by
            // 0.03 × 600 / 1104 ≈ 0.0163.
            double latHeightSpan = north - south;

            north = north + latHeightSpan * paddingTop / (height - paddingTop - paddingBottom);
            south = south - latHeightSpan * paddingBottom / (height - paddingTop - paddingBottom);

            double longspan = east - west;
            east = east + longspan * paddingRight / (width - paddingLeft - paddingRight);
            west = west - longspan * paddingLeft / (width - paddingLeft - paddingRight);
            // The widened bounds are fitted to the full map width and height, so the added margins
            // fill the padded strips of the map.
            MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLngBounds(new LatLngBounds.Builder()
                            .include(new LatLng(north,east))
                            .include(new LatLng(south, west)).build(),
                    mMapView.getWidth(), mMapView.getHeight());
            mBaiduMap.animateMapStatus(mapUpdate);

            // Creating the search lazily also makes it run once: later refits only move the camera
            // and never search or draw the route again. onDestroy destroys this instance.
            if (mSearch == null){
                mSearch = RoutePlanSearch.newInstance();
                mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                    @Override
                    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {}

                    @Override
                    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {}

                    @Override
                    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {}

                    @Override
                    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                        // A null result, an error code or an empty route list all show the same
                        // no-route toast.
                        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR
                                || drivingRouteResult.getRouteLines() == null
                                || drivingRouteResult.getRouteLines().size() < 1) {
                            ToastUtils.showToast(TripDetailActivity.this, R.string.trip_detail_no_route);
                        } else {
                            try {
                                DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
                                overlay.setColor(getResources().getColor(R.color.blue_trip_path_depart));
                                overlay.setWidth(CommonUtil.dpToPx(TripDetailActivity.this, 5));
                                // The overlay also becomes the map's marker-click listener,
                                // replacing any earlier one.
                                mBaiduMap.setOnMarkerClickListener(overlay);
                                // Only the first returned route line is drawn.
                                overlay.setRouteLine(drivingRouteResult.getRouteLines().get(0));
                                overlay.drawOverlays();
                            } catch (Exception e) {
                                ToastUtils.showToast(TripDetailActivity.this, R.string.trip_detail_no_route);
                                LogUtil.logWarn(LOG_TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {}

                    @Override
                    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {}
                });

                // The route always runs from the driver's current fix to the start point, whatever
                // the order status.
                PlanNode start = PlanNode.withLocation(location);
                PlanNode end = PlanNode.withLocation(depart);

                mSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(start)
                        .to(end));
            }

        }
    }

    /**
     * Opens the completion page with the order id in the extra "trip_order_id". When it returns
     * under REQUEST_PAGE_COMPLETE, onActivityResult finishes this screen.
     */
    private void jumpToOrderCompletePage(int orderId){
        Intent intent = new Intent(TripDetailActivity.this, OrderCompleteActivity.class);
        intent.putExtra("trip_order_id", orderId);
        startActivityForResult(intent, REQUEST_PAGE_COMPLETE);
    }

    private void onDriverActionError(){
        // After a failed action the slider springs back and stays visible, so the driver can
        // slide again.
        mSlideUnlockView.startResetAnimation();
        mSlideUnlockView.setVisibility(View.VISIBLE);
        dismissProgressDialog();
    }

    /**
     * Maps each status code from OS0002 to OS0005 to the code after it. Any other status, or
     * missing detail, gives an empty string; onSlideUnlock calls requestNextStatus only for the
     * four mapped codes.
     */
    private String getTargetStatus(){
        String targetStatus = "";
        if (mTripDetailOutput != null && mTripDetailOutput.orderStatus != null){
            switch (mTripDetailOutput.orderStatus){
                case "OS0002":
                    targetStatus = "OS0003";
                    break;
                case "OS0003":
                    targetStatus = "OS0004";
                    break;
                case "OS0004":
                    targetStatus = "OS0005";
                    break;
                case "OS0005":
                    targetStatus = "OS0006";
                    break;
            }
        }
        return targetStatus;
    }

    /**
     * Adds start and destination markers with name labels, fits the map, then draws the recorded
     * trail. Does nothing unless both points exist.
     */
    private void initMapView(){
        if (mTripDetailOutput!= null && mTripDetailOutput.startPoi != null && mTripDetailOutput.destPoi != null){
            LatLng depart = new LatLng(mTripDetailOutput.startPoi.latitude, mTripDetailOutput.startPoi.longitude);
            addMarker(depart, R.drawable.icon_depart);
            addMarkerName(depart, mTripDetailOutput.startPoi.name);

            LatLng destination = new LatLng(mTripDetailOutput.destPoi.latitude, mTripDetailOutput.destPoi.longitude);
            addMarker(destination, R.drawable.icon_dest);
            addMarkerName(destination, mTripDetailOutput.destPoi.name);

            // This is the detail-side trigger for setZoom; the fit still waits for the map and a
            // fix.
            setZoom();

            // The trail is parsed from traceContent. A null result or fewer than two points draws
            // no polyline.
            ArrayList<LatLng> trail = RouteUtil.parseTrail(mTripDetailOutput.traceContent);
            if (trail != null && trail.size() >= 2){
                int color = getResources().getColor(R.color.blue_trip_path);
                OverlayOptions ooPolyline = new PolylineOptions()
                        .color(color)
                        .width(CommonUtil.dpToPx(this, 5))
                        .points(trail);
                mBaiduMap.addOverlay(ooPolyline);
            }
        }
    }

    /**
     * Adds a non-draggable icon marker at zIndex 8. The returned overlay is not stored, so this
     * code never removes it.
     */
    private void addMarker(LatLng latLng, int drawableId){
        BitmapDescriptor markerBmp = BitmapDescriptorFactory
                .fromResource(drawableId);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(markerBmp)
                .zIndex(8)
                .draggable(false);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

    }

    /**
     * Writes the name into a white-outlined text view, turns that view into a bitmap and places it
     * as a second marker at the same point. Blank names add nothing.
     */
    private void addMarkerName(LatLng latLng, String name){
        if (!StringUtil.isBlank(name)){
            // mMapView is passed only for layout parameters; with false the view is not attached
            // to it.
            View view = LayoutInflater.from(this).inflate(R.layout.marker_name, mMapView, false);
            StrokeTextView textView = view.findViewById(R.id.tv_marker_name);
            textView.setText(name);
            textView.setStrokeColor(Color.WHITE);
            textView.setStrokeWidth(4);

            // The anchor (0, 0.5) set below puts the label's left edge, vertically centred, on the
            // point, so the text sits to the right of the icon.
            BitmapDescriptor markerBmp =  BitmapDescriptorFactory.fromView(view);
            // 构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(latLng)
                    .anchor(0, 0.5f)
                    .icon(markerBmp)
                    .zIndex(8)
                    .draggable(false);
            // 在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);

        }
    }

    /**
     * Sets the slider text and state for the current status and starts or stops the wait clock.
     * OS0002 and OS0004 show the unlocked state, OS0003 and OS0005 the locked one, and each case
     * resets the slider to its start.
     */
    private void updateSlideAndStateView(){
        if (mTripDetailOutput != null && mTripDetailOutput.orderStatus != null){
            // Made visible first; the check on other.canOperator() below then decides the final
            // visibility.
            mSlideUnlockView.setVisibility(View.VISIBLE);

            switch (mTripDetailOutput.orderStatus){
                case "OS0002":{
                    mSlideUnlockView.setText(getString(R.string.slide_text1));
                    mSlideUnlockView.showUnlockedState();
                    mSlideUnlockView.startResetAnimation();
                    break;
                }
                case "OS0003":{
                    mSlideUnlockView.setText(getString(R.string.slide_text2));
                    mSlideUnlockView.showLockedState();
                    mSlideUnlockView.startResetAnimation();
                    break;
                }
                case "OS0004":{
                    mSlideUnlockView.setText(getString(R.string.slide_text3));
                    mSlideUnlockView.showUnlockedState();
                    mSlideUnlockView.startResetAnimation();
                    // Removing pending ticks first keeps a single one-second loop when this status
                    // is applied again. The clock then restarts from now, plus the server's
                    // waitTime.
                    mHandler.removeMessages(MyHandler.MSG_TIME_UPDATE);
                    mUpdateTimeStart = SystemClock.elapsedRealtime();
                    updateTime();
                    break;
                }
                case "OS0005":{
                    mSlideUnlockView.setText(getString(R.string.slide_text4));
                    mSlideUnlockView.showLockedState();
                    mSlideUnlockView.startResetAnimation();
                    // Stops the clock and blanks the tip, which also removes the distance tip.
                    mHandler.removeMessages(MyHandler.MSG_TIME_UPDATE);
                    mTipTv.setText("");
                    break;
                }
            }
            // When other is missing or canOperator is false, the slider is INVISIBLE: hidden but
            // still taking its layout space.
            if (mTripDetailOutput.other != null && mTripDetailOutput.other.canOperator()){
                mSlideUnlockView.setVisibility(View.VISIBLE);
            } else {
                mSlideUnlockView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the time and distance tip unless the order type is excluded. Values that do not parse
     * count as 0; for example, time "610" and distance "12340" become "10" and "12.34".
     */
    private void driveDistanceTip(){
        if (mTripDetailOutput != null) {
            boolean showTip = !OrderType.shouldNotShowDistanceTip(mTripDetailOutput.orderType);
            if (showTip) {
                int distance = NumberUtil.parseIntOrDefault(mTripDetailOutput.distance, 0);
                String distanceTip = getString(R.string.trip_detail_distance,
                        String.valueOf(NumberUtil.parseIntOrDefault(mTripDetailOutput.time, 0) / 60),
                        new DecimalFormat("0.00").format(distance / 1000D));
                mTipTv.setText(distanceTip);
            }
        }
    }

    /**
     * Fills the detail card from the server detail and wires its buttons. The left button calls
     * fullTel, the right one opens the navigation chooser, and the switch refits the map with
     * itinerary or default padding.
     */
    private void initTripDetailView(){
        if (mTripDetailOutput != null){
            mTripDetailView.setVisibility(View.VISIBLE);

            TripDetailOutput busDetail = mTripDetailOutput;
            // Departure time line, built by getTimeStr.
            String timeStr = getTimeStr(busDetail);
            mTripDetailView.setFlightInfo(timeStr);

            String typeStr = CommonUtil.getBusTypeName(this, busDetail.orderType);
            mTripDetailView.setType(typeStr);

            String carInfo = busDetail.vehicleGroupName + "  " + busDetail.plateNumber;
            mTripDetailView.setCarInfo(carInfo);

            // Either point may be null. The exception skips the remaining address, so a null start
            // leaves both addresses unset.
            try {
                mTripDetailView.setDepart(busDetail.startPoi.address);
                mTripDetailView.setArrive(busDetail.destPoi.address);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Formats the contact name with the adult and child counts.
            String customerName = getString(R.string.contact_name,
                    busDetail.contactName, busDetail.adultCount, busDetail.childCount);
            mTripDetailView.setTripMark(mTripDetailOutput.memo);

            mTripDetailView.setCustomerName(customerName);
            mTripDetailView.setBtLeftListener(v -> {
                if (mTripDetailOutput != null) {
                    CommonUtil.callPhone(this, mTripDetailOutput.fullTel);

                }
            });

            mTripDetailView.setBtRightListener(v -> {
                startNavi();
            });

            // The switch passes whether the itinerary is shown, which changes setZoom's paddings.
            mTripDetailView.setSwitchListener(showItinerary -> setZoom(showItinerary));
        }
    }

    /**
     * Offers, in a list dialog, only the navigation apps found installed. names and ids are filled
     * in the same order, so a dialog position picks the matching string id in idsArray. With none
     * installed, a toast is shown and no dialog opens.
     */
    private void startNavi(){
        if (mTripDetailOutput != null){
            if (mTripDetailOutput.startPoi != null && mTripDetailOutput.destPoi != null){
                final ArrayList<String> names = new ArrayList<>();
                final ArrayList<Integer> ids = new ArrayList<>();
                if (MapNavigationUtil.isAppInstalled("com.baidu.BaiduMap")) {
                    names.add(getString(R.string.map_baidu));
                    ids.add(R.string.map_baidu);
                }

                if (MapNavigationUtil.isAppInstalled("com.autonavi.minimap")) {
                    names.add(getString(R.string.map_gaode));
                    ids.add(R.string.map_gaode);
                }

                if (MapNavigationUtil.isAppInstalled("com.google.android.apps.maps")) {
                    names.add(getString(R.string.map_google));
                    ids.add(R.string.map_google);
                }

                if (names.isEmpty()){
                    ToastUtils.showToast(this, R.string.map_not_install);
                    return;
                }

                // Only the names go into the dialog arguments; the ids stay captured in the click
                // lambda.
                String[] namesArray = names.toArray(new String[names.size()]);
                Integer[] idsArray = ids.toArray(new Integer[ids.size()]);

                SimpleListDialogFragment dialogFragment = new SimpleListDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putStringArray("key_names", namesArray);
                dialogFragment.setArguments(bundle);
                dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SimpleUpDialog);
                dialogFragment.setItemClickListener(position -> dispatchNavi(position, idsArray));
                dialogFragment.show(getSupportFragmentManager(), TAG_NAVI_DIALOG);
            }
        }
    }

    /**
     * Navigates to the start point while the status is OS0002 or OS0003, and to the destination
     * for OS0004 or OS0005. Any other status returns without navigating. The chosen app is
     * identified by the string id at position.
     */
    private void dispatchNavi(int position, Integer[] idsArray){
        TripDetailOutput.PoiBean poi = null;
        if ("OS0002".equals(mTripDetailOutput.orderStatus)
                || "OS0003".equals(mTripDetailOutput.orderStatus)){
            poi = mTripDetailOutput.startPoi;
        } else if ("OS0004".equals(mTripDetailOutput.orderStatus)
                || "OS0005".equals(mTripDetailOutput.orderStatus)){
            poi = mTripDetailOutput.destPoi;
        } else {
            return;
        }
        // Without a fix, the coordinates are treated as GCJ02 by default.
        boolean isGCJ02 = true;
        if (mBDLocation == null){
            LogUtil.logWarn(LOG_TAG, "当前位置定位失败");
        } else {
            // isGCJ02 is true only when getLocationWhere() returns 1.
            isGCJ02 = mBDLocation.getLocationWhere() == 1;
        }
        // The third app gets only latitude and longitude, with no coordinate-system flag.
        switch (idsArray[position]){
            case R.string.map_baidu:
                MapNavigationUtil.navigateByBaiduMap(this, poi.latitude, poi.longitude, isGCJ02);
                break;
            case R.string.map_gaode:
                MapNavigationUtil.navigateByAmap(this, poi.latitude, poi.longitude, poi.name, isGCJ02);
                break;
            case R.string.map_google:
                MapNavigationUtil.navigateByGoogleMap(this, poi.latitude, poi.longitude);
                break;
        }
    }

    /**
     * Builds the card's time line: the departure time converted from full date-time to month-day
     * format. Order types 1 and 2 add the flight number; otherwise the duration is added when it
     * is not "0". Null detail gives an empty string.
     */
    private String getTimeStr(TripDetailOutput busDetail){
        if (busDetail == null){
            return "";
        }
        String date = TimeUtil.convertDateFormat(busDetail.departDateTime,
                TimeUtil.fullDateTimeFormat, TimeUtil.monthDayTimeFormat);
        if (busDetail.orderType == 1 || busDetail.orderType == 2){

            String pick = getString(R.string.pick_order_title_content, busDetail.flightNo);
            date = getString(R.string.pick_order_title, date, pick);
        } else if (!"0".equals(busDetail.duration)){
            date = getString(R.string.bus_order_title, date, busDetail.duration);

        }

        return date;
    }

    /**
     * Reads the order bean from the serializable extra "trip_detail_bean"; a missing intent or
     * extra leaves it null.
     */
    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null){
            mTravelDetailBean = (OrderDetailBean) intent.getSerializableExtra("trip_detail_bean");
        }
    }

    /**
     * True only when the intent supplied the bean.
     */
    @Override
    protected boolean checkInitData() {
        return mTravelDetailBean != null;
    }

    /**
     * The header shows the trip page title and a function button that dials the team phone number
     * stored in preferences.
     */
    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        CommonHeaderView headerView = findViewById(R.id.commonHeaderView);
        headerView.setTitleText(R.string.page_my_trip);
        headerView.setFuncText(R.string.contact_hq);
        headerView.setFuncListener(v -> CommonUtil.callPhone(this, AppPreferences.getTeamPhoneNum()));
        headerView.setBottomLineVisible(true);
    }

    /**
     * Resumes the map view and registers the orientation listener. onPause unregisters it, so
     * sensor events flow only between these two calls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null){
            mMapView.onResume();
        }
        mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        mSensorManager.unregisterListener(mSensorEventListener);
    }

    /**
     * Releases what this screen started: the map view, the location client, the slider animation,
     * every pending handler message (which ends the wait clock) and the route search if one was
     * created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mLocationClient.stop();
        mSlideUnlockView.stopGif();
        mHandler.removeCallbacksAndMessages(null);
        if (mSearch != null){
            mSearch.destroy();
        }
    }

    /**
     * Any return from the completion page closes this screen; other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_PAGE_COMPLETE:{
                finish();
            }break;
        }
    }

    /**
     * Passes each non-null sensor event to the Observable's emitter, where throttleFirst lets
     * through at most one per 500 ms. Accuracy changes are ignored.
     */
    private class MySensorEventListener implements SensorEventListener{

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (mEmitter != null && event != null){
                mEmitter.onNext(event);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /**
     * Formats the wait clock as optional hours, then mm:ss, and schedules itself again in one
     * second. total is the time since mUpdateTimeStart plus waitTime seconds. For 3,725,000 ms:
     * 3725 s and 62 whole minutes, so hours 1, minutes 2, seconds 5, and the text ends in
     * "1:02:05". For 65,000 ms it ends in "01:05".
     */
    private void updateTime(){
        long currentTime = SystemClock.elapsedRealtime();

        long total = currentTime - mUpdateTimeStart + (mTripDetailOutput == null ? 0 : mTripDetailOutput.waitTime * 1000);

        String time = getString(R.string.trip_detail_wait) + " ";
        int val = (int) ((total / 1000L) / 60);
        int hours = val / 60;
        int minutes = val % 60;
        int seconds = (int) ((total / 1000) % 60);
        if (hours > 0){
            time += String.valueOf(hours) + ":";
        }

        if (minutes < 10){
            time += "0" + String.valueOf(minutes);
        } else {
            time += String.valueOf(minutes);
        }

        if (seconds < 10){
            time += ":0" + String.valueOf(seconds);
        } else {
            time += ":" + String.valueOf(seconds);
        }

        mTipTv.setText(time);
        // Posting the message again keeps the loop running; only removeMessages or
        // removeCallbacksAndMessages stops it.
        mHandler.sendEmptyMessageDelayed(MyHandler.MSG_TIME_UPDATE, 1000);
    }

    /**
     * Writes the throttled sensor azimuth as the car icon's heading, reusing the last fix's
     * position and accuracy. Skips until the detail, both points, a fix and the loaded map exist,
     * the same checks that setZoom uses.
     */
    private void sensorUpdate(SensorEvent event){
        if (event != null && event.values != null && event.values.length >= 1){
            float direction = event.values[0];
            LogUtil.logInfo(LOG_TAG, "sensor:"+ "length=" + event.values.length + ",rotate:" + 1 + ":" + direction);
            if (mTripDetailOutput != // 信息获取成功
                    null && mTripDetailOutput.startPoi != null
                    && mTripDetailOutput.destPoi != null
                    && mBDLocation != null
                    && mMapIsLoaded){ // 地图加载完毕

                MyLocationData locationData = new MyLocationData.Builder()
                        .accuracy(mBDLocation.getRadius())
                        .direction(direction)  // 此处设置开发者获取到的方向信息，顺时针0-360
                        .latitude(mBDLocation.getLatitude())
                        .longitude(mBDLocation.getLongitude()).build();
                mBaiduMap.setMyLocationData(locationData);
            }

        }
    }
}
