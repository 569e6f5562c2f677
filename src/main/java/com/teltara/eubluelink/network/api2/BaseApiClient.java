/*
 * Builds Retrofit services and OkHttp clients for the remote vehicle API, and runs a control-token
 * request ahead of a control command. Both constructors fill one shared Retrofit.Builder. Each
 * create* call sets a freshly built OkHttpClient on that builder and builds a service from it. The
 * client interceptors read the access token and device id from the EUUserInfo singleton at request
 * time, not when the client is built. requestControlToken fetches a token with a stamp-header
 * client, and subscribeWithControlToken passes that token to a caller action and caches it in
 * EUUserInfo for clients that skip the token step.
 */
package com.teltara.eubluelink.network.api2;

import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.models.base.SDMBaseResponse;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.network.NullOnEmptyConverterFactory;
import com.teltara.eubluelink.network.api.CallbackObserver;
import com.teltara.eubluelink.network.interceptor.LoggingInterceptor;
import com.teltara.eubluelink.util.AppUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import teltara.euapi.api.EUControlAPI;
import teltara.euapi.header.HeaderInterceptor;
import teltara.euapi.header.RemoteHttpHeader;
import teltara.euapi.model.EUBaseResponse;
import teltara.euapi.model.remote.EUControlTokenRequest;
import teltara.euapi.model.remote.EUControlTokenResponse;

public class BaseApiClient {
    /**
     * Shared by every create* call. Builder.client() replaces whatever client the previous call
     * set, and each built Retrofit keeps the client it was built with.
     */
    protected Retrofit.Builder retrofitBuilder;
    /**
     * When true, subscribeWithControlToken reuses the control token cached in EUUserInfo and never
     * subscribes to the token observable.
     */
    protected boolean skipTokenRequest = false;
    /**
     * Subclasses add each request's Subscription here right after subscribing.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    public BaseApiClient(String baseUrl) {
        // serializeNulls only affects JSON written through the Retrofit Gson converter.
        // toRequestBody and toPlainRequestBody build their own Gson instances without it.
        Gson gson = new GsonBuilder().serializeNulls().create();
        // Retrofit asks converter factories in the order they were added, so
        // NullOnEmptyConverterFactory is offered each type before the Gson converter.
        this.retrofitBuilder =
                new Retrofit.Builder()
                        .addConverterFactory(new NullOnEmptyConverterFactory())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .baseUrl(baseUrl);
    }

    /**
     * Same converter and call-adapter setup as the other constructor, but with a fixed default
     * base URL.
     */
    public BaseApiClient() {
        Gson gson = new GsonBuilder().serializeNulls().create();
        this.retrofitBuilder =
                new Retrofit.Builder()
                        .addConverterFactory(new NullOnEmptyConverterFactory())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .baseUrl("https://api.vehicle-remote.example:8080/");
    }

    /**
     * Uses the 140-second client with the remote-header interceptor.
     */
    protected <T> T createService(Class<T> serviceClass){
        OkHttpClient.Builder builder = newClientBuilder();
        return this.retrofitBuilder
                .client(builder.build())
                .build().create(serviceClass);
    }

    protected <T> T createServiceWithTimeout(Class<T> serviceClass, int seconds){
        OkHttpClient.Builder builder = newClientBuilderWithTimeout(seconds);
        return this.retrofitBuilder
                .client(builder.build())
                .build().create(serviceClass);
    }

    /**
     * Lets the caller supply its own client builder, as requestControlToken does with the
     * stamp-header client.
     */
    protected <T> T createServiceWithClient(Class<T> serviceClass, OkHttpClient.Builder builder){
        return this.retrofitBuilder
                .client(builder.build())
                .build().create(serviceClass);
    }

    /**
     * Client for the token request. Only the stamp header is added here, and the access token is
     * passed as an explicit argument of the API call.
     */
    protected OkHttpClient.Builder newStampClientBuilder(int seconds) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(seconds, TimeUnit.SECONDS);
        builder.readTimeout(seconds, TimeUnit.SECONDS);
        builder.writeTimeout(seconds, TimeUnit.SECONDS);
        // OkHttp will not resend the request on its own after a connection failure. The error
        // reaches the subscriber instead.
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(new HeaderInterceptor() {
            @Override
            public Response safeIntercept(Interceptor.Chain chain) throws IOException {
                return chain.proceed(RemoteHttpHeader.addStampHeader(chain));
            }
        });
        // Added after the header interceptor. OkHttp runs application interceptors in the order
        // they were added, so the logged request already carries the added headers.
        builder.addInterceptor(new LoggingInterceptor("EUBaseApiImplement", true));
        return builder;
    }

    protected OkHttpClient.Builder newClientBuilder(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(140, TimeUnit.SECONDS);
        builder.readTimeout(140, TimeUnit.SECONDS);
        builder.writeTimeout(140, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(new HeaderInterceptor() {
            @Override
            public Response safeIntercept(Interceptor.Chain chain) throws IOException {
                // The token, device id and timezone offset are read from the singleton on every
                // request, so a token stored after the client was built is still the one sent.
                return chain.proceed(RemoteHttpHeader.addRemoteHeader(chain,
                        EUUserInfo.getInstance().getAccessToken(),
                        EUUserInfo.getInstance().getDeviceId(),
                        AppUtil.getTimezoneOffset()));
            }
        });
        builder.addInterceptor(new LoggingInterceptor("EUBaseApiImplement", true));
        return builder;
    }

    protected OkHttpClient.Builder newClientBuilderWithTimeout(int timeout){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(new HeaderInterceptor() {
            @Override
            public Response safeIntercept(Interceptor.Chain chain) throws IOException {
                // Here the timezone offset is converted to a String first, while newClientBuilder
                // passes the value exactly as AppUtil returns it.
                return chain.proceed(RemoteHttpHeader.addRemoteHeader(chain,
                        EUUserInfo.getInstance().getAccessToken(),
                        EUUserInfo.getInstance().getDeviceId(),
                        String.valueOf(AppUtil.getTimezoneOffset())));
            }
        });
        builder.addInterceptor(new LoggingInterceptor("EUBaseApiImplement", true));
        return builder;
    }

    public RequestBody toRequestBody(Object object) {
        Gson gson = new Gson();
        String json = gson.toJson(object);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    public RequestBody toPlainRequestBody(Object object) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(object);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    /**
     * 1:request the control token
     */
    protected Observable<EUControlTokenResponse> requestControlToken(String control, String data) {
        // A new service with a 20-second stamp-header client is built for every token request.
        EUControlAPI controlAPI = createServiceWithClient(EUControlAPI.class, newStampClientBuilder(20));
        return controlAPI.doControlToken(EUUserInfo.getInstance().getAccessToken()
                , toRequestBody(new EUControlTokenRequest(control, data)))
                .map(new Func1<ResponseBody, EUControlTokenResponse>() {
                    @Override
                    public EUControlTokenResponse call(ResponseBody responseBody) {
                        return parseControlToken(responseBody);
                    }

                    // Reads the body once, because string() consumes it, then parses it. As a side
                    // effect it queues a toast that shows the token lifetime in whole minutes.
                    public EUControlTokenResponse parseControlToken(ResponseBody responseBody) {
                        EUControlTokenResponse result = null;
                        try {
                            String response = responseBody.string();
                            result = parseResponse(response, EUControlTokenResponse.class);

                            //Toast
                            int expiresSeconds = result.getExpiresTime();
                            // Integer division truncates: 600 seconds shows 10, 90 seconds shows
                            // 1, and anything under 60 shows 0.
                            final String message = String.format(SDMBaseActivity.sharedContext.getString(R.string.app_toast_pin_message), expiresSeconds/60);
                            // Under subscribeWithControlToken this map runs on the io scheduler,
                            // so the toast is posted to the main looper, where a Toast can be
                            // created and shown.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast.makeText(SDMBaseActivity.sharedContext,
                                            message,
                                            Toast.LENGTH_LONG);
                                    toast.show();

                                    //Update style of TextView in Toast (a text toast has no view from Android 11 on).
                                    if (toast.getView() != null) {
                                        TextView textView = (TextView) toast.getView().findViewById(android.R.id.message);
                                        int textSize = 16;
                                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                                    }
                                }
                            });

                        } catch (IOException e) {
                            e.printStackTrace();
                            // Rethrowing unchecked lets RxJava route the read failure to the
                            // subscriber's onError instead of emitting a result.
                            throw new RuntimeException(e);
                        }
                        return result;
                    }
                });
    }

    /**
     * Supplies the real command request once a control token is known.
     */
    public interface ControlTokenAction<T> {
        Observable<T> requestWithControlToken(String controlToken);
    }

    /**
     * Either runs the action at once with the cached control token, or runs tokenObservable first
     * and chains the action on its result. The whole chain is subscribed on the io scheduler, and
     * its result reaches callback on the Android main thread.
     */
    public <T extends SDMBaseResponse> Subscription subscribeWithControlToken(
            Observable<EUControlTokenResponse> tokenObservable, final ControlTokenAction<T> controlTokenAction, CallbackObserver<T> callback) {
        return (skipTokenRequest ?
                controlTokenAction.requestWithControlToken(EUUserInfo.getInstance().getControlToken()) :
                tokenObservable
                        .flatMap(new Func1<EUControlTokenResponse, Observable<T>>() {
                            @Override
                            public Observable<T> call(EUControlTokenResponse result) {
                                return resolveToken(result);
                            }

                            public Observable<T> resolveToken(EUControlTokenResponse result) {
                                // A token is used only when the response, its token and the action
                                // are all present. It is then stored in EUUserInfo, where a client
                                // with skipTokenRequest set picks it up.
                                if (result != null && result.getControlToken() != null && controlTokenAction != null) {
                                    EUUserInfo.getInstance().setControlToken(result.getControlToken());
                                    return controlTokenAction.requestWithControlToken(result.getControlToken());
                                } else {
                                    // Erasure makes this cast unchecked. The callback receives a
                                    // plain SDMBaseResponse that carries only the copied result
                                    // codes, not a T subclass.
                                    T resultModel = (T) new SDMBaseResponse();
                                    copyResultCodes(resultModel, result);
                                    return Observable.just(resultModel);
                                }
                            }
                        }))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Any parse exception is printed and swallowed, and null is returned. Gson also returns null
     * for an empty string.
     */
    public <T extends EUBaseResponse> T parseResponse(String response, Class<T> clazz) {
        T result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(response, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Copies only resCode and retCode from the remote response onto the app-side model.
     */
    public <T extends EUBaseResponse> void copyResultCodes(SDMBaseResponse result, T remoteResponse) {
        result.setResCode(remoteResponse.getResCode());
        result.setRetCode(remoteResponse.getRetCode());
    }

}
