/*
 * Retrofit interface for HERE Places endpoints, where each method returns an RxJava Observable
 * that performs its GET when subscribed. The four search methods send app_code and app_id as query
 * parameters. Fixed options such as pretty, tf=plain, size and result_types sit inside the path
 * strings, so callers supply only the changing values.
 */
package com.teltara.eubluelink.network.apis;

import com.teltara.eubluelink.models.here.HereAutoPOIsResponse;
import com.teltara.eubluelink.models.here.HerePOIsResponse;
import com.teltara.eubluelink.models.here.HerePlace;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface HereAPIRequest {

    @GET
    Observable<HerePlace> doPlaceLinkRequest(@Url String url, @Query("tf") String connectionMode);

    /**
     * size=1 in the fixed query limits the reply to a single place around the at value.
     */
    @GET("places/v1/discover/here?pretty=true&tf=plain&size=1")
    Observable<HerePOIsResponse> doHereSearchRequest(
            @Query("app_code") String appCode,
            @Query("app_id") String appId,
            @Query("at") String center
    );

    /**
     * The parameter named lang is what fills addressFilter, and q carries the free-text keyword,
     * unlike the explore call, which sends a category instead.
     */
    @GET("places/v1/discover/search?pretty=true&tf=plain")
    Observable<HerePOIsResponse> doDiscoverSearchRequest(
            @Query("app_code") String appCode,
            @Query("app_id") String appId,
            @Query("in") String ln,
            @Query("q") String keyword,
            @Query("addressFilter") String lang
    );

    @GET("places/v1/discover/explore?pretty=true&tf=plain")
    Observable<HerePOIsResponse> doNearbySearchRequest(
            @Query("app_code") String appCode,
            @Query("app_id") String appId,
            @Query("in") String ln,
            @Query("cat") String category
    );

    /**
     * Returns HereAutoPOIsResponse rather than HerePOIsResponse, and result_types=place is fixed
     * in the query.
     */
    @GET("places/v1/autosuggest?pretty=true&result_types=place&tf=plain")
    Observable<HereAutoPOIsResponse> doAutoSuggestRequest(
            @Query("app_code") String appCode,
            @Query("app_id") String appId,
            @Query("in") String ln,
            @Query("q") String keyword,
            @Query("addressFilter") String lang
    );
}
