/*
 * Builds a working copy of the navigation profile (address book and previous destinations) out of
 * sync-service setup records, and turns local edits back into deltas to send. Each setup record
 * holds a Base64 UTF-8 JSON payload and a category string; "30" payloads are read as address book
 * data and "40" payloads as previous-destination data. The init*Merge methods copy a base snapshot
 * into the *Merge fields, apply the newest change record on top by marking items with edit types,
 * and take checksum snapshots. The status and get*Changed methods then read those edit marks, so a
 * merge must run before them.
 */
package com.teltara.eubluelink.models.cpw;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.util.ProfileItemCopier;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Mutable holder that Gson fills from the profile response, plus merge logic that works on its own
 * fields. The *Merge objects and the three hash-key fields are shared state between the init*Merge
 * methods, resetHashKey, the status checks and the delta builders. Nothing here is synchronized,
 * so callers must serialize access to one instance.
 */
public class SDMProfilePresentResponse
{
    @SerializedName("SID")
    @Expose
    private String sID;
    @SerializedName("svcSID")
    @Expose
    private String svcSID;
    @SerializedName("presentExistence")
    @Expose
    private Integer presentExistence;
    @SerializedName("profileInfo")
    @Expose
    private SDMProfileInfo profileInfo;
    /**
     * Change records on top of the base setup records. The update-time getters and both live merge
     * methods sort this list in place, so its order changes after any of them runs.
     */
    @SerializedName("changedSetupList")
    @Expose
    private List<SDMPresentSetup> changedSetupList = new ArrayList<>();;
    /**
     * Base setup records that initAddressbook, initPreviousDest and the live merge methods decode
     * as the starting snapshot before changes are applied.
     */
    @SerializedName("presentSetupList")
    @Expose
    private List<SDMPresentSetup> presentSetupList = new ArrayList<>();

    //网络返回的数据
    @SerializedName("addressbook")
    @Expose
    private SDMAddressbook addressbook = new SDMAddressbook();
    /**
     * Parsed previous-destination data from the base records, filled by initPreviousDest. Like
     * addressbook, it starts as an empty object but its setter accepts null; the getter puts an
     * empty object back in that case.
     */
    @SerializedName("previousDest")
    @Expose
    private SDMPreviousDest previousDest = new SDMPreviousDest();
    //合并之后的数据
    @SerializedName("addressbookMerge")
    @Expose
    private SDMAddressbook addressbookMerge = new SDMAddressbook();
    /**
     * Previous-destination working copy. The merges only ever mark its items PROFILE_DEL; no
     * additions or edits are applied to it.
     */
    @SerializedName("previousDestMerge")
    @Expose
    private SDMPreviousDest previousDestMerge = new SDMPreviousDest();
    /**
     * Only filled by getNaviEditList, which rebuilds it from a string-array resource every time it
     * is called.
     */
    @SerializedName("naviEditList")
    @Expose
    private List<SDMProfileItem> naviEditList = new ArrayList<>();

    /**
     * Setup records read by initBackupPoiDataMerge. Each payload is parsed twice, both as a full
     * model and as a change delta, so one record supplies the base and the changes.
     */
    @SerializedName("backupPoiData")
    @Expose
    private List<SDMPresentSetup> backupPoiData = new ArrayList<>();

    private long  historyHashKey;
    /**
     * Value from AppUtil.crcOf over the merged address book favorites, taken after an address book
     * merge or by resetHashKey; it keeps its value until one of those runs again.
     */
    private long  favoriteHashKey;
    /**
     * Value from AppUtil.crcOf over the merged address book group list, refreshed at the same
     * points as favoriteHashKey.
     */
    private long  groupHashKey;


    public String getsID() {
        return sID;
    }

    public void setsID(String sID) {
        this.sID = sID;
    }

    public String getSvcSID() {
        return svcSID;
    }

    public void setSvcSID(String svcSID) {
        this.svcSID = svcSID;
    }

    public Integer getPresentExistence() {
        return presentExistence;
    }

    public void setPresentExistence(Integer presentExistence) {
        this.presentExistence = presentExistence;
    }

    public SDMProfileInfo getProfileInfo() {
        return profileInfo;
    }

    public void setProfileInfo(SDMProfileInfo profileInfo) {
        this.profileInfo = profileInfo;
    }

    public List<SDMPresentSetup> getChangedSetupList() {
        return changedSetupList;
    }

    public void setChangedSetupList(List<SDMPresentSetup> changedSetupList) {
        this.changedSetupList = changedSetupList;
    }

    public List<SDMPresentSetup> getPresentSetupList() {
        return presentSetupList;
    }

    public void setPresentSetupList(List<SDMPresentSetup> presentSetupList) {
        this.presentSetupList = presentSetupList;
    }

    /**
     * Returns the newest saved time among category "30" change records, formatted by
     * AppUtil.formatUtcTime, or "" if none has a saved time. Example: records (30, utc 500), (40,
     * utc 900), (30, utc 700) sort to 500, 700, 900; the loop sets utc to "500" and then "700", so
     * "700" is formatted.
     */
    public String getAddressBookUpdateTime(){
        List<SDMPresentSetup> changeList = getChangedSetupList();
        // Sorts the shared list in place, oldest first, so the loop below can let the last match
        // win without comparing times itself.
        if(!changeList.isEmpty()){
            //升序排列
            Collections.sort(changeList, new Comparator<SDMPresentSetup>() {
                @Override
                public int compare(SDMPresentSetup lhs, SDMPresentSetup rhs) {
                    // A record without a saved time maps to Long.MIN_VALUE and sorts first. Any
                    // record that has a saved time must carry a decimal utc string, or
                    // Long.parseLong throws NumberFormatException. Long.compare avoids the
                    // overflow that subtracting two longs could cause.
                    return Long.compare(lhs.getSavedTime() == null ? Long.MIN_VALUE : Long.parseLong(lhs.getSavedTime().getUtc()), rhs.getSavedTime() == null ? Long.MIN_VALUE : Long.parseLong(rhs.getSavedTime().getUtc()));
                }
            });
        }
        if(changeList.size() >0){
            //the latest address book change wins
            String utc = null;
            // The loop is not stopped early: each matching record overwrites utc, so after the
            // ascending sort the newest one is kept. Records without a saved time are skipped,
            // even if they match the category.
            for(SDMPresentSetup item : changeList){
                if(item.getCategory().equals("30") && item.getSavedTime() != null){
                    utc = item.getSavedTime().getUtc();
                }
            }
            // Guards against both no match (null) and a blank utc string; either one falls through
            // to the empty result.
            if(!TextUtils.isEmpty(utc)){
                return AppUtil.formatUtcTime(utc);
            }
        }
        return "";
    }

    /**
     * Same rules as getAddressBookUpdateTime, but for category "40" records. Both methods sort the
     * same shared list, so calling one after the other gives the same order.
     */
    public String getPOIListUpdateTime(){
        List<SDMPresentSetup> changeList = getChangedSetupList();
        if(!changeList.isEmpty()){
            //升序排列
            Collections.sort(changeList, new Comparator<SDMPresentSetup>() {
                @Override
                public int compare(SDMPresentSetup lhs, SDMPresentSetup rhs) {
                    return Long.compare(lhs.getSavedTime() == null ? Long.MIN_VALUE : Long.parseLong(lhs.getSavedTime().getUtc()), rhs.getSavedTime() == null ? Long.MIN_VALUE : Long.parseLong(rhs.getSavedTime().getUtc()));
                }
            });
        }
        // Reached with an empty list as well, since the sort above was only skipped; the size
        // check then sends it straight to the "" result.
        if(changeList.size() >0){
            //the latest POI list change wins
            String utc = null;
            for(SDMPresentSetup item : changeList){
                if(item.getCategory().equals("40") && item.getSavedTime() != null){
                    utc = item.getSavedTime().getUtc();
                }
            }
            if(!TextUtils.isEmpty(utc)){
                return AppUtil.formatUtcTime(utc);
            }
        }
        return "";
    }

    /**
     * Lazy getter that replaces a null field with an empty address book, so callers and the status
     * checks never get null back.
     */
    public SDMAddressbook getAddressbookMerge() {
        if (addressbookMerge == null) {
            addressbookMerge = new SDMAddressbook();
        }
        return addressbookMerge;
    }

    public SDMAddressbook getAddressbook() {
        if (addressbook == null) {
            addressbook = new SDMAddressbook();
        }
        return addressbook;
    }

    /**
     * Unlike setAddressbook and setPreviousDestMerge, this setter never stores null; a null
     * argument becomes a new empty address book.
     */
    public void setAddressbookMerge(SDMAddressbook addressbookMerge) {
        if (addressbookMerge == null) {
            this.addressbookMerge = new SDMAddressbook();
        } else {
            this.addressbookMerge = addressbookMerge;
        }
    }

    /**
     * Stores null as given; a later getAddressbook call replaces it with an empty object.
     */
    public void setAddressbook(SDMAddressbook addressbook) {
        this.addressbook = addressbook;
    }

    /**
     * Same lazy creation as getAddressbookMerge, for the previous-destination snapshot.
     */
    public SDMPreviousDest getPreviousDest() {
        if (null == previousDest) {
            previousDest = new SDMPreviousDest();
        }
        return previousDest;
    }

    public void setPreviousDest(SDMPreviousDest previousDest) {
        this.previousDest = previousDest;
    }

    /**
     * The four getRecent*Status methods call this first so that previousDestMerge is non-null
     * before they read it.
     */
    public SDMPreviousDest getPreviousDestMerge() {
        if (previousDestMerge == null) {
            previousDestMerge = new SDMPreviousDest();
        }
        return previousDestMerge;
    }

    /**
     * Stores null as given. The previous-destination merges then skip their delete step, since it
     * checks for null.
     */
    public void setPreviousDestMerge(SDMPreviousDest previousDestMerge) {
        this.previousDestMerge = previousDestMerge;
    }

    /**
     * Rebuilds the list each call from the navi_edit string array: one fresh item per entry,
     * holding only its name. Example: a three-entry array gives three items, in array order, even
     * if the list held other items before.
     */
    public List<SDMProfileItem> getNaviEditList(Context context) {
        String[] navi = context.getResources().getStringArray(R.array.navi_edit);
        List<String> naviList = Arrays.asList(navi);
        List<SDMProfileItem> tempList = new ArrayList<>();
        for(String item : naviList){
            SDMProfileItem temp = new SDMProfileItem();
            temp.setSzName(item);
            tempList.add(temp);
        }
        // Clears and refills the existing list instead of assigning a new one, so a list returned
        // earlier by this method also sees the new contents.
        naviEditList.clear();
        naviEditList.addAll(tempList);
        return naviEditList;
    }

    public void setNaviEditList(List<SDMProfileItem> naviEditList) {
        this.naviEditList = naviEditList;
    }

    /**
     * True only for a non-null item whose edit type is PROFILE_ADD, PROFILE_EDIT or PROFILE_DEL.
     * Null items, null edit types and any other edit type give false. The favorite and group
     * status checks use this.
     */
    public boolean isEdit(SDMProfileItem presentItem){
        if(presentItem != null && presentItem.getEditType() != null  && (presentItem.getEditType() == SDMProfileItem.EditType.PROFILE_ADD ||
                presentItem.getEditType() == SDMProfileItem.EditType.PROFILE_EDIT || presentItem.getEditType() == SDMProfileItem.EditType.PROFILE_DEL)){
          return  true;
        }else{
            return false;
        }
    }

    /**
     * Copies the six date and time parts (year to second) from the change item onto the target.
     * Both arguments must be non-null, as each one is dereferenced with no check.
     */
    public void setDate(SDMProfileItem presentItem , SDMProfileItem changeItem){
        presentItem.setnYear(changeItem.getnYear());
        presentItem.setnMonth(changeItem.getnMonth());
        presentItem.setnDay(changeItem.getnDay());
        presentItem.setnHour(changeItem.getnHour());
        presentItem.setnMin(changeItem.getnMin());
        presentItem.setnSec(changeItem.getnSec());
    }

    /**
     * Decodes each base setup record and keeps the address book from category "30" payloads. If
     * several records have that category, the last one in list order replaces the earlier ones.
     */
    public void initAddressbook(){
        List<SDMPresentSetup> list = getPresentSetupList();
        if(list.size() >0){
            for(SDMPresentSetup item : list){
                String addressbookStr = "";
                byte[] data = null;
                try {
                    // NO_WRAP decoding of the payload. The result is turned into text before the
                    // category is checked, so records of other categories are decoded too.
                    data = Base64.decode(item.getSetupFile(), Base64.NO_WRAP);
                    // Java requires every platform to support UTF-8, so the catch below is not
                    // reached in practice; if it were, the empty string would reach Gson.
                    addressbookStr = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                if(item.getCategory().equals("30")){
                    SDMAddressbookModel temp = gson.fromJson(addressbookStr,
                            SDMAddressbookModel.class);
                    // The parsed model is read with no null check, so any category "30" payload
                    // must decode to a JSON object.
                    setAddressbook(temp.getAddressbook());
                }
            }
        }
    }

    /**
     * Mirror of initAddressbook for category "40" payloads. The last such record sets
     * previousDest.
     */
    public void initPreviousDest(){
        List<SDMPresentSetup> list = getPresentSetupList();
        if(list.size() >0){
            for(SDMPresentSetup item : list){
                String previousDestStr = "";
                byte[] data = null;
                try {
                    data = Base64.decode(item.getSetupFile(), Base64.NO_WRAP);
                    previousDestStr = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                if(item.getCategory().equals("40")){
                    SDMPreviousDestModel temp = gson.fromJson(previousDestStr,
                            SDMPreviousDestModel.class);
                    setPreviousDest(temp.getPreviousDest());
                }
            }
        }
    }

    /**
     * Rebuilds the address book working copy in three steps. It loads the base from
     * presentSetupList, parses the newest category "30" change record as a delta, then applies
     * deletions, group additions and edits, and favorite changes by setting edit types. Nothing is
     * removed; deleted items stay in the lists marked PROFILE_DEL. It ends by snapshotting the
     * favorite and group hash keys.
     */
    public void initAddressbookMerge(){
        LogUtil.logErrorAndRecord("jdoe", "start merge");
        //init old naviData
        List<SDMPresentSetup> list = getPresentSetupList();
        // Base step: each category "30" record replaces addressbookMerge, so the last one wins. If
        // there are none, addressbookMerge keeps whatever it already held, including edit marks
        // left by an earlier merge.
        if(list.size() >0){
            for(SDMPresentSetup item : list){
                String addressbookStr = "";
                byte[] data = null;
                try {
                    data = Base64.decode(item.getSetupFile(), Base64.NO_WRAP);
                    addressbookStr = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                if(item.getCategory().equals("30")){
                    LogUtil.logErrorAndRecord("jdoe", "presentSetupList naviAddressBookData length = " + addressbookStr.length());
                    SDMAddressbookModel temp = gson.fromJson(addressbookStr,
                            SDMAddressbookModel.class);
                    setAddressbookMerge(temp.getAddressbook());
                }
            }
        }

        //init changed naviData
        SDMAddressbookChanged temp = null;
        List<SDMPresentSetup> changeList = getChangedSetupList();
        // Sorts oldest first so the loop below ends on the newest address book change. Only that
        // one record is applied; older change records of the same category are not merged in.
        if(!changeList.isEmpty()){
            //升序排列
            Collections.sort(changeList, new Comparator<SDMPresentSetup>() {
                @Override
                public int compare(SDMPresentSetup lhs, SDMPresentSetup rhs) {
                    // Unlike the update-time getters, this comparator does not map a missing saved
                    // time to Long.MIN_VALUE. Every change record must have a saved time with a
                    // decimal utc string.
                    return Long.compare(Long.parseLong(lhs.getSavedTime().getUtc()), Long.parseLong(rhs.getSavedTime().getUtc()));
                }
            });
        }
        if(changeList.size() >0){
            // Parses each category "30" change record as a delta with add and del parts. Each one
            // overwrites temp, so the newest parsed record is the one merged below.
            for(SDMPresentSetup item : changeList){
                String addressbookStr = "";
                byte[] data = null;
                try {
                    data = Base64.decode(item.getSetupFile(), Base64.NO_WRAP);
                    addressbookStr = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                if(item.getCategory().equals("30")){
                    LogUtil.logErrorAndRecord("jdoe", "changedSetupList naviAddressBookData length = " + addressbookStr.length());
                    temp = gson.fromJson(addressbookStr,
                            SDMAddressbookChanged.class);
                }
            }
        }

        //尝试合并
        if(null != temp){
            //删除
            if(null != temp.getDel() && null != temp.getDel().getAddressbook()){
                // Deletions are matched to existing group entries by arrIdx. Matches are only
                // marked PROFILE_DEL, so getAddressbookChanged can still find them and send their
                // index.
                List<SDMProfileItem> delList = temp.getDel().getAddressbook().getArrGroup();
                for(SDMProfileItem item : delList){
                    // A nested scan costs group size times deletion count. Duplicate arrIdx values
                    // in the base would all be marked.
                    for(SDMProfileItem origItem : addressbookMerge.getArrGroup()){
                        if(item.getArrIdx() == origItem.getArrIdx()){
                            origItem.setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                        }
                    }
                }
            }

            //添加或编辑
            if(null != temp.getAdd() && null != temp.getAdd().getAddressbook()){
                // New items are collected here and appended after the scan, because adding to
                // arrGroup while iterating over it would throw ConcurrentModificationException.
                List<SDMProfileItem> addList = new ArrayList<>();
                List<SDMProfileItem> addEditList = temp.getAdd().getAddressbook().getArrGroup();
                for(SDMProfileItem item : addEditList){
                    //没有相同id的说明是添加
                    boolean isAdd = true;
                    for(SDMProfileItem origItem : addressbookMerge.getArrGroup()){
                        // An incoming item that matches an existing arrIdx is an edit. A non-empty
                        // name and a non-null phone number are applied separately; an empty phone
                        // string still counts and overwrites the stored number.
                        if(item.getArrIdx() == origItem.getArrIdx()){
                            //有相同id的说明是修改
                            isAdd = false;
                            if(!TextUtils.isEmpty(item.getSzName())){
                                origItem.setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                                origItem.setSzName(item.getSzName());
                            }
                            if(null != item.getSzTelNumber()){
                                origItem.setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                                origItem.setSzTelNumber(item.getSzTelNumber());
                            }
                            // The date is copied on any arrIdx match, even when neither name nor
                            // phone changed and the edit type stayed as it was.
                            setDate(origItem, item);
                        }
                    }

                    // No match among the base entries: the incoming item itself is marked
                    // PROFILE_ADD and appended, so the merged list holds a reference to the parsed
                    // delta object.
                    if(isAdd){
                        item.setEditType(SDMProfileItem.EditType.PROFILE_ADD);
                        addList.add(item);
                    }
                }
                // Appends all new items in one step, in delta order. Example: base idx 1, 2 plus
                // delta idx 2, 5 gives idx 1, 2 (edited), 5 (added).
                if(null != addressbookMerge){
                    List<SDMProfileItem> origItemList = addressbookMerge.getArrGroup();
                    origItemList.addAll(addList);
                    addressbookMerge.setArrGroup(origItemList);
                }
            }

            //favorite
            if (null != temp.getDel() && null != temp.getDel().getAddressbook()
                    && null != temp.getDel().getAddressbook().getArrFavorite()
              ) {
                // Favorite deletions cover five fixed slots (home, office and three favorites).
                // Any non-null slot in the delete part counts as a delete, whatever its fields
                // hold.
                SDMProfileItem changeHome = null;
                SDMProfileItem changeOffice = null;
                SDMProfileItem changeFavorite1 = null;
                SDMProfileItem changeFavorite2 = null;
                SDMProfileItem changeFavorite3 = null;

                changeHome = temp.getDel().getAddressbook().getArrFavorite().getHome();
                changeOffice = temp.getDel().getAddressbook().getArrFavorite().getOffice();
                changeFavorite1 = temp.getDel().getAddressbook().getArrFavorite().getFavorite1();
                changeFavorite2 = temp.getDel().getAddressbook().getArrFavorite().getFavorite2();
                changeFavorite3 = temp.getDel().getAddressbook().getArrFavorite().getFavorite3();

                if(null != changeHome){
                    // An empty placeholder is made when the slot is empty, so that the deletion
                    // can still be recorded and later sent as an empty item by
                    // getAddressbookChanged.
                    if (addressbookMerge.getArrFavorite().getHome() == null) {
                        addressbookMerge.getArrFavorite().setHome(new SDMProfileItem());
                    }
                    addressbookMerge.getArrFavorite().getHome().setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                }

                if(null != changeOffice){
                    if (addressbookMerge.getArrFavorite().getOffice() == null) {
                        addressbookMerge.getArrFavorite().setOffice(new SDMProfileItem());
                    }
                    addressbookMerge.getArrFavorite().getOffice().setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                }

                if(null != changeFavorite1){
                    if (addressbookMerge.getArrFavorite().getFavorite1() == null) {
                        addressbookMerge.getArrFavorite().setFavorite1(new SDMProfileItem());
                    }
                    addressbookMerge.getArrFavorite().getFavorite1().setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                }

                if(null != changeFavorite2){
                    if (addressbookMerge.getArrFavorite().getFavorite2() == null) {
                        addressbookMerge.getArrFavorite().setFavorite2(new SDMProfileItem());
                    }
                    addressbookMerge.getArrFavorite().getFavorite2().setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                }

                if(null != changeFavorite3){
                    if (addressbookMerge.getArrFavorite().getFavorite3() == null) {
                        addressbookMerge.getArrFavorite().setFavorite3(new SDMProfileItem());
                    }
                    addressbookMerge.getArrFavorite().getFavorite3().setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                }
            }


            if (null != temp.getAdd() && null != temp.getAdd().getAddressbook()
                    && null != temp.getAdd().getAddressbook().getArrFavorite()
                    ) {
                // Favorite additions run after deletions, so a slot named in both ends up
                // replaced, edited, or left marked deleted, depending on the branches below.
                SDMProfileItem changeHome = null;
                SDMProfileItem changeOffice = null;
                SDMProfileItem changeFavorite1 = null;
                SDMProfileItem changeFavorite2 = null;
                SDMProfileItem changeFavorite3 = null;

                changeHome = temp.getAdd().getAddressbook().getArrFavorite().getHome();
                changeOffice = temp.getAdd().getAddressbook().getArrFavorite().getOffice();
                changeFavorite1 = temp.getAdd().getAddressbook().getArrFavorite().getFavorite1();
                changeFavorite2 = temp.getAdd().getAddressbook().getArrFavorite().getFavorite2();
                changeFavorite3 = temp.getAdd().getAddressbook().getArrFavorite().getFavorite3();

                if(null != changeHome){
                    if (addressbookMerge.getArrFavorite().getHome() == null) {
                        addressbookMerge.getArrFavorite().setHome(new SDMProfileItem());
                    }
                    //如果是guide，直接覆盖
                    if(changeHome.getLlGuide() != null){
                        // An incoming slot with a non-null llGuide replaces the merged slot
                        // outright and is marked PROFILE_ADD, dropping any delete mark made above.
                        changeHome.setEditType(SDMProfileItem.EditType.PROFILE_ADD);
                        addressbookMerge.getArrFavorite().setHome(changeHome);
                    }else {
                        //不是guide，只修改电话
                        if(null != changeHome.getSzTelNumber()){
                            // Without llGuide, home only takes a new phone number. The date is
                            // copied only when a phone number is present, so a name-only change to
                            // home is ignored.
                            addressbookMerge.getArrFavorite().getHome().setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                            addressbookMerge.getArrFavorite().getHome().setSzTelNumber(changeHome.getSzTelNumber());
                            setDate(addressbookMerge.getArrFavorite().getHome(), changeHome);
                        }
                    }
                }

                if(null != changeOffice){
                    if (addressbookMerge.getArrFavorite().getOffice() == null) {
                        addressbookMerge.getArrFavorite().setOffice(new SDMProfileItem());
                    }
                    //如果是guide，直接覆盖
                    if(changeOffice.getLlGuide() != null){
                        // Same llGuide rule as home. Office also only takes a phone number, but
                        // its date is copied even when no phone number arrives.
                        changeOffice.setEditType(SDMProfileItem.EditType.PROFILE_ADD);
                        addressbookMerge.getArrFavorite().setOffice(changeOffice);
                    }else {
                        //不是guide，只修改电话
                        if(null != changeOffice.getSzTelNumber()){
                            addressbookMerge.getArrFavorite().getOffice().setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                            addressbookMerge.getArrFavorite().getOffice().setSzTelNumber(changeOffice.getSzTelNumber());
                        }
                        setDate(addressbookMerge.getArrFavorite().getOffice(), changeOffice);
                    }
                }

                if(null != changeFavorite1){
                    if (addressbookMerge.getArrFavorite().getFavorite1() == null) {
                        addressbookMerge.getArrFavorite().setFavorite1(new SDMProfileItem());
                    }
                    //如果是guide，直接覆盖
                    if(changeFavorite1.getLlGuide() != null){
                        // Favorite slots 1 to 3 take both a non-empty name and a non-null phone
                        // number; each sets PROFILE_EDIT, and the date is always copied.
                        changeFavorite1.setEditType(SDMProfileItem.EditType.PROFILE_ADD);
                        addressbookMerge.getArrFavorite().setFavorite1(changeFavorite1);
                    }else {
                        //不是guide，只修改电话和名字
                        if(!TextUtils.isEmpty(changeFavorite1.getSzName())){
                            addressbookMerge.getArrFavorite().getFavorite1().setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                            addressbookMerge.getArrFavorite().getFavorite1().setSzName(changeFavorite1.getSzName());
                        }
                        if(null != changeFavorite1.getSzTelNumber()){
                            addressbookMerge.getArrFavorite().getFavorite1().setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                            addressbookMerge.getArrFavorite().getFavorite1().setSzTelNumber(changeFavorite1.getSzTelNumber());
                        }
                        setDate(addressbookMerge.getArrFavorite().getFavorite1(), changeFavorite1);
                    }
                }

                if(null != changeFavorite2){
                    if (addressbookMerge.getArrFavorite().getFavorite2() == null) {
                        addressbookMerge.getArrFavorite().setFavorite2(new SDMProfileItem());
                    }
                    //如果是guide，直接覆盖
                    if(changeFavorite2.getLlGuide() != null){
                        changeFavorite2.setEditType(SDMProfileItem.EditType.PROFILE_ADD);
                        addressbookMerge.getArrFavorite().setFavorite2(changeFavorite2);
                    }else {
                        //不是guide，只修改电话和名字
                        if(!TextUtils.isEmpty(changeFavorite2.getSzName())){
                            addressbookMerge.getArrFavorite().getFavorite2().setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                            addressbookMerge.getArrFavorite().getFavorite2().setSzName(changeFavorite2.getSzName());
                        }
                        if(null != changeFavorite2.getSzTelNumber()){
                            addressbookMerge.getArrFavorite().getFavorite2().setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                            addressbookMerge.getArrFavorite().getFavorite2().setSzTelNumber(changeFavorite2.getSzTelNumber());
                        }
                        setDate(addressbookMerge.getArrFavorite().getFavorite2(), changeFavorite2);
                    }
                }

                if(null != changeFavorite3){
                    if (addressbookMerge.getArrFavorite().getFavorite3() == null) {
                        addressbookMerge.getArrFavorite().setFavorite3(new SDMProfileItem());
                    }
                    //如果是guide，直接覆盖
                    if(changeFavorite3.getLlGuide() != null){
                        changeFavorite3.setEditType(SDMProfileItem.EditType.PROFILE_ADD);
                        addressbookMerge.getArrFavorite().setFavorite3(changeFavorite3);
                    }else {
                        //不是guide，只修改电话和名字
                        if(!TextUtils.isEmpty(changeFavorite3.getSzName())){
                            addressbookMerge.getArrFavorite().getFavorite3().setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                            addressbookMerge.getArrFavorite().getFavorite3().setSzName(changeFavorite3.getSzName());
                        }
                        if(null != changeFavorite3.getSzTelNumber()){
                            addressbookMerge.getArrFavorite().getFavorite3().setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                            addressbookMerge.getArrFavorite().getFavorite3().setSzTelNumber(changeFavorite3.getSzTelNumber());
                        }
                        setDate(addressbookMerge.getArrFavorite().getFavorite3(), changeFavorite3);
                    }
                }

            }
        }

        // Passes the field back through its setter, which turns a null field into an empty address
        // book before the hash keys are read.
        setAddressbookMerge(addressbookMerge);

        if(null == addressbookMerge){
            return;
        }
        // Snapshots the merged favorites and group after the merge. resetHashKey recomputes them
        // from whatever the merged data holds later.
        favoriteHashKey = AppUtil.crcOf(getAddressbookMerge().getArrFavorite());
        groupHashKey = AppUtil.crcOf(getAddressbookMerge().getArrGroup());
    }

    /**
     * Previous-destination version of the merge. It loads the base from category "40" records,
     * then takes the newest "40" change record. Only the deletion part is applied: entries in
     * searches, favorites, destinations and start points with a matching arrIdx are marked
     * PROFILE_DEL. Additions in the delta are not read. It ends by snapshotting historyHashKey.
     */
    public void initPreviousDestMerge(){
        LogUtil.logErrorAndRecord("jdoe", "start merge");
        //init old naviData
        List<SDMPresentSetup> list = getPresentSetupList();
        if(list.size() >0){
            for(SDMPresentSetup item : list){
                String addressbookStr = "";
                byte[] data = null;
                try {
                    data = Base64.decode(item.getSetupFile(), Base64.NO_WRAP);
                    addressbookStr = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                if(item.getCategory().equals("40")){
                    LogUtil.logErrorAndRecord("jdoe", "presentSetupList naviPOIListData length = " + addressbookStr.length());
                    SDMPreviousDestModel temp = gson.fromJson(addressbookStr,
                            SDMPreviousDestModel.class);
                    // Each category "40" base record replaces previousDestMerge; the setter can
                    // store null here, which makes the delete step below skip.
                    setPreviousDestMerge(temp.getPreviousDest());
                }
            }
        }

        //init changed naviData
        SDMPreviousDestChanged temp = null;
        // The same shared list as the address book merge; sorting it again gives the same order,
        // since only saved times are compared.
        List<SDMPresentSetup> changeList = getChangedSetupList();
        if(!changeList.isEmpty()){
            //升序排列
            Collections.sort(changeList, new Comparator<SDMPresentSetup>() {
                @Override
                public int compare(SDMPresentSetup lhs, SDMPresentSetup rhs) {
                    // Needs a saved time with a decimal utc string on every change record, same as
                    // the address book merge.
                    return Long.compare(Long.parseLong(lhs.getSavedTime().getUtc()), Long.parseLong(rhs.getSavedTime().getUtc()));
                }
            });
        }
        if(changeList.size() >0){
            for(SDMPresentSetup item : changeList){
                String addressbookStr = "";
                byte[] data = null;
                try {
                    data = Base64.decode(item.getSetupFile(), Base64.NO_WRAP);
                    addressbookStr = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                if(item.getCategory().equals("40")){
                    LogUtil.logErrorAndRecord("jdoe", "changedSetupList naviPOIListData length = " + addressbookStr.length());
                    // Keeps the newest category "40" change record; earlier ones are parsed and
                    // then dropped.
                    temp = gson.fromJson(addressbookStr,
                            SDMPreviousDestChanged.class);
                }
            }
        }

        //尝试合并
        if(null != temp && null != previousDestMerge){
            //删除
            if(null != temp.getDel() && null != temp.getDel().getPreviousDest()){
                // The four lists are handled one after another with the same arrIdx rule. Each
                // delete list is iterated with no null check, so every list must be present in the
                // delta.
                List<SDMProfileItem> searchDelList = temp.getDel().getPreviousDest().getArrSearches();
                for(SDMProfileItem item : searchDelList){
                    for(SDMProfileItem origItem : previousDestMerge.getArrSearches()){
                        if(item.getArrIdx() == origItem.getArrIdx()){
                            origItem.setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                        }
                    }
                }

                List<SDMProfileItem> favorateDelList = temp.getDel().getPreviousDest().getArrFavoirtes();
                for(SDMProfileItem item : favorateDelList){
                    for(SDMProfileItem origItem : previousDestMerge.getArrFavoirtes()){
                        if(item.getArrIdx() == origItem.getArrIdx()){
                            origItem.setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                        }
                    }
                }

                List<SDMProfileItem> destinationsDelList = temp.getDel().getPreviousDest().getArrDestinations();
                for(SDMProfileItem item : destinationsDelList){
                    for(SDMProfileItem origItem : previousDestMerge.getArrDestinations()){
                        if(item.getArrIdx() == origItem.getArrIdx()){
                            origItem.setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                        }
                    }
                }

                List<SDMProfileItem> startpointsDelList = temp.getDel().getPreviousDest().getArrStartpoints();
                for(SDMProfileItem item : startpointsDelList){
                    for(SDMProfileItem origItem : previousDestMerge.getArrStartpoints()){
                        if(item.getArrIdx() == origItem.getArrIdx()){
                            origItem.setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                        }
                    }
                }
            }
        }
        // Calls the setter with the field's own value, so the field is left unchanged, null
        // included.
        setPreviousDestMerge(previousDestMerge);
        // Computed directly from the field, not through the lazy getter, so it covers whatever
        // previousDestMerge holds, null included.
        historyHashKey = AppUtil.crcOf(previousDestMerge);

    }

    public List<SDMPresentSetup> getBackupPoiData() {
        return backupPoiData;
    }

    public void setBackupPoiData(List<SDMPresentSetup> backupPoiData) {
        this.backupPoiData = backupPoiData;
    }

    /**
     * Merges backup records one by one, each on its own. A category "30" record becomes both the
     * address book base and the delta applied to it; a category "40" record does the same for
     * previous destinations. The change lists are not used here. A later record of the same
     * category replaces the earlier result.
     */
    public void initBackupPoiDataMerge(){
        LogUtil.logErrorAndRecord("jdoe", "start merge");
        //init old naviData
        List<SDMPresentSetup> list = getBackupPoiData();
        // Backup records are used in list order with no sorting, so the last record of each
        // category decides the final merged state.
        if(list.size() >0){
            for(SDMPresentSetup item : list){
                String addressbookStr = "";
                byte[] data = null;
                try {
                    data = Base64.decode(item.getSetupFile(), Base64.NO_WRAP);
                    addressbookStr = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                // The address book branch ends with continue, so a category "30" record never
                // reaches the category "40" check below.
                if(item.getCategory().equals("30")){
                    LogUtil.logErrorAndRecord("jdoe", "getBackupPoiData naviAddressBookData length = " + addressbookStr.length());
                    SDMAddressbookModel temp = gson.fromJson(addressbookStr,
                            SDMAddressbookModel.class);
                    // Sets the base from the payload's full model before the same text is read
                    // again as a delta.
                    setAddressbookMerge(temp.getAddressbook());

                    //init changed naviData
                    SDMAddressbookChanged tempChanged = gson.fromJson(addressbookStr,
                                    SDMAddressbookChanged.class);

                    // The delta is parsed from the same payload as the base. Its add and del parts
                    // are only present if the JSON has those keys beside the model's own data.
                    if(null != tempChanged){
                        //删除
                        if(null != tempChanged.getDel() && null != tempChanged.getDel().getAddressbook()){
                            List<SDMProfileItem> delList = tempChanged.getDel().getAddressbook().getArrGroup();
                            for(SDMProfileItem delItem : delList){
                                for(SDMProfileItem origItem : addressbookMerge.getArrGroup()){
                                    if(delItem.getArrIdx() == origItem.getArrIdx()){
                                        origItem.setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                                    }
                                }
                            }
                        }

                        //添加或编辑
                        if(null != tempChanged.getAdd() && null != tempChanged.getAdd().getAddressbook()){
                            List<SDMProfileItem> addList = new ArrayList<>();
                            List<SDMProfileItem> addEditList = tempChanged.getAdd().getAddressbook().getArrGroup();
                            for(SDMProfileItem addEditItem : addEditList){
                                //没有相同id的说明是添加
                                boolean isAdd = true;
                                // Same arrIdx matching as the live merge: a match edits name and
                                // phone in place, while an item with no match is marked
                                // PROFILE_ADD and collected for appending after the scan.
                                for(SDMProfileItem origItem : addressbookMerge.getArrGroup()){
                                    if(addEditItem.getArrIdx() == origItem.getArrIdx()){
                                        //有相同id的说明是修改
                                        isAdd = false;
                                        if(!TextUtils.isEmpty(addEditItem.getSzName())){
                                            origItem.setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                                            origItem.setSzName(addEditItem.getSzName());
                                        }
                                        if(null != addEditItem.getSzTelNumber()){
                                            origItem.setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                                            origItem.setSzTelNumber(addEditItem.getSzTelNumber());
                                        }
                                        setDate(origItem, addEditItem);
                                    }
                                }

                                if(isAdd){
                                    addEditItem.setEditType(SDMProfileItem.EditType.PROFILE_ADD);
                                    addList.add(addEditItem);
                                }
                            }
                            // The append happens after the scan for the same reason as in the live
                            // merge: changing arrGroup during the loop would throw.
                            if(null != addressbookMerge){
                                List<SDMProfileItem> origItemList = addressbookMerge.getArrGroup();
                                origItemList.addAll(addList);
                                addressbookMerge.setArrGroup(origItemList);
                            }
                        }

                        //favorite
                        if (null != tempChanged.getDel() && null != tempChanged.getDel().getAddressbook()
                                && null != tempChanged.getDel().getAddressbook().getArrFavorite()
                                ) {
                            // Favorite deletions mark, or create and mark, each slot named in the
                            // delete part, exactly as in initAddressbookMerge.
                            SDMProfileItem changeHome = tempChanged.getDel().getAddressbook().getArrFavorite().getHome();
                            SDMProfileItem changeOffice = tempChanged.getDel().getAddressbook().getArrFavorite().getOffice();
                            SDMProfileItem changeFavorite1 = tempChanged.getDel().getAddressbook().getArrFavorite().getFavorite1();
                            SDMProfileItem changeFavorite2 = tempChanged.getDel().getAddressbook().getArrFavorite().getFavorite2();
                            SDMProfileItem changeFavorite3 = tempChanged.getDel().getAddressbook().getArrFavorite().getFavorite3();

                            if(null != changeHome){
                                if (addressbookMerge.getArrFavorite().getHome() == null) {
                                    addressbookMerge.getArrFavorite().setHome(new SDMProfileItem());
                                }
                                addressbookMerge.getArrFavorite().getHome().setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                            }

                            if(null != changeOffice){
                                if (addressbookMerge.getArrFavorite().getOffice() == null) {
                                    addressbookMerge.getArrFavorite().setOffice(new SDMProfileItem());
                                }
                                addressbookMerge.getArrFavorite().getOffice().setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                            }

                            if(null != changeFavorite1){
                                if (addressbookMerge.getArrFavorite().getFavorite1() == null) {
                                    addressbookMerge.getArrFavorite().setFavorite1(new SDMProfileItem());
                                }
                                addressbookMerge.getArrFavorite().getFavorite1().setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                            }

                            if(null != changeFavorite2){
                                if (addressbookMerge.getArrFavorite().getFavorite2() == null) {
                                    addressbookMerge.getArrFavorite().setFavorite2(new SDMProfileItem());
                                }
                                addressbookMerge.getArrFavorite().getFavorite2().setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                            }

                            if(null != changeFavorite3){
                                if (addressbookMerge.getArrFavorite().getFavorite3() == null) {
                                    addressbookMerge.getArrFavorite().setFavorite3(new SDMProfileItem());
                                }
                                addressbookMerge.getArrFavorite().getFavorite3().setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                            }
                        }


                        if (null != tempChanged.getAdd() && null != tempChanged.getAdd().getAddressbook()
                                && null != tempChanged.getAdd().getAddressbook().getArrFavorite()
                                ) {
                            // The favorite add and edit rules are the same as the live merge:
                            // llGuide replaces the slot; otherwise home takes the phone only,
                            // office the phone with the date always copied, and favorites 1 to 3
                            // both name and phone.
                            SDMProfileItem changeHome = tempChanged.getAdd().getAddressbook().getArrFavorite().getHome();
                            SDMProfileItem changeOffice = tempChanged.getAdd().getAddressbook().getArrFavorite().getOffice();
                            SDMProfileItem changeFavorite1 = tempChanged.getAdd().getAddressbook().getArrFavorite().getFavorite1();
                            SDMProfileItem changeFavorite2 = tempChanged.getAdd().getAddressbook().getArrFavorite().getFavorite2();
                            SDMProfileItem changeFavorite3 = tempChanged.getAdd().getAddressbook().getArrFavorite().getFavorite3();

                            if(null != changeHome){
                                if (addressbookMerge.getArrFavorite().getHome() == null) {
                                    addressbookMerge.getArrFavorite().setHome(new SDMProfileItem());
                                }
                                //如果是guide，直接覆盖
                                if(changeHome.getLlGuide() != null){
                                    changeHome.setEditType(SDMProfileItem.EditType.PROFILE_ADD);
                                    addressbookMerge.getArrFavorite().setHome(changeHome);
                                }else {
                                    //不是guide，只修改电话
                                    if(null != changeHome.getSzTelNumber()){
                                        addressbookMerge.getArrFavorite().getHome().setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                                        addressbookMerge.getArrFavorite().getHome().setSzTelNumber(changeHome.getSzTelNumber());
                                        setDate(addressbookMerge.getArrFavorite().getHome(), changeHome);
                                    }
                                }
                            }

                            if(null != changeOffice){
                                if (addressbookMerge.getArrFavorite().getOffice() == null) {
                                    addressbookMerge.getArrFavorite().setOffice(new SDMProfileItem());
                                }
                                //如果是guide，直接覆盖
                                if(changeOffice.getLlGuide() != null){
                                    changeOffice.setEditType(SDMProfileItem.EditType.PROFILE_ADD);
                                    addressbookMerge.getArrFavorite().setOffice(changeOffice);
                                }else {
                                    //不是guide，只修改电话
                                    if(null != changeOffice.getSzTelNumber()){
                                        addressbookMerge.getArrFavorite().getOffice().setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                                        addressbookMerge.getArrFavorite().getOffice().setSzTelNumber(changeOffice.getSzTelNumber());
                                    }
                                    setDate(addressbookMerge.getArrFavorite().getOffice(), changeOffice);
                                }
                            }

                            if(null != changeFavorite1){
                                if (addressbookMerge.getArrFavorite().getFavorite1() == null) {
                                    addressbookMerge.getArrFavorite().setFavorite1(new SDMProfileItem());
                                }
                                //如果是guide，直接覆盖
                                if(changeFavorite1.getLlGuide() != null){
                                    changeFavorite1.setEditType(SDMProfileItem.EditType.PROFILE_ADD);
                                    addressbookMerge.getArrFavorite().setFavorite1(changeFavorite1);
                                }else {
                                    //不是guide，只修改电话和名字
                                    if(!TextUtils.isEmpty(changeFavorite1.getSzName())){
                                        addressbookMerge.getArrFavorite().getFavorite1().setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                                        addressbookMerge.getArrFavorite().getFavorite1().setSzName(changeFavorite1.getSzName());
                                    }
                                    if(null != changeFavorite1.getSzTelNumber()){
                                        addressbookMerge.getArrFavorite().getFavorite1().setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                                        addressbookMerge.getArrFavorite().getFavorite1().setSzTelNumber(changeFavorite1.getSzTelNumber());
                                    }
                                    setDate(addressbookMerge.getArrFavorite().getFavorite1(), changeFavorite1);
                                }
                            }

                            if(null != changeFavorite2){
                                if (addressbookMerge.getArrFavorite().getFavorite2() == null) {
                                    addressbookMerge.getArrFavorite().setFavorite2(new SDMProfileItem());
                                }
                                //如果是guide，直接覆盖
                                if(changeFavorite2.getLlGuide() != null){
                                    changeFavorite2.setEditType(SDMProfileItem.EditType.PROFILE_ADD);
                                    addressbookMerge.getArrFavorite().setFavorite2(changeFavorite2);
                                }else {
                                    //不是guide，只修改电话和名字
                                    if(!TextUtils.isEmpty(changeFavorite2.getSzName())){
                                        addressbookMerge.getArrFavorite().getFavorite2().setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                                        addressbookMerge.getArrFavorite().getFavorite2().setSzName(changeFavorite2.getSzName());
                                    }
                                    if(null != changeFavorite2.getSzTelNumber()){
                                        addressbookMerge.getArrFavorite().getFavorite2().setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                                        addressbookMerge.getArrFavorite().getFavorite2().setSzTelNumber(changeFavorite2.getSzTelNumber());
                                    }
                                    setDate(addressbookMerge.getArrFavorite().getFavorite2(), changeFavorite2);
                                }
                            }

                            if(null != changeFavorite3){
                                if (addressbookMerge.getArrFavorite().getFavorite3() == null) {
                                    addressbookMerge.getArrFavorite().setFavorite3(new SDMProfileItem());
                                }
                                //如果是guide，直接覆盖
                                if(changeFavorite3.getLlGuide() != null){
                                    changeFavorite3.setEditType(SDMProfileItem.EditType.PROFILE_ADD);
                                    addressbookMerge.getArrFavorite().setFavorite3(changeFavorite3);
                                }else {
                                    //不是guide，只修改电话和名字
                                    if(!TextUtils.isEmpty(changeFavorite3.getSzName())){
                                        addressbookMerge.getArrFavorite().getFavorite3().setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                                        addressbookMerge.getArrFavorite().getFavorite3().setSzName(changeFavorite3.getSzName());
                                    }
                                    if(null != changeFavorite3.getSzTelNumber()){
                                        addressbookMerge.getArrFavorite().getFavorite3().setEditType(SDMProfileItem.EditType.PROFILE_EDIT);
                                        addressbookMerge.getArrFavorite().getFavorite3().setSzTelNumber(changeFavorite3.getSzTelNumber());
                                    }
                                    setDate(addressbookMerge.getArrFavorite().getFavorite3(), changeFavorite3);
                                }
                            }

                        }

                    }

                    // Normalizes a null merge to an empty address book before hashing, so the
                    // check below always passes.
                    setAddressbookMerge(addressbookMerge);

                    if(null != addressbookMerge){
                        favoriteHashKey = AppUtil.crcOf(getAddressbookMerge().getArrFavorite());
                        groupHashKey = AppUtil.crcOf(getAddressbookMerge().getArrGroup());
                    }
                    // Skips the category "40" check, which could not match a record already found
                    // to be "30".
                    continue;
                }

                if(item.getCategory().equals("40")){
                    LogUtil.logErrorAndRecord("jdoe", "getBackupPoiData naviPOIListData length = " + addressbookStr.length());
                    SDMPreviousDestModel temp = gson.fromJson(addressbookStr,
                            SDMPreviousDestModel.class);
                    // The setter can store null; the merge below then skips and historyHashKey is
                    // taken over null.
                    setPreviousDestMerge(temp.getPreviousDest());

                    //init changed naviData
                    SDMPreviousDestChanged tempChanged = gson.fromJson(addressbookStr,
                            SDMPreviousDestChanged.class);

                    //尝试合并
                    if(null != tempChanged && null != previousDestMerge){
                        //删除
                        if(null != tempChanged.getDel() && null != tempChanged.getDel().getPreviousDest()){
                            // Deletion-only merge across the four previous-destination lists,
                            // matching by arrIdx as in initPreviousDestMerge. The loop variable is
                            // renamed so it does not clash with the outer record variable.
                            List<SDMProfileItem> searchDelList = tempChanged.getDel().getPreviousDest().getArrSearches();
                            for(SDMProfileItem item2 : searchDelList){
                                for(SDMProfileItem origItem : previousDestMerge.getArrSearches()){
                                    if(item2.getArrIdx() == origItem.getArrIdx()){
                                        origItem.setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                                    }
                                }
                            }

                            List<SDMProfileItem> favorateDelList = tempChanged.getDel().getPreviousDest().getArrFavoirtes();
                            for(SDMProfileItem item2 : favorateDelList){
                                for(SDMProfileItem origItem : previousDestMerge.getArrFavoirtes()){
                                    if(item2.getArrIdx() == origItem.getArrIdx()){
                                        origItem.setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                                    }
                                }
                            }

                            List<SDMProfileItem> destinationsDelList = tempChanged.getDel().getPreviousDest().getArrDestinations();
                            for(SDMProfileItem item2 : destinationsDelList){
                                for(SDMProfileItem origItem : previousDestMerge.getArrDestinations()){
                                    if(item2.getArrIdx() == origItem.getArrIdx()){
                                        origItem.setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                                    }
                                }
                            }

                            List<SDMProfileItem> startpointsDelList = tempChanged.getDel().getPreviousDest().getArrStartpoints();
                            for(SDMProfileItem item2 : startpointsDelList){
                                for(SDMProfileItem origItem : previousDestMerge.getArrStartpoints()){
                                    if(item2.getArrIdx() == origItem.getArrIdx()){
                                        origItem.setEditType(SDMProfileItem.EditType.PROFILE_DEL);
                                    }
                                }
                            }
                        }
                    }
                    setPreviousDestMerge(previousDestMerge);
                    // Snapshot after each category "40" record, so the last such record decides
                    // the final value.
                    historyHashKey = AppUtil.crcOf(previousDestMerge);
                }
            }
        }

    }

    /**
     * Recomputes all three keys from the current merged state through the lazy getters, so empty
     * objects are hashed when nothing was merged.
     */
    public void resetHashKey(){
        historyHashKey = AppUtil.crcOf(getPreviousDestMerge());
        favoriteHashKey = AppUtil.crcOf(getAddressbookMerge().getArrFavorite());
        groupHashKey = AppUtil.crcOf(getAddressbookMerge().getArrGroup());
    }

    /**
     * True if any recent-search entry is marked PROFILE_DEL. The loop does not stop at the first
     * hit; the result only depends on whether some entry is marked.
     */
    public boolean getRecentSearchStatus(){
        // Called only for its side effect of creating an empty previousDestMerge if it is null;
        // the return value is not used.
        getPreviousDestMerge();
        boolean ret = false;
        if(null != previousDestMerge){
            List<SDMProfileItem> searchList = previousDestMerge.getArrSearches();
            for(SDMProfileItem item : searchList){
                if(item.getEditType() != null && item.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Same check as getRecentSearchStatus, over the favorites list of the previous-destination
     * copy. Additions and edits are never marked here, so only deletions count.
     */
    public boolean getRecentFavoriteStatus(){
        getPreviousDestMerge();
        boolean ret = false;
        if(null != previousDestMerge){
            List<SDMProfileItem> favoriteList = previousDestMerge.getArrFavoirtes();
            for(SDMProfileItem item : favoriteList){
                if(item.getEditType() != null && item.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Same deletion check, over the start-points list.
     */
    public boolean getRecentStartStatus(){
        getPreviousDestMerge();
        boolean ret = false;
        if(null != previousDestMerge){
            List<SDMProfileItem> startpointsList = previousDestMerge.getArrStartpoints();
            for(SDMProfileItem item : startpointsList){
                if(item.getEditType() != null && item.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
                    ret = true;
                }
            }
        }
        return ret;
    }


    /**
     * Same deletion check, over the destinations list.
     */
    public boolean getRecentDestStatus(){
        getPreviousDestMerge();
        boolean ret = false;
        if(null != previousDestMerge){
            List<SDMProfileItem> destinationsList = previousDestMerge.getArrDestinations();
            for(SDMProfileItem item : destinationsList){
                if(item.getEditType() != null &&item.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Returns the snapshot from the last merge or resetHashKey, or 0 if neither has run on this
     * instance.
     */
    public long getHistoryHashKey() {
        return historyHashKey;
    }

    public long getFavoriteHashKey() {
        return favoriteHashKey;
    }

    public long getGroupHashKey() {
        return groupHashKey;
    }

    /**
     * True if any of the five favorite slots has an add, edit or delete mark. Empty slots count as
     * unchanged through isEdit's null check.
     */
    public boolean getFavoriteStatus(){
        getAddressbookMerge();
        boolean ret = false;
        if(null != addressbookMerge && null != addressbookMerge.getArrFavorite()){

            SDMProfileItem origHome = null;
            SDMProfileItem origOffice = null;
            SDMProfileItem origFavorite1 = null;
            SDMProfileItem origFavorite2 = null;
            SDMProfileItem origFavorite3 = null;

            origHome = addressbookMerge.getArrFavorite().getHome();
            origOffice = addressbookMerge.getArrFavorite().getOffice();
            origFavorite1 = addressbookMerge.getArrFavorite().getFavorite1();
            origFavorite2 = addressbookMerge.getArrFavorite().getFavorite2();
            origFavorite3 = addressbookMerge.getArrFavorite().getFavorite3();

            if(isEdit(origHome)){
                ret = true;
            }

            if(isEdit(origOffice)){
                ret = true;
            }

            if(isEdit(origFavorite1)){
                ret = true;
            }

            if(isEdit(origFavorite2)){
                ret = true;
            }

            if(isEdit(origFavorite3)){
                ret = true;
            }
        }

        return ret;
    }

    /**
     * True if any group entry carries an add, edit or delete mark from a merge.
     */
    public boolean getGroupStatus(){
        getAddressbookMerge();
        boolean ret = false;
        if(null != addressbookMerge && null != addressbookMerge.getArrGroup()){
            for(SDMProfileItem item : addressbookMerge.getArrGroup()){
                if(isEdit(item)){
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Builds the outgoing address book delta from the edit marks in addressbookMerge. Deleted
     * group entries become index-only items, added and edited ones become copies, and favorite
     * slots go into the matching del or add part. Lists and parts are only created when they have
     * content, and null is returned when there is nothing to send.
     */
    public SDMAddressbookChanged getAddressbookChanged(){
        SDMAddressbookChanged temp = null;

        List<SDMProfileItem> addList = null;
        List<SDMProfileItem> delList = null;

        SDMAddressbook tempAddSDMAddressbook = null;
        SDMAddressbook tempDelSDMAddressbook = null;

        SDMAddressFavorite addFavorite = new SDMAddressFavorite();
        SDMAddressFavorite delFavorite = new SDMAddressFavorite();
        if(null != addressbookMerge){
            List<SDMProfileItem> arrGroup = addressbookMerge.getArrGroup();


            // Entries with no edit type, or a type other than the three handled, are left out of
            // both lists.
            for(SDMProfileItem item : arrGroup){
                SDMProfileItem itemToSend;
                if(item.getEditType() != null) {
                    if (item.getEditType() == SDMProfileItem.EditType.PROFILE_DEL) {
                        // A deleted entry is sent as a new item holding only its arrIdx.
                        itemToSend = new SDMProfileItem();
                        if(delList == null){
                            delList = new ArrayList<>();
                        }
                        itemToSend.setArrIdx(item.getArrIdx());
                        delList.add(itemToSend);
                    } else if ((item.getEditType() == SDMProfileItem.EditType.PROFILE_ADD)) {
                        if(addList == null){
                            addList = new ArrayList<>();
                        }
                        // Added entries go through copyProfileItem and edited ones through
                        // copyProfileItemForSend. Both land in the same add list, since the add
                        // part carries additions and edits alike.
                        itemToSend = ProfileItemCopier.copyProfileItem(item, false);
                        addList.add(itemToSend);
                    } else if ((item.getEditType() == SDMProfileItem.EditType.PROFILE_EDIT)) {
                        if(addList == null){
                            addList = new ArrayList<>();
                        }
                        itemToSend = ProfileItemCopier.copyProfileItemForSend(item, false);
                        addList.add(itemToSend);
                    }
                }
            }

            // The delete address book starts with a null favorites part; it is filled further down
            // only if some favorite slot was deleted.
            if(delList != null){
                tempDelSDMAddressbook = new SDMAddressbook();
                tempDelSDMAddressbook.setArrFavorite(null);
                tempDelSDMAddressbook.setArrGroup(delList);
            }

            if(addList != null){
                tempAddSDMAddressbook = new SDMAddressbook();
                tempAddSDMAddressbook.setArrFavorite(null);
                tempAddSDMAddressbook.setArrGroup(addList);
            }


            SDMProfileItem origHome = null;
            SDMProfileItem origOffice = null;
            SDMProfileItem origFavorite1 = null;
            SDMProfileItem origFavorite2 = null;
            SDMProfileItem origFavorite3 = null;

            SDMProfileItem itemToSend;

            origHome = addressbookMerge.getArrFavorite().getHome();
            origOffice = addressbookMerge.getArrFavorite().getOffice();
            origFavorite1 = addressbookMerge.getArrFavorite().getFavorite1();
            origFavorite2 = addressbookMerge.getArrFavorite().getFavorite2();
            origFavorite3 = addressbookMerge.getArrFavorite().getFavorite3();

            // The favorite slots are read with no null check on getArrFavorite, so the merged
            // address book must have a favorites object here.
            if(isEdit(origHome)){
                if(origHome.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
                    // A deleted slot is sent as an empty item: its presence in the slot marks the
                    // deletion.
                    delFavorite.setHome(new SDMProfileItem());
                }else if(origHome.getEditType() == SDMProfileItem.EditType.PROFILE_ADD){
                    // Home and office are copied with true as the second argument, while favorites
                    // 1 to 3 below pass false.
                    itemToSend = ProfileItemCopier.copyProfileItem(origHome, true);
                    addFavorite.setHome(itemToSend);
                }else if(origHome.getEditType() == SDMProfileItem.EditType.PROFILE_EDIT){
                    itemToSend = ProfileItemCopier.copyProfileItemForSend(origHome, true);
                    addFavorite.setHome(itemToSend);
                }

            }

            if(isEdit(origOffice)){
                if(origOffice.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
                    delFavorite.setOffice(new SDMProfileItem());
                }else if(origOffice.getEditType() == SDMProfileItem.EditType.PROFILE_ADD){
                    itemToSend = ProfileItemCopier.copyProfileItem(origOffice, true);
                    addFavorite.setOffice(itemToSend);
                }else if(origOffice.getEditType() == SDMProfileItem.EditType.PROFILE_EDIT){
                    itemToSend = ProfileItemCopier.copyProfileItemForSend(origOffice, true);
                    addFavorite.setOffice(itemToSend);
                }
            }

            if(isEdit(origFavorite1)){
                if(origFavorite1.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
                    delFavorite.setFavorite1(new SDMProfileItem());
                }else if(origFavorite1.getEditType() == SDMProfileItem.EditType.PROFILE_ADD){
                    itemToSend = ProfileItemCopier.copyProfileItem(origFavorite1,false);
                    addFavorite.setFavorite1(itemToSend);
                }else if(origFavorite1.getEditType() == SDMProfileItem.EditType.PROFILE_EDIT){
                    itemToSend = ProfileItemCopier.copyProfileItemForSend(origFavorite1,false);
                    addFavorite.setFavorite1(itemToSend);
                }
            }

            if(isEdit(origFavorite2)){
                if(origFavorite2.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
                    delFavorite.setFavorite2(new SDMProfileItem());
                }else if(origFavorite2.getEditType() == SDMProfileItem.EditType.PROFILE_ADD){
                    itemToSend = ProfileItemCopier.copyProfileItem(origFavorite2, false);
                    addFavorite.setFavorite2(itemToSend);
                }else if(origFavorite2.getEditType() == SDMProfileItem.EditType.PROFILE_EDIT){
                    itemToSend = ProfileItemCopier.copyProfileItemForSend(origFavorite2, false);
                    addFavorite.setFavorite2(itemToSend);
                }
            }

            if(isEdit(origFavorite3)){
                if(origFavorite3.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
                    delFavorite.setFavorite3(new SDMProfileItem());
                }else if(origFavorite3.getEditType() == SDMProfileItem.EditType.PROFILE_ADD){
                    itemToSend = ProfileItemCopier.copyProfileItem(origFavorite3, false);
                    addFavorite.setFavorite3(itemToSend);
                }else if(origFavorite3.getEditType() == SDMProfileItem.EditType.PROFILE_EDIT){
                    itemToSend = ProfileItemCopier.copyProfileItemForSend(origFavorite3, false);
                    addFavorite.setFavorite3(itemToSend);
                }
            }
        }


        //find out changed
        if(delFavorite.getHome() != null || delFavorite.getOffice() != null || delFavorite.getFavorite1() != null ||
                delFavorite.getFavorite2() != null || delFavorite.getFavorite3() != null){
            // If only favorites were deleted, the delete address book is created here with a null
            // group list instead of an empty one.
            if(tempDelSDMAddressbook == null){
                tempDelSDMAddressbook = new SDMAddressbook();
                tempDelSDMAddressbook.setArrGroup(null);
            }
            tempDelSDMAddressbook.setArrFavorite(delFavorite);
        }

        // Example: group idx 1 marked PROFILE_DEL, idx 2 marked PROFILE_EDIT and home marked
        // PROFILE_DEL give del = {group [idx 1], favorites {home: empty}} and add = {group [copy
        // of idx 2], favorites null}.
        if(addFavorite.getHome() != null || addFavorite.getOffice() != null || addFavorite.getFavorite1() != null ||
                addFavorite.getFavorite2() != null || addFavorite.getFavorite3() != null){
            if(tempAddSDMAddressbook == null){
                tempAddSDMAddressbook = new SDMAddressbook();
                tempAddSDMAddressbook.setArrGroup(null);
            }
            tempAddSDMAddressbook.setArrFavorite(addFavorite);
        }

        SDMAddressbookDel tempAddSDMAddressbookDel = null;
        SDMAddressbookAdd tempAddSDMAddressbookAdd = null;

        if(null != tempDelSDMAddressbook){
            tempAddSDMAddressbookDel = new SDMAddressbookDel();
            tempAddSDMAddressbookDel.setAddressbook(tempDelSDMAddressbook);
        }
        if(null != tempAddSDMAddressbook){
            tempAddSDMAddressbookAdd = new SDMAddressbookAdd();
            tempAddSDMAddressbookAdd.setAddressbook(tempAddSDMAddressbook);
        }

        // The result is non-null only if some deletion or addition was found, so callers must
        // treat null as nothing to send.
        if(tempAddSDMAddressbookDel != null || tempAddSDMAddressbookAdd != null){
            temp = new SDMAddressbookChanged();
            temp.setDel(tempAddSDMAddressbookDel);
            temp.setAdd(tempAddSDMAddressbookAdd);
        }

        return temp;
    }

    /**
     * Builds the previous-destination delta. Only PROFILE_DEL entries count, each sent as a new
     * item holding just its arrIdx, grouped by source list. A list with no deletions stays null in
     * the result. The method returns null when previousDestMerge is null or nothing is deleted.
     */
    public SDMPreviousDestChanged getPreviousDestChanged(){
        SDMPreviousDestChanged temp = null;
        SDMPreviousDest tempSDMPreviousDest = null;

        List<SDMProfileItem> searchDelList = null;
        List<SDMProfileItem> favoriteDelList = null;
        List<SDMProfileItem> destinationsDelList = null;
        List<SDMProfileItem> startpointsDelList = null;

        if(null != previousDestMerge){
            List<SDMProfileItem> arrSearches = previousDestMerge.getArrSearches();


            SDMProfileItem itemToSend;

            // A null edit type is simply not equal to PROFILE_DEL, so entries with no mark are
            // skipped without a separate null check.
            for(SDMProfileItem item : arrSearches){
                itemToSend = new SDMProfileItem();
                if(item.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
                    if(searchDelList == null){
                        searchDelList = new ArrayList<>();
                    }
                    itemToSend.setArrIdx(item.getArrIdx());
                    searchDelList.add(itemToSend);
                }
            }

            List<SDMProfileItem> arrFavoirtes = previousDestMerge.getArrFavoirtes();

            for(SDMProfileItem item : arrFavoirtes){
                itemToSend = new SDMProfileItem();
                if(item.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
                    if(favoriteDelList == null){
                        favoriteDelList = new ArrayList<>();
                    }
                    itemToSend.setArrIdx(item.getArrIdx());
                    favoriteDelList.add(itemToSend);
                }
            }

            List<SDMProfileItem> arrDestinations = previousDestMerge.getArrDestinations();

            for(SDMProfileItem item : arrDestinations){
                itemToSend = new SDMProfileItem();
                if(item.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
                    if(destinationsDelList == null){
                        destinationsDelList = new ArrayList<>();
                    }
                    itemToSend.setArrIdx(item.getArrIdx());
                    destinationsDelList.add(itemToSend);
                }
            }

            List<SDMProfileItem> arrStartpoints = previousDestMerge.getArrStartpoints();

            for(SDMProfileItem item : arrStartpoints){
                itemToSend = new SDMProfileItem();
                if(item.getEditType() == SDMProfileItem.EditType.PROFILE_DEL){
                    if(startpointsDelList == null){
                        startpointsDelList = new ArrayList<>();
                    }
                    itemToSend.setArrIdx(item.getArrIdx());
                    startpointsDelList.add(itemToSend);
                }
            }

            // One deletion in any of the four lists is enough to build the del part; the other
            // lists stay null, not empty.
            if(searchDelList != null || favoriteDelList != null || destinationsDelList != null || startpointsDelList != null){
                tempSDMPreviousDest = new SDMPreviousDest();
                tempSDMPreviousDest.setArrSearches(searchDelList);
                tempSDMPreviousDest.setArrFavoirtes(favoriteDelList);
                tempSDMPreviousDest.setArrDestinations(destinationsDelList);
                tempSDMPreviousDest.setArrStartpoints(startpointsDelList);

                SDMPreviousDestDel tempSDMPreviousDestDel = new SDMPreviousDestDel();
                tempSDMPreviousDestDel.setPreviousDest(tempSDMPreviousDest);
                temp = new SDMPreviousDestChanged();
                temp.setDel(tempSDMPreviousDestDel);
            }
        }


        // Only a del part is ever set on the result, matching the merges, which apply only
        // deletions to previous destinations.
        return temp;
    }
}
