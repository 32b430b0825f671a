/*
 * Stand-in for the com.sunshine.retrofit HTTP helper (not served): holds the base URL, the reply
 * converter and the interceptors that every HttpBuilder request uses, over one OkHttp client.
 */
package com.sunshine.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sunshine.retrofit.interfaces.HeadersInterceptor;
import com.sunshine.retrofit.interfaces.ParamsInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Converter;

public class HttpUtil {
    private static HttpUtil instance;

    final Context context;
    final String baseUrl;
    final Converter.Factory converterFactory;
    final ParamsInterceptor paramsInterceptor;
    final HeadersInterceptor headersInterceptor;
    final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpUtil(SingletonBuilder builder) {
        context = builder.context;
        baseUrl = builder.baseUrl;
        converterFactory = builder.converterFactory;
        paramsInterceptor = builder.paramsInterceptor;
        headersInterceptor = builder.headersInterceptor;
    }

    public static HttpUtil getInstance() {
        if (instance == null) {
            throw new IllegalStateException("HttpUtil.SingletonBuilder(...).build() was not called");
        }
        return instance;
    }

    public static class SingletonBuilder {
        private final Context context;
        private final String baseUrl;
        private Converter.Factory converterFactory;
        private ParamsInterceptor paramsInterceptor;
        private HeadersInterceptor headersInterceptor;

        public SingletonBuilder(Context context, String baseUrl) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        }

        public SingletonBuilder converterFactory(Converter.Factory factory) {
            this.converterFactory = factory;
            return this;
        }

        public SingletonBuilder paramsInterceptor(ParamsInterceptor interceptor) {
            this.paramsInterceptor = interceptor;
            return this;
        }

        public SingletonBuilder headersInterceptor(HeadersInterceptor interceptor) {
            this.headersInterceptor = interceptor;
            return this;
        }

        public HttpUtil build() {
            instance = new HttpUtil(this);
            return instance;
        }
    }
}
