/*
 * A Retrofit converter that serves only String return types by reading the whole body as text. For
 * any other type it returns null, so Retrofit moves on to the next factory.
 */
package com.evrozo.ftjt.test.util;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands a reply body on as the JSON text that the screens parse themselves.
 */
public class FastJsonConverterFactory extends Converter.Factory {

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // An identity test, so any other type, parameterized ones included, falls through to null.
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                // Reads the whole body into memory; OkHttp's string() also closes the body.
                return value.string();
            }
        };
    }
}
