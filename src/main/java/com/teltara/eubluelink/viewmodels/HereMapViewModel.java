/*
 * Runs point-of-interest lookups through HereSearchService and turns each response into
 * EUCommonPOIItem objects for a listener. Category searches and free-text discovery share
 * searchPOIs. A nearest-place lookup uses the first result and falls back to the search context's
 * address. Autosuggest drops items with repeated names and keeps its Subscription in a public
 * field. Place details are fetched by link URL. Every list these searches deliver is sorted by
 * ascending distance with DistanceComparator. Each callback runs the CallbackObserver base
 * handling first and then notifies the listener: missing data maps to onLoading, and errors map to
 * onError, or to onEmpty for place details.
 */
package com.teltara.eubluelink.viewmodels;

import com.google.gson.Gson;
import com.teltara.eubluelink.callback.poi.PoiListListener;
import com.teltara.eubluelink.callback.poi.PoiListener;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;
import com.teltara.eubluelink.models.here.HereAutoPOIsResponse;
import com.teltara.eubluelink.models.here.HerePOIItem;
import com.teltara.eubluelink.models.here.HerePOIsResponse;
import com.teltara.eubluelink.models.here.HerePOIsResult;
import com.teltara.eubluelink.models.here.HerePlace;
import com.teltara.eubluelink.models.here.HereSearchContext;
import com.teltara.eubluelink.network.api.CallbackObserver;
import com.teltara.eubluelink.network.api2.HereSearchService;
import com.teltara.eubluelink.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;

public class HereMapViewModel {

    /**
     * Holds the subscription from the most recent searchAutoPOIs call only; each call overwrites
     * it, and this class never unsubscribes it.
     */
    public Subscription searchSubscription;

    public HereMapViewModel() {

    }

    /**
     * This and the three methods below it fix a category string and pass a null query, so they
     * always take the nearbyPois branch of searchPOIs.
     */
    public void searchPetrolStations(double lat, double lng, final PoiListListener listener) {
        this.searchPOIs(lat, lng,null,"petrol-station",listener);
    }

    public void searchParkingFacilities(double lat, double lng, final PoiListListener listener) {
        this.searchPOIs(lat, lng,null,"parking-facility",listener);
    }

    public void searchRestaurants(double lat, double lng, final PoiListListener listener) {
        this.searchPOIs(lat, lng,null,"eat-drink",listener);
    }

    public void searchShops(double lat, double lng, final PoiListListener listener) {
        this.searchPOIs(lat, lng,null,"shopping",listener);
    }

    /**
     * A null category selects discoverPois with the free-text query and the value 11000000. Any
     * non-null category selects nearbyPois with 10000 and ignores the query. Both branches give
     * the listener the same outcomes.
     */
    public void searchPOIs(double lat, double lng,String query,String category, final PoiListListener listener) {

        if (category == null) {
            HereSearchService.getInstance().discoverPois(lat,lng, 11000000, query, new CallbackObserver() {
                @Override
                public void onCallbackSuccess(Object o) {
                    // The cast assumes the service delivers a HerePOIsResponse; any other type
                    // throws ClassCastException here.
                    handleResponse((HerePOIsResponse) o);
                }

                public void handleResponse(HerePOIsResponse resp) {
                    // The base success handling runs before any listener check, so it still
                    // happens when no listener was given.
                    super.onCallbackSuccess(resp);
                    if (listener != null) {

                        HerePOIsResult result = resp.getResults();
                        // A missing result or items list is reported as onLoading, not as an empty
                        // list. An empty items list, by contrast, reaches onPoisLoaded as an empty
                        // list.
                        if (result != null && result.getItems() != null) {

                            List<HerePOIItem> items = result.getItems();
                            // Items are converted one to one with no name deduplication, unlike in
                            // searchAutoPOIs.
                            ArrayList<EUCommonPOIItem> poiItems = new ArrayList<>();
                            for (HerePOIItem item: items) {
                                EUCommonPOIItem commonPOIItem = new EUCommonPOIItem();
                                commonPOIItem.fromHerePOIItem(item);
                                poiItems.add(commonPOIItem);
                            }

                            LogUtil.logErrorAndRecord("SDMHereMapViewModel", "doSearchPOIRequest response: " + new Gson().toJson(poiItems));
                            // Sorts nearest first; for example, distances 3.2 and 0.5 are
                            // delivered as 0.5 then 3.2.
                            Collections.sort(poiItems,new DistanceComparator());
                            listener.onPoisLoaded(poiItems);

                        } else {
                            listener.onLoading();
                        }
                    }
                }

                @Override
                public void onCallbackResponseError(SDMBaseError error) {
                    super.onCallbackResponseError(error);
                    if (listener != null) {
                        listener.onError();
                    }

                }
            });
        } else {
            // Processes the response exactly like the discover branch; only the service call and
            // its numeric argument differ.
            HereSearchService.getInstance().nearbyPois(lat,lng, 10000, category, new CallbackObserver() {
                @Override
                public void onCallbackSuccess(Object o) {
                    handleResponse((HerePOIsResponse) o);
                }

                public void handleResponse(HerePOIsResponse resp) {
                    super.onCallbackSuccess(resp);
                    if (listener != null) {

                        HerePOIsResult result = resp.getResults();
                        if (result != null && result.getItems() != null) {

                            List<HerePOIItem> items = result.getItems();
                            ArrayList<EUCommonPOIItem> poiItems = new ArrayList<>();
                            for (HerePOIItem item: items) {
                                EUCommonPOIItem commonPOIItem = new EUCommonPOIItem();
                                commonPOIItem.fromHerePOIItem(item);
                                poiItems.add(commonPOIItem);
                            }

                            LogUtil.logErrorAndRecord("SDMHereMapViewModel", "doSearchPOIRequest response: " + new Gson().toJson(poiItems));
                            Collections.sort(poiItems,new DistanceComparator());
                            listener.onPoisLoaded(poiItems);

                        } else {
                            listener.onLoading();
                        }
                    }
                }

                @Override
                public void onCallbackResponseError(SDMBaseError error) {
                    super.onCallbackResponseError(error);
                    if (listener != null) {
                        listener.onError();
                    }

                }
            });
        }
    }

    /**
     * Reports at most one place. It uses the first search result if there is one, otherwise the
     * search context's address, and otherwise reports onLoading.
     */
    public void searchNearestPlace(double lat, double lng,final PoiListListener listener) {

        HereSearchService.getInstance().searchPois(lat, lng, new CallbackObserver() {

            @Override
            public void onCallbackSuccess(Object o) {
                handleResponse((HerePOIsResponse) o);
            }

            public void handleResponse(HerePOIsResponse resp) {
                super.onCallbackSuccess(resp);
                if (listener != null) {

                    HerePOIsResult result = resp.getResults();
                    if (result != null && result.getItems() != null && result.getItems().size() > 0) {
                        // Builds a fresh item from five fields of the first result, so the
                        // vicinity override below leaves the response item's vicinity unchanged.
                        HerePOIItem poiItem = new HerePOIItem();
                        poiItem.setHref(result.getItems().get(0).getHref());
                        poiItem.setTitle(result.getItems().get(0).getTitle());
                        poiItem.setVicinity(result.getItems().get(0).getVicinity());
                        poiItem.setPosition(result.getItems().get(0).getPosition());
                        poiItem.setId(result.getItems().get(0).getId());

                        // When the response carries a context address, its text replaces the first
                        // item's vicinity.
                        if (resp.getSearch() != null) {
                            final HereSearchContext context = resp.getSearch().getContext();
                            if (context != null && context.getLocation() != null && context.getLocation().getAddress() != null) {
                                poiItem.setVicinity(context.getLocation().getAddress().getText());
                            }
                        }

                        EUCommonPOIItem commonPOIItem = new EUCommonPOIItem();
                        commonPOIItem.fromHerePOIItem(poiItem);
                        ArrayList<EUCommonPOIItem> poiItems = new ArrayList<>();

                        // A first item that has a vicinity but no title gets the vicinity as its
                        // title. This also sets the converted item's name, so the check below
                        // passes and the list holds that item.
                        if (result.getItems().get(0).getVicinity() != null && result.getItems().get(0).getTitle() == null) {
                            result.getItems().get(0).setTitle(result.getItems().get(0).getVicinity());
                            commonPOIItem.setName(result.getItems().get(0).getVicinity());
                        }

                        //display nearest place information in search if found
                        if (result.getItems().get(0).getTitle() != null) {
                            poiItems.add(commonPOIItem);
                        }

                        // If the first item has neither a title nor a vicinity, the list is empty.
                        // The listener still gets onPoisLoaded, not onLoading.
                        listener.onPoisLoaded(poiItems);
                        return;
                    }

                    //use data from search address if there are no results from search nearby
                    if (resp.getSearch() != null) {
                        final HereSearchContext context = resp.getSearch().getContext();
                        if (context != null && context.getLocation() != null && context.getLocation().getAddress() != null) {

                            // The context has no item id, so the address text doubles as the id.
                            HerePOIItem poiItem = new HerePOIItem();
                            poiItem.setHref(context.getHref());
                            poiItem.setTitle(context.getLocation().getAddress().getStreet());
                            poiItem.setVicinity(context.getLocation().getAddress().getText());
                            poiItem.setPosition(context.getLocation().getPosition());
                            poiItem.setId(poiItem.getVicinity());

                            EUCommonPOIItem commonPOIItem = new EUCommonPOIItem();
                            commonPOIItem.fromHerePOIItem(poiItem);
                            ArrayList<EUCommonPOIItem> poiItems = new ArrayList<>();

                            // Mirrors the title fallback above: when the street is missing, the
                            // address text becomes the street and the converted item's name.
                            if (context.getLocation().getAddress().getText() != null && context.getLocation().getAddress().getStreet() == null) {
                                context.getLocation().getAddress().setStreet(context.getLocation().getAddress().getText());
                                commonPOIItem.setName(context.getLocation().getAddress().getText());
                            }

                            //display search address information in search if found
                            if (context.getLocation().getAddress().getStreet() != null) {
                                poiItems.add(commonPOIItem);
                            }

                            listener.onPoisLoaded(poiItems);
                            return;
                        }
                    }
                    // Reached when there are neither result items nor a usable context address.
                    listener.onLoading();
                }
            }

            @Override
            public void onCallbackResponseError(SDMBaseError error) {
                super.onCallbackResponseError(error);
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    /**
     * Returns this so callers can chain calls; the new subscription replaces the one held in
     * searchSubscription.
     */
    public HereMapViewModel searchAutoPOIs(double lat, double lng,String query, final PoiListListener listener) {
        searchSubscription =  HereSearchService.getInstance().autoSuggest(lat,lng, 11000000,query, new CallbackObserver() {
            @Override
            public void onCallbackSuccess(Object o) {
                handleResponse((HereAutoPOIsResponse) o);
            }

            public void handleResponse(HereAutoPOIsResponse resp) {
                super.onCallbackSuccess(resp);
                // The autosuggest response exposes its item list directly rather than through a
                // results wrapper.
                List<HerePOIItem> items = resp.getResults();
                if(items != null) {
                    ArrayList<EUCommonPOIItem> poiItems = new ArrayList<>();
                    for (HerePOIItem item: items) {
                        EUCommonPOIItem commonPOIItem = new EUCommonPOIItem();
                        commonPOIItem.fromHerePOIItem(item);

                        // A linear scan over the items kept so far keeps only the first item with
                        // each name; for example, names A, B, A yield A, B. The cost grows with
                        // the square of the item count.
                        boolean isDuplicated = false;
                        for(EUCommonPOIItem poiItem: poiItems) {
                            if(poiItem.getName().equals(commonPOIItem.getName()))
                                isDuplicated = true;
                        }

                        if (!isDuplicated)
                            poiItems.add(commonPOIItem);
                    }

                    LogUtil.logErrorAndRecord("SDMHereMapViewModel", "doSearchPOIRequest response: " + new Gson().toJson(poiItems));
                    // Sorting happens after deduplication, so which duplicate survives depends on
                    // arrival order, not on distance.
                    Collections.sort(poiItems,new DistanceComparator());
                    listener.onPoisLoaded(poiItems);

                } else {
                    listener.onLoading();
                }
            }

            @Override
            public void onCallbackResponseError(SDMBaseError error) {
                super.onCallbackResponseError(error);
                if (listener != null) {
                    listener.onError();
                }

            }
        });

        return this;
    }

    /**
     * When the item or its place link URL is null, nothing is requested and the listener is never
     * called.
     */
    public void fetchPlaceDetails(EUCommonPOIItem poiItem, final PoiListener listener) {

        if (poiItem != null && poiItem.getPlaceLinkURL() != null) {
            HereSearchService.getInstance().getPlaceDetails(poiItem.getPlaceLinkURL(), new CallbackObserver() {

                @Override
                public void onCallbackSuccess(Object o) {
                    handlePlace((HerePlace) o);
                }

                public void handlePlace(HerePlace place) {
                    super.onCallbackSuccess(place);
                    if (listener != null) {
                        // A null place and a response error both map to onEmpty, so the listener
                        // cannot tell a failure from an empty answer.
                        if (place != null) {
                            EUCommonPOIItem commonPOIItem = new EUCommonPOIItem();
                            commonPOIItem.fromHerePlace(place);
                            listener.onPoiSelected(commonPOIItem);
                        }
                        else
                            listener.onEmpty();
                    }
                }

                @Override
                public void onCallbackResponseError(SDMBaseError error) {
                    super.onCallbackResponseError(error);
                    if (listener != null) {
                        listener.onEmpty();
                    }

                }
            });
        }
    }


    /**
     * A raw Comparator that casts both arguments to EUCommonPOIItem; compare only delegates to
     * compareByDistance.
     */
    private static class DistanceComparator implements Comparator {
        @Override
        public int compare(Object poi1, Object poi2) {
            return this.compareByDistance((EUCommonPOIItem) poi1, (EUCommonPOIItem) poi2);
        }
        public int compareByDistance(EUCommonPOIItem poi1, EUCommonPOIItem poi2) {
            double distance1 = poi1.getDistance();
            double distance2 = poi2.getDistance();

            // Returns -1 when poi1 is closer, 0 for equal distances and 1 otherwise. For example,
            // 120.0 against 80.0 gives 1, so poi2 sorts first.
            return distance2 > distance1 ? -1 : (distance2 == distance1 ? 0 : 1);
        }
    }
}
