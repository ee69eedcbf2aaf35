/*
 * Wraps the chain's proceed call in two debug lines: one going out with the method and URL, and
 * one coming back with the status code, the same URL and the elapsed milliseconds.
 */
package com.calrano.oxygen.net;

import com.calrano.oxygen.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the status and time of its response.
 */
public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The time is taken before proceed, so it covers the network and every later interceptor;
        // a call that throws logs no second line.
        long start = System.currentTimeMillis();
        LogUtil.d("--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        LogUtil.d("<-- " + response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
