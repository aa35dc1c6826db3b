/*
 * Turns RxJava callbacks for a BaseResponse into one of two outcomes: onSuccess with the payload,
 * or onFailed with a RestException. Subscriptions are registered with the optional
 * DisposableManager so they can be cancelled along with its activity. When the server returns
 * error code 12013, the observer opens the login page through the manager's activity if it is
 * still alive, and it clears the stored login flag. Transport and parsing throwables are mapped
 * onto RestException codes.
 */
package com.veltezo.driver.net.base;

import com.google.gson.JsonParseException;
import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.module.BaseResponse;
import com.veltezo.driver.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

public abstract class ResponseObserver<T> implements Observer<BaseResponse<T>> {
    private final static String LOG_TAG = ResponseObserver.class.getSimpleName();
    /**
     * May be null, as when the caller has no activity. Every use is null-checked.
     */
    private DisposableManager mDisposableManager;

    public ResponseObserver(DisposableManager disposableManager) {
        mDisposableManager = disposableManager;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Without a manager the subscription is not tracked and runs until it completes or fails.
        if (mDisposableManager != null) {
            mDisposableManager.addDisposable(d);
        }
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        // A null response is reported as UNKNOWN_ERROR and is never passed to onSuccess.
        if (response == null) {
            onFailed(new RestException("unknown", RestException.UNKNOWN_ERROR));
            LogUtil.d("response is null");
            return;
        }

        if (!response.success) {
            // 12013 marks an expired login. When an activity is still reachable, only the login
            // jump happens and onFailed is not called.
            if (response.errorCode == 12013) {
                LogUtil.e(LOG_TAG, "接口返回登录失效，重新登录");
                LogUtil.d("接口返回登录失效，重新登录");
                if (mDisposableManager != null && mDisposableManager.getActivity() != null) {
                    mDisposableManager.getActivity().jumpToLogin();
                } else {
                    // 没有页面可跳转时交给调用方处理
                    onFailed(new RestException(response.msg, response.errorCode));
                }
                // Runs in both branches, so the stored login flag is cleared whether or not a
                // login page could be opened.
                AppPreferences.setLoginStatus(false);
            } else {
                onFailed(new RestException(response.msg, response.errorCode));
            }
        } else {
            // data is passed through unchanged and may be null.
            onSuccess(response.data);
        }
    }

    @Override
    public void onError(Throwable e) {
        handleThrowable(e);
    }

    @Override
    public void onComplete() {

    }

    /**
     * The checks run in order. For example, SocketTimeoutException is a subclass of
     * InterruptedIOException, so it maps to CONNECT_TIMEOUT. Anything that matches none of the
     * checks becomes UNKNOWN_ERROR.
     */
    private void handleThrowable(Throwable throwable) {
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            onFailed(new RestException(throwable, RestException.CONNECT_ERROR));
        } else if (throwable instanceof InterruptedIOException) {
            onFailed(new RestException(throwable, RestException.CONNECT_TIMEOUT));
        } else if (throwable instanceof SSLException) {
            onFailed(new RestException(throwable, RestException.HTTPS_ERROR));
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            onFailed(new RestException(throwable, RestException.PARSE_ERROR));
        } else {
            onFailed(new RestException(throwable, RestException.UNKNOWN_ERROR));
        }
    }

    /**
     * 网络请求成功
     */
    protected abstract void onSuccess(T response);

    /**
     * 网络请求失败
     */
    protected abstract void onFailed(RestException exception);
}
