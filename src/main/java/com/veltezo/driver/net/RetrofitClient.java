/*
 * Holds one process-wide client. The OkHttp instance with ExtraParamsIntercept is built once, and
 * the Retrofit service is rebuilt whenever the stored base URL differs from the one it was built
 * for. Callers fetch the service through getService for each request, so a host change takes
 * effect on the next request.
 */
package com.veltezo.driver.net;

import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.common.DriverApi;
import com.veltezo.driver.net.base.ExtraParamsIntercept;
import com.veltezo.driver.net.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求客户端，服务地址变化时重新创建
 */
public class RetrofitClient {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile RetrofitClient instance;

    private final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new ExtraParamsIntercept())
            .build();
    private String mBaseUrl;
    private DriverApi mService;

    private RetrofitClient() {
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized so the service and mBaseUrl always change together for concurrent callers.
     */
    public synchronized DriverApi getService() {
        String baseUrl = AppPreferences.getBaseUrl();
        // After a host switch getBaseUrl returns a new value, the comparison fails, a new service
        // is built and the URL is recorded; getBaseUrl must not return null, since equals is
        // called on it.
        if (mService == null || !baseUrl.equals(mBaseUrl)) {
            mService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(mOkHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(DriverApi.class);
            mBaseUrl = baseUrl;
        }
        return mService;
    }
}
