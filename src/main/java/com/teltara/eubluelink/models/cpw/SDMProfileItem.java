/*
 * Holds one profile entry that Gson reads from and writes to flat JSON, with each field bound to
 * an exact, case-sensitive key such as Hit or LastAccaceTime. Apart from getArrIdx, which turns a
 * missing index into 0, the accessors pass values through unchanged. Any field may therefore be
 * null, and no range or format is checked here. Two nested enums limit the values Gson accepts for
 * editType and editStatus, and two pairs of fields each share a nested type.
 */
package com.teltara.eubluelink.models.cpw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltara.eubluelink.network.annotation.FieldMarker;

import java.io.Serializable;
import java.math.BigInteger;

public class SDMProfileItem implements Serializable {

    /**
     * Boxed so that an absent arrIdx key stays null; read it through getArrIdx to get 0 instead.
     */
    @SerializedName("arrIdx")
    @Expose
    private Integer arrIdx;
    @SerializedName("dwAdminCode")
    @Expose
    private Long dwAdminCode;
    @SerializedName("dwClassCode")
    @Expose
    private Long dwClassCode;
    @SerializedName("dwDist")
    @Expose
    private Long dwDist;
    @SerializedName("dwID")
    @Expose
    private Long dwID;
    /**
     * BigInteger rather than Long, so Gson accepts a JSON integer of any size here, including
     * values above Long.MAX_VALUE that would fail to parse into the other dw fields.
     */
    @SerializedName("dwLinkID")
    @Expose
    private BigInteger dwLinkID;
    /**
     * The only field in this class also tagged with FieldMarker.
     */
    @SerializedName("editStatus")
    @FieldMarker
    @Expose
    private EditStatus editStatus;
    @SerializedName("editType")
    @Expose
    private EditType editType;
    /**
     * This key starts with a capital letter, as do LastAccaceTime and LastDataSaveTime; Gson
     * matches keys case-sensitively, so a JSON key spelled hit would not bind.
     */
    @SerializedName("Hit")
    @Expose
    private Integer hit;
    @SerializedName("LastAccaceTime")
    @Expose
    private SDMLastAccaceTime lastAccaceTime;
    /**
     * Shares the SDMLastAccaceTime type with lastAccaceTime, so both values are parsed into the
     * same shape.
     */
    @SerializedName("LastDataSaveTime")
    @Expose
    private SDMLastAccaceTime lastDataSaveTime;
    @SerializedName("llGuide")
    @Expose
    private SDMLlGuide llGuide;
    /**
     * Same SDMLlGuide type as llGuide, holding a second value of that shape from the key llReal.
     */
    @SerializedName("llReal")
    @Expose
    private SDMLlGuide llReal;
    /**
     * nYear through nSec are separate nullable integers with no range checks, so callers must
     * handle any one being absent, for example nDay set while nHour is null.
     */
    @SerializedName("nDay")
    @Expose
    private Integer nDay;
    @SerializedName("nHour")
    @Expose
    private Integer nHour;
    @SerializedName("nMin")
    @Expose
    private Integer nMin;
    @SerializedName("nMonth")
    @Expose
    private Integer nMonth;
    @SerializedName("nSec")
    @Expose
    private Integer nSec;
    @SerializedName("nYear")
    @Expose
    private Integer nYear;
    @SerializedName("szHouseNumber")
    @Expose
    private String szHouseNumber;
    @SerializedName("szName")
    @Expose
    private String szName;
    @SerializedName("szRoadName")
    @Expose
    private String szRoadName;         //도로명 주소
    @SerializedName("szTelNumber")
    @Expose
    private String szTelNumber;
    @SerializedName("szZipCode")
    @Expose
    private String szZipCode;          //우편번호
    @SerializedName("wAngle")
    @Expose
    private Integer wAngle;
    @SerializedName("wExtend")
    @Expose
    private Integer wExtend;
    @SerializedName("wGroupID")
    @Expose
    private Integer wGroupID;
    @SerializedName("wLinkDir")
    @Expose
    private Integer wLinkDir;
    @SerializedName("wPriority")
    @Expose
    private Integer wPriority;
    @SerializedName("wRecType")
    @Expose
    private Integer wRecType;
    @SerializedName("wSpeed")
    @Expose
    private Integer wSpeed;
    @SerializedName("wUserGuide")
    @Expose
    private Integer wUserGuide;

    /**
     * Returns a primitive, mapping a missing arrIdx to 0, so a caller cannot tell an absent index
     * from a real 0. Writing the result back through setArrIdx(int) turns null into 0, which
     * default Gson then writes out instead of omitting the key.
     */
    public int getArrIdx() {

        if (arrIdx == null) {
            return 0;
        }
        return arrIdx;
    }

    public Long getDwAdminCode() {
        return dwAdminCode;
    }

    public Long getDwClassCode() {
        return dwClassCode;
    }

    public Long getDwDist() {
        return dwDist;
    }

    public Long getDwID() {
        return dwID;
    }

    public BigInteger getDwLinkID() {
        return dwLinkID;
    }

    public EditStatus getEditStatus() {
        return editStatus;
    }

    public EditType getEditType() {
        return editType;
    }

    public Integer getHit() {
        return hit;
    }

    public SDMLastAccaceTime getLastAccaceTime() {
        return lastAccaceTime;
    }

    public SDMLastAccaceTime getLastDataSaveTime() {
        return lastDataSaveTime;
    }

    public SDMLlGuide getLlGuide() {
        return llGuide;
    }

    public SDMLlGuide getLlReal() {
        return llReal;
    }

    public String getSzHouseNumber() {
        return szHouseNumber;
    }

    public String getSzName() {
        return szName;
    }

    public String getSzRoadName() {
        return szRoadName;
    }

    public String getSzTelNumber() {
        return szTelNumber;
    }

    public String getSzZipCode() {
        return szZipCode;
    }

    public Integer getnDay() {
        return nDay;
    }

    public Integer getnHour() {
        return nHour;
    }

    public Integer getnMin() {
        return nMin;
    }

    public Integer getnMonth() {
        return nMonth;
    }

    public Integer getnSec() {
        return nSec;
    }

    public Integer getnYear() {
        return nYear;
    }

    public Integer getwAngle() {
        return wAngle;
    }

    public Integer getwExtend() {
        return wExtend;
    }

    public Integer getwGroupID() {
        return wGroupID;
    }

    public Integer getwLinkDir() {
        return wLinkDir;
    }

    public Integer getwPriority() {
        return wPriority;
    }

    public Integer getwRecType() {
        return wRecType;
    }

    public Integer getwSpeed() {
        return wSpeed;
    }

    public Integer getwUserGuide() {
        return wUserGuide;
    }

    /**
     * Primitive overload: setArrIdx(5) picks this one and boxes 5, so this overload can never
     * clear the field.
     */
    public void setArrIdx(int arrIdx) {
        this.arrIdx = arrIdx;
    }

    /**
     * Boxed overload and the only way to clear the index, since setArrIdx(null) resolves here
     * because null cannot convert to int.
     */
    public void setArrIdx(Integer arrIdx) {
        this.arrIdx = arrIdx;
    }

    public void setDwAdminCode(Long dwAdminCode) {
        this.dwAdminCode = dwAdminCode;
    }

    public void setDwClassCode(Long dwClassCode) {
        this.dwClassCode = dwClassCode;
    }

    public void setDwDist(Long dwDist) {
        this.dwDist = dwDist;
    }

    public void setDwID(Long dwID) {
        this.dwID = dwID;
    }

    public void setDwLinkID(BigInteger dwLinkID) {
        this.dwLinkID = dwLinkID;
    }

    public void setEditStatus(EditStatus editStatus) {
        this.editStatus = editStatus;
    }

    public void setEditType(EditType editType) {
        this.editType = editType;
    }

    public void setHit(Integer hit) {
        this.hit = hit;
    }

    public void setLastAccaceTime(SDMLastAccaceTime lastAccaceTime) {
        this.lastAccaceTime = lastAccaceTime;
    }

    public void setLastDataSaveTime(SDMLastAccaceTime lastDataSaveTime) {
        this.lastDataSaveTime = lastDataSaveTime;
    }

    public void setLlGuide(SDMLlGuide llGuide) {
        this.llGuide = llGuide;
    }

    public void setLlReal(SDMLlGuide llReal) {
        this.llReal = llReal;
    }

    public void setSzHouseNumber(String szHouseNumber) {
        this.szHouseNumber = szHouseNumber;
    }

    public void setSzName(String szName) {
        this.szName = szName;
    }

    public void setSzRoadName(String szRoadName) {
        this.szRoadName = szRoadName;
    }

    public void setSzTelNumber(String szTelNumber) {
        this.szTelNumber = szTelNumber;
    }

    public void setSzZipCode(String szZipCode) {
        this.szZipCode = szZipCode;
    }

    public void setnDay(Integer nDay) {
        this.nDay = nDay;
    }

    public void setnHour(Integer nHour) {
        this.nHour = nHour;
    }

    public void setnMin(Integer nMin) {
        this.nMin = nMin;
    }

    public void setnMonth(Integer nMonth) {
        this.nMonth = nMonth;
    }

    public void setnSec(Integer nSec) {
        this.nSec = nSec;
    }

    public void setnYear(Integer nYear) {
        this.nYear = nYear;
    }

    public void setwAngle(Integer wAngle) {
        this.wAngle = wAngle;
    }

    public void setwExtend(Integer wExtend) {
        this.wExtend = wExtend;
    }

    public void setwGroupID(Integer wGroupID) {
        this.wGroupID = wGroupID;
    }

    public void setwLinkDir(Integer wLinkDir) {
        this.wLinkDir = wLinkDir;
    }

    public void setwPriority(Integer wPriority) {
        this.wPriority = wPriority;
    }

    public void setwRecType(Integer wRecType) {
        this.wRecType = wRecType;
    }

    public void setwSpeed(Integer wSpeed) {
        this.wSpeed = wSpeed;
    }

    public void setwUserGuide(Integer wUserGuide) {
        this.wUserGuide = wUserGuide;
    }

    /**
     * Gson matches these constants by name, so a JSON editType of PROFILE_ADD becomes
     * EditType.PROFILE_ADD. Renaming a constant changes the JSON form, and an unknown name reads
     * as null.
     */
    public enum EditType {
        PROFILE_DEFAULT,
        PROFILE_ADD,
        PROFILE_EDIT,
        PROFILE_DEL
    }

    /**
     * Two-state value read and written by constant name, like EditType; an absent key leaves
     * editStatus null, a third state that callers must handle.
     */
    public enum EditStatus {
        PROFILE_CHECK,
        PROFILE_UNCHECK
    }


}
