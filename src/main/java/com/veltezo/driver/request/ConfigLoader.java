/*
 * Fetches the app configuration on an IO thread and handles the reply on the Android main thread.
 * A non-null reply first saves the team phone number and the upload interval to preferences, then
 * passes the whole reply to the callback; a failure goes only to onError.
 */
package com.veltezo.driver.request;

import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.common.DriverApi;
import com.veltezo.driver.module.ConfigOutput;
import com.veltezo.driver.module.LoginInput;
import com.veltezo.driver.net.RetrofitClient;
import com.veltezo.driver.net.base.DisposableManager;
import com.veltezo.driver.net.base.ResponseObserver;
import com.veltezo.driver.net.base.RestException;
import com.veltezo.driver.utils.NumberUtil;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Description: 这个类是用来加载配置信息
 */

public class ConfigLoader {


    /**
     * May be null; results are then still saved to preferences, but no one is told.
     */
    private ConfigCallback listener;
    private DisposableManager client;

    public ConfigLoader(DisposableManager client, ConfigCallback listener) {
        this.client = client;
        this.listener = listener;
    }

    public void fetchConfig() {
        DriverApi api = RetrofitClient.getInstance().getService();
        // An empty LoginInput is the body, so deviceType, which defaults to 2, is its only set
        // field.
        api.getConfig(new LoginInput())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ConfigOutput>(client) {
                    @Override
                    protected void onSuccess(ConfigOutput base) {
                        handleConfig(base);
                    }

                    protected void handleConfig(ConfigOutput base) {
                        // A null reply is dropped: no preference changes and neither callback
                        // runs.
                        if (base != null) {
                            if (base.teamInfo != null) {
                                AppPreferences.setTeamPhoneNum(base.teamInfo.telephone);
                            }

                            if (base.rateDegree != null) {
                                // The rate arrives as text, so it is parsed to an int before being
                                // stored as the upload interval.
                                AppPreferences.setUploadInterval(NumberUtil.parseInt(base.rateDegree.rate));
                            }

                            // Preferences are written before the callback, so a listener reading
                            // them sees the new values.
                            if (listener != null) {
                                listener.onSuccess(base);
                            }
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

    public interface ConfigCallback {
        void onSuccess(ConfigOutput output);

        void onError(RestException e);
    }
}
