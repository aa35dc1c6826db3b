/*
 * Adds an encrypted "c" query parameter to every outgoing request. For a GET request with a
 * non-empty "d" parameter, the decrypted d text is hashed with MD5 three times to become k.
 * Otherwise k falls back to a fixed constant. k, the stored session id and the app version are
 * serialized to JSON, AES-encrypted and appended, and then the rewritten request proceeds down the
 * chain.
 */
package com.veltezo.driver.net.base;

import android.text.TextUtils;

import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.utils.AesCrypto;
import com.veltezo.driver.utils.JsonUtil;
import com.veltezo.driver.utils.LogUtil;
import com.veltezo.driver.utils.Md5Util;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为每个请求追加加密后的c参数(k、s、v)
 */
public class ExtraParamsIntercept implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String params = "";
        // Only GET requests are inspected, so every other method uses the fallback k.
        if (request.method().equalsIgnoreCase("GET")) {
            String dParams = request.url().queryParameter("d");
            if (!TextUtils.isEmpty(dParams)) {
                LogUtil.d("d参:" + dParams);
                // A decryption or hashing failure is only logged. params stays empty, so the
                // fallback below applies.
                try {
                    String json = AesCrypto.decrypt(dParams);
                    params = hashParam(json);
                } catch (Exception e) {
                    LogUtil.d("d参加密出错:" + e.getMessage());
                }
            }
        }
        // This also covers a GET request that has no d parameter or an empty one.
        if (TextUtils.isEmpty(params)) {
            params = "acf7ef943fdeb3cbfed8dd0d8f584731";
        }
        String cParams = "";
        // If serialization or encryption fails, cParams stays empty and "c" is still added, with
        // an empty value.
        try {
            SignedParams signedParams = buildParams(params);
            String json = JsonUtil.toJson(signedParams);
            if (json != null) {
                LogUtil.d("c参:" + json);
                cParams = AesCrypto.encrypt(json);
            }
        } catch (Exception e) {
            LogUtil.d("c参数加密出错:" + e.getMessage());
        }

        HttpUrl url = request.url().newBuilder().addQueryParameter("c", cParams).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }

    private SignedParams buildParams(String params){
        SignedParams signedParams = new SignedParams();
        signedParams.v = AppPreferences.getAppVersion();
        signedParams.s =AppPreferences.getSessionId();
        signedParams.k = params;
        return signedParams;
    }

    // 字段名即序列化后的JSON键名
    private class SignedParams {
        public String k;
        public String s;
        public String v;
    }

    /**
     * Each round hashes the previous round's hex output, so the result is md5(md5(md5(json))).
     */
    private String hashParam(String json) {
        String param = json;
        for (int i = 0; i < 3; i++) {
            param = Md5Util.md5(param);
        }
        return param;
    }
}
