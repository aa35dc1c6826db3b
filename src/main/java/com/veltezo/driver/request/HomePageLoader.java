/*
 * Requests home page data for one driver and date, running the call on an IO thread and delivering
 * the reply or the error to a callback on the Android main thread. Unlike ConfigLoader, it stores
 * nothing and passes the reply on unchanged.
 */
package com.veltezo.driver.request;

import com.veltezo.driver.common.DriverApi;
import com.veltezo.driver.module.HomePageInput;
import com.veltezo.driver.module.HomePageOutput;
import com.veltezo.driver.net.RetrofitClient;
import com.veltezo.driver.net.base.DisposableManager;
import com.veltezo.driver.net.base.ResponseObserver;
import com.veltezo.driver.net.base.RestException;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class HomePageLoader {

    private DisposableManager client;
    /**
     * May be null, in which case both results and errors are ignored.
     */
    private HomePageCallback listener;

    public HomePageLoader(DisposableManager client, HomePageCallback listener) {
        this.client = client;
        this.listener = listener;
    }

    /**
     * userId and date go into the request as given, with no check for a zero id.
     */
    public void load(int userId, String date) {
        DriverApi api = RetrofitClient.getInstance().getService();
        HomePageInput input = new HomePageInput();
        input.driverId = userId;
        input.departBeginDate = date;
        api.getHomePage(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<HomePageOutput>(client) {
                    @Override
                    protected void onSuccess(HomePageOutput base) {
                        handleOutput(base);
                    }

                    protected void handleOutput(HomePageOutput base) {
                        // The reply reaches the callback unchanged; nothing is saved to
                        // preferences.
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

    public interface HomePageCallback {
        void onSuccess(HomePageOutput output);

        void onError(RestException e);
    }
}
