/*
 * Reads the whole response body as text, tries to AES-decrypt it, and parses the result with the
 * Gson adapter for the declared type.
 */
package com.veltezo.driver.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.veltezo.driver.utils.AesCrypto;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    // 先尝试AES解密，解密失败则按原文解析
    public T fromResponseBody(ResponseBody responseBody) throws IOException {
        // string() reads the full body into memory and closes it, so the body can be read only
        // once.
        String result = responseBody.string();
        try {
            result = AesCrypto.decrypt(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the text can neither be decrypted nor parsed as JSON, fromJson throws out of convert.
        return adapter.fromJson(result);
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return fromResponseBody(value);
    }
}
