/*
 * Holds one point of interest in a single flat, Serializable form that is filled from either of
 * two HERE result shapes or through setters. fromHerePOIItem and fromHerePlace overwrite only the
 * fields they read, so calling both on one object mixes their values. Neither converter sets the
 * recent, favorite or selected flags or the add time. EUUserInfo sets the recent flag and add time
 * when it adds an item to history, and the favorite flag when it adds one to favorites. copyStatus
 * moves the three flags between items.
 */
package com.teltara.eubluelink.models.eu;

import com.google.gson.Gson;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.PlaceLink;
import com.teltara.eubluelink.models.here.HerePOIItem;
import com.teltara.eubluelink.models.here.HerePlace;
import com.teltara.eubluelink.models.here.HerePlacePhoneContact;

import java.io.Serializable;

@SuppressWarnings("EqualsHashCode")
public class EUCommonPOIItem implements Serializable {
    private String name;
    private String address;
    private String phone;
    private double lat;
    private double lon;
    /**
     * Set only through setDistance; neither converter fills it.
     */
    private double distance;
    private String placeId;
    private String zipCode;
    private String viewURL;

    private Place place;
    private PlaceLink placeLink;
    private String placeLinkURL;

    private double rating = 0f;
    private boolean isSelected = false;
    private boolean isRecent = false;
    private boolean isFavorite = false;
    /**
     * Epoch milliseconds, stamped with System.currentTimeMillis() by EUUserInfo.addHistoryPOI when
     * the item enters history; it stays 0 otherwise unless setAddTime is called.
     */
    private long mAddTime;

    public EUCommonPOIItem() {

    }

    /**
     * Copies link, title, vicinity text and id from a search result; phone, zip code and view URL
     * keep their previous values.
     */
    public void fromHerePOIItem(HerePOIItem place) {
        this.placeLinkURL = place.getHref();
        this.name = place.getTitle();
        this.address = place.getVicinity();
        this.placeId = place.getId();
        // Position is read as a two-element array with latitude at index 0 and longitude at index
        // 1.
        this.lat = place.getPosition()[0];
        this.lon = place.getPosition()[1];
    }

    public void fromHerePlace(HerePlace place) {
        this.name = place.getName();
        this.address = place.getLocation().getAddress().getText();
        // Use the first phone contact that has a value
        if (place.getContacts() != null && place.getContacts().getPhone() != null) {
            if (!place.getContacts().getPhone().isEmpty()) {
                // Takes the first contact whose value is non-null and stops; if none has one,
                // phone keeps its earlier value.
                for (HerePlacePhoneContact phone : place.getContacts().getPhone()) {
                    if (phone.getValue() != null) {
                        this.phone = phone.getValue();
                        break;
                    }
                }
            }
        }
        this.placeId = place.getPlaceId();
        // Coordinates are overwritten only when both the location and its position array are
        // present; otherwise the previous lat and lon stay.
        if (place.getLocation() != null && place.getLocation().getPosition() != null) {
            this.lat = place.getLocation().getPosition()[0];
            this.lon = place.getLocation().getPosition()[1];
        }
        this.zipCode = place.getLocation().getAddress().getPostalCode();
        this.viewURL = place.getView();
    }

    public long getAddTime() {
        return mAddTime;
    }

    public void setAddTime(long value) {
        mAddTime = value;
    }

    /**
     * Copies only the recent, favorite and selected flags from the argument into this item; name,
     * place data and add time are untouched.
     */
    public void copyStatus(EUCommonPOIItem target) {
        this.isRecent = target.isRecent();
        this.isFavorite = target.isFavorite();
        this.isSelected = target.isSelected();
    }

    public boolean isRecent() {
        return this.isRecent;
    }

    public boolean isFavorite() {
        return this.isFavorite;
    }

    public void setRecent(boolean status) {
        this.isRecent = status;
    }

    public void setFavorite(boolean status) {
        this.isFavorite = status;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean status) {
        this.isSelected = status;
    }

    /**
     * Cleans the stored field itself, not a copy, so later reads and toString see the cleaned
     * text. Newlines and "<br/>" become a space and "<br>" is dropped, e.g. "Main St<br>1<br/>A"
     * followed by a newline and "B" becomes "Main St1 A B".
     */
    public String getName() {
        if (this.name != null) {
            this.name = this.name.replace("\n", " ");
            this.name = this.name.replace("<br>", "");
            this.name = this.name.replace("<br/>", " ");
        }
        return this.name;
    }

    /**
     * Applies the same in-place cleanup as getName to the address.
     */
    public String getAddress() {
        if (this.address != null) {
            this.address = this.address.replace("\n", " ");
            this.address = this.address.replace("<br>", "");
            this.address = this.address.replace("<br/>", " ");
        }
        return this.address;
    }

    public String getPhone() {
        return this.phone;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLon() {
        return this.lon;
    }

    public double getDistance() { return this.distance; }

    public String getPlaceLinkURL() {
        return this.placeLinkURL;
    }

    public PlaceLink getPlaceLink() {
        return this.placeLink;
    }

    public Place getPlace() {
        return this.place;
    }

    public String getPlaceId() {
        return this.placeId;
    }

    public String getZipCode() {
        return this.zipCode;
    }

    public String getViewURL() {
        return this.viewURL;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlaceId(String id) {
        this.placeId = id;
    }

    public void setPlaceLinkURL(String url) {
        this.placeLinkURL = url;
    }

    public void setZipCode(String code) {
        this.zipCode = code;
    }

    public void setViewURL(String viewURL) {
        this.viewURL = viewURL;
    }

    public double getRating() {
        return this.rating;
    }

    public void setRating(double fRating) {
        this.rating = fRating;
    }

    public void setDistance(double fDistance) {
        this.distance = fDistance;
    }

    /**
     * Gson serializes the fields by reflection, so the JSON carries the status flags and add time
     * along with the place data.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
