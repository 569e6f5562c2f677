/*
 * Runs HERE Places lookups over Retrofit and RxJava, and reverse geocoding through the HERE SDK.
 * The position-based searches format coordinates into an "at" string and read the HERE app token
 * and app id from manifest meta-data on each call. getPlaceDetails instead passes a URL parameter
 * from the caller. Every Retrofit method builds a new client and service through createService. It
 * subscribes the caller's CallbackObserver so that network work runs on the io scheduler and
 * callbacks run on the main thread. It then registers the Subscription so that it drops out of
 * subscriptions once finished.
 */
package com.teltara.eubluelink.network.api2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.ReverseGeocodeRequest;
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.models.here.HereAutoPOIsResponse;
import com.teltara.eubluelink.models.here.HerePOIsResponse;
import com.teltara.eubluelink.models.here.HerePlace;
import com.teltara.eubluelink.network.NullOnEmptyConverterFactory;
import com.teltara.eubluelink.network.apis.HereAPIRequest;
import com.teltara.eubluelink.network.interceptor.LoggingInterceptor;
import com.teltara.eubluelink.network.api.CallbackObserver;
import com.teltara.eubluelink.util.LogUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * Single shared instance for HERE place searches over Retrofit and for reverse geocoding through
 * the HERE SDK. Every Subscription a method returns is also kept in subscriptions until it ends or
 * is cancelled.
 */
public class HereSearchService {

    /**
     * Shared by every createService call. Each call sets a new OkHttpClient on this same builder
     * before building from it.
     */
    private Retrofit.Builder retrofitBuilder;
    /**
     * The constructor is public, so code that calls new HereSearchService() gets its own
     * subscriptions container, not the one used through getInstance.
     */
    private static final HereSearchService INSTANCE = new HereSearchService();
    protected CompositeSubscription subscriptions;

    public HereSearchService() {
        subscriptions = new CompositeSubscription();
        // Retrofit asks converter factories in the order they were added, so
        // NullOnEmptyConverterFactory sees each response before Gson does. The base URL ends in a
        // slash, which Retrofit requires for endpoint paths to resolve against it.
        retrofitBuilder = new Retrofit.Builder()
            .addConverterFactory(new NullOnEmptyConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrl("https://places.api.here.com/");
    }

    public static HereSearchService getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a new OkHttpClient and Retrofit instance for every request, so calls made here share
     * no connection pool with one another.
     */
    private <T> T createService(Class<T> serviceClass) {
        OkHttpClient.Builder baseClientBuilder = createHttpClientBuilder();
        Retrofit retrofit = retrofitBuilder.client(baseClientBuilder.build()).build();
        return retrofit.create(serviceClass);
    }

    /**
     * Reads the HERE app token from the meta-data entries of this app's manifest. Returns null in
     * three cases: the application has no meta-data bundle, the key is absent, or the lookup
     * throws. Only the last case is logged and recorded.
     */
    public static String getAppToken(Context context) {
        try {
            String packageName = context.getPackageName();
            Bundle bundle = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                return bundle.getString("com.here.android.maps.apptoken");
            }
        } catch (Exception e) {
            String error = "Caught non-fatal exception while retrieving apptoken: " + e;
            LogUtil.logErrorAndRecord("HEREMAP", error);
            return null;
        }
        return null;
    }

    /**
     * Same lookup as getAppToken, but for the app id key, with the same three null cases.
     */
    public static String getAppId(Context context) {
        try {
            String packageName = context.getPackageName();
            Bundle bundle = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                return bundle.getString("com.here.android.maps.appid");
            }
        } catch (Exception e) {
            String error = "Caught non-fatal exception while retrieving appid: " + e;
            LogUtil.logErrorAndRecord("HEREMAP", error);
            return null;
        }
        return null;
    }

    /**
     * All three timeouts are 60 seconds. With retryOnConnectionFailure off, OkHttp does not
     * silently retry a failed connection, so the failure reaches the observer's onError.
     */
    private OkHttpClient.Builder createHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(new LoggingInterceptor("HereSearchApiImplement", true));

        return builder;
    }

    /**
     * Example: latitude 52.5, longitude 13.4 and radius 500 give "52.500000,13.400000;r=500".
     * Locale.ENGLISH keeps the dot as the decimal mark. A locale such as German would write
     * "52,500000", which would clash with the comma that separates the coordinates.
     */
    public Subscription autoSuggest(double latitude, double longitude, int radius, String searchInput, CallbackObserver<HereAutoPOIsResponse> observer) {
        String atParam = String.format(Locale.ENGLISH, "%f,%f;r=%d", latitude, longitude, radius);
        // Passed whole, including its countryCode= prefix, as a single argument. discoverPois
        // sends the same string, and nearbyPois sends none.
        String countryList = "countryCode=GRC,NLD,NOR,DNK,DEU,LVA,RUS,ROU,LUX,LTU,LIE,MKD,MCO,MNE,MDA,MLT,VAT,BEL,BLR,BIH,BGR,SMR,SRB,SWE,CHE,ESP,SVK,SVN,ISL,IRL,AND,ALB,EST,GBR,AUT,UKR,ITA,CZE,RKS,HRV,CYP,TUR,PRT,POL,FRA,FIN,GIB,HUN";

        // App token and app id are looked up from the manifest again on every call, and are passed
        // on as they come, even when null.
        Subscription subscription = createService(HereAPIRequest.class)
                .doAutoSuggestRequest(getAppToken(SDMApplication.getInstance()), getAppId(SDMApplication.getInstance()), atParam, searchInput, countryList)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        // Kept in subscriptions so all pending requests can be dropped together. The caller can
        // still cancel this one through the returned handle. The returned Subscriber unsubscribes
        // itself once the request ends, and then leaves subscriptions, so the shared instance keeps
        // no finished request or its observer.
        subscriptions.add(subscription);
        ((Subscriber<?>) subscription).add(Subscriptions.create(() -> subscriptions.remove(subscription)));

        return subscription;
    }

    public Subscription searchPois(double latitude, double longitude, CallbackObserver<HerePOIsResponse> observer) {
        // Example: 52.5 and 13.4 give "52.500000,13.400000". This search uses no radius and no
        // country list.
        String atParam = String.format(Locale.ENGLISH, "%f,%f", latitude, longitude);

        Subscription subscription = createService(HereAPIRequest.class)
                .doHereSearchRequest(getAppToken(SDMApplication.getInstance()), getAppId(SDMApplication.getInstance()), atParam)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        // subscriptions.add must stay before the removal hook. If the Subscriber were already
        // unsubscribed, Subscriber.add would run the hook at once, and the hook can only remove
        // what was already added. The cast relies on subscribe returning the Subscriber it
        // subscribed.
        subscriptions.add(subscription);
        ((Subscriber<?>) subscription).add(Subscriptions.create(() -> subscriptions.remove(subscription)));

        return subscription;
    }

    /**
     * Unlike the searches, this sends neither app token nor app id. urlParam goes out as given,
     * together with the fixed "plain" argument.
     */
    public Subscription getPlaceDetails(String urlParam, CallbackObserver<HerePlace> observer) {

        Subscription subscription = createService(HereAPIRequest.class)
                .doPlaceLinkRequest(urlParam, "plain")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        subscriptions.add(subscription);
        ((Subscriber<?>) subscription).add(Subscriptions.create(() -> subscriptions.remove(subscription)));

        return subscription;
    }

    /**
     * Uses the HERE SDK, not Retrofit. Results go only to resultListener, and nothing is added to
     * subscriptions, so this request cannot be cancelled through this class.
     */
    public void reverseGeocode(double latitude, double longitude, ResultListener<Location> resultListener) {
        GeoCoordinate mPosition = new GeoCoordinate(latitude, longitude);
        ReverseGeocodeRequest mRequest = new ReverseGeocodeRequest(mPosition);
        ErrorCode errorCode = mRequest.execute(resultListener);
        // Any code other than NONE is only logged and recorded. The caller gets no return value
        // telling it the request failed to start.
        if (errorCode != ErrorCode.NONE) {
            LogUtil.logErrorAndRecord("HEREMAP", "ReverseGeocodeRequest error");
        }
    }

    /**
     * Same "at" format and country list as autoSuggest, but sends queryTerm to
     * doDiscoverSearchRequest and delivers a HerePOIsResponse.
     */
    public Subscription discoverPois(double latitude, double longitude, int radius, String queryTerm, CallbackObserver<HerePOIsResponse> observer) {
        String atParam = String.format(Locale.ENGLISH, "%f,%f;r=%d", latitude, longitude, radius);
        String countryList = "countryCode=GRC,NLD,NOR,DNK,DEU,LVA,RUS,ROU,LUX,LTU,LIE,MKD,MCO,MNE,MDA,MLT,VAT,BEL,BLR,BIH,BGR,SMR,SRB,SWE,CHE,ESP,SVK,SVN,ISL,IRL,AND,ALB,EST,GBR,AUT,UKR,ITA,CZE,RKS,HRV,CYP,TUR,PRT,POL,FRA,FIN,GIB,HUN";

        Subscription subscription = createService(HereAPIRequest.class)
                .doDiscoverSearchRequest(getAppToken(SDMApplication.getInstance()), getAppId(SDMApplication.getInstance()), atParam, queryTerm, countryList)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        subscriptions.add(subscription);
        ((Subscriber<?>) subscription).add(Subscriptions.create(() -> subscriptions.remove(subscription)));

        return subscription;
    }

    /**
     * Same "at" format with radius as autoSuggest, but sends no country list.
     */
    public Subscription nearbyPois(double latitude, double longitude, int radius, String queryTerm, CallbackObserver<HerePOIsResponse> observer) {
        String atParam = String.format(Locale.ENGLISH, "%f,%f;r=%d", latitude, longitude, radius);

        Subscription subscription = createService(HereAPIRequest.class)
                .doNearbySearchRequest(getAppToken(SDMApplication.getInstance()), getAppId(SDMApplication.getInstance()), atParam, queryTerm)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        // Tracked and removed when finished, in the same way as the other searches, with the same
        // required order of the two add calls.
        subscriptions.add(subscription);
        ((Subscriber<?>) subscription).add(Subscriptions.create(() -> subscriptions.remove(subscription)));

        return subscription;
    }

}
