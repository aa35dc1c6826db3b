/*
 * Drives the driver's home page. initData wires the travel and score views, registers with
 * EventBus, checks location permission and the location switch, and starts a countdown. It then
 * either sends the user to login or loads the home data and the config. requestIndex refills the
 * score, today's trips and the current trip; it runs again on pull-to-refresh, on an ActionFlags
 * event with listFlag set, and when the countdown ends. A loaded config starts face access and the
 * location service and may raise an update dialog, which onResume raises again while app info is
 * held.
 */
package com.veltezo.driver.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ScrollView;

import com.draremex.router.Router;
import com.veltezo.driver.R;
import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.module.ConfigAppInfo;
import com.veltezo.driver.module.ConfigOutput;
import com.veltezo.driver.module.FaceAccessOutput;
import com.veltezo.driver.module.HomePageOutput;
import com.veltezo.driver.module.OrderDetailBean;
import com.veltezo.driver.msg.ActionFlags;
import com.veltezo.driver.net.RetrofitClient;
import com.veltezo.driver.net.base.ResponseObserver;
import com.veltezo.driver.net.base.RestException;
import com.veltezo.driver.request.ConfigLoader;
import com.veltezo.driver.request.HomePageLoader;
import com.veltezo.driver.service.LocationService;
import com.veltezo.driver.utils.CommonUtil;
import com.veltezo.driver.utils.CountDownHelper;
import com.veltezo.driver.utils.DeviceUtils;
import com.veltezo.driver.utils.LogUtil;
import com.veltezo.driver.utils.PermissionUtil;
import com.veltezo.driver.utils.StringUtil;
import com.veltezo.driver.utils.TimeUtil;
import com.veltezo.driver.utils.ToastUtils;
import com.veltezo.driver.view.CommonAlertDialog;
import com.veltezo.driver.view.CurrentTravelView;
import com.veltezo.driver.view.MyScoreView;
import com.veltezo.driver.view.TodayTravelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Main Page
 */
public class MainActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
  private static final String TAG = MainActivity.class.getSimpleName();
  //判断是否是国内电话卡
  public boolean mIsChinaSimCard;

  private CurrentTravelView mCurrentTravelView;
  private TodayTravelView mTodayTravelView;
  private MyScoreView mMyScoreView;
  private ScrollView mMainSv;
  private SwipeRefreshLayout mRefreshLayout;

  private CommonAlertDialog mUpdateDialog;
  /**
   * Last app info from a loaded config; it is null until then, and onResume runs the version check
   * only once it is set.
   */
  private ConfigAppInfo mAppInfo;
  private CommonAlertDialog mCallPhoneDialog;
  /**
   * Created in initCountDownRefresh and cancelled in onDestroy if still running.
   */
  private CountDownHelper mDownTimerRefresh;

  @Override
  protected int getContentLayout() {
    return R.layout.activity_main;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Returns the scroll view to the top each time the page comes back to the foreground.
    mMainSv.smoothScrollTo(0, 0);
    if (mAppInfo != null) {
      checkVersionUpdate(mAppInfo.appVersion, mAppInfo.downUrl, mAppInfo.forceUpdate);
    }
  }

  @Override
  protected void initContentView() {
    super.initContentView();
    mCurrentTravelView = findViewById(R.id.v_travel_status);
    mTodayTravelView = findViewById(R.id.v_today_travel);
    mMyScoreView = findViewById(R.id.v_my_score);
    mMainSv = findViewById(R.id.sv_main);
    mRefreshLayout = findViewById(R.id.layout_swipe_refresh);
  }

  @Override
  protected void initData() {
    super.initData();
    // Both travel views send a trip selection to the same detail page. The tomorrow-travel link
    // opens the planned-order list, like the plan entry in onClick.
    mCurrentTravelView.setTravelStatusListener(new CurrentTravelView.TravelStatusListener() {
      @Override
      public void onSettingClick() {
        Router.getInstance().setRouterKey("setting_activity").navigate(mContext);
      }

      @Override
      public void onEnterTrip(OrderDetailBean detailBean) {
        jumpToTripDetailActivity(detailBean);
      }
    });
    mTodayTravelView.setTodayTravelViewListener(new TodayTravelView.TodayTravelListener() {
      @Override
      public void onItemClick(OrderDetailBean detailBean) {
        jumpToTripDetailActivity(detailBean);
      }

      @Override
      public void onTomorrowTravelClick() {
        jumpTravel(true);
      }
    });
    mIsChinaSimCard = DeviceUtils.isChinaSimCard(this);
    mRefreshLayout.setOnRefreshListener(this);
    // Registered here and unregistered in onDestroy. Between the two, refreshDataEventBus receives
    // ActionFlags on the main thread.
    EventBus.getDefault().register(this);
    setViewClickListeners(R.id.ll_travel_plan, R.id.ll_travel_history, R.id.ll_contact_headquarters);
    checkLocationPermission();
    checkLocationSwitch();
    // The countdown is set up before initContentViews, so it exists even when the login page opens
    // first; onDestroy reads it without a null check.
    initCountDownRefresh();
    initContentViews();
  }

  private void checkLocationSwitch() {
    if (!PermissionUtil.isLocationEnabled(this)) {
      ToastUtils.show(this, getString(R.string.permission_tip5));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshDataEventBus(ActionFlags actionFlags) {
    // Only events with listFlag set reload the home data; any other ActionFlags is ignored here.
    if (actionFlags.listFlag) {
      requestIndex();
    }
  }

  private void initContentViews() {
    // Without a saved login, no requests are sent; the login flow has to finish first (see
    // REQUEST_LOGIN in onActivityResult).
    if (!AppPreferences.getLoginStatus()) {
      jumpToLogin();
    } else {
      // Only requestIndex's callbacks dismiss the progress dialog, whether success or error
      // arrives.
      showProgressDialog();
      requestIndex();
      requestConfig();
    }
  }

  /**
   * 检查新版本
   */
  private void checkVersionUpdate(String appVersion, String downUrl, boolean forceUpdate) {
    // A config missing either the remote version or the download URL never shows the dialog.
    if (StringUtil.isBlank(appVersion) || StringUtil.isBlank(downUrl)) {
      return;
    }
    String version = CommonUtil.getVersionName(this);
    // Only an exact string match with the installed version name skips the prompt, so any
    // difference, older or newer, shows it. For example, remote "2.1.0" against installed "2.0.0"
    // prompts, and so would "1.9.0".
    if (appVersion.equals(String.valueOf(version))) {
      return;
    }
    // The dialog is built once. Its message (which shows the installed version), its URL and its
    // cancelable flag come from the first call that reaches here; later calls only show it again.
    if (mUpdateDialog == null) {
      mUpdateDialog = CommonUtil.buildConfirmDialog(this, getString(R.string.discover_new_version),
          getString(R.string.discover_new_version_content, version), "",
          getString(R.string.update), null,
          (dialog, which) -> {
            CommonUtil.openUrl(MainActivity.this, downUrl);
          });
      // With forceUpdate true, back presses and outside taps cannot dismiss the dialog, so the
      // update button is the only way out.
      mUpdateDialog.setCancelable(!forceUpdate);
    }
    // The isShowing check stops onResume and a config response from showing the dialog a second
    // time while it is already up.
    if (!mUpdateDialog.isShowing()) {
      mUpdateDialog.show();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_travel_plan:
        jumpTravel(true);
        break;
      case R.id.ll_travel_history:
        jumpTravel(false);
        break;
      case R.id.ll_contact_headquarters:
        String hotPhoneNum = AppPreferences.getTeamPhoneNum();
        //联系客服
        if (mCallPhoneDialog == null) {
          // Like the update dialog, this one is built on first use, so the number it shows and
          // dials is the team phone number saved at that first click.
          mCallPhoneDialog = CommonUtil.buildConfirmDialog(this, getString(R.string.contact_hq),
              getString(R.string.whether_call_phone) + hotPhoneNum, getString(R.string.cancle),
              getResources().getString(R.string.confirm),
              (dialog, which) -> {
                dialog.dismiss();
              }, (dialog, which) -> {
                CommonUtil.callPhone(MainActivity.this, hotPhoneNum);
              }
          );
        }
        if (!mCallPhoneDialog.isShowing()) {
          mCallPhoneDialog.show();
        }
        break;
      default:
        break;
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // REQUEST_LOGIN has its result handled here. Anything short of RESULT_OK with a saved login
    // closes this page, and only a successful result loads the data.
    switch (requestCode) {
      case REQUEST_LOGIN:
        if (resultCode != RESULT_OK || !AppPreferences.getLoginStatus()) {
          finish();
          return;
        }
        initContentViews();
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  private void jumpToTripDetailActivity(OrderDetailBean detailBean) {
    // The trip bean is passed as a Serializable extra under trip_detail_bean.
    Router.getInstance().setRouterKey("trip_details")
        .putSerializable("trip_detail_bean", detailBean)
        .navigate(mContext);
  }

  /**
   * 请求人脸识别接口,面部注册
   */
  private void requestFaceAccess() {
    RetrofitClient.getInstance()
        .getService()
        .getFaceAccess()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ResponseObserver<FaceAccessOutput>(getDisposableManager()) {
          @Override
          protected void onSuccess(final FaceAccessOutput data) {

            // A null body is only logged. Only code 18003 opens face access; other codes, and
            // failures logged in onFailed, leave the page unchanged.
            if (data == null) {
              LogUtil.log("MainActivity : data is null ");
            } else {
              switch (data.code) {
                case 18003:
                  jumpToFaceAccess();
                  break;
                default:
                  break;
              }
            }
          }

          @Override
          protected void onFailed(RestException e) {
            LogUtil.log("API error:requestFaceAccess-->" + e.getMessage());
          }
        });
  }

  private void requestConfig() {
    new ConfigLoader(getDisposableManager(), new ConfigLoader.ConfigCallback() {
      @Override
      public void onSuccess(ConfigOutput data) {
        // A null config stops here, so neither face access nor the location service starts in that
        // case, unlike the error path below.
        if (data == null) {
          return;
        }
        requestFaceAccess();
        LocationService.start(MainActivity.this);
        if (data.appInfo == null) {
          return;
        }
        // Stored so onResume can repeat the version check later.
        mAppInfo = data.appInfo;
        checkVersionUpdate(mAppInfo.appVersion, mAppInfo.downUrl, mAppInfo.forceUpdate);
      }

      @Override
      public void onError(RestException exception) {
        // Without a config, face access and the location service (with its saved or default
        // interval) still start; the version check waits for a config that loads.
        requestFaceAccess();
        LocationService.start(MainActivity.this);
      }
    }).fetchConfig();
  }

  /**
   * 获取首页数据
   */
  private void requestIndex() {
    // Loads with the saved user ID and the current date-time, so each call asks for data as of the
    // moment it runs.
    new HomePageLoader(getDisposableManager(), new HomePageLoader.HomePageCallback() {
      @Override
      public void onSuccess(HomePageOutput data) {
        // Both callbacks clear the progress dialog and the pull-to-refresh spinner, since either a
        // first load or a refresh may be waiting on them.
        dismissProgressDialog();
        mRefreshLayout.setRefreshing(false);
        if (data == null) {
          return;
        }
        // A null grade leaves the score view showing its previous value.
        if (data.driverGrade != null) {
          mMyScoreView.setMyScore(data.driverGrade);
        }
        mTodayTravelView.setData(data.todayTripList);
        // Only the first current trip is shown. When CommonUtil.isListEmpty reports the list
        // empty, null is passed instead.
        mCurrentTravelView.setData(
            CommonUtil.isListEmpty(data.currentTripList) ? null : data.currentTripList.get(0));
      }

      @Override
      public void onError(RestException exception) {
        dismissProgressDialog();
        mRefreshLayout.setRefreshing(false);
        ToastUtils.show(MainActivity.this, getString(R.string.request_error));
      }
    }).load(AppPreferences.getUserId(), TimeUtil.getCurrentDateTime());
  }

  @Override
  public void onRefresh() {
    requestIndex();
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    // Cancels only a countdown that is still running, so its finish callback cannot reload data
    // after the page is gone.
    if (!mDownTimerRefresh.isFinished()) {
      mDownTimerRefresh.cancel();
    }
    super.onDestroy();
  }

  private void jumpTravel(boolean isPlan) {
    Intent intent = new Intent(this, OrderListActivity.class);
    // A page_type of true opens the planned orders; false opens the history.
    intent.putExtra("page_type", isPlan);
    startActivity(intent);
  }

  private void initCountDownRefresh() {
    // Counts down the span from TimeUtil.getMillisToTomorrow in one-second steps. onNoFinished
    // does nothing, and when the count ends the home data reloads once; this class does not
    // restart the count afterwards.
    mDownTimerRefresh = new CountDownHelper(TimeUtil.getMillisToTomorrow(), 1000L, new CountDownHelper.CountDownListener() {
      @Override
      public void onFinished() {
        requestIndex();
      }

      @Override
      public void onNoFinished(long time) {
      }
    });
    // start is called only while the helper reports it is finished.
    if (mDownTimerRefresh.isFinished()) {
      mDownTimerRefresh.start();
    }
  }
}
