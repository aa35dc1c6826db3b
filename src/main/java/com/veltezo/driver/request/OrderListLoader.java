/*
 * Loads the stored driver's order list of a given type, starting from the current date-time. The
 * driver id comes from preferences. The request runs on an IO thread, and its reply or error
 * reaches the callback unchanged on the Android main thread.
 */
package com.veltezo.driver.request;

import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.common.DriverApi;
import com.veltezo.driver.module.OrderListInput;
import com.veltezo.driver.module.OrderListOutput;
import com.veltezo.driver.net.RetrofitClient;
import com.veltezo.driver.net.base.DisposableManager;
import com.veltezo.driver.net.base.ResponseObserver;
import com.veltezo.driver.net.base.RestException;
import com.veltezo.driver.utils.TimeUtil;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Description: 这个类是用来获取订单列表的
 */

public class OrderListLoader {

    private DisposableManager client;
    /**
     * May be null; results and errors are then dropped.
     */
    private OrderListCallback listener;

    public OrderListLoader(DisposableManager client, OrderListCallback listener) {
        this.client = client;
        this.listener = listener;
    }

    public void loadOrders(String type) {
        DriverApi api = RetrofitClient.getInstance().getService();
        OrderListInput input = new OrderListInput();
        int userId = AppPreferences.getUserId();
        // When the stored user id is 0, no request is sent and neither callback runs, so a caller
        // waiting on the listener hears nothing.
        if (userId != 0) {
            input.driverId = userId;
            // The start date comes from the clock at call time; the caller does not pass it.
            input.departBeginDate = TimeUtil.getCurrentDateTime();
            // type is passed through as text without checking.
            input.type = type;

            api.getOrderList(input).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<OrderListOutput>(client) {
                        @Override
                        protected void onSuccess(OrderListOutput base) {
                            handleOutput(base);
                        }

                        protected void handleOutput(OrderListOutput base) {
                            if (listener != null) {
                                listener.onSuccess(base);
                            }
                        }

                        @Override
                        protected void onFailed(RestException e) {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    });
        }
    }

    public interface OrderListCallback {
        void onSuccess(OrderListOutput output);

        void onError(RestException e);
    }
}
