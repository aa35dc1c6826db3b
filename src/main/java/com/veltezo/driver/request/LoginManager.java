/*
 * Logs a driver in: it hashes the password, sends the request on an IO thread and handles the
 * reply on the Android main thread. On success it saves the session, registers a push alias and
 * then notifies the listener. On failure it clears the login flag and reports the error.
 * onLoginSuccess acts only on a non-null reply, so a null reply reaches neither callback.
 */
package com.veltezo.driver.request;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.common.DriverApi;
import com.veltezo.driver.module.LoginInput;
import com.veltezo.driver.module.LoginOutput;
import com.veltezo.driver.net.RetrofitClient;
import com.veltezo.driver.net.base.DisposableManager;
import com.veltezo.driver.net.base.ResponseObserver;
import com.veltezo.driver.net.base.RestException;
import com.veltezo.driver.utils.CommonUtil;
import com.veltezo.driver.utils.RouteUtil;
import com.veltezo.driver.utils.StringUtil;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Description: 这个类用来登录的
 */
public class LoginManager {

    private final Context context;
    private DisposableManager client;
    private LoginCallback listener;

    public LoginManager(Context context, DisposableManager client, LoginCallback listener) {
        this.context = context;
        this.client = client;
        this.listener = listener;
    }

    /**
     * input is changed in place: a non-blank password overwrites input.password with its double
     * MD5 hash, while a blank one leaves whatever input.password already held to be sent.
     */
    public void login(final LoginInput input, final String password) {
        DriverApi api = RetrofitClient.getInstance().getService();
        if (!StringUtil.isBlank(password)) {
            input.password = CommonUtil.md5Twice(password);
        }
        api.login(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<LoginOutput>(client) {
                    @Override
                    protected void onSuccess(LoginOutput base) {
                        handleOutput(base);
                    }

                    protected void handleOutput(LoginOutput base) {
                        // The plain password, not the hash, is passed on to be saved with the
                        // session.
                        onLoginSuccess(input, password, base);
                    }

                    @Override
                    protected void onFailed(RestException e) {
                        // A failed login marks the user logged out before the listener is told.
                        AppPreferences.setLoginStatus(false);
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }
                });
    }

    private void onLoginSuccess(LoginInput input, String password, LoginOutput base) {
        if (base != null) {
            RouteUtil.saveDriverSession(input.phone, password, input.intlcode, base.SHIROSID, base.id);
            // The alias is the user id read back from preferences after saveDriverSession has run,
            // not base.id taken directly.
            JPushInterface.setAlias(context.getApplicationContext(), 0, String.valueOf(AppPreferences.getUserId()));
            if (listener != null) {
                listener.onSuccess(base);
            }
        }
    }

    public interface LoginCallback {

        void onSuccess(LoginOutput base);

        void onError(RestException e);
    }
}
