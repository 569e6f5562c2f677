/*
 * Keeps the app's single user-session record: tokens, the chosen car and car list, mode and
 * service flags, and lists of recent and favorite places. The shared instance comes from
 * SDMAppDataUtil.getUserInfo on the first getInstance call. Every set method, and every list
 * change that adds or removes an item, ends with update(), which hands the whole object to
 * SDMAppDataUtil.setUserInfo. Getters return the stored objects directly, so edits made through
 * them skip update().
 */
package com.teltara.eubluelink.models.eu;

import android.text.TextUtils;

import com.teltara.eubluelink.models.data.SDMAppDataUtil;

import java.util.ArrayList;

import teltara.euapi.model.auth.EUVinInfoItem;
import teltara.euapi.model.auth.EUVinInfodtcCategory;
import teltara.euapi.model.profile.EUUserProfileResponse;
import teltara.euapi.model.vehicle.EUCar;

@SuppressWarnings("FieldCanBeLocal")
public class EUUserInfo {
    private String UUID;
    private String deviceId;
    private String accessToken;
    private String refreshToken;
    private String expiresIn;
    private String controlToken;
    private String photoPath;
    private String userId;

    private String carId;
    private String carName;
    private String gcmToken;
    private String msgId;
    private ArrayList<EUCar> carList;
    private EUVinInfoItem vinInfoItem;
    private EUUserProfileResponse profileResponse;

    private String appMode;
    private boolean hasOffPeakInfo;
    private boolean hasUnreadMessage;
    private long refreshTimeMillis;
    /**
     * Raised only by addNotifyCount here and kept apart from the count in EUNotifyInfo.
     */
    private int notifyCount;
    private boolean appHomeStart;

    // Service access flags
    private boolean serviceAccessRemote = true;
    /**
     * These flags start true and change only through their setters; clearLoginData leaves them as
     * they are.
     */
    private boolean serviceAccessGis = true;
    private boolean serviceAccessInfo = true;
    private boolean serviceAccessAlert = true;
    private boolean serviceAccessData = true;

    /**
     * Oldest first: addHistoryPOI appends, and once past 20 entries it drops index 0.
     */
    private ArrayList<EUCommonPOIItem> historyPOI = new ArrayList<>();
    /**
     * No size cap; addFavoritePOI skips an item whose placeId is already present.
     */
    private ArrayList<EUCommonPOIItem> favoritePOI = new ArrayList<>();

    // 첫 실행
    private boolean appFirstStart = true;

    // 첫 실행 안내 보지 않음
    private boolean guideDontShow = false;

    // Refresh Tomken Check
    private boolean refreshTomkenCheck = true;

    // 임시 모드 설정
    private boolean valetMode = false;
    private boolean ARMode = false;

    // DTC Category struct
    private ArrayList<EUVinInfodtcCategory> dtcCategoriesList = new ArrayList<>();

    /**
     * Class initialization runs on the first getInstance call, so SDMAppDataUtil.getUserInfo is
     * asked only once and its result is shared for the rest of the process.
     */
    private static class EUUserInfoHolder {
        private static final EUUserInfo INSTANCE = SDMAppDataUtil.getInstance().getUserInfo();
    }

    public static EUUserInfo getInstance() {
        return EUUserInfoHolder.INSTANCE;
    }

    /**
     * Any instance built here starts with appHomeStart true, and the constructor does not call
     * update().
     */
    public EUUserInfo() {
        initAppHomeStart();
    }

    /**
     * Passes the whole object rather than the changed field, so callers assign the field first and
     * call this afterwards.
     */
    private void update() {
        SDMAppDataUtil.getInstance().setUserInfo(this);
    }

    /**
     * Skips null and duplicates. On a duplicate it only fills a missing phone on the stored entry,
     * and returns without reordering, restamping or calling update().
     */
    public void addHistoryPOI(EUCommonPOIItem target) {
        if (target != null) {
            for (EUCommonPOIItem myPOI : historyPOI) {
                // placeId 겹치는거 검사
                if (TextUtils.equals(myPOI.getPlaceId(), target.getPlaceId())) {
                    // TextUtils.equals treats two null placeIds as equal, so any item without an
                    // id matches the first history entry that also lacks one.
                    if (myPOI.getPhone() == null && target.getPhone() != null) {
                        myPOI.setPhone(target.getPhone());
                    }
                    return;
                }

                // 좌표가 겹치는거 검사
                if ((int) (myPOI.getLat() * 360000) == (int) (target.getLat() * 360000) &&
                        (int) (myPOI.getLon() * 360000) == (int) (target.getLon() * 360000)) {
                    // Coordinates match when degrees times 360000, truncated to int, agree on both
                    // axes. E.g. latitudes 37.56652 and 37.566521 give 13523947.2 and 13523947.56,
                    // both 13523947, so they count as one place. 180 × 360000 = 64,800,000 stays
                    // well inside int range.
                    if (myPOI.getPhone() == null && target.getPhone() != null) {
                        myPOI.setPhone(target.getPhone());
                    }
                    return;
                }
            }
            // Mutates the caller's item: it is marked recent and stamped before the same object is
            // stored.
            target.setRecent(true);
            target.setAddTime(System.currentTimeMillis());
            historyPOI.add(target);
            // One item is added per call, so a single removal at index 0 keeps the list at 20 by
            // dropping the oldest entry.
            if (historyPOI.size() > 20) {  //Max 20
                historyPOI.remove(0);
            }
            update();
        }
    }

    /**
     * Matches placeId only, with no coordinate check. It marks the caller's item favorite before
     * storing it; null and duplicates return without update().
     */
    public void addFavoritePOI(EUCommonPOIItem target) {
        if (target != null) {
            for (EUCommonPOIItem myPOI : favoritePOI) {
                // placeId 겹치는거 검사
                if (TextUtils.equals(myPOI.getPlaceId(), target.getPlaceId())) {
                    return;
                }
            }
            target.setFavorite(true);
            favoritePOI.add(target);
            update();
        }
    }

    public void removeFavoritePOI(EUCommonPOIItem target) {
        if (target != null) {
            int index = -1;
            int i = 0;
            // The loop does not stop at a match, so index ends on the last entry with that placeId
            // and only that entry is removed. Neither the stored item nor the passed item has its
            // favorite flag cleared.
            for (EUCommonPOIItem myPOI : favoritePOI) {
                if (TextUtils.equals(myPOI.getPlaceId(), target.getPlaceId())) {
                    index = i;
                }
                i += 1;

            }
            if (index != -1) {
                favoritePOI.remove(index);
                update();
            }
        }
    }

    /**
     * Matches by placeId alone, so a target with a null placeId is reported favorite whenever any
     * favorite also lacks an id.
     */
    public boolean isFavoritePOI(EUCommonPOIItem target) {
        if (target != null) {
            for (EUCommonPOIItem myPOI : favoritePOI) {
                if (TextUtils.equals(myPOI.getPlaceId(), target.getPlaceId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears login and car state, sets the first-start, home-start and refresh-check flags back to
     * true, and calls update() once at the end. UUID, deviceId, userId, gcmToken, the profile,
     * carName, service flags, notify count, guide flag and both POI lists are left untouched.
     */
    public void clearLoginData() {
        carList = null;
        vinInfoItem = null;
        accessToken = null;
        refreshToken = null;
        controlToken = null;
        carId = null;
        appMode = null;
        hasOffPeakInfo = false;
        appFirstStart = true;
        initAppHomeStart();
        refreshTimeMillis = 0;
        refreshTomkenCheck = true;
        valetMode = false;
        ARMode = false;
        update();
    }

    public void addNotifyCount() {
        this.notifyCount += 1;
        update();
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getAppMode() {
        return this.appMode;
    }

    public String getCarId() {
        return this.carId;
    }

    public ArrayList<EUCar> getCarList() {
        return this.carList;
    }

    public String getCarName() {
        return this.carName;
    }

    public String getControlToken() {
        return this.controlToken;
    }

    /**
     * Replaces a null id with an empty string in the field before returning, so callers never get
     * null; this does not call update().
     */
    public String getDeviceId() {
        if (this.deviceId == null) {
            this.deviceId = "";
        }
        return this.deviceId;
    }

    public String getExpiresIn() {
        return this.expiresIn;
    }

    public String getGcmToken() {
        return gcmToken;
    }

    public int getNotifyCount() {
        return notifyCount;
    }

    /**
     * Returns the live list, so changes through it skip addFavoritePOI's placeId check and
     * update().
     */
    public ArrayList<EUCommonPOIItem> getFavoritePOI() {
        return this.favoritePOI;
    }

    /**
     * Also the live list; direct changes skip the duplicate checks, the 20-item cap and update().
     */
    public ArrayList<EUCommonPOIItem> getHistoryPOI() {
        return this.historyPOI;
    }

    public boolean isHasOffPeakInfo() {
        return this.hasOffPeakInfo;
    }

    public boolean isHasUnreadMessage() {
        return this.hasUnreadMessage;
    }

    public boolean isServiceAccessRemote() {
        return this.serviceAccessRemote;
    }

    public boolean isServiceAccessGis() {
        return this.serviceAccessGis;
    }

    public boolean isServiceAccessInfo() {
        return serviceAccessInfo;
    }

    public boolean isServiceAccessAlert() {
        return serviceAccessAlert;
    }

    public boolean isServiceAccessData() {
        return serviceAccessData;
    }

    public long getRefreshTimeMillis() {
        return refreshTimeMillis;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public boolean isAppFirstStart() {
        return this.appFirstStart;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public EUUserProfileResponse getProfileResponse() {
        return profileResponse;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUUID() {
        return UUID;
    }

    public EUVinInfoItem getVinInfoItem() {
        return vinInfoItem;
    }

    public boolean isRefreshTomkenCheck() {
        return this.refreshTomkenCheck;
    }

    public boolean isGuideDontShow() {
        return guideDontShow;
    }

    public boolean isValetMode() {
        return valetMode;
    }

    public boolean isARMode() {
        return ARMode;
    }

    public ArrayList<EUVinInfodtcCategory> getDtcCategoriesList() {
        return dtcCategoriesList;
    }

    /**
     * This setter and every setter below assign first and then call update(), so each single
     * change hands off the full record.
     */
    public void setAccessToken(String process) {
        this.accessToken = process;
        update();
    }

    public void setAppMode(String mode) {
        this.appMode = mode;
        update();
    }

    public void setCarId(String carId) {
        this.carId = carId;
        update();
    }

    public void setCarList(ArrayList<EUCar> carList) {
        this.carList = carList;
        update();
    }

    public void setCarName(String carName) {
        this.carName = carName;
        update();
    }

    public void setControlToken(String token) {
        this.controlToken = token;
        update();
    }

    public void setDeviceId(String id) {
        this.deviceId = id;
        update();
    }

    public void setExpiresIn(String time) {
        this.expiresIn = time;
        update();
    }

    public void setGcmToken(String gcmToken) {
        this.gcmToken = gcmToken;
        update();
    }

    public void setHasOffPeakInfo(boolean hasOffPeakInfo) {
        this.hasOffPeakInfo = hasOffPeakInfo;
        update();
    }

    public void setHasUnreadMessage(boolean hasUnreadMessage) {
        this.hasUnreadMessage = hasUnreadMessage;
        update();
    }

    public void setServiceAccessRemote(boolean access) {
        this.serviceAccessRemote = access;
        update();
    }

    public void setServiceAccessGis(boolean access) {
        this.serviceAccessGis = access;
        update();
    }

    public void setRefreshTimeMillis(long refreshTimeMillis) {
        this.refreshTimeMillis = refreshTimeMillis;
        update();
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        update();
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
        update();
    }

    public void setAppFirstStart(boolean appFirstStart) {
        this.appFirstStart = appFirstStart;
        update();
    }

    public boolean isAppHomeStart() {
        return true;
    }

    /**
     * Sets the flag without calling update(). The constructor calls it, and so does
     * clearLoginData, which calls update() afterwards.
     */
    public void initAppHomeStart() {
        this.appHomeStart = true;
    }

    public void setAppHomeStart(boolean appHomeStart) {
        this.appHomeStart = appHomeStart;
        update();
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
        update();
    }

    public void setProfileResponse(EUUserProfileResponse profileResponse) {
        this.profileResponse = profileResponse;
        update();
    }

    public void setUserId(String userId) {
        this.userId = userId;
        update();
    }

    public void setUUID(String uuid) {
        this.UUID = uuid;
        update();
    }

    public void setVinInfoItem(EUVinInfoItem vinInfoItem) {
        this.vinInfoItem = vinInfoItem;
        update();
    }

    public void setServiceAccessInfo(boolean serviceAccessInfo) {
        this.serviceAccessInfo = serviceAccessInfo;
        update();
    }

    public void setServiceAccessAlert(boolean serviceAccessAlert) {
        this.serviceAccessAlert = serviceAccessAlert;
        update();
    }

    public void setServiceAccessData(boolean serviceAccessData) {
        this.serviceAccessData = serviceAccessData;
        update();
    }

    public void setRefreshTomkenCheck(boolean refreshTomkenCheck) {
        this.refreshTomkenCheck = refreshTomkenCheck;
        update();
    }

    public void setGuideDontShow(boolean guideDontShow) {
        this.guideDontShow = guideDontShow;
        update();
    }

    public void setValetMode(boolean valetMode) {
        this.valetMode = valetMode;
        update();
    }

    public void setARMode(boolean ARMode) {
        this.ARMode = ARMode;
        update();
    }

    /**
     * Stores the caller's list reference, so later edits the caller makes to that list show up
     * here without going through update().
     */
    public void setDtcCategoriesList(ArrayList<EUVinInfodtcCategory> dtcCategoriesList) {
        this.dtcCategoriesList = dtcCategoriesList;
        update();
    }
}
