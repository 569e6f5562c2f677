/*
 * Keeps app-wide settings and cached vehicle data in one lazily created singleton, backed by Hawk
 * key-value storage under the string keys held in its fields. Simple settings are read from and
 * written straight to Hawk. Key material and some vehicle responses are also cached in fields, so
 * later reads skip storage. Recent car status, coordinate option status and climate info are
 * stored under keys suffixed with the current car id from EUUserInfo, so each car keeps its own
 * copy. Capability checks such as app mode, seat heat and HVAC temperature type are derived from
 * the VIN info held by EUUserInfo.
 */
package com.teltara.eubluelink.models.data;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.models.cpw.SDMProfilePresentResponse;
import com.teltara.eubluelink.models.eu.EUNotifyInfo;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.map.SDMPollCoordiOptionResponse;
import com.teltara.eubluelink.models.remote.SDMPollEV2StatusChargeResponse;
import com.teltara.eubluelink.models.remote.SDMPollPHEV1StatusChargeResponse;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;

import java.util.ArrayList;

import teltara.euapi.model.auth.EUVehicleProfileOptionHeatVent;
import teltara.euapi.model.calendar.SPAGetCalendarListResponse;

public class SDMAppDataUtil {

    /**
     * Each of these strings is a Hawk storage key, so renaming one leaves the values already saved
     * under the old key unreachable.
     */
    private String DEMO_MODE = "DemoMode";
    private String ENCKEY = "encKey";
    private String KEYSEQ = "keySeq";
    private String EU_USERINFO = "EU_USERINFO";
    private String EU_NOTIFY = "EU_NOTIFY";
    private String MSGENCKEY = "msgEncKey";
    private String CARSTATUSRESPONSE = "carStatusResponse";
    private String PCOPTIONSTATUS = "mPCOptionStatus";
    private String CLIMATEINFO = "climateInfo";
    private String STATUSCHARGE = "statusCharge";
    private String PHEV1STATUSCHARGE = "phev1StatusCharge";
    private String HAPTICSTATUS = "hapticStatus";
    private String SOUNDSTATUS = "soundStatus";
    private String UNITSTATUS = "unitStatus";
    private String CALENDARLISTRESPONSE = "calendarListResponse";
    private String UUID = "uuid";
    private String APPUPDATETIME = "appUpdateTime";



    /**
     * Held only in memory and never written to Hawk, so it starts empty in each new process.
     */
    private ArrayList<String> mLogList;

    /**
     * Null means not yet loaded, and the getters fill these from Hawk on first use.
     */
    private String encKey;
    private String keySeq;
    private String msgEncKey;

    private boolean isHaptic;
    private boolean isSound;
    private int unit;

    /**
     * Cached copies of per-car stored values; once non-null they are returned without checking
     * which car is current.
     */
    private SDMRecentCarStatusResponse mRecentCarStatus;
    private SDMPollCoordiOptionResponse mPollCoordiOptionStatus;

    private SDMClimateInfo mClimateInfo;
    /**
     * Only written here, because the getters below reread Hawk each time.
     */
    private SDMPollEV2StatusChargeResponse mStatusCharge;
    private SDMPollPHEV1StatusChargeResponse mPhev1StatusCharge;

    private SDMProfilePresentResponse profileInfo;

    private SDMAppDataUtil() {
        mLogList = new ArrayList<>();
    }

    /**
     * The holder class is loaded only on the first call, so the instance is created lazily and
     * once, with the JVM guarding its initialisation.
     */
    public static SDMAppDataUtil getInstance() {
        return SDMAppDataUtilHolder.INSTANCE;
    }

    private static class SDMAppDataUtilHolder {
        private static final SDMAppDataUtil INSTANCE = new SDMAppDataUtil();
    }

    /**
     * Maps the raw mode from EUUserInfo to an app mode name: "EV" gives "EV4", "PH" or "PE" gives
     * "PHEV2" and "FV" gives "FCEV". Anything else gives "GEN2", null included, since
     * TextUtils.equals accepts null.
     */
    public String getAppMode() {
        if (TextUtils.equals(EUUserInfo.getInstance().getAppMode(), "EV")) {
            return "EV4";
        } else if (TextUtils.equals(EUUserInfo.getInstance().getAppMode(), "PH") ||
                TextUtils.equals(EUUserInfo.getInstance().getAppMode(), "PE")) {
            return "PHEV2";
        } else if (TextUtils.equals(EUUserInfo.getInstance().getAppMode(), "FV")) {
            return "FCEV";
        } else {
            return "GEN2";
        }
    }


    /**
     * Fixed to false, while isDemoMode reads the stored flag.
     */
    public boolean isAppDemoMode() {
        return false;
    }

    public boolean isDemoMode() {
        // Defaults to false when nothing has been stored.
        return Hawk.get(DEMO_MODE, false);
    }

    public void setDemoMode(boolean demo) {
        Hawk.put(DEMO_MODE, demo);
    }

    // Counts the seats that have no seat heater (null, 0 or 7).
    public int countSeatsWithoutHeater(Integer frSeatHeat, Integer flSeatHeat, Integer rlSeatHeat, Integer rrSeatHeat) {
        int checkCount = 0;
        if (frSeatHeat == null || (frSeatHeat == 7 || frSeatHeat == 0)) {
            checkCount++;
        }

        if (flSeatHeat == null || (flSeatHeat == 7 || flSeatHeat == 0)) {
            checkCount++;
        }

        if (rlSeatHeat == null || (rlSeatHeat == 7 || rlSeatHeat == 0)) {
            checkCount++;
        }

        if (rrSeatHeat == null || (rrSeatHeat == 7 || rrSeatHeat == 0)) {
            checkCount++;
        }

        return checkCount;
    }

    /**
     * True only when the VIN info, its option and its seat heater vent data are all present and at
     * least one seat has a heater. For example fr=0, fl=2, rl=null, rr=7 counts three seats
     * without a heater, so the result is true; all four at 0, 7 or null give 4 and false.
     */
    public boolean isAllowSeatHeat() {
        boolean isAllow = false;
        if (EUUserInfo.getInstance().getVinInfoItem() != null &&
                EUUserInfo.getInstance().getVinInfoItem().getOption() != null) {
            EUVehicleProfileOptionHeatVent seatHeaterVent = EUUserInfo.getInstance().getVinInfoItem().getOption().getSeatHeaterVent();
            if (seatHeaterVent != null) {
                int seatsWithoutHeater = countSeatsWithoutHeater(seatHeaterVent.getFrSeatHeat(),
                        seatHeaterVent.getFlSeatHeat(),
                        seatHeaterVent.getRlSeatHeat(),
                        seatHeaterVent.getRrSeatHeat());
                if (seatsWithoutHeater != 4) {
                    isAllow = true;
                }
            }
        }
        return isAllow;
    }

    public EUUserInfo getUserInfo() {
        // Returns a new empty EUUserInfo when nothing is stored.
        return Hawk.get(EU_USERINFO, new EUUserInfo());
    }

    public void setUserInfo(EUUserInfo userInfo) {
        Hawk.put(EU_USERINFO, userInfo);
    }

    public EUNotifyInfo getNotifyInfo(String uuId) {
        // The key is EU_NOTIFY followed by the id, so uuId "abc" is stored under "EU_NOTIFYabc"
        // and each id keeps its own notify info.
        return Hawk.get(EU_NOTIFY + uuId, new EUNotifyInfo());
    }

    public void setNotifyInfo(String uuId, EUNotifyInfo notifyInfo) {
        Hawk.put(EU_NOTIFY + uuId, notifyInfo);
    }

    public String getUuid() {
        // Empty string when no id has been stored.
        return Hawk.get(UUID, "");
    }

    public void setUuid(String uuid) {
        Hawk.put(UUID, uuid);
    }

    /**
     * Any exception while walking the VIN info chain, such as a missing item or option, is logged
     * and 0 is returned.
     */
    public int getHvacTempType() {
        int hvacTempType = 0;
        try {
            hvacTempType = EUUserInfo.getInstance().getVinInfoItem().getOption().getHvacTempType();
        } catch (Exception e) {
            LogUtil.logWarnWithThrowable("HVAC", "", e.getCause());
        }
        return hvacTempType;
    }

    public String getEncKey() {
        // Loaded from Hawk only while the field is null; a missing entry loads and caches "", so
        // later calls do not read storage again.
        if (encKey == null) {
            encKey = Hawk.get(ENCKEY, "");
        }
        return encKey;
    }

    public String getKeySeq() {
        if (keySeq == null) {
            keySeq = Hawk.get(KEYSEQ, "");
        }
        return keySeq;
    }

    public String getMsgEncKey() {
        if (msgEncKey == null) {
            msgEncKey = Hawk.get(MSGENCKEY, "");
        }
        return msgEncKey;
    }

    public void setEncKey(String encKey) {
        // Field and storage are updated together so the cached value and Hawk stay in step.
        this.encKey = encKey;
        Hawk.put(ENCKEY, encKey);
    }

    public void setKeySeq(String keySeq) {
        this.keySeq = keySeq;
        Hawk.put(KEYSEQ, keySeq);
    }

    public void setMsgEncKey(String msgEncKey) {
        this.msgEncKey = msgEncKey;
        Hawk.put(MSGENCKEY, msgEncKey);
    }

    public void setSound(boolean isSound) {
        this.isSound = isSound;
        Hawk.put(SOUNDSTATUS, this.isSound);
    }

    public void setHaptic(boolean isHaptic) {
        this.isHaptic = isHaptic;
        Hawk.put(HAPTICSTATUS, this.isHaptic);
    }

    public boolean isSound() {
        // Unlike the key getters, these reread Hawk on every call and overwrite the field; sound
        // defaults to true, haptic to false.
        isSound = Hawk.get(SOUNDSTATUS, true);
        return isSound;
    }

    public boolean isHaptic() {
        isHaptic = Hawk.get(HAPTICSTATUS, false);
        return isHaptic;
    }

    public void setUnit(int unit) {
        this.unit = unit;
        Hawk.put(UNITSTATUS, this.unit);
    }

    public int getUnit() {
        // Defaults to 0 when no unit has been stored.
        unit = Hawk.get(UNITSTATUS, 0);
        return unit;
    }

    public SDMProfilePresentResponse getProfileInfo() {
        // Held only in memory and not persisted, so it is null until set in each new process.
        return profileInfo;
    }

    public void setProfileInfo(SDMProfilePresentResponse profileInfo) {
        this.profileInfo = profileInfo;
    }

    public ArrayList<String> getLogList() {
        // Returns the shared list itself, so callers that add to it change the log seen by
        // everyone.
        return mLogList;
    }

    public SPAGetCalendarListResponse getCalendarListResponse() {
        // Until Hawk is built, reads give a new empty response and writes are dropped.
        if(Hawk.isBuilt()) {
            return Hawk.get(CALENDARLISTRESPONSE, new SPAGetCalendarListResponse());
        } else {
            return new SPAGetCalendarListResponse();
        }
    }

    public void setCalendarListResponse(SPAGetCalendarListResponse mCalendarListResponse) {
        if(Hawk.isBuilt()) {
            Hawk.put(CALENDARLISTRESPONSE, mCalendarListResponse);
        }
    }

    public void setRecentCarStatusResponse(SDMRecentCarStatusResponse response) {
        mRecentCarStatus = response;
        // Keyed by the current car id, so a response saved for car id "A" is stored under
        // "carStatusResponseA".
        Hawk.put(CARSTATUSRESPONSE + EUUserInfo.getInstance().getCarId(), mRecentCarStatus);
    }

    public SDMRecentCarStatusResponse getRecentCarStatusResponse() {
        // The car id is consulted only when the field is null; if storage also yields null, the
        // next call reads storage again.
        if (mRecentCarStatus != null) {
            return mRecentCarStatus;
        } else {
            mRecentCarStatus = Hawk.get(CARSTATUSRESPONSE + EUUserInfo.getInstance().getCarId(), null);
            return mRecentCarStatus;
        }
    }

    public void setPollCoordiOptionStatus(SDMPollCoordiOptionResponse response) {
        mPollCoordiOptionStatus = response;
        Hawk.put(PCOPTIONSTATUS + EUUserInfo.getInstance().getCarId(), mPollCoordiOptionStatus);
    }

    public SDMPollCoordiOptionResponse getPollCoordiOptionStatus() {
        if (mPollCoordiOptionStatus != null) {
            return mPollCoordiOptionStatus;
        } else {
            mPollCoordiOptionStatus = Hawk.get(PCOPTIONSTATUS + EUUserInfo.getInstance().getCarId(), null);
            return mPollCoordiOptionStatus;
        }
    }

    public void setClimateInfo(SDMClimateInfo info) {
        mClimateInfo = info;
        Hawk.put(CLIMATEINFO + EUUserInfo.getInstance().getCarId(), mClimateInfo);
    }

    public SDMClimateInfo getClimateInfo() {
        if (mClimateInfo != null) {
            return mClimateInfo;
        } else {
            // The default SDMClimateInfo is built before Hawk.get runs, so its constructor reads
            // the VIN info even when a stored value exists.
            mClimateInfo = Hawk.get(CLIMATEINFO + EUUserInfo.getInstance().getCarId(), new SDMClimateInfo());
            return mClimateInfo;
        }
    }

    public void clearClimateInfo() {
        // Clears both the cached field and the entry under the current car's key.
        mClimateInfo = null;
        Hawk.put(CLIMATEINFO + EUUserInfo.getInstance().getCarId(), mClimateInfo);
    }


    public void setStatusCharge(SDMPollEV2StatusChargeResponse response) {
        mStatusCharge = response;
        // Stored under one fixed key, not per car, unlike the car status and climate entries.
        Hawk.put(STATUSCHARGE, mStatusCharge);
    }

    public SDMPollEV2StatusChargeResponse getStatusCharge() {
        // Reread from storage on each call, with a new empty response as the fallback.
        mStatusCharge = Hawk.get(STATUSCHARGE, new SDMPollEV2StatusChargeResponse());
        return mStatusCharge;
    }

    public void clearStatusCharge() {
        mStatusCharge = null;
        Hawk.put(STATUSCHARGE, mStatusCharge);
    }

    public void clearRecentCarstatus() {
        // Both calls go through the setters, so the nulls are written under the current car's
        // keys.
        setRecentCarStatusResponse(null);
        setPollCoordiOptionStatus(null);
    }

    public void clearPhev1StatusCharge() {
        mPhev1StatusCharge = null;
        Hawk.put(PHEV1STATUSCHARGE, mPhev1StatusCharge);
    }

    public void setPhev1StatusCharge(SDMPollPHEV1StatusChargeResponse response) {
        mPhev1StatusCharge = response;
        Hawk.put(PHEV1STATUSCHARGE, mPhev1StatusCharge);
    }

    public SDMPollPHEV1StatusChargeResponse getPhev1StatusCharge() {
        // Same pattern as the EV status charge: one fixed key, reread on each call.
        mPhev1StatusCharge = Hawk.get(PHEV1STATUSCHARGE, new SDMPollPHEV1StatusChargeResponse());
        return mPhev1StatusCharge;
    }

    public void setAppUpdateTime(Long time) {
        Hawk.put(APPUPDATETIME, time);
    }
    public Long getAppUpdateTime() {
        // 0 when no update time has been stored.
        return Hawk.get(APPUPDATETIME, 0L);
    }
}
