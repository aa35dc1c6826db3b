/*
 * Converts a value into a request string parameter. It writes the value as JSON with Gson, then
 * AES-encrypts the text. The plaintext is recovered by decryption only so it can be logged.
 */
package com.veltezo.driver.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.veltezo.driver.utils.AesCrypto;
import com.veltezo.driver.utils.LogUtil;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okio.Buffer;

import retrofit2.Converter;

public class EncryptedStringConverter<T> implements Converter<T, String> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * gson only configures the JsonWriter; the adapter does the actual serialization.
     */
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    EncryptedStringConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public String toEncryptedString(T value) throws IOException {
        String encryptedData = "";
        String sourceData = "";
        Buffer buffer = new Buffer();
        // Gson writes into an in-memory okio Buffer. Closing jsonWriter flushes the writer, so
        // readString sees the complete JSON.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        jsonWriter.close();
        // If encryption fails the method returns an empty string, and the log line shows an empty
        // d value.
        try {
            encryptedData = AesCrypto.encrypt(buffer.readString(UTF_8));
            // 解密回原文，仅用于日志输出
            sourceData = AesCrypto.decrypt(encryptedData);
        } catch (Exception e) {
            LogUtil.e("d参数加密", "AES encrypt error!");
        }
        LogUtil.d("d参" + sourceData);
        return encryptedData;
    }

    @Override
    public String convert(T value) throws IOException {
        return toEncryptedString(value);
    }
}
