/*
 * Retrofit converter factory built around one Gson instance. Request bodies are serialized as
 * plain JSON. Response bodies go through a converter that first tries AES decryption. String-form
 * parameters of types other than String and primitives are serialized to JSON and encrypted. For
 * String and primitives, stringConverter returns null, so Retrofit falls back to its default
 * toString conversion.
 */
package com.veltezo.driver.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson转换工厂：响应内容先AES解密再解析，字符串参数序列化后AES加密
 */
public class GsonConverterFactory extends Converter.Factory {
    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        // Passing null to create fails here, before any converter is built.
        if (gson == null)
            throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is looked up when Retrofit asks for a converter for the declared type, not
        // once per request.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                           Retrofit retrofit) {
        // The cast is unchecked. Retrofit passes the declared response type, so the adapter
        // matches what the caller expects.
        TypeAdapter<Object> adapter = (TypeAdapter<Object>)gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations,
                                                         Retrofit retrofit) {
        if (!isConvertible(type)) {
            return null;
        }
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new EncryptedStringConverter<>(gson, adapter);
    }

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    private final Gson gson;

    // String和基本类型不走加密转换
    private boolean isConvertible(Type type) {
        // Boxed types such as Integer are not primitive, so they take the encrypted path. int and
        // String do not.
        return !((Class) type).getName().equals(String.class.getName())
                && !((Class) type).isPrimitive();
    }
}
