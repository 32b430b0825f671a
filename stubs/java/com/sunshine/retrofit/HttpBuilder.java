/*
 * Stand-in for the com.sunshine.retrofit HTTP helper (not served): one request, built by chained
 * calls, sent through OkHttp on a background thread; Success or Error is called on the main thread.
 * A path is resolved against HttpUtil's base URL; url(...) gives a whole address instead.
 */
package com.sunshine.retrofit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;

public class HttpBuilder {
    private final String path;
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private boolean connected = true;
    private Success success;
    private Error error;

    public HttpBuilder(String path) {
        this.path = path;
    }

    public HttpBuilder url(String url) {
        this.url = url;
        return this;
    }

    public HttpBuilder params(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** Checks the device's network; without one the request is not sent and Error gets a message. */
    public HttpBuilder isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        return this;
    }

    public HttpBuilder success(Success success) {
        this.success = success;
        return this;
    }

    public HttpBuilder error(Error error) {
        this.error = error;
        return this;
    }

    public void get() {
        HttpUrl.Builder u = HttpUrl.get(address()).newBuilder();
        for (Map.Entry<String, String> e : checkedParams().entrySet()) {
            u.addQueryParameter(e.getKey(), e.getValue());
        }
        send(request().url(u.build()).get().build());
    }

    public void post() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : checkedParams().entrySet()) {
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        send(request().url(address()).post(body.build()).build());
    }

    private String address() {
        return url != null ? url : HttpUtil.getInstance().baseUrl + path;
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> checkedParams() {
        HttpUtil http = HttpUtil.getInstance();
        return http.paramsInterceptor == null ? params : http.paramsInterceptor.checkParams(params);
    }

    @SuppressWarnings("unchecked")
    private Request.Builder request() {
        Request.Builder builder = new Request.Builder();
        HttpUtil http = HttpUtil.getInstance();
        if (http.headersInterceptor != null) {
            Map<String, String> headers = http.headersInterceptor.checkHeaders(new LinkedHashMap<String, String>());
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        return builder;
    }

    private void send(Request request) {
        final HttpUtil http = HttpUtil.getInstance();
        if (!connected) {
            fail(http, "网络不可用");
            return;
        }
        http.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(http, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(http, response.code(), response.message());
                        return;
                    }
                    final String text = convert(http, body);
                    http.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (success != null) {
                                success.Success(text);
                            }
                        }
                    });
                } catch (IOException e) {
                    fail(http, e);
                }
            }
        });
    }

    private static String convert(HttpUtil http, ResponseBody body) throws IOException {
        if (http.converterFactory != null) {
            Converter<ResponseBody, ?> converter =
                    http.converterFactory.responseBodyConverter(String.class, new Annotation[0], null);
            if (converter != null) {
                return String.valueOf(converter.convert(body));
            }
        }
        return body.string();
    }

    private void fail(HttpUtil http, final Object... values) {
        http.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    error.Error(values);
                }
            }
        });
    }
}
