/*
 * Logs the driver out on the server. On success it blanks the saved phone, password, international
 * code and session id, marks the user logged out and removes the push alias, then tells the
 * listener. The request runs on an IO thread and its results arrive on the Android main thread. On
 * failure nothing local is cleared, and only onError is called.
 */
package com.veltezo.driver.request;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.common.DriverApi;
import com.veltezo.driver.module.LoginInput;
import com.veltezo.driver.net.RetrofitClient;
import com.veltezo.driver.net.base.DisposableManager;
import com.veltezo.driver.net.base.ResponseObserver;
import com.veltezo.driver.net.base.RestException;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Description: 这个类用来执行登出操作
 */

public class LogoutManager {

    private DisposableManager client;
    private LogoutCallback listener;

    private Context context;

    public LogoutManager(Context context, DisposableManager client, LogoutCallback listener) {
        this.context = context;
        this.client = client;
        this.listener = listener;
    }

    public void logout() {
        DriverApi api = RetrofitClient.getInstance().getService();
        // An empty LoginInput is the body, and the text of any success reply is ignored.
        api.logout(new LoginInput())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>(client) {
                    @Override
                    protected void onSuccess(String base) {
                        handleResponse(base);
                    }

                    protected void handleResponse(String status) {
                        clearSession();
                    }

                    @Override
                    protected void onFailed(RestException e) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }
                });
    }

    private void clearSession() {

        // Each saved field is cleared by writing blank text, not by removing it.
        AppPreferences.setUserPhone("");
        AppPreferences.setUserPassword("");
        AppPreferences.setIntlCode("");
        AppPreferences.setSessionId("");
        AppPreferences.setLoginStatus(false);
        // The alias is removed after local data is cleared and before onSuccess, so listeners see
        // a fully logged-out state.
        JPushInterface.deleteAlias(context.getApplicationContext(), 0);
        if (listener != null) {
            listener.onSuccess();
        }

    }

    public interface LogoutCallback {
        void onSuccess();

        void onError(RestException e);
    }
}
