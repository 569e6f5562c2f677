package com.teltara.eubluelink.network.interceptor;

import com.teltara.eubluelink.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * Logs each request and its response (URL, headers, body) under the given tag. LogUtil.recordLog
 * keeps the entries tagged EUBaseApiImplement for the network log screen.
 */
public class LoggingInterceptor implements Interceptor {
    private final String tag;
    private final boolean enabled;

    public LoggingInterceptor(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!enabled) {
            return chain.proceed(request);
        }
        String requestBody = "";
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            requestBody = buffer.readUtf8();
        }
        log("--> " + request.method() + " " + request.url() + "\n" + request.headers() + requestBody);

        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        // peekBody leaves the body unread for the caller.
        log("<-- " + response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + "ms)\n"
                + response.headers() + response.peekBody(Long.MAX_VALUE).string());
        return response;
    }

    private void log(String message) {
        LogUtil.logInfo(tag, message);
        LogUtil.recordLog(tag, message);
    }
}
