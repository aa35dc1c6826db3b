/*
 * Shows the summary of a finished trip. getIntentData reads the order ID, and initData fetches the
 * trip detail for it on an IO thread. initContent turns the response into a list of rows, each a
 * BaseMate with the END_TRIP_VIEW template, which the BigContainerLayout renders. A contact view
 * dials the team phone number saved in AppPreferences.
 */
package com.veltezo.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.draremex.big_container_lib.BigContainerLayout;
import com.draremex.big_container_lib.Mate;
import com.veltezo.driver.R;
import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.common.DriverApi;
import com.veltezo.driver.module.TripDetailInput;
import com.veltezo.driver.module.TripDetailOutput;
import com.veltezo.driver.module.template.BaseMate;
import com.veltezo.driver.net.RetrofitClient;
import com.veltezo.driver.net.base.ResponseObserver;
import com.veltezo.driver.net.base.RestException;
import com.veltezo.driver.ui.TemplateIndexConstance;
import com.veltezo.driver.utils.CommonUtil;
import com.veltezo.driver.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class OrderCompleteActivity extends BaseActivity {
  /**
   * Order ID from the trip_order_id extra. It stays 0 when the extra or the intent is missing, and
   * then no request is sent.
   */
  private int mOrderId;
  private BigContainerLayout detailLayout;

  @Override
  protected int getContentLayout() {
    return R.layout.activity_order_complete;
  }

  @Override
  protected void getIntentData(Bundle bundle) {
    super.getIntentData(bundle);
    Intent intent = getIntent();
    if (intent != null) {
      mOrderId = intent.getIntExtra("trip_order_id", 0);
    }
  }

  @Override
  protected void initContentView() {
    super.initContentView();
    // The phone number is read on each tap, so a later change in AppPreferences is used.
    findViewById(R.id.tv_contact).setOnClickListener(
        v -> CommonUtil.callPhone(OrderCompleteActivity.this, AppPreferences.getTeamPhoneNum()));
    detailLayout = findViewById(R.id.detail_layout);
  }

  @Override
  protected void initData() {
    super.initData();
    // A zero or negative ID skips the request and leaves the detail layout empty.
    if (mOrderId > 0) {
      requestTripDetail(mOrderId);
    }
  }

  /**
   * 获取行程详情
   */
  private void requestTripDetail(int orderId) {
    showProgressDialog();
    DriverApi driverApi = RetrofitClient.getInstance().getService();
    TripDetailInput detailInput = new TripDetailInput();
    detailInput.orderId = orderId;
    // The request pairs the order with the logged-in driver's saved user ID.
    detailInput.driverId = AppPreferences.getUserId();
    driverApi.getTripDetail(detailInput)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ResponseObserver<TripDetailOutput>(getDisposableManager()) {
          @Override
          protected void onSuccess(TripDetailOutput data) {
            if (data == null) {
              onDetailLoadError();
            } else {
              // initContent runs before the dialog closes. If it returns early, the dialog still
              // closes and the page shows no rows.
              initContent(data);
              dismissProgressDialog();
            }
          }

          @Override
          protected void onFailed(RestException e) {
            onDetailLoadError();
          }
        });
  }

  /**
   * Both failure and an empty body only close the progress dialog; no error message is shown.
   */
  private void onDetailLoadError() {
    dismissProgressDialog();
  }

  private void initContent(TripDetailOutput output) {
    // Without both a start and a destination point, no row is built at all, since two rows read
    // their name and address.
    if (output.startPoi == null || output.destPoi == null) {
      return;
    }
    // Rows appear in the order they are added: service type, departure, arrival, start,
    // destination, flight number if any, contact name, wait time and order ID. Each row sets
    // divider to "1".
    List<Mate> mates = new ArrayList<Mate>();
    BaseMate mate = new BaseMate();
    mate.tid = TemplateIndexConstance.END_TRIP_VIEW;
    mate.title = this.getString(R.string.serve_type);
    mate.subtitle = CommonUtil.getBusTypeName(this, output.orderType);
    mate.divider = "1";
    mates.add(mate);

    mate = new BaseMate();
    mate.tid = TemplateIndexConstance.END_TRIP_VIEW;
    mate.title = this.getString(R.string.order_complete4);
    // Both times are parsed with fullDateTimeFormat and shown again with monthDayTimeFormat.
    mate.subtitle = TimeUtil.convertDateFormat(output.departDateTime, TimeUtil.fullDateTimeFormat, TimeUtil.monthDayTimeFormat);
    mate.divider = "1";
    mates.add(mate);

    mate = new BaseMate();
    mate.tid = TemplateIndexConstance.END_TRIP_VIEW;
    mate.title = this.getString(R.string.order_complete5);
    mate.subtitle = TimeUtil.convertDateFormat(output.arrivateDateTime, TimeUtil.fullDateTimeFormat, TimeUtil.monthDayTimeFormat);
    mate.divider = "1";
    mates.add(mate);

    mate = new BaseMate();
    mate.tid = TemplateIndexConstance.END_TRIP_VIEW;
    mate.title = this.getString(R.string.order_complete2);
    mate.subtitle = output.startPoi.name;
    // Place rows show the name as the subtitle and the address as tips.
    mate.tips = output.startPoi.address;
    mate.divider = "1";
    mates.add(mate);

    mate = new BaseMate();
    mate.tid = TemplateIndexConstance.END_TRIP_VIEW;
    mate.title = this.getString(R.string.order_complete3);
    mate.subtitle = output.destPoi.name;
    mate.tips = output.destPoi.address;
    mate.divider = "1";
    mates.add(mate);

    // The flight row is added only when the flight number is not empty.
    if (!TextUtils.isEmpty(output.flightNo)) {
      mate = new BaseMate();
      mate.tid = TemplateIndexConstance.END_TRIP_VIEW;
      mate.title = this.getString(R.string.order_complete10);
      mate.subtitle = output.flightNo;
      mate.divider = "1";
      mates.add(mate);
    }

    mate = new BaseMate();
    mate.tid = TemplateIndexConstance.END_TRIP_VIEW;
    mate.title = this.getString(R.string.order_complete9);
    mate.subtitle = output.contactName;
    mate.divider = "1";
    mates.add(mate);


    mate = new BaseMate();
    mate.tid = TemplateIndexConstance.END_TRIP_VIEW;
    mate.title = this.getString(R.string.order_complete6);
    mate.subtitle = getWaitMin(output);
    mate.divider = "1";
    mates.add(mate);


    mate = new BaseMate();
    mate.tid = TemplateIndexConstance.END_TRIP_VIEW;
    mate.title = this.getString(R.string.order_complete7);
    mate.subtitle = String.valueOf(output.orderId);
    mate.divider = "1";
    mates.add(mate);

    detailLayout.setMateList(mates);
  }

  /**
   * 等待时间转为分钟
   */
  private String getWaitMin(TripDetailOutput output) {
    // Divides waitTime by 60 and appends the minute string. For an integer waitTime the remainder
    // is dropped, so 150 gives 2 and 59 gives 0.
    return output.waitTime / 60 + this.getString(R.string.minute);
  }

}
